/*
 * Manages one group: its members appear in a grid and its pending invitations in a list, and the
 * creator can rename or disband it and add or remove members. The group comes from the launching
 * Intent's "groupInfo" extra. The member list is fetched when the window first gains focus, and
 * its first entry's uid becomes the creator id that gates renaming, disbanding and the delete-mode
 * tile. Each network action calls the shared EAFILEClient and then registers a listener whose
 * callbacks update userList and its adapter. Leaving by the back row or the back key returns
 * result code 1009 with the current name and type "upname".
 */
package com.lanmeto.anycontent;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.appwidght.CustomDialog;
import com.lanmeto.ancontent.bean.Group;
import com.lanmeto.ancontent.bean.GroupUserInfo;
import com.lanmeto.ancontent.bean.IniviteUserInfo;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.StringUtil;
import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.anycontent.adpter.GroupUserAdapter;
import com.lanmeto.anycontent.adpter.InviteUserAdapter;
import com.lanmeto.anycontent.adpter.InviteUserAdapter.IInvateAgainClickListener;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.EAFILEClient.IAddGroupUserCallBack;
import com.lanmeto.anycontent.client.EAFILEClient.IDeleteGroupUserCallBack;
import com.lanmeto.anycontent.client.EAFILEClient.IGetGroupUserListener;
import com.lanmeto.anycontent.client.EAFILEClient.IGetIniviteListCallback;
import com.lanmeto.anycontent.client.EAFILEClient.IUpdateGroupNameListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;

public class GroupUserActivity extends  AbsListViewBaseActivity implements OnClickListener{
	private LinearLayout ll_back,ll_update_group_name,ll_delete_group;
	private ListView lv_invite;
	/**
	 * Default only: initData overwrites it before iniView sets the grid's column count.
	 */
	private int numColum=5;
	private TextView tv_group_name,tv_userManager,tv_invite_list;
	private EAFILEClient fileClient;
	/**
	 * Set true on a successful load and false on failure, so every window focus change retries the
	 * fetch until one load succeeds.
	 */
	private boolean userListIsLoad=false;
	/**
	 * Stays empty until the member list loads, so before that every createGroupUid.equals(userId)
	 * check fails and creator-only actions are refused.
	 */
	private String groupName="",tokenId,userId,createGroupUid="";//createGroupUid 组管理员
	DisplayImageOptions options;
	/**
	 * Tracks whether delete mode is on; each tap on the delete tile flips it and sets every
	 * member's dleteState to match.
	 */
	private boolean isAbleDeleteUser=false;
	private Group groupInfo;
	private int group,type;
	/**
	 * Front of the list holds tiles that are not members: index 0 is the add tile, index 1 is the
	 * delete tile when the current user is the creator, and the members follow.
	 */
	private ArrayList<GroupUserInfo> userList;
	private GroupUserAdapter adapter;
	private ArrayList<IniviteUserInfo> inviteList;
	private InviteUserAdapter inviteAdapter;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.group_manager);
	iniView();
}
void iniView(){
	// Must run before the views are set up, because it supplies groupName for the title and
	// numColum for the grid.
	initData();
	ll_update_group_name = (LinearLayout)findViewById(R.id.ll_update_group_name);
	ll_delete_group = (LinearLayout)findViewById(R.id.ll_delete_group);
	tv_group_name = (TextView)findViewById(R.id.tv_group_name);
	ll_back = (LinearLayout)findViewById(R.id.ll_group_manager_back_icon);
	tv_invite_list= (TextView)findViewById(R.id.tv_invite_user);
	tv_userManager=(TextView)findViewById(R.id.tv_guser_manager);
	ll_update_group_name.setOnClickListener(this);
	ll_delete_group.setOnClickListener(this);
	tv_userManager.setOnClickListener(this);
	tv_invite_list.setOnClickListener(this);
	ll_back.setOnClickListener(this);
	tv_group_name.setText(groupName);
	asFileListView = (GridView)findViewById(R.id.groupUserGridView);
	asFileListView.setSelector(new ColorDrawable(0));
	lv_invite = (ListView)findViewById(R.id.lv_invite_group_user);
	((GridView)asFileListView).setNumColumns(numColum/2+1);
	//点击列表
	asFileListView.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// pos indexes userList directly, so the add and delete tiles are handled here like any
			// other entry.
			GroupUserInfo info = userList.get(pos);
			boolean isAddUser = info.isAddUser;
			boolean isDeleteUser = info.isDeleteUser;
			if(!isDeleteUser && isAddUser){ //添加成员
				alertInviteUserDialog();
			}else if(isDeleteUser && !isAddUser ){ //删除成员
				int size = userList.size();
				if(isAbleDeleteUser){
					// Only indices above 2 change, which skips the add tile, the delete tile and
					// the creator who sits at index 2 after those tiles are inserted, so the
					// creator never becomes removable.
					for (int i = 0; i < size; i++) {
						GroupUserInfo userInfo = userList.get(i);
						if(i > 2){
							userInfo.dleteState=false;
						}
					}
					isAbleDeleteUser=false;
				}else{
					for (int i = 0; i < size; i++) {
						GroupUserInfo userInfo = userList.get(i);
						if(i > 2){
							userInfo.dleteState=true;
						}
					}
					isAbleDeleteUser=true;
				}
				adapter.notifyDataSetChanged();
			}else if(!isDeleteUser && !isAddUser){ //正常
				// A plain member tile acts only while delete mode has marked it removable;
				// otherwise the tap does nothing.
				boolean deleteState = info.dleteState;
				if(deleteState && userId != createGroupUid){
					Toast.makeText(mContext, "删除", 2000).show();
					deleteGroupUser(pos);
				}
			}
		}
	});
}
//初始化数据
private void initData() {
	fileClient = new EAFILEClient(mContext);
	// The launching Intent must carry a Group under "groupInfo"; its id, name and type are copied
	// into fields used by every request and dialog.
	groupInfo = (Group) getIntent().getSerializableExtra("groupInfo");
	group = groupInfo.id;
	groupName = groupInfo.name;
	type = groupInfo.type;
	tokenId = SharedPreference.getTokenId(mContext);
	userId = SharedPreference.getUserId(mContext);
	userList = new ArrayList<>();
	float scale = SystemUtil.getScale(mContext);
	int leftAndRightPx = DisplayUtil.dip2px(60, scale);
	// Usable width is the screen width minus 60dp of side margins, in dp; at 34dp per column a
	// 360dp screen gives (360-60)/34 = 8.
	int gridViewWidthDp = DisplayUtil.px2dip(DisplayUtil.getScreenPx(mContext)[0] - leftAndRightPx, scale);
	numColum = gridViewWidthDp/34;
	options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.ic_stub)
	.showImageForEmptyUri(R.drawable.ic_empty)
	.showImageOnFail(R.drawable.logo_circle)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
}
//更新名字
private void updateName(final String name) {
	fileClient.updateGroupName(tokenId, userId, name, group+"");
	fileClient.setUpdateGroupNameListener(new IUpdateGroupNameListener() {
		@Override
		public void updateGroupNameSuccess(int msg) {
			// Newlines are removed before the new name is shown and later returned to the caller.
			groupName = name.replaceAll("\n","");
			tv_group_name.setText(groupName);
		}
		@Override
		public void updateGroupNameFailure(Exception error, String msg) {
			 // The "check failure" message goes to outApp rather than a toast; the other failure
			 // callbacks follow the same rule.
			 if(msg.equals("check failure")){
				 outApp();
			 }else{
				 Toast.makeText(mContext, "重命名收藏夹失败！"+msg, 2000).show();
			 }
		}
	});
}
//删除团队
private void deleteGroup(){
		// Local copy of the group id for the request.
		final int group=this.group;
		// Only the creator may disband the group; before the member list loads createGroupUid is
		// empty, so this branch refuses.
		if(createGroupUid.equals(userId)){
			fileClient.deleteGroup(tokenId,userId, group+"");
			fileClient.setDeleteGroupListener(new EAFILEClient.IDeleteGroupListener() {
				@Override
				public void deleteGroupSuccess(int msg) {
					Intent intent = new Intent(GroupUserActivity.this,FavoritrMainActivity.class);
					intent.putExtra("type", "delete");
					// Type "delete" under result code 1009 tells the caller the group is gone,
					// whereas the back paths send "upname".
					setResult(1009,intent);
					finish();
				}
				@Override
				public void deleteGroupFailure(Exception error, String msg) {
					if(msg.equals("check failure")){
						outApp();
					}else{
						Toast.makeText(mContext, "删除收藏夹失败！"+msg, 2000).show();
					}
				}
			});
		}else{
			Toast.makeText(mContext, "抱歉,您目前没有权限解散团队！", 2000).show();
		}
}
//删除团队成员
private void deleteGroupUser(final int pos) {
	GroupUserInfo info = userList.get(pos);
	boolean state = info.dleteState;
	// Request goes out only for an entry that delete mode marked removable.
	if(state){
		String removeid = info.uid;
		fileClient.deleteGroupUser(this.group, removeid);
		fileClient.setDeleteGroupUserCallBack(new IDeleteGroupUserCallBack() {
			@Override
			public void deleteGroupUserSuccess() {
				// Removes the entry at the index captured when the tile was tapped, then redraws
				// the grid.
				userList.remove(pos);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void deleteGroupUserFailure(Exception error, String msg) {
				if(msg.equals("check failure")){
					 outApp();
				}else{
					Toast.makeText(mContext, "删除失败！"+msg, 2000).show();
				}
			}
		});
	}
}
//弹出删除对话框
private void alertDeleteDialog() {
	// Builds the confirmation body in code: a red title above a gray explanatory line, stacked
	// vertically.
	final Resources res = mContext.getResources();
	float scale = SystemUtil.getScale(mContext);
	int px=DisplayUtil.dip2px(8,scale);
	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	final LinearLayout ll_delete = new LinearLayout(mContext);
	ll_delete.setOrientation(LinearLayout.VERTICAL);
	ll_delete.setLayoutParams(lp);
	TextView tv_title=new TextView(mContext);
	final TextView et = new TextView(mContext);
	tv_title.setTextSize(17);
	tv_title.setText("确认解散团队？");
	tv_title.setGravity(Gravity.CENTER);
	tv_title.setTextColor(res.getColor(R.color.main_red));
	et.setText(res.getString(R.string.delete_group_commit));
	et.setGravity(Gravity.CENTER);
	et.setTextSize(15);
	et.setTextColor(res.getColor(R.color.dialog_main_gray));
	et.setPadding(px, px, px,px);
	et.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	ll_delete.addView(tv_title);
	ll_delete.addView(et);
	CustomDialog.Builder builder = new CustomDialog.Builder(mContext,-1 , -1, res.getColor(R.color.main_red) , -1  , ll_delete);
	builder.setMessage("");
	builder.setTitle("解散团队");
	// The positive button is labelled cancel and only dismisses; the confirm action sits on the
	// negative button, here and in the other dialogs.
	builder.setPositiveButton("取消",
			new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

	builder.setNegativeButton("确定",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Type 1 marks the system default group, which may not be disbanded; the
					// dialog closes either way.
					if(type==1){
						Toast.makeText(mContext, "系统默认文件夹不能删除",2000).show();
					}else{
						deleteGroup();
					}
					dialog.dismiss();
				}
			});
	builder.create().show();
}
@Override
public void onWindowFocusChanged(boolean hasFocus) {
	// Focus changes happen repeatedly, so the flag keeps the member list from being fetched again
	// after a successful load.
	if(!userListIsLoad){
		getUserList();
	}
	super.onWindowFocusChanged(hasFocus);
}
//弹出重命名对话框
private void alertUpdateNameDialog() {
	float scale = SystemUtil.getScale(mContext);
	int px=DisplayUtil.dip2px(8,scale);
	final EditText et = new EditText(mContext);
	et.setBackgroundResource(R.drawable.gray_border_nocorner);
	// Prefills the current name so the user edits rather than retypes it.
	et.setText(groupName);
	et.setTextSize(16);
	et.setTextColor(mContext.getResources().getColor(R.color.D1D1D1_gray));
	et.setPadding(px, px, px,px);
	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	et.setLayoutParams(lp);
	CustomDialog.Builder builder = new CustomDialog.Builder(mContext,-1 , -1, mContext.getResources().getColor(R.color.main_red) , -1  , et);
	builder.setMessage("");
	builder.setTitle("文件重命名");
	builder.setPositiveButton("取消",
			new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 隐藏软键盘
					SystemUtil.hideInputMethodManager(et, mContext);
				}
			});

	builder.setNegativeButton("确定",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Concatenating with "" turns the editable text into a String before trimming.
					String name = "" + et.getText();
					name = name.trim();
					// Blank input after trimming is rejected and nothing is sent.
					if (name.equals("")) {
						Toast.makeText(mContext, "请输入重命名的名字", 2000).show();
					} else {
						if(type==1){
							Toast.makeText(mContext, "系统默认文件夹不能重命名", 2000).show();
						}else if (StringUtil.getStrBytes(name) > 50) {
							Toast.makeText(mContext,
									"最大允许50个字符,中文占2个，英文占1个", 2000).show();
						} else {
							//名字相同时不发请求，也判定重命名成功
							if (groupName.equals(name)) {
								Toast.makeText(mContext, "重命名收藏夹成功！", 2000).show();
							} else {
								updateName(name);
							}
						}
					}
					// 隐藏软键盘
					SystemUtil.hideInputMethodManager(et, mContext);
					dialog.dismiss();
				}
			});
	builder.create().show();
}
//邀请好友
public void alertInviteUserDialog() {
	// Dialog body comes from a layout holding the email field read on send.
	LinearLayout view = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.invite_user_dialog_view, null);
	final EditText et_email = (EditText)view.findViewById(R.id.et_invite_email);
	final int redColor = mContext.getResources().getColor(R.color.main_red);
	
	CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0 , -1, redColor, -1 ,view);
	builder.setMessage("");
	builder.setTitle("邀请好友");
	
	builder.setNegativeButton("发送",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					String email = "" + et_email.getText();
					email = email.trim();
					// Only a string that StringUtil.isEmail accepts is sent; the dialog closes and
					// the keyboard hides whether or not the address passed.
					if (!StringUtil.isEmail(email)) {
						Toast.makeText(mContext, "邮箱格式错误" + email, 2000).show();
					} else {
						inviteUser(email);
					}
					SystemUtil.hideInputMethodManager(et_email, mContext);
					dialog.dismiss();
				}
			});
	
	builder.setPositiveButton("取消",
			new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SystemUtil.hideInputMethodManager(et_email, mContext);
					dialog.dismiss();
				}
			});
	builder.create().show();
}
//发送邀请
public void inviteUser(final String email){
	// Invites are sent by email address; the server's returned entry, if any, joins the grid.
	fileClient.addGroupUser(this.group, email);
	fileClient.setAddGroupUserCallBack(new IAddGroupUserCallBack() {
		@Override
		public void addGroupUserSuccess(GroupUserInfo info) {
			Toast.makeText(mContext, "邀请成功", 2000).show();
			if(info != null){
				// Appended after all existing members, so it never displaces the add tile, the
				// delete tile or the creator.
				userList.add(userList.size(), info);
				adapter.notifyDataSetChanged();
			}
		}
		@Override
		public void addGroupUserFailure(Exception error, String msg) {
			 // Server messages are matched exactly; "time out" and "Users are already in the list"
			 // get their own toasts, and anything else gets a generic retry message.
			 if(msg.equals("check failure")){
				 outApp();
			 }else if(msg.equals("time out")){
				 Toast.makeText(mContext, "连接超时", 2000).show();
			 }else if(msg.equals("Users are already in the list")){
				 Toast.makeText(mContext, "邀请成员已在收藏夹成员列表中", 2000).show();
			 }else {
				 Toast.makeText(mContext, "邀请失败,请重试", 2000).show();
			 }
		}
	});
}
//获取列表
private void getUserList() {
	fileClient.getGroupUser(tokenId, userId, group+"");
	fileClient.setGetGroupUserListner(new IGetGroupUserListener() {
		@Override
		public void getGroupUserSuccess(ArrayList<GroupUserInfo> list) {
			// Adopts the server's list object, so the tiles inserted below go into that same list.
			userList = list;
			// The first entry the server returns is taken as the creator, and this is read before
			// any tiles are inserted.
			createGroupUid = list.get(0).uid;
			
			GroupUserInfo info1 = new GroupUserInfo();
			info1.isAddUser = true;
			// Inserting at 0 shifts the creator to index 1; the delete tile below shifts it again
			// to 2, which the delete-mode loop relies on.
			userList.add(0,info1);
			
			GroupUserInfo info = new GroupUserInfo();
			// Only the creator gets the delete tile, so other users can never enter delete mode.
			if(createGroupUid.equals(userId)){
				info.isDeleteUser = true;
				userList.add(1,info);
			}
			// The cast keeps only the low 32 bits of the current millisecond time.
			int time = (int) new Date().getTime();
			// A fresh adapter is built on every successful load and bound to the grid.
			adapter = new GroupUserAdapter(mContext, userList, null,time,imageLoader,options);
			asFileListView.setAdapter(adapter);
			userListIsLoad = true;
		}
		@Override
		public void getGroupUserFailure(Exception error, String msg) {
			 if(msg.equals("check failure")){
				 outApp();
			 }else{
				 Toast.makeText(mContext, "获取成员列表失败", 2000).show();
			 }
			// Clearing the flag lets the next focus change try again.
			userListIsLoad = false;
		}
	});
}
//获取邀请列表
public void getInviteUserList(){
	// Fetched anew each time the invite tab is chosen, replacing the previous list and adapter.
	fileClient.getInviteList(group);
	fileClient.setGetIniviteListCallBack(new IGetIniviteListCallback() {
		@Override
		public void getIniviteListSuccess(ArrayList<IniviteUserInfo> infos) {
			inviteList = infos;
			inviteAdapter = new InviteUserAdapter(mContext, inviteList, null);
			inviteAdapter.setInviteAgainClickListner(new IInvateAgainClickListener() {
				@Override
				public void click(int pos) {
					// Resending reuses inviteUser, so a successful resend also appends the
					// returned member to the grid.
					String email = inviteList.get(pos).mail;
					inviteUser(email);
				}
			});
			lv_invite .setAdapter(inviteAdapter);
		}
		@Override
		public void getIniviteListFailure(Exception error, String msg) {
		}
	});
}
@Override
public void onClick(View v) {
	// Views are matched by identity against the fields bound in iniView.
	if(v == ll_update_group_name){
		if(createGroupUid.equals(userId)){
			alertUpdateNameDialog();
		}else{
			Toast.makeText(mContext, "抱歉，只有创建者能重命名文件夹", Toast.LENGTH_SHORT).show();
		}
	}else if(v == ll_delete_group){
		// Anyone may open this dialog; the creator check happens only in deleteGroup after
		// confirmation.
		alertDeleteDialog();
	}else if(v == ll_back){
		Intent intent = new Intent(this,FavoritrMainActivity.class);
		// Newlines are stripped before the name is returned, matching what updateGroupNameSuccess
		// stores.
		groupName = groupName.replaceAll("\n", "");
		intent.putExtra("newName", groupName+"");
		intent.putExtra("type", "upname");
		setResult(1009,intent);
		finish();
	}else if(v == tv_userManager){
		setButtonState(true);
	}else if(v == tv_invite_list){
		setButtonState(false);
		getInviteUserList();
	}
}
//设置切换按钮的背景颜色
public void setButtonState(boolean userMangerIsClick){
	// The two panels are exclusive: true shows the member grid, false shows the invite list.
	lv_invite.setVisibility(userMangerIsClick ? View.GONE : View.VISIBLE);
	asFileListView.setVisibility(userMangerIsClick ? View.VISIBLE : View.GONE);
	// The selected tab gets the gray background with white text, and the other tab gets white with
	// gray text.
	if(userMangerIsClick){
		tv_userManager.setBackgroundResource(R.drawable.left_harf_corner_border_gray);
		tv_invite_list.setBackgroundResource(R.drawable.harf_corner_border_white);
		
		tv_userManager.setTextColor(Color.WHITE);
		tv_invite_list.setTextColor(mContext.getResources().getColor(R.color.labeling_gray_888888));
	}else{
		tv_userManager.setBackgroundResource(R.drawable.left_harf_corner_border_white);
		tv_invite_list.setBackgroundResource(R.drawable.harf_corner_border_gray);
		
		tv_invite_list.setTextColor(Color.WHITE);
		tv_userManager.setTextColor(mContext.getResources().getColor(R.color.labeling_gray_888888));
	}
}
//处理返回键事件
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

	switch (keyCode) {
	// Back key returns the same result as the back row, sending groupName as it stands without
	// stripping newlines.
	case KeyEvent.KEYCODE_BACK:
		Intent intent = new Intent(GroupUserActivity.this,FavoritrMainActivity.class);
		intent.putExtra("newName", groupName+"");
		intent.putExtra("type", "upname");
		setResult(1009,intent);
		finish();
		return true;
	default:
		break;
	}

	// Keys other than back keep the default handling.
	return super.onKeyDown(keyCode, event);
}

}
