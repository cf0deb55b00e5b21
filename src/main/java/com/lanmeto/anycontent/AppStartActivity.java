/*
 * Splash screen that loads a startup image, plays a short zoom-and-fade animation, and then
 * decides where the user goes. The animation starts when the image loads or fails to load. When it
 * ends, the stored token is checked: with no token the user goes to login, otherwise the token is
 * verified online and user and company details are cached in shared preferences. checkUserState
 * then chooses profile completion, a third-party first-login check, the guide or the main screen.
 * isHighVersion is consulted on several paths and records the new version code as a side effect.
 * Every exit finishes this activity.
 */
package com.lanmeto.anycontent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.UserInfo;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.TirdeLoginClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.guide.GuideActivity;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lidroid.xutils.http.HttpHandler;

public class AppStartActivity extends BaseActivity {
    private AnimatorSet animatorSet;
    private ImageView iv_startup;
    private EACPClient eacpClient;
    /**
     * Kept so onDestroy can cancel in-flight requests before their callbacks try to navigate from
     * a destroyed activity.
     */
    private HttpHandler<String> mTokenHandler, mGetUserCompanyInfoHandler;
    private String tokenId, userId;
    private com.lanmeto.anycontent.client.TirdeLoginClient thidrLoginClent;

    @Override
    public View initView() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = View.inflate(this, R.layout.activity_appstart, null);
        iv_startup = (ImageView) view.findViewById(R.id.iv_startup);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isIgnoreLock = true;
        // Read once here; checkToken sends this snapshot and, on success, writes the same value
        // back.
        tokenId = SharedPreference.getTokenId(mContext);
        userId = SharedPreference.getUserId(mContext);
        eacpClient = new EACPClient(mContext);
        thidrLoginClent = new com.lanmeto.anycontent.client.TirdeLoginClient(mContext);
        // Both callbacks start the animation, so the flow moves on even when the image cannot
        // load. Returning false leaves Glide's default handling in place.
        Glide.with(this).load(R.drawable.img_startup).dontAnimate().listener(new RequestListener<Integer, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Integer integer, Target<GlideDrawable> target, boolean b) {
                zoomAnimation();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, Integer integer, Target<GlideDrawable> target, boolean b, boolean b1) {
                zoomAnimation();
                return false;
            }
        }).into(iv_startup);
    }

    /**
     * 启动页面动画
     */
    private void zoomAnimation() {
        // 缩放变化
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(iv_startup, "scaleX", 0.8f, 1f);
        // Scales from 80% to full size while fading from half to full opacity. All three animators
        // run together over 100 ms.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(iv_startup, "scaleY", 0.8f, 1f);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(iv_startup, "alpha", 0.5f, 1f);
        animatorSet = new AnimatorSet();
        //设置动画时间
        animatorSet.setDuration(100);

        // 设置动画执行方式,同时
        animatorSet.play(objectAnimatorX).with(objectAnimatorY).with(objectAnimatorAlpha);
        animatorSet.start();
        // 动画执行完成后，根据tokenid是否存在判断
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A null or empty token means no saved session, so no network call is made and the
                // user goes straight to login.
                if (TextUtils.isEmpty(tokenId)) {
                    goToLoginActivity();
                } else {
                    checkToken();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling prevents the token or company callbacks from starting activities after this
        // screen is gone.
        if (mTokenHandler != null) {
            mTokenHandler.cancel();
        }
        if (mGetUserCompanyInfoHandler != null) {
            mGetUserCompanyInfoHandler.cancel();
        }
        if (eacpClient != null) {
            eacpClient = null;
        }
        super.onDestroy();
    }

    /**
     * 验证token的有效性
     */
    private void checkToken() {
        // 无网络，提示用户
        if (!SystemUtil.hasInternetConnected(mContext)) {
            // Offline start does not wait for a connection. It shows the toast and falls through
            // to login.
            CustomToast.makeText(mContext, R.string.toast_appstart_nonetwork, 1000);
            goToLoginActivity();
        } else {
            mTokenHandler = eacpClient.getUserInfoByToken(userId, tokenId, new EACPClient.EACPUserInfoCallBack() {

                @Override
                public void UserInfoSuccess(UserInfo userInfo) {
                    SharedPreference.setTokenId(mContext, tokenId);
                    // The stored user id is replaced by the server's value, and "account" and
                    // "phone" both get the phone number. checkUserState later compares "account"
                    // against "username".
                    SharedPreference.setUserId(mContext, userInfo.mUserid);
                    SharedPreference.putString("account", userInfo.phone, mContext);
                    SharedPreference.putString("phone", userInfo.phone, mContext);
                    SharedPreference.putString("useremail", userInfo.mEmail, mContext);
                    SharedPreference.putString("username", userInfo.mName, mContext);
                    // The push alias is the user id with hyphens replaced by underscores, e.g.
                    // "a1-b2" becomes "a1_b2". An empty alias is used when there is no id.
                    JPushInterface.setAlias(mContext, TextUtils.isEmpty(userInfo.mUserid) ? "" :
                            userInfo.mUserid.replaceAll("-", "_"), null);
                    // Runs only after the user info succeeds. It reads the token and user id back
                    // from the preferences just written, so it uses the server's user id.
                    mGetUserCompanyInfoHandler = eacpClient.getUserCompanyInfo(SharedPreference.getTokenId(mContext), SharedPreference.getUserId(mContext), new EACPClient.OnGetUserCompanyInfoListener() {
                        @Override
                        public void onSuccess(boolean isAdmin, String cid, String adminName) {
                            // Exactly one of the three role flags ends up true. If the user is an
                            // admin, the flag is set with company data. If cid is the literal
                            // string "false", the user is a plain user and the company fields are
                            // cleared. Otherwise the user is a company member.
                            if (isAdmin) {
                                SharedPreference.putBoolean("isCompanyAdmin", true, mContext);
                                SharedPreference.putBoolean("isCompanyMember", false, mContext);
                                SharedPreference.putBoolean("isUser", false, mContext);
                                SharedPreference.putString("companyId", cid, mContext);
                                SharedPreference.putString("companyAdminName", adminName, mContext);
                            } else {
                                if ("false".equals(cid)) {
                                    SharedPreference.putBoolean("isCompanyAdmin", false, mContext);
                                    SharedPreference.putBoolean("isCompanyMember", false, mContext);
                                    SharedPreference.putBoolean("isUser", true, mContext);
                                    SharedPreference.putString("companyId", "", mContext);
                                    SharedPreference.putString("companyAdminName", "", mContext);
                                } else {
                                    SharedPreference.putBoolean("isCompanyAdmin", false, mContext);
                                    SharedPreference.putBoolean("isCompanyMember", true, mContext);
                                    SharedPreference.putBoolean("isUser", false, mContext);
                                    SharedPreference.putString("companyId", cid, mContext);
                                    SharedPreference.putString("companyAdminName", adminName, mContext);
                                }
                            }
                            // Routing waits until the role flags are stored.
                            checkUserState();
                        }

                        @Override
                        public void onError(ErrorInfo errorinfo) {
                            // A failed company lookup sends the user to login even though the
                            // token was accepted.
                            goToLoginActivity();
                        }
                    });
                }

                @Override
                public void UserInfoFailure(ErrorInfo error) {
                    // The message resource is looked up by name from the error code, e.g. code 401
                    // gives "NRJ_ERROR_CODE_401".
                    CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + error.errorCode), 1000);
                    goToLoginActivity();
                }
            });
        }
    }

    /**
     * If this is a first third-party login, the user goes to profile completion with type 103.
     * Otherwise it is the guide (3002) after an upgrade, else main. A failed check is treated as
     * not-first.
     */
    public void isFirstThirdLogin() {
        thidrLoginClent.isFirstLogin(new com.lanmeto.anycontent.client.TirdeLoginClient.OnfirstLoginCallBack() {
            @Override
            public void success(boolean first) {
                if (first) {
                    goToCompleteUserInfoAct(103);
                } else if (isHighVersion()) {
                    goToGuideActivity(3002);
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void failure(ErrorInfo errorInfo) {
                if (isHighVersion()) {
                    goToGuideActivity(3002);
                } else {
                    goToMainActivity();
                }
            }
        });
    }

    private void checkUserState() {
        // If the account equals the username, the user goes to completion with type 102. An
        // account that is neither an email nor a phone number is handled as third-party and the
        // server is asked. Otherwise the guide or main screen follows.
        if (SharedPreference.getString("account", "", mContext).equals(SharedPreference.getString("username", "", mContext))) {
            goToCompleteUserInfoAct(102);
        } else if (!StringUtil.isEmail(SharedPreference.getString("account", "", mContext)) && !StringUtil.isPhoneNumber(SharedPreference.getString("account", "", mContext))) {
            isFirstThirdLogin();
        } else {
            if (isHighVersion()) {
                goToGuideActivity(3002);
            } else {
                goToMainActivity();
            }
        }
    }

    /**
     * 前往登录界面
     */
    private void goToLoginActivity() {
        // 如果版本升级了，则进入引导页面
        if (isHighVersion()) {
            // Type 3001 is used on the no-session path; verified-session paths pass 3002.
            goToGuideActivity(3001);
        } else {
            Intent intent = new Intent(mContext, LoginNewActivity.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing back does not return
            // to it.
            finish();
            openActivityAnimation();
        }
    }

    /**
     * 前往主页
     */
    private void goToMainActivity() {
        // Opens main with type 1001 through its own intent factory.
        mContext.startActivity(MainActivity.newIntent(mContext, 1001));
        finish();
        openActivityAnimation();
    }

    /**
     * 前往引导页面
     */
    private void goToGuideActivity(int type) {
        Intent intent = new Intent(mContext, GuideActivity.class);
        intent.putExtra("activityType", type);
        startActivity(intent);
        finish();
        openActivityAnimation();
    }

    /**
     * 前往完善用户信息
     */
    public void goToCompleteUserInfoAct(int type) {
        startActivity(CompleteUserInfoActivity.newIntent(mContext, type));
        finish();
        openActivityAnimation();
    }

    /**
     * 判断版本是否进行了升级,有则记录新版本号
     * return true 版本有升级   false  无升级
     */
    private boolean isHighVersion() {
        // Compares the installed version code with the stored one, which defaults to 0, so a fresh
        // install returns true. For example, stored 35 and installed 36 stores 36 and returns
        // true, and the next call returns false.
        boolean flag = false;
        int version = SystemUtil.getVersion(mContext);
        int oldversion = SharedPreference.getInt("version_code", 0, mContext);
        if (version > oldversion) {
            flag = true;
            SharedPreference.putInt("version_code", version, mContext);
        }
        return flag;
    }
}
