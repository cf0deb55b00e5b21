/*
 * Binds a list of invited-user records to list rows, each showing an email and a "invite again"
 * button. Rows are inflated once and then reused through an InviteUserViewHolder kept in the row's
 * tag. Pressing a button reports that row's position to the IInvateAgainClickListener. The click
 * handler calls that listener directly, so it is expected to be set through
 * setInviteAgainClickListner before any row is tapped.
 */
package com.lanmeto.anycontent.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanmeto.ancontent.bean.IniviteUserInfo;
import com.lanmeto.anycontent.R;

import java.util.ArrayList;

/**
 * 圈子邀请用户的adapter
 *
 */
public class InviteUserAdapter extends BaseAdapter
{
    /**
     * Backing data is the caller's own list object, so changes the caller makes to it show up here
     * after notifyDataSetChanged.
     */
    private ArrayList<IniviteUserInfo> lists;

    private Context                    context;

    private LayoutInflater             mLayoutInflater;

    public IInvateAgainClickListener   inviteAgainClickListner;

    public IInvateAgainClickListener getInviteAgainClickListner()
    {
        return inviteAgainClickListner;
    }

    public void setInviteAgainClickListner(
        IInvateAgainClickListener inviteAgainClickListner)
    {
        this.inviteAgainClickListner = inviteAgainClickListner;
    }

    /**
     * Receives the adapter position of the row whose button was pressed; callers look the record
     * up with getItem.
     */
    public interface IInvateAgainClickListener
    {
        void click(int position);
    }
    public InviteUserAdapter(Context context,
        ArrayList<IniviteUserInfo> lists, Handler handler)
    {
        this.lists = lists;
        this.context = context;
        // The inflater is only obtained for a non-null context, and getView relies on it whenever
        // a new row must be inflated.
        if (context != null)
        {
            mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount()
    {
        return lists.size();
    }

    @Override
    public IniviteUserInfo getItem(int position)
    {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    @SuppressLint("SdCardPath")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        InviteUserViewHolder holdler;
        // A convert view is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null)
        {
            view = (View)convertView;
            holdler = (InviteUserViewHolder)convertView.getTag();
        }
        else
        {
            view = mLayoutInflater.inflate(
                R.layout.group_invite_user_list_litem, null);
            holdler = new InviteUserViewHolder(view, context);
            view.setTag(holdler);
        }
        // The position goes on the button tag because the same button serves different positions
        // as rows scroll, and the handler reads it back at click time.
        holdler.btn_invite_again.setTag(position);
        holdler.btn_invite_again.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                int pos = (Integer)v.getTag();
                inviteAgainClickListner.click(pos);
            }
        });
        
        IniviteUserInfo info = lists.get(position);
        final String email = info.mail;
        holdler.tv_mail.setText(email);
        return view;
    }

    class InviteUserViewHolder
    {
        TextView tv_mail;
        Button btn_invite_again;
        public InviteUserViewHolder(View view, Context context)
        {
            tv_mail = (TextView)view.findViewById(R.id.tv_invite_email);
            btn_invite_again = (Button)view.findViewById(R.id.btn_invite_user_again);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        // A null observer is skipped here instead of being passed on, because the platform's
        // observer list throws IllegalArgumentException when asked to unregister null.
        if (observer != null)
        {
            super.unregisterDataSetObserver(observer);
        }
    }


}
