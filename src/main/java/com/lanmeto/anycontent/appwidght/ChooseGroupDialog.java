/*
 * Shows a popup that lets the user tick groups from a list, saves the ticked ids and the
 * share-to-plaza flag in preferences, and reports the choice to a registered listener. showDialog
 * builds the window at 80% of screen size, dims the host Activity and calls initWindowPopupView.
 * That method finds the views, creates the file client, restores earlier ticks through
 * setListChooseState and binds MenuAdapter. MenuAdapter and the choose-all box both edit the
 * ischooses flag on the shared dialogGroupLists entries, and the sure handler reads those flags
 * back into a comma-separated id string. getGroupList reloads the list and rewires the same views,
 * so showDialog must run first.
 */
package com.lanmeto.anycontent.appwidght;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.util.DensityUtils;
import com.lanmeto.anycontent.util.LoadingPopup;
import com.lanmeto.anycontent.util.UserPrefs;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.EAFILEClient.IGetGroupListListener;

import java.util.ArrayList;

public class ChooseGroupDialog {
	Context mContext;
	Button sure;
	ListView listview;
	CheckBox ck_choose_all,cx_share_to_plaza;
	private Button cancel;
	MenuAdapter adapter;
	/**
	 * Must be set through setSureClickListener before the sure button is tapped, because both sure
	 * handlers call it without a null check.
	 */
	public SureOrCancelClickListener sureClickLisner;
	private EAFILEClient fileClient;
	private String userId,tokenId;
	/**
	 * Shared by the adapter, the choose-all box and the sure handler, which all read and write the
	 * ischooses flag on these same Group objects.
	 */
	ArrayList<Group> dialogGroupLists;
	TextView tv_noContent;
	private TextView tv_create_favorites;
	private LayoutInflater inflater;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;	
			}
			super.handleMessage(msg);
		}
	};
	Group g_create = null;
	public String gName="";
	public boolean isMarkEditDialogShow = false;
	protected PopupWindow mPopupWindow = null;
	private ArrayList<Integer> chooseList = new ArrayList<Integer>();
	public ChooseGroupDialog(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Requests a fresh list with the token and user kept by showDialog. On success it swaps the
	 * list into dialogGroupLists and rewires the empty-state view, adapter, choose-all box and
	 * sure button much as initWindowPopupView does. fileClient and the views are created in
	 * initWindowPopupView, so this must be called after showDialog. On failure only a toast with
	 * the error text appears.
	 */
	public void getGroupList() {
		fileClient.getGroupList(tokenId, userId);
		fileClient.setGetGroupListListener(new IGetGroupListListener() {
			
			@Override
			public void getGroupListSuccess(ArrayList<Group> groupList,
					Group group) {
				dialogGroupLists = groupList;
				// With no groups the list is hidden and the no-content text shown; no new adapter
				// is built in this branch.
				if(dialogGroupLists.size() == 0){
					tv_noContent.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);	
					ck_choose_all.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							for(Group g:dialogGroupLists){
								g.ischooses = ck_choose_all.isChecked()?false:true;
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							ck_choose_all.setChecked(ck_choose_all.isChecked()?false:true);		
						}
					});
				}
				else{
					tv_noContent.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					// Restores earlier ticks before the adapter is built, so the first bind
					// already shows them.
					setListChooseState();
					adapter = new MenuAdapter(dialogGroupLists);	
					listview.setAdapter(adapter);
					ck_choose_all.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							for(Group g:dialogGroupLists){
								// The box has already toggled when onClick runs, so its new state
								// is copied onto every group and the rows redrawn.
								g.ischooses = ck_choose_all.isChecked();
							}
							adapter.notifyDataSetChanged();
						}
					});
				}
				sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String selectGroupId = "";
						if(dialogGroupLists.size() > 0)
						{
	 				       for( Group group :dialogGroupLists){
	 				    	   boolean ischoose = group.ischooses;
	 				    	   int gId = group.id;
	 				    	   if(ischoose){
	 				    		   selectGroupId+=gId+",";
	 				    	   }
	 				       }
						}
 				       UserPrefs.saveChooseGroupIds(mContext, selectGroupId);
 				       // Unlike the handler in initWindowPopupView, this one saves only the id
 				       // string and not the share flag.
 				       boolean share = cx_share_to_plaza.isChecked();
 				       sureClickLisner.sure(selectGroupId,gName,share,-1);
 				       popupWindow.dismiss();
					}
				});
			}
			
			@Override
			public void getGroupListFailure(Exception e, String errorMsg) {
			  Toast.makeText(mContext,errorMsg+"",Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	
	public interface SureOrCancelClickListener{
		public void sure(String ids,String selGroupName,boolean share,int position);
		public void cancel();
	}
	
	public void setSureClickListener(SureOrCancelClickListener sureClickListen){
		sureClickLisner = sureClickListen;
	}
	
	public interface IGetMarkContentListCallback{
		void getListSuccess();
		void getListFailure();
	}
	PopupWindow popupWindow;
	View view;
	/**
	 * vp is the anchor the popup centres on. groupList becomes the shared list and must not be
	 * null, since initWindowPopupView reads its size. tokenId and userId are kept for a later
	 * getGroupList.
	 */
	public void showDialog(View vp,String tokenId, String userId,ArrayList<Group> groupList) {
		this.view = vp;	
		// A group flagged as the create-new-favorites entry; it is not added to the list here.
		g_create = new Group();
		g_create.isCreateNewFavorites = true;
		dialogGroupLists = groupList;
		this.tokenId = tokenId;
		this.userId = userId;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.choose_group_popupwindow, null);	
		
		int[] screenSize = DensityUtils.getScreenSize(mContext);
		int screenWidth = screenSize[0];
		int screenHeight = screenSize[1];
		// Sized to 80% of each screen dimension, e.g. a 1080 x 1920 screen gives 864 x 1536; the
		// last argument makes the window focusable.
		popupWindow = new PopupWindow(view, (int) (screenWidth * 0.8),(int) (screenHeight * 0.8), true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// A non-null background lets the popup react to outside touches and the back key by
		// dismissing; the new ALPHA_8 bitmap is fully transparent.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(
				mContext.getResources(), Bitmap.createBitmap(
						DensityUtils.getScreenSize(mContext)[0],
						DensityUtils.getScreenSize(mContext)[1],
						Bitmap.Config.ALPHA_8)));
		
		initWindowPopupView(view);
		// Fades and dims the host window while the popup shows, and the dismiss listener restores
		// both to 1.0. Both calls cast mContext to Activity, so the dialog needs an Activity
		// context.
		setAlpha(0.3f);
		setBackColor(0.3f);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setAlpha(1.0f);
				setBackColor(1.0f);
				handler.sendEmptyMessage(0);
			}
		});
		// Posted to the anchor's queue so the popup is shown only once the anchor is attached and
		// has a window token.
		vp.post(new Runnable() {
			@Override
			public void run() {
				popupWindow.showAtLocation(vp, Gravity.CENTER, 0, 0);
			}
		});
	}
	
	public void initWindowPopupView(View contentView){
		listview = (ListView) contentView.findViewById(R.id.choose_group);
		sure = (Button) contentView.findViewById(R.id.choose_group_sure);
		cancel = (Button) contentView.findViewById(R.id.choose_group_cancel);
		ck_choose_all = (CheckBox) contentView.findViewById(R.id.ck_dialog_chooseAll);
		cx_share_to_plaza = (CheckBox) contentView.findViewById(R.id.ck_share_to_plaza);
		tv_noContent = (TextView) contentView.findViewById(R.id.tv_choose_noGroup);
		// The client is created here, which is why getGroupList can only run after this method.
		fileClient = new EAFILEClient(mContext);
	
		if (dialogGroupLists.size()==0) {
			tv_noContent.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			tv_noContent.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			
			setListChooseState();
			adapter = new MenuAdapter(dialogGroupLists);
			listview.setAdapter(adapter);
			ck_choose_all.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							for(Group g:dialogGroupLists){
								// Copies the box's already-toggled state onto every group.
								g.ischooses = ck_choose_all.isChecked()?true:false;
							}
							adapter.notifyDataSetChanged();
							ck_choose_all.setChecked(ck_choose_all.isChecked()?true:false);		
						}
					});
	}
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Builds ids with a trailing comma: ticked ids 3 and 5 give "3,5,", and nothing
				// ticked gives "". setListChooseState reads both forms back, with "" meaning none.
				String selectGroupId = "";
				if(dialogGroupLists.size() > 0)
				{
					for( Group group :dialogGroupLists){
					  boolean ischoose = group.ischooses;
					  int gId = group.id;
				      if(ischoose){
				    	  selectGroupId+=gId+",";
					}
			      }
				}
					UserPrefs.saveChooseGroupIds(mContext, selectGroupId);
					boolean share = cx_share_to_plaza.isChecked();
					// This is the flag setListChooseState restores into the share box the next
					// time the dialog opens.
					UserPrefs.saveShareToPlaza(mContext, share);
					// Both sure handlers pass -1 as the position.
					sureClickLisner.sure(selectGroupId,gName,share,-1);
					popupWindow.dismiss();
				}
			});
		
		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();		
			}
		});
	}
	/**
	 * Caches the row views of dialog_group_listview_item so that recycled rows skip findViewById;
	 * the constructor assigns four of its fields.
	 */
	static class ViewHolder {
		TextView name;
		LinearLayout menuItemLine,ll_menu_head;
		CheckBox checkBox; 
		RelativeLayout rl_createFav;
		TextView tv_create_favorites;
		ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.menu_text1);
			menuItemLine = (LinearLayout) view.findViewById(R.id.menuItemLine1);
			ll_menu_head = (LinearLayout) view.findViewById(R.id.ll_menu_head1);
			checkBox = (CheckBox) view.findViewById(R.id.ck_group_choose1);
		}
	}
	
	
	
	class MenuAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater = null;

		public MenuAdapter(ArrayList<Group> groups) {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Reads the outer dialogGroupLists field at call time rather than a copy held by the
			// adapter.
			return dialogGroupLists.size();
		}

		@Override
		public Group getItem(int position) {
			return dialogGroupLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a row only if it carries a ViewHolder tag; otherwise a new row is inflated
			// and tagged.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mLayoutInflater.inflate(
						R.layout.dialog_group_listview_item, null);
				holder = new ViewHolder(convertView);						
				
				convertView.setTag(holder);
			}
			// The position is stored on the box because a recycled box may show a different row;
			// the listener reads this tag rather than a captured position.
			holder.checkBox.setTag(position);
				// Attached before the setChecked call below, so a state change caused by binding
				// goes through this listener for the current row.
				holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int pos = (Integer) buttonView.getTag();
						Group g = dialogGroupLists.get(pos);
						if (isChecked) {
							g.ischooses = true;
						} else {
							// Unticking any row clears choose-all; ticking every row by hand does
							// not set it again.
							if (ck_choose_all.isChecked()) {
								ck_choose_all.setChecked(false);
							}
							g.ischooses = false;
						}
					}
				});
			
			final Group group = dialogGroupLists.get(position);
			String gName =  group.name;
			boolean ischoose = group.ischooses;
			holder.name.setText(gName);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(ischoose);		
			return convertView;
		}
	}
	
	public void onClick(View v) {
		
	}
	
	/**
	 * Sets how dark the dim behind the Activity's window is and turns dimming on.
	 */
	public void setBackColor(float alpha) {
		Activity activity = (Activity) mContext;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.dimAmount = alpha;
		activity.getWindow().setAttributes(lp);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Sets the opacity of the whole Activity window.
	 */
	public void setAlpha(float alpha) {
		Activity activity = (Activity) mContext;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
	
	// Saved ids: "" selects none, "null" selects all, otherwise a comma-separated id list
	public void setListChooseState(){
		boolean share = UserPrefs.isShareToPlaza(mContext);
		cx_share_to_plaza.setChecked(share);
		String cGroupIds = UserPrefs.getChooseGroupIds(mContext);
		if(cGroupIds.equals("")){
			for(int i = 0;i<dialogGroupLists.size();i++){
				dialogGroupLists.get(i).ischooses = false;
			}

		}
		else if (cGroupIds.equals("null")) {
			for(int i = 0;i<dialogGroupLists.size();i++){
				dialogGroupLists.get(i).ischooses = true;
				}
			
			ck_choose_all.setChecked(true);
		}
		else{
			int count = 0;
			String[] split = cGroupIds.split(",");
			for(int i = 0;i<dialogGroupLists.size();i++){
				int id = dialogGroupLists.get(i).id;
				for(int j = 0 ;j<split.length;j++){
					if(Integer.parseInt(split[j])==id){
						dialogGroupLists.get(i).ischooses = true;
						count++;
					}
				}
			}	
			if(dialogGroupLists.size() == count){
				ck_choose_all.setChecked(true);
			}
			else {
				ck_choose_all.setChecked(false);
			}
		}	
	}
	/**
	 * Shows a loading popup centred on view with the given text; hideStatePopupWindow closes it if
	 * it is still showing.
	 */
	public void setPopupWindow(View view, String text) {
		LoadingPopup popup = new LoadingPopup(mContext);
		mPopupWindow = popup.create(R.layout.progresspopupwindow, text, 0, 0, 1);			
			
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);				
	}
	
	public void hideStatePopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
