/*
 * Manages one group passed in the intent extra "groupInfo". Members are shown in a grid, and
 * pending invitations in a list behind a second tab. The creator can rename or dissolve the group
 * and remove members, and anyone can invite by email. Members are fetched once the window first
 * gets focus, and the creator's name from that response gates rename, dissolve and the delete
 * tile. Each server call goes through EAFILEClient with a callback set right after it, and success
 * handlers update the shared lists, adapters and groupName. Leaving returns result code 1009 to
 * the caller, with a "type" extra of "upname" plus the current name, or of "deleteGroup".
 */
package com.lanmeto.anycontent.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.bean.GroupUserInfo;
import com.lanmeto.anycontent.bean.IniviteUserInfo;
import com.lanmeto.anycontent.base.BaseActivity;
import com.lanmeto.anycontent.util.DensityUtils;
import com.lanmeto.anycontent.util.ScreenUtils;
import com.lanmeto.anycontent.util.UserPrefs;
import com.lanmeto.anycontent.util.Validator;
import com.lanmeto.anycontent.adapter.GroupUserAdapter;
import com.lanmeto.anycontent.adapter.InviteUserAdapter;
import com.lanmeto.anycontent.client.EAFILEClient;

import java.util.ArrayList;
import java.util.List;

public class GroupUserActivity extends BaseActivity implements
		OnClickListener {
	GridView userGridView;
	private LinearLayout deleteGroupLayout, updateNameLayout;
	private LinearLayout backLayout;
	private TextView inviteTabView;
	private TextView groupUserTabView;
	TextView groupNameView;
	com.a.a.b.c_2 displayOptions;
	/**
	 * Grid model: one entry per member, then an optional delete tile (creator only) and always an
	 * add tile, so the last position is always the add tile.
	 */
	ArrayList<GroupUserInfo> groupUsers;
	GroupUserAdapter groupUserAdapter;
	/**
	 * Overwritten in initData with a value derived from the screen width; the grid then uses half
	 * of it plus one.
	 */
	private int columnCount = 5;
	ArrayList<IniviteUserInfo> inviteUsers;
	InviteUserAdapter inviteUserAdapter;
	ListView inviteListView;
	String currentUser;
	int groupType;
	private int groupId;
	private Group group;
	/**
	 * Becomes true only when the member request succeeds, so every focus change before that
	 * repeats the request.
	 */
	boolean dataLoaded = false;
	private String authToken;
	String groupName = "";
	/**
	 * Empty until members load, so permission checks against currentUser fail until the response
	 * arrives.
	 */
	String creatorName = "";
	private EAFILEClient client;
	/**
	 * Set when a rename succeeds.
	 */
	boolean hasPendingChange = false;

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.group_manager, null);
		updateNameLayout = (LinearLayout) view
				.findViewById(R.id.ll_update_group_name);
		deleteGroupLayout = (LinearLayout) view
				.findViewById(R.id.ll_delete_group);
		groupNameView = (TextView) view.findViewById(R.id.tv_group_name);
		backLayout = (LinearLayout) view
				.findViewById(R.id.ll_group_manager_back_icon);
		inviteTabView = (TextView) view.findViewById(R.id.tv_invite_user);
		groupUserTabView = (TextView) view.findViewById(R.id.tv_guser_manager);
		userGridView = (GridView) view.findViewById(R.id.groupUserGridView);
		inviteListView = (ListView) view.findViewById(R.id.lv_invite_group_user);
		return view;
	}

	@Override
	public void initData() {
		client = new EAFILEClient(context);
		// Requires the "groupInfo" extra; without it group is null and reading its fields throws.
		group = (Group) this.getIntent().getSerializableExtra("groupInfo");
		groupId = group.id;
		groupName = group.name;
		groupType = group.type;

		authToken = UserPrefs.getToken(context);
		currentUser = UserPrefs.getUserId(context);
		groupUsers = new ArrayList<GroupUserInfo>();

		// 获取整个屏幕大小
		float density = ScreenUtils.getDensity(context);// 当前屏幕的密度
		// Column count from width: the screen width minus 60dp of padding, in dp, divided by 34.
		// If that width comes to 300dp, 300 / 34 = 8, and the grid gets 8 / 2 + 1 = 5 columns.
		int width = DensityUtils.getScreenSize(context)[0];
		int padding = DensityUtils.dpToPx(60, density);
		width = width - padding;
		width = DensityUtils.pxToDp(width, density);
		width = width / 34;
		columnCount = width;

		// The display options built here are passed to both the member and the invite adapters.
		displayOptions = new com.a.a.b.c_2.a_2()
				.a(R.drawable.ic_stub).b(R.drawable.ic_empty)
				.c(R.drawable.logo_circle).a(true).b(true)
				.a(Bitmap.Config.RGB_565).a();

		updateNameLayout.setOnClickListener(this);
		deleteGroupLayout.setOnClickListener(this);
		groupUserTabView.setOnClickListener(this);
		inviteTabView.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		groupNameView.setText(groupName);

		// A transparent selector so tapping a tile shows no highlight.
		userGridView.setSelector(new ColorDrawable(0));
		userGridView.setNumColumns(columnCount / 2 + 1);
		userGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// The tile kind decides the action: the add tile opens the invite dialog. The
				// delete tile asks to remove the first member whose dleteState flag is set, and
				// does nothing if none is. A marked member tile clears its own flag.
				GroupUserInfo info = groupUsers.get(position);
				if (info.addIcon) {
					showInviteDialog();
				} else if (info.deleteIcon) {
					for (int i = 0; i < groupUsers.size(); i++) {
						if (groupUsers.get(i).dleteState) {
							showDeleteUserDialog(i);
							break;
						}
					}
				} else if (info.dleteState) {
					groupUsers.get(position).dleteState = false;
					groupUserAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	final void updateGroupName(final String name) {
		// On success the new name is kept in groupName and shown; a failure is ignored and the old
		// name stays.
		client.updateGroupName(authToken, currentUser, name, groupId + "");
		client.setUpdateGroupNameListener(new AnCallBack<String>() {

			@Override
			protected void onFail(String info) {
			}

			@Override
			protected void onSuccess(String info) {
				hasPendingChange = true;
				groupName = name;
				groupNameView.setText(groupName);
			}
		});
	}

	final void deleteGroup() {
		// Only the creator may dissolve the group; others get a toast and no request is sent.
		if (creatorName.equals(currentUser)) {
			client.deleteGroup(authToken, currentUser, groupId + "");
			client.setDeleteGroupListener(new AnCallBack<String>() {

				@Override
				protected void onFail(String info) {
				}

				@Override
				protected void onSuccess(String info) {
					Intent intent = new Intent(GroupUserActivity.this,
							MainActivity.class);
					// The name is returned with newlines removed and the id appended, e.g.
					// "Team\n" with id 42 becomes "Team(42)/".
					intent.putExtra(
							"groupName",
							groupName.replaceAll("\n", "") + "(" + groupId
									+ ")" + "/");
					intent.putExtra("type", "deleteGroup");
					setResult(1009, intent);
					finish();
				}
			});
		} else {
			Toast.makeText(context, "抱歉,您目前没有权限解散团队！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Acts only if the entry at position is still marked; on success that position is removed from
	 * the list and the grid refreshed.
	 */
	private void deleteGroupUser(final int position) {
		GroupUserInfo info = groupUsers.get(position);
		if (info.dleteState) {
			String uid = info.uid;
			client.deleteGroupUser(groupId, uid);
			client.setDeleteGroupUserCallBack(new AnCallBack<String>() {

				@Override
				protected void onFail(String info) {
				}

				@Override
				protected void onSuccess(String info) {
					groupUsers.remove(position);
					groupUserAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 删除团队成员对话框
	 * 
	 */
	private void showDeleteUserDialog(final int position) {
		// Builds a title plus message view by hand and hands it to CustomDialog. "确定" removes the
		// member at the position chosen when the dialog opened, and "取消" only dismisses.
		Resources resource = context.getResources();
		int padding = DensityUtils.dpToPx(8, ScreenUtils
				.getDensity(context));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);

		TextView title = new TextView(context);
		TextView message = new TextView(context);

		title.setTextSize(17);
		title.setText("确认移除成员？");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(resource.getColor(R.color.main_red));

		String messageInfo = resource
				.getString(R.string.delete_group_user_commit);
		message.setText(messageInfo);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(15);
		message.setTextColor(resource.getColor(R.color.dialog_main_gray));
		message.setPadding(padding, padding, padding, padding);

		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(messageParams);
		layout.addView(title);
		layout.addView(message);

		int width = -1;// dialog宽度
		int height = -1;// dialog高度
		int titleBgColor = resource.getColor(R.color.main_red);
		int messageBgColor = -1;
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				context, width, height, titleBgColor, messageBgColor,
				layout);
		customBuilder.setMessage("");
		customBuilder.setTitle("移除成员");
		customBuilder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int witch) {
						dialog.dismiss();
						deleteGroupUser(position);
					}
				});

		customBuilder.create().show();
	}

	/**
	 * Same layout as the remove-member dialog, but confirming calls deleteGroup, which still
	 * checks that the user is the creator.
	 */
	private void showDeleteGroupDialog() {
		Resources resource = context.getResources();
		int padding = DensityUtils.dpToPx(8, ScreenUtils
				.getDensity(context));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);

		TextView title = new TextView(context);
		TextView message = new TextView(context);

		title.setTextSize(17);
		title.setText("确认解散团队？");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(resource.getColor(R.color.main_red));

		String messageInfo = resource.getString(R.string.delete_group_commit);
		message.setText(messageInfo);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(15);
		message.setTextColor(resource.getColor(R.color.dialog_main_gray));
		message.setPadding(padding, padding, padding, padding);

		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(messageParams);
		layout.addView(title);
		layout.addView(message);

		int width = -1;// dialog宽度
		int height = -1;// dialog高度
		int titleBgColor = resource.getColor(R.color.main_red);
		int messageBgColor = -1;
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				context, width, height, titleBgColor, messageBgColor,
				layout);
		customBuilder.setMessage("");
		customBuilder.setTitle("解散团队");
		customBuilder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int witch) {
						dialog.dismiss();
						deleteGroup();
					}
				});

		customBuilder.create().show();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Members load here rather than in initData, on the first window focus change and on each
		// later one until a load succeeds.
		if (!dataLoaded) {
			loadGroupUsers();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 团队重命名对话框
	 * 
	 */
	private void showRenameDialog() {
		// Rename dialog: an EditText prefilled with the current name inside a CustomDialog.
		// Confirming validates the trimmed text before any request is sent.
		int btnColor = this.context.getResources().getColor(
				R.color.main_red);
		// 内部TextView的边界大小
		int padding = DensityUtils.dpToPx(8, ScreenUtils
				.getDensity(context));

		final EditText renameText = new EditText(context);
		renameText.setBackgroundResource(R.drawable.gray_border_nocorner);
		renameText.setText(groupName);
		renameText.setTextSize(16);
		renameText.setTextColor(context.getResources().getColor(
				R.color.D1D1D1_gray));
		renameText.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams renameTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		renameText.setLayoutParams(renameTextParams);

		int width = -1;// dialog宽度
		int height = -1;// dialog高度
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				context, width, height, btnColor, -1, renameText);
		customBuilder.setMessage("");
		customBuilder.setTitle("文件重命名");
		customBuilder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int witch) {
						dialog.dismiss();
						String name = renameText.getText() + "";
						name = name.trim();

						// Each failed rule shows its own toast and sends no request: empty text, a
						// leading '.', or more than 100 characters. A 100-character name passes;
						// 101 is refused.
						if (name == null || name.length() == 0) {
							Toast.makeText(context, "请输入文件名",
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (name.charAt(0) == '.') {
							Toast.makeText(context, "文件名不能以.开头",
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (name.length() > 100) {
							Toast.makeText(context, "文件名字符限制在100以内",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							updateGroupName(name);
						}

					}
				});
		customBuilder.create().show();
	}

	public void showInviteDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.invite_user_dialog_view, null);
		final EditText inviteEmailView = (EditText) view
				.findViewById(R.id.et_invite_email);
		// 获取颜色
		int btnColor = context.getResources().getColor(
				R.color.main_red);
		String title = "邀请好友";
		String cancleStr = "取消";
		String SureStr = "发送";

		// The "发送" button dismisses the dialog only for a valid email, so an empty or malformed
		// address leaves it open with a toast.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				context, 0, -1, btnColor, -1, view);
		customBuilder.setMessage("");
		customBuilder.setTitle(title);
		customBuilder.setNegativeButton(SureStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int witch) {
						String email = inviteEmailView.getEditableText() + "";
						email = email.trim();
						if (email.equals("")) {
							Toast.makeText(context, "邮箱邀请失败:请输入邮箱",
									Toast.LENGTH_SHORT).show();
						} else if (!Validator.isEmail(email)) {
							Toast.makeText(context, "邮箱邀请失败:非邮箱",
									Toast.LENGTH_SHORT).show();
						} else {
							dialog.dismiss();
							addGroupUser(email);
						}
					}
				}).setPositiveButton(cancleStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		customBuilder.create().show();

	}

	/**
	 * A successful invite reloads the invitation list; the current tab is not switched.
	 */
	public void addGroupUser(String account) {
		client.addGroupUser(groupId, account);
		client.setAddGroupUserCallBack(new AnCallBack<String>() {

			@Override
			protected void onFail(String info) {
			}

			@Override
			protected void onSuccess(String info) {
				loadInviteList();
			}
		});
	}

	private void loadGroupUsers() {
		// On success, all members are appended to groupUsers, then the delete tile if the current
		// user is the non-empty creator, then the add tile. A new adapter replaces the grid's old
		// one.
		client.getGroupUser(authToken, currentUser, groupId + "");
		client.setGetGroupUserListner(new AnCallBack<EACPGroupUser>() {

			@Override
			protected void onFail(String info) {
			}

			@Override
			protected void onSuccess(EACPGroupUser info) {
				dataLoaded = true;
				List<EacpGroupUserInfo> users = info.users;
				int size = users.size();
				creatorName = info.created_by_name;
				for (int i = 0; i < size; i++) {
					EacpGroupUserInfo userInfo = users.get(i);
					GroupUserInfo userTemp = new GroupUserInfo();
					// A member's uid comes from its login name; deleteGroupUser later sends this
					// value to the server.
					userTemp.uid = userInfo.login_name;
					userTemp.nickName = userInfo.user_display_name;
					userTemp.headIcon = userInfo.avatar_url;
					groupUsers.add(userTemp);
				}

				if (creatorName.equals(currentUser) && !creatorName.equals("")) {
					GroupUserInfo user = new GroupUserInfo();
					user.deleteIcon = true;
					groupUsers.add(user);
				}

				GroupUserInfo userTemp = new GroupUserInfo();
				userTemp.addIcon = true;
				groupUsers.add(userTemp);

				groupUserAdapter = new GroupUserAdapter(context, groupUsers,
						displayOptions);
				userGridView.setAdapter(groupUserAdapter);
			}
		});
	}

	public void loadInviteList() {
		// Each success builds a new adapter from the response's list and sets it on the list view.
		client.getInviteList(groupId);
		client.setGetIniviteListCallBack(new AnCallBack<EacpInviteUserInfo>() {

			@Override
			protected void onFail(String info) {
			}

			@Override
			protected void onSuccess(EacpInviteUserInfo info) {
				List<IniviteUserInfo> inviteUsers = info.users;
				inviteUserAdapter = new InviteUserAdapter(context, inviteUsers,
						displayOptions);
				inviteListView.setAdapter(inviteUserAdapter);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == updateNameLayout) {
			// Rename is refused with a toast unless the current user is the creator, so it is also
			// refused while members have not yet loaded.
			if (creatorName.equals(currentUser)) {
				showRenameDialog();
			} else {
				Toast.makeText(context, "抱歉，只有创建者能重命名文件夹",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == deleteGroupLayout) {
			showDeleteGroupDialog();
		} else if (v == backLayout) {
			Intent intent = new Intent(GroupUserActivity.this,
					MainActivity.class);
			// Returns the possibly renamed name with newlines stripped, tagged "upname", under
			// result code 1009.
			groupName = groupName.replaceAll("\n", "");
			intent.putExtra("newName", groupName + "");
			intent.putExtra("type", "upname");
			setResult(1009, intent);
			finish();
		} else if (v == groupUserTabView) {
			switchTab(true);
		} else if (v == inviteTabView) {
			switchTab(false);
			// Switching to the invitation tab always reloads the invitation list.
			loadInviteList();
		}

	}

	public void switchTab(boolean isGroupUser) {
		// Exactly one of the two views is visible, and the tabs swap gray and white backgrounds
		// and text colours to mark which one is shown.
		inviteListView.setVisibility(isGroupUser ? View.GONE : View.VISIBLE);
		userGridView.setVisibility(isGroupUser ? View.VISIBLE : View.GONE);
		if (isGroupUser) {
			groupUserTabView
					.setBackgroundResource(R.drawable.left_harf_corner_border_gray);
			inviteTabView
					.setBackgroundResource(R.drawable.harf_corner_border_white);
			groupUserTabView.setTextColor(Color.WHITE);
			inviteTabView.setTextColor(context.getResources().getColor(
					R.color.labeling_gray_888888));
		} else {
			groupUserTabView
					.setBackgroundResource(R.drawable.left_harf_corner_border_white);
			inviteTabView
					.setBackgroundResource(R.drawable.harf_corner_border_gray);
			inviteTabView.setTextColor(Color.WHITE);
			groupUserTabView.setTextColor(context.getResources().getColor(
					R.color.labeling_gray_888888));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key returns the same "upname" result as the back button and consumes the event;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(GroupUserActivity.this,
					MainActivity.class);
			intent.putExtra("newName", groupName + "");
			intent.putExtra("type", "upname");
			setResult(1009, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
