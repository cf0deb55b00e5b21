/*
 * Login screen that either resumes a saved session or signs the user in with an account and
 * password. Setup binds the views, loads the saved token, user id and account, and then
 * reserveLogin chooses a path. With no token it shows the form and checks for an app update; with
 * a token and a network it revalidates the token; offline it opens MainActivity directly. A
 * password login posts its result to handler, which stores the new token and reuses the same
 * validation. Both paths end in invalidedToken, which saves the profile and opens MainActivity
 * with any content shared into the launching intent.
 */
package com.lanmeto.anycontent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.util.StringUtil;
import com.lanmeto.anycontent.appwidght.AnContentEditText;
import com.lanmeto.anycontent.appwidght.AnContentEditTextPwd;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.AuthInfoNew;
import com.lanmeto.anycontent.bean.UserInfo;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.FindPasswordActivtiy;
import com.lanmeto.anycontent.ui.login.RegisterActivity;
import com.lanmeto.anycontent.util.PopupWindowDialogUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.UpdateManager;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

public class ANContentLoginActivity extends BaseActivity implements OnClickListener {

	/**
	 * Message codes that carry the login callback results to handler.
	 */
	private final static int LOGIN_SUCCESS = 1;

	private final static int LOGIN_FAILURE = 2;
	private EACPClient ac;
	private Context context = this;
	private String account, pwd;
	private AnContentEditText accountEdt;
	private AnContentEditTextPwd pwdEdt;
	private Button loginBtn;
	private TextView tv_register;
	private TextView tv_find_Pwd;
	private RelativeLayout bjIdImg;
	private ImageView logo,login_bj_logo;
	private PopupWindow mPopupWindow = null;// 登录加载的窗口
	/**
	 * Session values loaded from SharedPreference. After a successful password login, handler
	 * overwrites tokenId and userid before invalidedToken reads them.
	 */
	private String tokenId = null;
	private String accountOld = null;
	private String userid = null;
	SharedPreferences sf;
	private Intent intents;
	String action;

	@Override
	public View initView() {
		return View.inflate(this, R.layout.ancontent_login, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		isIgnoreLock = true;
		intents = getIntent();
		action = intents.getAction();
		// Order matters here. Views must be bound and ac created with the token loaded before
		// reserveLogin reads bjIdImg, accountEdt, ac and tokenId.
		iniView();
		initData();
		reserveLogin();
	}

	@SuppressWarnings("deprecation")
	void iniView() {
		accountEdt = (AnContentEditText) findViewById(R.id.accountEdt);
		pwdEdt = (AnContentEditTextPwd) findViewById(R.id.pwdEdt);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		bjIdImg = (RelativeLayout) findViewById(R.id.bjIdImg);
		login_bj_logo = (ImageView) findViewById(R.id.login_bj_logo);
		logo=(ImageView) findViewById(R.id.logo_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_find_Pwd = (TextView) findViewById(R.id.tv_find_pwd);

		loginBtn.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_find_Pwd.setOnClickListener(this);
		accountEdt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		closeOptionsMenu();
	}

	/**
	 * 读取本地保存的登录信息
	 */
	private void initData() {
		tokenId = SharedPreference.getTokenId(mContext);
		accountOld = SharedPreference.getString("account", "", mContext);
		userid = SharedPreference.getUserId(mContext);
		sf = SharedPreference.getInstance(mContext);
		ac = new EACPClient(mContext);

	}

	private void reserveLogin() {
		// A missing or empty token means there is no saved session. The form is revealed by hiding
		// bjIdImg, the last account is prefilled, and the update check runs only on this path.
		if (tokenId == null || tokenId.equals("")) {
			bjIdImg.setVisibility(View.GONE);
			if (accountOld != null) {
				accountEdt.setText(accountOld);
			}

			ac.getApkDownDialog(mContext, new EACPClient.IUpdateVersionListener() {
				@Override
				public void hasNewVersion(String versionName, String commit, int forceupdate) {
					// Inserts the version name into the app_update string and passes forceupdate
					// straight to UpdateManager.
					new UpdateManager(mContext, versionName, forceupdate).checkUpdateInfo(String.format(ValuesUtil.getString(R.string.app_update, mContext), versionName), commit);
				}

				@Override
				public void noneNewVersion() {
				}
			});

		} else {
			if (SystemUtil.hasInternetConnected(mContext)) {
				// 用户信息验证
				invalidedToken();
			} else {
				// Offline with a saved token, the token is not checked and the user enters the
				// main screen directly.
				goToMainActivity();
			}
		}
	}

	/**
	 * 进入主界面,并带上分享进来的内容
	 */
	private void goToMainActivity() {
		// Only ACTION_SEND with a MIME type forwards the subject and text as title and content.
		// ACTION_SEND_MULTIPLE sets only shareAble to false, and any other action starts
		// MainActivity with no extras.
		String type = intents.getType();
		Intent i = new Intent(ANContentLoginActivity.this, MainActivity.class);
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			// 单项分享
			i.putExtra("shareAble", true);
			String title = intents.getStringExtra(Intent.EXTRA_SUBJECT);
			String content = intents.getStringExtra(Intent.EXTRA_TEXT);
			i.putExtra("title", title);
			i.putExtra("content", content);
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			// 多项分享
			i.putExtra("shareAble", false);
		}
		
		findViewById(R.id.tv_bangquan).setVisibility(View.GONE);
		startActivity(i);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 取消登陆窗口
	 */
	private void dismissStateDialog() {

		// Does nothing when the popup was never created or is already closed, so the callbacks and
		// handler can call it unconditionally.
		if ((mPopupWindow != null) && (mPopupWindow.isShowing())) {
			mPopupWindow.dismiss();
		}

	}

	/**
	 * 用token验证用户信息
	 */
	private void invalidedToken() {
		// Validates with the current userid and tokenId fields. On success, the token and profile
		// fields are written to SharedPreference before leaving. On failure, the form is shown
		// with the old account prefilled and the cursor placed at its end.
		ac.getUserInfoByToken(userid, tokenId, new EACPClient.EACPUserInfoCallBack() {

			@Override
			public void UserInfoSuccess(UserInfo usersinfo) {
				SharedPreference.setTokenId(mContext, tokenId);
				// The account key is set to the phone number, which is what the next launch
				// prefills.
				SharedPreference.putString("account", usersinfo.phone, mContext);
				SharedPreference.setUserId(mContext, usersinfo.mUserid);
				SharedPreference.putString("phone", usersinfo.phone, mContext);
				SharedPreference.putString("useremail", usersinfo.mEmail, mContext);
				SharedPreference.putString("username", usersinfo.mName, mContext);
				dismissStateDialog();
				goToMainActivity();

			}

			@Override
			public void UserInfoFailure(ErrorInfo error) {
				dismissStateDialog();
				ANContentLoginActivity.this.validateInternet(error.errorMsg);

				if (accountOld != null && !accountOld.equals("")) {
					accountEdt.setText(accountOld);
					int editLenth = (accountOld.length());
					accountEdt.setSelection(editLenth);
				}
				bjIdImg.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 登陆操作
	 */
	private void userLogin(final String account, String pwd) {
		// The progress popup shows first; it is closed in handler on failure, or after token
		// validation finishes.
		setPopupWindow();

		// 密码做md5处理
		String passwordEncrypt = StringUtil.md5(pwd);

		// The callbacks only post Messages, so the UI work runs in handler on the thread that
		// built it, which is the thread constructing the activity.
		ac.login(account, passwordEncrypt, new EACPClient.EACPAuthCallBack() {

			@Override
			public void authSuccess(AuthInfoNew mAccessTokeninfo) {
				Message msgs = new Message();
				msgs.what = LOGIN_SUCCESS;
				msgs.obj = mAccessTokeninfo;
				handler.sendMessage(msgs);
			}

			@Override
			public void authFailure(ErrorInfo error) {
				Message msgs = new Message();
				msgs.what = LOGIN_FAILURE;
				msgs.obj = error.errorMsg;
				handler.sendMessage(msgs);
			}
		});
	}

	@Override
	public void onClick(View view) {
		int ids = view.getId();

		switch (ids) {
		// 登陆按钮
		case R.id.loginBtn:
			if (SystemUtil.hasInternetConnected(mContext)) {

				// Concatenating with "" converts the Editable to a String, and trimming makes
				// whitespace-only input count as empty.
				account = ("" + accountEdt.getText()).trim();
				pwd = ("" + pwdEdt.getText()).trim();
				if (account.equals("")) {
					Toast.makeText(context, context.getString(R.string.login_account_commit), 1000).show();
				} else if (pwd.equals("")) {
					Toast.makeText(context, context.getString(R.string.login_pwd_commit), 1000).show();
				} else {
					userLogin(account, pwd);

				}
			} else {
				// Without a network no request is made, and the error text is shown through
				// validateInternet.
				String str = context.getString(R.string.error_NO_newWork);
				validateInternet(str);
			}
			break;
		// 注册
		case R.id.tv_register:
			Intent intentRegister = new Intent(ANContentLoginActivity.this, RegisterActivity.class);
			startActivity(intentRegister);
			break;

		// 忘记密码
		case R.id.tv_find_pwd:
			Intent intentFindPwd = new Intent(ANContentLoginActivity.this, FindPasswordActivtiy.class);
			startActivity(intentFindPwd);
			break;

		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code = msg.what;
			switch (code) {
			case LOGIN_SUCCESS:
				AuthInfoNew authInfo = (AuthInfoNew) msg.obj;
				// The fresh token and user id replace the saved ones, so invalidedToken validates
				// this login's session.
				tokenId = authInfo.mTokenid;
				userid = authInfo.mUserid;
				invalidedToken();
				break;
			case LOGIN_FAILURE:
				dismissStateDialog();
				String msgs = (String) msg.obj;
				// Only this exact server message is replaced with Chinese text; other messages are
				// shown unchanged.
				if (msgs.equals("account or password error")) {
					msgs = "用户名或密码错误";
				}
				validateInternet(msgs);

				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 弹出登陆中的窗口
	 */
	public void setPopupWindow() {
		PopupWindowDialogUtil popupWindowDialogUtil = new PopupWindowDialogUtil(context);
		String msg = context.getString(R.string.logining_state_commit);
		int HIDE_TEXTVIEW = 0;
		mPopupWindow = popupWindowDialogUtil.getPopupwindow(R.layout.progresspopupwindow, msg, 0, 0, HIDE_TEXTVIEW);
		// pwdEdt only supplies the window to attach to; Gravity.CENTER with zero offsets centers
		// the popup in it.
		mPopupWindow.showAtLocation(pwdEdt, Gravity.CENTER, 0, 0);

	}

}
