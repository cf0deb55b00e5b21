/*
 * Shows and edits the signed-in user's profile. initData reads the token, id, name, email and
 * phone from UserPrefs, fills the fields and starts loading the avatar through EAFILEClient. The
 * name and email fields stay non-focusable until their row is tapped; commitUserName and
 * commitEmail then check the text and send changes through EACPClient, whose results go to
 * callback objects holding this activity. Tapping the avatar opens the gallery, onActivityResult
 * turns the chosen image into a file path, and uploadAvatar posts it as a multipart request. The
 * back icon and the back key both finish with result code 1001, and logout goes through a
 * confirmation dialog.
 */
package com.lanmeto.anycontent.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.BaseActivity;
import com.lanmeto.anycontent.util.LoadingPopup;
import com.lanmeto.anycontent.util.ScreenUtils;
import com.lanmeto.anycontent.util.UserPrefs;
import com.lanmeto.anycontent.util.Validator;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.common.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class PersonalCenterActivity extends BaseActivity 
{
	// 头像
	@ViewInject(R.id.user_tx)
	ImageView avatarView;
	@ViewInject(R.id.configUserName)
	EditText userNameEdit;
	@ViewInject(R.id.configUserEmail)
	EditText emailEdit;
	@ViewInject(R.id.configUserPhone)
	private TextView phoneText;
	@ViewInject(R.id.img_update_uName_paint)
	ImageView userNamePaint;
	@ViewInject(R.id.img_commit_new_uName)
	ImageView userNameCommit;
	@ViewInject(R.id.rl_update_userName)
	RelativeLayout userNameLayout;
	@ViewInject(R.id.rl_update_userEmail)
	RelativeLayout emailLayout;
	@ViewInject(R.id.img_update_uEmail_paint)
	private ImageView emailPaint;
	@ViewInject(R.id.img_commit_new_uEmail)
	ImageView commitEmailIcon;
	private HttpUtils httpUtils; // 用于头像上传
	// 服务的客服端
	private EAFILEClient fileClient;
	private EACPClient cpClient;
	// 用户变量
	private String token; // 令牌
	String userId; // 用户ID
	String email;
	private String userName;
	String serverHost;// eas地址
	String avatarUrl;
	private String uploadUrl;// 本服务器
	Bitmap avatarBitmap; // 头像图片
	private com.a.a.b.c_2 imageOptions;// 设定图片的操作
	// 消息管理
	Handler handler = new PersonalCenterHandler( this);
	Uri photoUri = null;
	PopupWindow progressPopup = null;

	@Override
	public View createContentView() {
		return View.inflate(context, R.layout.activity_personalcenter, null);
	}

	@OnClick({ R.id.ll_udate_uName_parent, R.id.back_icon_black_line,R.id.user_tx,
		R.id.rl_update_userName,R.id.configUserName,R.id.img_commit_new_uName,
		R.id.rl_update_userEmail,R.id.configUserEmail,R.id.img_commit_new_uEmail,R.id.outlogin})
	public void onClickView(View v) {
		switch (v.getId()) {
		// Tapping the surrounding layout closes edit mode for the name and email rows together:
		// borders and the paint and commit icons are removed, and both fields lose focusability.
		// Typing stops until a row is tapped again.
		case R.id.ll_udate_uName_parent:// 布局
			userNameLayout.setBackgroundResource(0);
			userNamePaint.setVisibility(View.GONE);
			userNameCommit.setVisibility(View.GONE);
			userNameEdit.setFocusable(false);
			emailLayout.setBackgroundResource(0);
			emailPaint.setVisibility(View.GONE);
			commitEmailIcon.setVisibility(View.GONE);
			emailEdit.setFocusable(false);
			ScreenUtils.hideSoftInput(emailEdit, context);
			break;
		case R.id.back_icon_black_line:// 返回
			Intent returnIntent = new Intent(
					PersonalCenterActivity.this,
					MainActivity.class);
			// Result code 1001 is returned on both ways out of this screen; onKeyDown sets the
			// same code.
			setResult(1001, returnIntent);
			finish();
			break;
		case R.id.user_tx: // 选择图片
			// The picker opens only with a network connection, because a picked image is uploaded
			// at once in onActivityResult. Request code 0 is the one onActivityResult checks for.
			if (isNetworkConnected()) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "无网络连接 ",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_update_userName:// 点击修改用户名
		case R.id.configUserName:
			// initData made the field non-focusable, so both focusable flags must be switched back
			// on or taps would not let the user type.
			userNameEdit.setFocusable(true);
			userNameEdit.setEnabled(true);
			userNameEdit.setFocusableInTouchMode(true);
			userNameLayout.setBackgroundResource(R.drawable.d1d1d1_gray_border);
			userNamePaint.setVisibility(View.VISIBLE);
			userNameCommit.setVisibility(View.VISIBLE);
			break;
		case R.id.img_commit_new_uName:// 提交
			commitUserName();
			break;
		case R.id.rl_update_userEmail:// 点击修改邮箱
		case R.id.configUserEmail:
			emailEdit.setFocusable(true);
			emailEdit.setEnabled(true);
			emailEdit.setFocusableInTouchMode(true);
			emailLayout.setBackgroundResource(R.drawable.d1d1d1_gray_border);
			emailPaint.setVisibility(View.VISIBLE);
			commitEmailIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.img_commit_new_uEmail:// 提交
			commitEmail();
			break;
		case R.id.outlogin:// 退出
			showExitDialog(null);
			break;
		}
	}

	@Override
	public void initData() 
	{
		ViewUtils.inject(this);
		fileClient = new EAFILEClient(context);
		cpClient = new EACPClient(context);
		token = UserPrefs.getToken(context);
		userId = UserPrefs.getUserId(context);
		email = UserPrefs.getEmail(context);
		userName = UserPrefs.getUserName(context);
		serverHost = AppConfig.serverHost;
		// The upload endpoint joins serverHost with api/user/upuserface. avatarUrl names the
		// thumbnail after the user id, so user 42 loads userface/42_thumb.jpg.
		uploadUrl = String.format("http://%s/api/%s/%s", serverHost, "user", "upuserface");
		avatarUrl = String.format("http://%s/%s/%s", serverHost, "userface", userId + "_thumb.jpg");
		// 首先进入界面的时候获取头像
		userNameEdit.getPaint().setFakeBoldText(true);// 字体加粗
		userNameEdit.setText(userName);
		// A missing email (null, empty or the text "null") is replaced by a prompt string that is
		// set as real field text. commitEmail then treats that prompt as the current email, so
		// submitting it unchanged counts as success.
		if(email ==null)email ="";
		if (email.equals("")||email.equals("null")) {
			email = "输入您的邮箱";
		}
		emailEdit.setText(email);
		phoneText.setText(UserPrefs.getPhone(context));
		userNameEdit.setFocusable(false);
		emailEdit.setFocusable(false);
		// 头像图片显示选项
		imageOptions = new com.a.a.b.c_2.a_2().
				a(R.drawable.ic_stub).
				b(R.drawable.ic_empty).
				c(R.drawable.logo_circle).
				a(true).b(true).a(new com.a.a.b.c.d(20)).
				a();
		loadAvatar(avatarUrl);
	}

	// 加载头像
	public void loadAvatar(String url) {
		// The fetch is started first and the listener attached after; AvatarLoadListener receives
		// the bitmap result.
		fileClient.returnBitMap(url);
		fileClient.setBitmapGetListener(new AvatarLoadListener( this));
	}

	// 用户名修改
	public void commitUserName() {
		String name = "" + userNameEdit.getText();
		name = name.trim();
		// An unchanged name counts as a successful edit: the success toast shows and edit mode
		// closes without a server request. Checks run in this order: unchanged, empty, over 30 by
		// Validator.getCharLength, and only then the request.
		if (userName.equals(name)) {
			Toast.makeText(context, "修改用户名成功！", Toast.LENGTH_SHORT).show();
			userNameLayout.setBackgroundResource(0);
			userNamePaint.setVisibility(View.GONE);
			userNameCommit.setVisibility(View.GONE);
			userNameEdit.setFocusable(false);
			ScreenUtils.hideSoftInput(userNameEdit, context);
		} else if (name.equals("")) {
			Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Validator.getCharLength(name) > 30) {
			Toast.makeText(context,
					"最大允许30个字符,中文占2个，英文占1个",
					Toast.LENGTH_SHORT).show();
		}  else {
			// 请求修改用户名
			cpClient.updateUserName(token, userId, name);
			cpClient.setUpdateUserNameCallBack(new UserNameUpdateCallback(
					this, name));
		}
	}

	// 修改邮箱
	public void commitEmail() {
		String newEmail = "" + emailEdit.getText();
		newEmail = newEmail.trim();
		if (newEmail.equals("")) {
			Toast.makeText(context, "用户邮箱不能为空！", Toast.LENGTH_SHORT)
					.show();
		}else if(newEmail.equals(email)){
			Toast.makeText(context, "修改邮箱成功！", Toast.LENGTH_SHORT)
			.show();
			emailLayout.setBackgroundResource(0);
			emailPaint.setVisibility(View.GONE);
			commitEmailIcon.setVisibility(View.GONE);
			emailEdit.setFocusable(false);
		} else if (!Validator.isEmail(newEmail)) {
			Toast.makeText(context, "邮箱格式错,请重新输入！",
					Toast.LENGTH_SHORT).show();
		} else {
			// 请求
			cpClient.updateEmail(newEmail);
			cpClient.setUpdateEmailCallBack(new EmailUpdateCallback(
					this, newEmail));
		}
	}

	public void uploadAvatar(File file) throws IOException {
		RequestParams params = new RequestParams();
		// The image is always labelled image/jpeg, whatever its real type. It is sent with the
		// user id, the token and a 350 by 350 size, and the timeout value travels as an ordinary
		// form field.
		params.addBodyParameter("file", file, "image/jpeg");
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("tokenid", token);
		params.addBodyParameter("width", "350");
		params.addBodyParameter("height", "350");
		params.addBodyParameter("http.socket.timeout", "30000");
		postUpload(params, uploadUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent returnIntent = new Intent(
					PersonalCenterActivity.this,
					MainActivity.class);
			setResult(1001, returnIntent);
			finish();
		}
			return super.onKeyDown(keyCode, event);
	}

	public void postUpload(RequestParams params, String url) 
	{
		// A new HttpUtils with a 200000 connection timeout is created for each upload and kept in
		// httpUtils; AvatarUploadCallback handles the response.
		httpUtils = new HttpUtils(
				200000);
		httpUtils.send(HttpMethod.POST, url, params,
				new AvatarUploadCallback( this));
	}

	final void showUploadProgress() 
	{
		// The popup is kept in progressPopup so other code can reach it. It is centred on screen,
		// with avatarView serving only as the anchor view for the window.
		progressPopup = new LoadingPopup(context)
		.createPopup(R.layout.progresspopupwindow,
				"正在上传头像...", 0, 0, 0);
		progressPopup.showAtLocation(avatarView, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the gallery pick started with request code 0 is handled; a cancelled pick has a
		// result other than RESULT_OK and is ignored.
		if (resultCode == RESULT_OK && requestCode == 0) {
			Uri uri = data.getData();
			try {
				String path = "";
				String[] proj = { MediaColumns.DATA };
				// The content Uri is resolved to a filesystem path through the DATA column. If the
				// query returns null, nothing is uploaded and no message appears.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
					File file = new File(path);
					// The limit is 1024*1024*5 = 5,242,880 bytes. A 6,000,000-byte image gets the
					// too-large toast, and so does a path whose file does not exist.
					if (file.exists() && file.length() < 1024*1024*5)
					{
						uploadAvatar(file);
					} else {
						Toast.makeText(context, "图片过大，只允许上传5M以内的图片",
								Toast.LENGTH_SHORT).show();
					}
					if (path.endsWith("jpg")) {
					} else if (path.endsWith("png")) {
					} else {
					}
				}
			} catch (Exception e) {
				// Any failure while reading the cursor or building the upload, including the
				// IOException uploadAvatar declares, ends with this single failure toast.
				Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT)
				.show();
				return;
			}
		}
	}
	
	/**
	 * 消息提示框
	 */
	public void showExitDialog(String topicId) {
		com.lanmeto.anycontent.appwidght.CustomDialog.Builder builder = new com.lanmeto.anycontent.appwidght.CustomDialog.Builder(
				context, -1, -1, -1, -1, null);
		builder.setMessage("确定退出当前应用？");
		builder.setTitle("退出");
		builder.setPositiveButton("取消", new ExitCancelListener(this));
		// The positive slot carries the cancel label with ExitCancelListener; the negative slot
		// carries the confirm label with ExitConfirmListener.
		builder.setNegativeButton("确定", new ExitConfirmListener(this));
		builder.create().show();
	}
}
