/*
 * Lists groups as rows with a name and a checkbox, reusing inflated rows through a ViewHolder kept
 * in the view tag. Checking or unchecking a box writes the choice into that Group's ischooses
 * field and calls IAllChooseListner. Groups with isfav equal to 1 show a separate checkbox
 * instead, fixed as checked and not clickable. The toggle handler calls the listener without a
 * null check, so setChooseAllListener is expected to be called before rows can be toggled.
 */
package com.lanmeto.anycontent.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.ancontent.bean.Group;
import com.lanmeto.anycontent.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter
{
    private ArrayList<Group>        list;
    
    private Context           mContext;
    
    private LayoutInflater    mLayoutInflater = null;
    
    /**
     * Called on every toggle, whatever the state of the other rows: isChooseAll on each check,
     * cancelChooseAll on each uncheck.
     */
    private IAllChooseListner chooseAllListener;
    
    public MenuAdapter(ArrayList<Group> list, Context mContext)
    {
        this.mContext = mContext;
        this.list = list;
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public IAllChooseListner getChooseAllListener()
    {
        return chooseAllListener;
    }
    
    public void setChooseAllListener(IAllChooseListner chooseAllListener)
    {
        this.chooseAllListener = chooseAllListener;
    }
    
    public interface IAllChooseListner
    {
        void isChooseAll();
        
        void cancelChooseAll();
    }
    
    @Override
    public int getCount()
    {
        return list.size();
    }
    
    @Override
    public Group getItem(int position)
    {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        ViewHolder holdler;
        // A convert view is reused only when it carries a ViewHolder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null)
        {
            view = (View)convertView;
            holdler = (ViewHolder)convertView.getTag();
        }
        else
        {
            view = mLayoutInflater.inflate(R.layout.dialog_group_listview_item, null);
            holdler = new ViewHolder(view);
            view.setTag(holdler);
        }
        // The new listener is attached before setChecked further down, so binding can itself
        // trigger it. For example, if a reused box is unchecked and is bound to position 3, whose
        // ischooses is true, setChecked(true) fires the handler, which writes true back to group 3
        // and calls isChooseAll.
        holdler.checkBox.setTag(position);
        holdler.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The position is read from the tag at event time, so the handler updates the
                // group the row currently shows.
                int position = (Integer)buttonView.getTag();
                Group group = (Group)list.get(position);
                if (isChecked)
                {
                    group.ischooses = true;
                    chooseAllListener.isChooseAll();
                }
                else
                {
                    group.ischooses = false;
                    chooseAllListener.cancelChooseAll();
                }
            }
        });
        Group info = list.get(position);
        String name = info.name;
        boolean ischooses = info.ischooses;
        int isfav = info.isfav;
        
        holdler.name.setText(name);
        // Favourite groups (isfav 1) hide the toggle box and show the fixed checked one, so their
        // ischooses value is neither shown nor changed from this row.
        if (isfav == 1)
        {
            holdler.checkBox.setVisibility(View.GONE);
            holdler.ck_choose_true.setVisibility(View.VISIBLE);
            holdler.ck_choose_true.setChecked(true);
            // Not clickable, so the user cannot uncheck a favourite group.
            holdler.ck_choose_true.setClickable(false);
        }
        else
        {
            holdler.checkBox.setVisibility(View.VISIBLE);
            holdler.ck_choose_true.setVisibility(View.GONE);
            // Restores the stored choice, so a reused row shows this group's state and not the
            // state left by the group it showed before.
            holdler.checkBox.setChecked(ischooses);
        }
        return view;
    }
    
    /**
     * Holds the row's subviews, looked up once when the row is inflated and then reused on every
     * bind.
     */
    class ViewHolder
    {
        TextView       name;
        
        LinearLayout   menuItemLine, ll_menu_head;
        
        RelativeLayout rl_createFav;
        
        TextView       tv_create_favorites;
        
        CheckBox       checkBox, ck_choose_true;
        
        ViewHolder(View view)
        {
            name = (TextView)view.findViewById(R.id.menu_text1);
            menuItemLine = (LinearLayout)view.findViewById(R.id.menuItemLine1);
            ll_menu_head = (LinearLayout)view.findViewById(R.id.ll_menu_head1);
            checkBox = (CheckBox)view.findViewById(R.id.ck_group_choose1);
            // The box shown instead of checkBox for favourite groups.
            ck_choose_true = (CheckBox)view.findViewById(R.id.ck_group_choose_true);
        }
        
    }
}
