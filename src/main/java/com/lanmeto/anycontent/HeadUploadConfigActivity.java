/*
 * Shows and edits the signed-in user's profile: avatar, name, email and phone, first read from
 * SharedPreference in iniView. Tapping the avatar opens the gallery picker. onActivityResult
 * resolves the picked file and checks its size, then uploadImg and uploadMethod post it as a
 * multipart form to urlUpTx. On success the handler rebuilds the avatar URL and reloads it through
 * fileClient. The name and email fields switch between a read-only look and an editing look, and
 * their commit icons send changes through eaClient. Logging out, from the dialog or after an
 * expired-token reply, clears the stored token and opens the login screen.
 */
package com.lanmeto.anycontent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.appwidght.CustomDialog;
import com.lanmeto.ancontent.common.Config;
import com.lanmeto.ancontent.util.GetCornerBitmap;
import com.lanmeto.ancontent.util.PopupWindowDialogUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.StringUtil;
import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadUploadConfigActivity extends BaseActivity {

	/**
	 * Request code for the gallery pick started by the avatar click.
	 */
	public final static int PICK_PICTURE_RESUMABLE = 0;

	/**
	 * Handler codes for the avatar bitmap download, kept apart from UP_TX_SUCCSS (0) and
	 * UP_TX_FAILURE (1) because all four share one switch in the handler.
	 */
	private static final int TX_BITMAP_SUCCESS = 1001;
	private static final int TX_BITMAP_FAILURE = 1002;

	public ProgressDialog progressDialog;
	@ViewInject(R.id.user_tx)
	private ImageView tximg;
	@ViewInject(R.id.configUserName)
	private EditText userNameTxt;
	@ViewInject(R.id.configUserEmail)
	private EditText userEmailTxt;
	@ViewInject(R.id.configUserPhone)
	private TextView tv_userPhone;

	@ViewInject(R.id.ll_udate_uName_parent)
	private LinearLayout ll_parent;
	@ViewInject(R.id.rl_update_userName)
	private RelativeLayout rl_updateUname;
	@ViewInject(R.id.rl_update_userEmail)
	private RelativeLayout rl_updateEmail;

	@ViewInject(R.id.img_update_uName_paint)
	private ImageView img_update_uName_paint;
	@ViewInject(R.id.img_update_uEmail_paint)
	private ImageView img_update_uEmail_paint;

	@ViewInject(R.id.img_commit_new_uName)
	private ImageView img_commit_new_uName;
	@ViewInject(R.id.img_commit_new_uEmail)
	private ImageView img_commit_new_uEmail;

	@ViewInject(R.id.outlogin)
	private LinearLayout putLoginLine;

	/**
	 * A new HttpUtils is created for each upload in uploadMethod.
	 */
	private HttpUtils http;
	/**
	 * Written by the fileClient callback just before TX_BITMAP_SUCCESS is posted, and read by the
	 * handler; it is null after a failed download.
	 */
	private Bitmap tximgBitmap;
	private String tokenId;
	private String userid, email, userName;
	private EAFILEClient fileClient;
	private EACPClient eaClient;
	/**
	 * The avatar address is built the same way in iniView and again after each successful upload.
	 */
	private String imageUrl;
	public static final int UP_TX_SUCCSS = 0;
	public static final int UP_TX_FAILURE = 1;
	private String urlUpTx;
	private String mDomain;
	private GetCornerBitmap cornerBitmap;
	/**
	 * The handler is created as an activity field, so it is bound to the main thread's looper and
	 * handleMessage runs where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int code = msg.what;
			switch (code) {
			case UP_TX_SUCCSS:
				imageUrl = String.format("https://%s/%s/%s", mDomain, "userface", userid + "_thumb.jpg");
				setImgTx(imageUrl);
				// Closes the progress popup that uploadMethod's onStart opened.
				mPopupWindow.dismiss();
				break;
			case UP_TX_FAILURE:
				break;
			case TX_BITMAP_SUCCESS:
				new GetCornerBitmap();
				// Shows the copy of the downloaded bitmap returned by
				// GetCornerBitmap.getCroppedBitmap.
				tximg.setImageBitmap(GetCornerBitmap.getCroppedBitmap(tximgBitmap));
				break;
			case TX_BITMAP_FAILURE:
				// Falls back to the bundled logo_circle image when the download failed.
				tximg.setImageResource(R.drawable.logo_circle);
				break;
			}
			super.handleMessage(msg);
		};
	};
	Uri url = null;
	private PopupWindow mPopupWindow = null;

	/**
	 * One handler takes every click on this screen and is bound when ViewUtils.inject runs. The
	 * view id picks the action.
	 */
	@OnClick({ R.id.ll_udate_uName_parent, R.id.back_icon_black_line, R.id.user_tx, R.id.rl_update_userName,
			R.id.configUserName, R.id.img_commit_new_uName, R.id.rl_update_userEmail, R.id.configUserEmail,
			R.id.img_commit_new_uEmail, R.id.outlogin })
	public void onClickView(View view) {
		int id = view.getId();
		switch (id) {
		// A tap on the surrounding layout leaves edit mode for both fields: it removes the
		// borders, hides the edit icons, makes the fields unfocusable and hides the keyboard.
		case R.id.ll_udate_uName_parent:
			rl_updateUname.setBackgroundResource(0);
			img_update_uName_paint.setVisibility(View.GONE);
			img_commit_new_uName.setVisibility(View.GONE);
			userNameTxt.setFocusable(false);

			rl_updateEmail.setBackgroundResource(0);
			img_update_uEmail_paint.setVisibility(View.GONE);
			img_commit_new_uEmail.setVisibility(View.GONE);
			userEmailTxt.setFocusable(false);
			SystemUtil.hideInputMethodManager(userEmailTxt,mContext);
			break;
		case R.id.back_icon_black_line:

			// Returns result code 1001 to the caller, the same as the back key does in onKeyDown.
			Intent intent = new Intent(this, FavoritrMainActivity.class);
			setResult(1001, intent);
			finish();
			break;
		case R.id.user_tx:
			// The picker opens only when hasInternetConnected reports a connection, because the
			// picked image is uploaded straight away.
			boolean isConnecte = hasInternetConnected();
			if (isConnecte) {
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PICK_PICTURE_RESUMABLE);
			} else {
				Toast.makeText(mContext, "无网络连接 ", 1000).show();
			}
			break;
		case R.id.img_commit_new_uName:
			updateUserName();
			break;
		case R.id.configUserName:
		case R.id.rl_update_userName:
			// Enters edit mode. setFocusable(false) also clears focusable-in-touch-mode, so that
			// flag is set again here for a touch to focus the field. The border and the commit
			// icon mark the editing state.
			userNameTxt.setFocusable(true);
			userNameTxt.setEnabled(true);
			userNameTxt.setFocusableInTouchMode(true);
			rl_updateUname.setBackgroundResource(R.drawable.d1d1d1_gray_border);
			img_update_uName_paint.setVisibility(View.VISIBLE);
			img_commit_new_uName.setVisibility(View.VISIBLE);
			int length = (userNameTxt.getText() + "").length();
			break;
		case R.id.img_commit_new_uEmail:
			updateUserEmail();
			break;
		case R.id.configUserEmail:
		case R.id.rl_update_userEmail:
			// Same switch into edit mode as for the user name, applied to the email field.
			userEmailTxt.setFocusable(true);
			userEmailTxt.setEnabled(true);
			userEmailTxt.setFocusableInTouchMode(true);
			rl_updateEmail.setBackgroundResource(R.drawable.d1d1d1_gray_border);
			img_update_uEmail_paint.setVisibility(View.VISIBLE);
			img_commit_new_uEmail.setVisibility(View.VISIBLE);
			int length1 = (userEmailTxt.getText() + "").length();
			break;
		case R.id.outlogin:
			// Passes null; the dialog text is fixed inside ouLoging.
			ouLoging(null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.config);
		iniView();
	}

	@Override
	void iniView() {
		ViewUtils.inject(this);
		fileClient = new EAFILEClient(mContext);
		eaClient = new EACPClient(mContext);
		tokenId = SharedPreference.getTokenId(mContext);
		userid = SharedPreference.getUserId(mContext);
		email = SharedPreference.getUserEmail(mContext);
		userName = SharedPreference.getUserName(mContext);
		mDomain = Config.mDomainIp;

		urlUpTx = String.format("https://%s/api/%s/%s", mDomain, "user", "upuserface");
		imageUrl = String.format("https://%s/%s/%s", mDomain, "userface", userid + "_thumb.jpg");
		TextPaint tp = userNameTxt.getPaint();
		tp.setFakeBoldText(true);

		userNameTxt.setText(userName);
		// A missing, empty or literal "null" email is replaced by placeholder text. That text then
		// also becomes the value updateUserEmail compares against.
		if (email == null) {
			email = "";
		}
		if (email.equals("") || email.equals("null")) {
			email = "输入您的邮箱";
		}
		userEmailTxt.setText(email);
		tv_userPhone.setText(SharedPreference.getPhone(mContext));
		// Both fields start read-only; onClickView turns editing on for one field at a time.
		userNameTxt.setFocusable(false);
		userEmailTxt.setFocusable(false);
		// Image options with stub, empty and failure images, memory and disk caching, and rounded
		// corners of radius 20.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.logo_circle).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
		setImgTx(imageUrl);
	}

	public void setImgTx(String imageUrl) {
		// Asks fileClient for the bitmap at imageUrl, then registers a listener. Its callbacks
		// pass the result to the handler instead of touching tximg themselves.
		fileClient.returnBitMap(imageUrl);
		fileClient.setBitmapGetListener(new EAFILEClient.getImageBitmapCallback() {
			@Override
			public void getBitmapSuccess(Bitmap bitmap) {
				tximgBitmap = bitmap;
				handler.sendEmptyMessage(TX_BITMAP_SUCCESS);
			}

			@Override
			public void getBitmapFailure(Exception er, String msg) {
				tximgBitmap = null;
				handler.sendEmptyMessage(TX_BITMAP_FAILURE);
			}
		});
	}

	public void updateUserName() {
		// The trimmed name is checked in order: same as the stored name, empty, then more than 30
		// by StringUtil.getStrBytes. Each rejection only shows a toast; otherwise eaClient sends
		// the update.
		final String newUserName = (userNameTxt.getText() + "").trim();
		if (userName.equals(newUserName)) {
			Toast.makeText(mContext, "与当前用户名相同，无需修改！", 2000).show();
		} else if (newUserName.equals("")) {
			Toast.makeText(mContext, "用户名不能为空！", 2000).show();
		} else if (StringUtil.getStrBytes(newUserName) > 30) {
			Toast.makeText(mContext, "最大允许30个字符,中文占2个，英文占1个", 2000).show();
		} else {
			eaClient.updateUserName(tokenId, userid, newUserName);
			eaClient.setUpdateUserNameCallBack(new com.lanmeto.anycontent.client.EACPClient.IUpdateUserNameCallBack() {
				@Override
				public void updateUserNameSuccess(String arg0) {
					Toast.makeText(mContext, "修改用户名成功！", 2000).show();
					rl_updateUname.setBackgroundResource(0);
					img_update_uName_paint.setVisibility(View.GONE);
					img_commit_new_uName.setVisibility(View.GONE);
					userNameTxt.setFocusable(false);
					String s = newUserName;
					userNameTxt.setText(s);
					// Stored so that iniView shows the new name the next time the screen opens.
					SharedPreference.setUserName(mContext, newUserName);
					SystemUtil.hideInputMethodManager(userNameTxt,mContext);
				}

				@Override
				public void updateUserNameFailure(Exception er, String msg) {
					Toast.makeText(mContext, "修改用户名失败！", 2000).show();
					SystemUtil.hideInputMethodManager(userNameTxt,mContext);
				}
			});
		}

	}

	public void updateUserEmail() {
		// Checks run in order: empty, unchanged, then format via StringUtil.isEmail. An unchanged
		// value, including the placeholder set in iniView, closes edit mode without a request.
		final String newUserEmail = (userEmailTxt.getText() + "").trim();
		if (newUserEmail.equals("")) {
			Toast.makeText(mContext, "用户邮箱不能为空！", Toast.LENGTH_SHORT).show();
		} else if (newUserEmail.equals(email)) {
			Toast.makeText(mContext, "修改邮箱成功！", Toast.LENGTH_SHORT).show();
			rl_updateEmail.setBackgroundResource(0);
			img_update_uEmail_paint.setVisibility(View.GONE);
			img_commit_new_uEmail.setVisibility(View.GONE);
			userEmailTxt.setFocusable(false);
		} else if (!StringUtil.isEmail(newUserEmail)) {
			Toast.makeText(mContext, "邮箱格式错,请重新输入！", Toast.LENGTH_SHORT).show();
		} else {
			eaClient.updateEmail(newUserEmail);
			eaClient.setUpdateEmailCallBack(new com.lanmeto.anycontent.client.EACPClient.IUpdateEmailCallBack() {
				@Override
				public void updateEmailSuccess(String arg0) {
					Toast.makeText(mContext, "修改邮箱成功！", Toast.LENGTH_SHORT).show();
					rl_updateEmail.setBackgroundResource(0);
					img_update_uEmail_paint.setVisibility(View.GONE);
					img_commit_new_uEmail.setVisibility(View.GONE);
					userEmailTxt.setFocusable(false);
					// Keeping email current means later unchanged checks in this method compare
					// against the latest accepted address.
					email = newUserEmail;
					userEmailTxt.setText(email);
					SharedPreference.setUserEmail(mContext, email);
					SystemUtil.hideInputMethodManager(userEmailTxt,mContext);
				}

				@Override
				public void updateEmailFailure(Exception er, String msg) {
					Toast.makeText(mContext, "修改邮箱失败！", Toast.LENGTH_SHORT).show();
					SystemUtil.hideInputMethodManager(userEmailTxt,mContext);
				}
			});
		}
	}

	public void uploadImg(File file) throws IOException {
		// Builds the multipart form for uploadMethod: the image as a JPEG part, plus user id,
		// token, a 350 by 350 size and a timeout value, all as body fields.
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file, "image/jpeg");
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("tokenid", tokenId);
		params.addBodyParameter("width", "350");
		params.addBodyParameter("height", "350");
		params.addBodyParameter("http.socket.timeout", 30000 + "");

		uploadMethod(params, urlUpTx);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reports 1001 and finishes, like the back icon; super.onKeyDown still runs
		// afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this, FavoritrMainActivity.class);
			setResult(1001, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void uploadMethod(RequestParams params, String uploadHost) {
		// Posts params asynchronously with xUtils HttpUtils. onStart shows the progress popup.
		// onFailure and the error paths of onSuccess dismiss the popup themselves; on success the
		// handler's UP_TX_SUCCSS case dismisses it.
		http = new HttpUtils(200000);
		http.send(HttpRequest.HttpMethod.POST, uploadHost, params, new RequestCallBack<String>() {

			public void onStart() {
				setPopupWindow();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String t = responseInfo.result;
				try {
					JSONObject imagerecv = new JSONObject(t);
					// getString throws JSONException when imageNewPath is absent, and that is what
					// routes error replies into the catch block. The handler rebuilds the avatar
					// URL from userid rather than from this path.
					String imageNewPath = imagerecv.getString("imageNewPath");
					Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(UP_TX_SUCCSS);

				} catch (JSONException e) {
					// No image path in the response: read the server's error message instead
					try {
						// The body is parsed a second time. A body that is not JSON, or has no
						// errorMessage, falls through to the inner catch.
						JSONObject imagerecv = new JSONObject(t);
						String errormsg = imagerecv.getString("errorMessage");
						mPopupWindow.dismiss();
						// This server message is handled as an expired session: the token is
						// cleared, BaseMyApplication is asked to finish its activities, and the
						// login screen is started.
						if(errormsg.equals("user does not exist")){
							Toast.makeText(mContext, "token过期，请重新登录", 4000).show();
							SharedPreference.setTokenId(mContext, "");
							BaseMyApplication.getInstance().finishActivtys();
							
							Intent intent = new Intent(HeadUploadConfigActivity.this, ANContentLoginActivity.class);
							setResult(1001, intent);
							startActivity(intent);
						}else{
							Toast.makeText(mContext, "上传失败"+errormsg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						mPopupWindow.dismiss();
						Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network-level failures add the library's message to the toast.
				Toast.makeText(mContext, "上传失败请重试 ，也许是网络问题" + msg, Toast.LENGTH_SHORT).show();
				mPopupWindow.dismiss();
			}
		});

	}

	private void setPopupWindow() {
		// Shows the upload progress popup centred in the window, with tximg as the anchor view.
		// mPopupWindow is replaced on every upload.
		PopupWindowDialogUtil popupUtil = new PopupWindowDialogUtil(mContext);
		int HIDE_TEXTVIEW = 0;
		mPopupWindow = popupUtil.getPopupwindow(R.layout.progresspopupwindow, "正在上传头像...",
				0, 0, HIDE_TEXTVIEW);
		mPopupWindow.showAtLocation(tximg, Gravity.CENTER, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. A cancelled pick or another request code does nothing.
		if (resultCode == -1 && requestCode == PICK_PICTURE_RESUMABLE) {

			Uri uri = data.getData();
			try {
				String[] pojo = { MediaStore.Images.Media.DATA };
				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column. managedQuery leaves the cursor's lifecycle to the activity, so it is not
				// closed here.
				Cursor cursor = managedQuery(uri, pojo, null, null, null);

				if (cursor != null) {
					getContentResolver();
					int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);
					File file = new File(path);
					long fSize = file.length();
					// Only images under 5 MB are uploaded
					if (file.exists() && fSize < 5242880) {
						uploadImg(file);
					} else {
						Toast.makeText(mContext, "图片过大，只允许上传5M以内的图片", Toast.LENGTH_SHORT).show();
					}
					if (path.endsWith("jpg")) {

					} else if (path.endsWith("png")) {

					}
				}
			} catch (Exception e) {
				// Any exception from the query, the path lookup or uploadImg ends in this single
				// generic failure toast.
				Toast.makeText(mContext, "上传失败", 1000).show();
			}
		}
	}

	public static Uri convertFileUri(Context mContext, Uri uri) {
		String filePath;
		if (uri != null && "content".equals(uri.getScheme())) {
			Cursor cursor = mContext.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			cursor.moveToFirst();
			filePath = cursor.getString(0);
			cursor.close();
		} else {
			filePath = uri.getPath();
		}
		return Uri.parse("file://" + filePath);
	}

	public void ouLoging(String msg) {
		// Confirmation dialog for logging out. The positive button only dismisses the dialog; the
		// negative button performs the logout.
		final CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1,null);
		builder.setMessage("确定退出当前应用？");
		builder.setTitle("退出");

		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Clears the stored token, asks BaseMyApplication to finish its activities, then
				// starts the login screen. The 1001 result goes to this activity's caller.
				SharedPreference.setTokenId(mContext, "");
				BaseMyApplication.getInstance().finishActivtys();
				
				Intent intent = new Intent(HeadUploadConfigActivity.this, ANContentLoginActivity.class);
				setResult(1001, intent);
				startActivity(intent);
			}
		});
		builder.create().show();

	}

	/**
	 * Synchronous upload with Apache HttpClient to the same endpoint as urlUpTx, but with a 150 by
	 * 150 size. It blocks the calling thread until the reply arrives, so Android requires it to
	 * run off the main thread.
	 */
	private void uploadFile(File file) throws Exception {
		String url = String.format("https://%s/api/%s/%s", mDomain, "user", "upuserface");
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		FileBody fileBody = new FileBody(file, "image/jpeg");
		entity.addPart("file", fileBody);
		StringBody userids = new StringBody(userid + "");
		StringBody tokenids = new StringBody(tokenId + "");
		StringBody width = new StringBody("150");
		StringBody height = new StringBody("150");
		entity.addPart("userid", userids);
		entity.addPart("tokenid", tokenids);
		entity.addPart("width", width);
		entity.addPart("height", height);
		httppost.setEntity(entity);
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();
		if (resEntity != null) {
			// 0 is UP_TX_SUCCSS, so any reply that has a body, whatever its content, triggers the
			// avatar reload.
			handler.sendEmptyMessage(0);
		}
		// Releases the connections held by this one-off client.
		httpclient.getConnectionManager().shutdown();
	}

}
