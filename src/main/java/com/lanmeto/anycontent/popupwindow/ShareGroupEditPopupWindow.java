/*
 * Shows a popup where the user picks share groups for one favorite and saves the choice. The
 * constructor reads the token and user id, creates the client, and then builds the window, which
 * also requests the favorite's share groups. When that request succeeds, the list is filled with
 * those groups. The sure button joins the checked group ids into a comma-separated string and
 * sends an edit request. On success the window closes and the listener gets the stored position
 * and the chosen count. The screen behind is dimmed to 0.3 while the window is open and reset to 1
 * on dismiss.
 */
package com.lanmeto.anycontent.popupwindow;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.bean.Favorite;
import com.lanmeto.ancontent.bean.Group;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.anycontent.BaseMyApplication;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.adpter.MenuAdapter;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * 类名： ShareGroupEditPopupWindow.java
 * 描述： 编辑收藏页面对话框
 *
 */
public class ShareGroupEditPopupWindow extends BasePopupWindow implements View.OnClickListener{
	private View conentView;  
    private Button sure ;
    private Button cancel;
    public AnimationDrawable animationDrawable;
    protected ImageLoader imageLoader;
    DisplayImageOptions options;
    private MenuAdapter menuAdapter;
    private ArrayList<Group> groupList=new ArrayList<Group>();
    private Favorite fav;
    private TextView tv_create_favorites;
    private TextView tv_noContent;
    private View view ;
    private String tokenid;
    private CheckBox ck_choose_all;
    private String userid;
    private int pos;
    
    /**
     * Lets the caller react to the result; in the code shown, sure always receives null for
     * groupStr, the position given to the constructor, and the number of groups that were checked.
     */
    public interface SureOrCancelClickListener{
    	 void sure(String groupStr, int position, int count);
    	 void cancel();
    }
     public SureOrCancelClickListener sureClickLisner;
     private EAFILEClient ea;
     
    public void setSureClickListener(SureOrCancelClickListener listener){
    	this.sureClickLisner = listener;
    }
    
	/**
	 * 类的构造定义
	 *
	 * @param context 
	 */
	public ShareGroupEditPopupWindow(Context context, Favorite fav, int position) {
		mContext = context;
		this.fav = fav;
		this.pos = position;
		notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
		pg = new ProgressDialog(mContext);
		myApplication=(BaseMyApplication)getApplication();
		tokenid = SharedPreference.getTokenId(mContext);
		userid = SharedPreference.getUserId(mContext);
		ea = new EAFILEClient(context);
		iniView() ;
	}
	

	@Override
	void iniView() {
		LayoutInflater inflater = (LayoutInflater)
				mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    conentView = inflater.inflate(R.layout.choose_group_popupwindow, null);
	    
		int[] px= DisplayUtil.getScreenPx(mContext);
		int w = px[0];
		int h = px[1];
		initViewBypopupWindow();
		setContentView(conentView);  
        // Sizes the window to 80 percent of the screen in each direction, so a 1080-pixel-wide
        // screen gives 864.
        setWidth((int)(w*0.8));  
        setHeight((int)(h*0.8));  
        setTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		this.update();
        // A fully transparent background lets the popup's own layout set its look.
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        setBackgroundDrawable(dw);  
        // 设置弹出窗体动画效果  
        setAnimationStyle(R.style.PopupAnimation);  
        
        // The list stays empty, and groupList holds no items, until the request's success callback
        // sets the adapter.
        getShareGroupList() ;
		setAlpha(0.3f);
		setBackColor(0.3f);
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setAlpha(1f);
				setBackColor(1f);
			}
		});
	}
	/**
	 * 
	 * 函数作用说明 ：初始化对话框上的控件
	 */
	private void initViewBypopupWindow() {
		listview = (ListView) conentView.findViewById(R.id.choose_group);
        sure = (Button) conentView.findViewById(R.id.choose_group_sure);
        cancel = (Button) conentView.findViewById(R.id.choose_group_cancel);
		ck_choose_all = (CheckBox) conentView.findViewById(R.id.ck_dialog_chooseAll);
		tv_noContent = (TextView) conentView.findViewById(R.id.tv_choose_noGroup);
		tv_create_favorites = (TextView) conentView.findViewById(R.id.txt_choose_commit);
		tv_create_favorites.setVisibility(View.GONE);

		
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
		ck_choose_all.setOnClickListener(this);
	}
	
	@Override
	public void showDialog(View v) {
		if (!isShowing()) {
			showAtLocation(v, Gravity.CENTER, 0, 0);  
		} else {
			this.dismiss();
		}
	}
	
	@Override
	void closeDialog() {		
	}
	
	/**
	 * 
	 * 函数作用说明 ：获取收藏所属的共享分组
	 */
	public void getShareGroupList() {
		ea.getShareGroupList(fav.id);
		ea.setGetShareGroupListCallBack(new EAFILEClient.IGetFavShareGroupListCallBack(){
			@Override
			public void getShareListSuccess(ArrayList<Group> groupList ) {
				// Replaces the field so that onClick works on the fetched groups and their check
				// state.
				ShareGroupEditPopupWindow.this.groupList = groupList;
				menuAdapter = new MenuAdapter(groupList, mContext);
				// The adapter reports when a row is unchecked, and this clears the select-all box;
				// the isChooseAll hook does nothing.
				menuAdapter.setChooseAllListener(new MenuAdapter.IAllChooseListner() {
					
					@Override
					public void isChooseAll() {
					}
					
					@Override
					public void cancelChooseAll() {
						ck_choose_all.setChecked(false);	
					}
				});
				listview.setAdapter(menuAdapter);
			}
			
			@Override
			public void getShareListFailure(Exception e, String responseString) {
				
			}
		}); 
	}

	@Override
	public void onClick(View v) {
		if (v == sure) {
			String idStr = "" ;
			int count = 0;
			// With groups 3 and 7 checked, the loop builds "3,7," and count 2, and the substring
			// below trims this to "3,7".
			for (Group info:groupList) {
				boolean isChoose = info.ischooses;
				if(isChoose){
					int id = info.id;
					idStr +=id+",";//拼接被选群组的id
					count++;
				}
			}
			// An empty string means nothing was checked, so a toast is shown and the window stays
			// open.
			if(idStr.equals("")){
				Toast toast = Toast.makeText(mContext, "您还没有选择要新添的共享团队", 2000);
				toast.show();
				return;
			}
			String ids = idStr.substring(0, idStr.length()-1);
			addShareGroup(ids, count);
		}
		
		else if (v == cancel) {
			dismiss();
		}
		else if(v == ck_choose_all){
			// Select-all only changes groups whose isfav is 0; other rows keep their current
			// state.
			boolean isChoose = ck_choose_all.isChecked();
			for (Group info:groupList) {
				int isfav = info.isfav;
				if (isfav == 0) {
					info.ischooses = isChoose;
				}
			}
			// The adapter is null until the group list has loaded.
			if (menuAdapter!=null) {
				menuAdapter.notifyDataSetChanged();
			}
		}
	}

	protected void addShareGroup(String groupStr, final int count) {
		ea.editFavShareGroups(groupStr, fav.id);
		ea.setAddFavoriteListener(new EAFILEClient.IAddFavoriteListener(){
			@Override
			public void addFavoriteSuccess(int favID) {
				// Dismisses before notifying the listener, which gets the count captured when sure
				// was pressed.
				dismiss();
				sureClickLisner.sure(null, pos, count);
			}
			
			@Override
			public void addFavoriteFailure(Exception error, String msg) {
				// On failure, a toast is shown and the window closes without calling the listener.
				Toast toast = Toast.makeText(mContext, "编辑出错，请稍后重试", 2000);
				toast.show();
				dismiss();
			}
		}); 
	}
}
