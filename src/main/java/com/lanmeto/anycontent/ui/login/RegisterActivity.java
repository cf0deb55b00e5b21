package com.lanmeto.anycontent.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.anycontent.any_exception.AnyShareException;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.AnContentEditText;
import com.lanmeto.anycontent.appwidght.AnContentEditTextPwd;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.RSAEncrypt;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面: 手机号 + 短信验证码 + 密码。注册成功后以新账号登录并进入完善信息界面。
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity {

    private static final int CHANGE_SEND_SMS_TIME = 1;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * 60 when idle; a value strictly between 0 and 60 means the resend countdown is running.
     */
    private int time = 60;
    @ViewInject(R.id.btn_send_sms_invalided_code)
    private Button btn_send_sms_code;
    @ViewInject(R.id.tv_phone_num)
    private AnContentEditText tv_phone_num;
    @ViewInject(R.id.tv_invalided_code)
    private AnContentEditText tv_invalided_code;
    @ViewInject(R.id.tv_user_pwd)
    private AnContentEditTextPwd tv_pwd;

    private EACPClient eaClient;
    private HttpHandler<String> mPhoneValidatedCodeHandler; // 发送验证码
    private HttpHandler<String> mRegisterHandler; // 注册

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_SEND_SMS_TIME) {
                if (time <= 0) {
                    btn_send_sms_code.setText(ValuesUtil.getString(R.string.findpwd_getvercode, mContext));
                    stopTimerTask();
                } else {
                    btn_send_sms_code.setText(time + ValuesUtil.getString(R.string.findpwd_sendagain, mContext));
                }
            }
            super.handleMessage(msg);
        }
    };

    @OnClick({R.id.btn_send_sms_invalided_code, R.id.btn_register_account, R.id.tv_register_to_login})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_send_sms_invalided_code:
                String pn = (tv_phone_num.getText() + "").trim();
                if (StringUtil.isPhoneNumber(pn)) {
                    // ignore taps while the resend countdown is running
                    if (time > 0 && time < 60) {
                        break;
                    }
                    setTimerTask();
                    senSmsCode(pn);
                } else if (pn.length() == 0) {
                    CustomToast.makeText(mContext, "请输入手机号", 1000);
                } else {
                    CustomToast.makeText(mContext, "手机号格式不正确", 1000);
                }
                break;
            case R.id.btn_register_account:
                startRegister();
                break;
            case R.id.tv_register_to_login:
                gotoLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.activity_register_new, null);
        isSetTitleColor = false;
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isIgnoreLock = true;
        ViewUtils.inject(this);
        eaClient = new EACPClient(mContext);
        timer = new Timer();
    }

    /**
     * Only the first empty field is reported (phone, code, password); the 6 to 20 length rule
     * applies once all three are filled.
     */
    protected void startRegister() {
        final String phoneNum = (tv_phone_num.getText() + "").trim();
        String validedCode = (tv_invalided_code.getText() + "").trim();
        String pwd = (tv_pwd.getText() + "").trim();
        if (phoneNum.equals("")) {
            CustomToast.makeText(mContext, "请输入手机号", 1000);
            return;
        }
        if (validedCode.equals("")) {
            CustomToast.makeText(mContext, R.string.toast_findpwd_inputvercode, 1000);
            return;
        }
        if (pwd.equals("")) {
            CustomToast.makeText(mContext, "请输入密码", 1000);
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            CustomToast.makeText(mContext, R.string.toast_findpwd_pwdrange, 1000);
            return;
        }
        // The phone number is also the first user name; the profile screen then asks for a real one.
        mRegisterHandler = eaClient.register(phoneNum, validedCode, phoneNum, pwd, new EACPClient.IRegisterCallBack() {
            @Override
            public void registerSuccess(String token, String userid) {
                SharedPreference.setTokenId(mContext, token);
                SharedPreference.setUserId(mContext, userid);
                SharedPreference.putString("account", phoneNum, mContext);
                SharedPreference.putString("phone", phoneNum, mContext);
                SharedPreference.putString("username", phoneNum, mContext);
                SharedPreference.putString("useremail", "", mContext);
                SharedPreference.putString("login_mode", "normalMode", mContext);
                JPushInterface.setAlias(mContext, userid.replaceAll("-", "_"), null);// 设置JPush别名
                startActivity(CompleteUserInfoActivity.newIntent(mContext, CompleteUserInfoActivity.REGISTER));
                finish();
                openActivityAnimation();
            }

            @Override
            public void registerFailure(ErrorInfo errorInfo) {
                CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), 1000);
            }
        });
    }

    protected void gotoLogin() {
        finish();
        backActivityAnimation();
    }

    /**
     * Encrypts the phone number with the server's RSA public key (same key as the password reset),
     * Base64-encoded; "" on AnyShareException.
     */
    public String getEncryptStr(String phone) {
        String encryptedStr = "";
        RSAEncrypt rsaEncrypt = new RSAEncrypt(mContext);
        try {
            rsaEncrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgvdJSgDGNLgJvNcH2TMC5nJTH\rBYS/8YtCpCHo+bF0OqJ+jDHNBmK2fjxqivSGfT2AsUDk/DN4+LCbjOQdqScmzArr\rzKyih+/xmmo3wNXLY72Jm2Mgbj6nN/fx7kHmIIsnAXYOr72tBCziIZeiZfOvjEW0\r5Wcn94rZua6Suv1qDwIDAQAB\r");
            encryptedStr = android.util.Base64.encodeToString(rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), phone.getBytes()), android.util.Base64.DEFAULT);
        } catch (AnyShareException e) {
        }
        return encryptedStr;
    }

    protected void senSmsCode(String phoneNum) {
        mPhoneValidatedCodeHandler = eaClient.getPhoneValidatedCode(phoneNum, getEncryptStr(phoneNum), new EACPClient.IGetPhoneCodeCallBack() {
            @Override
            public void getPhoneCodeSuccess() {
                CustomToast.makeText(mContext, R.string.toast_findpwd_sendvercode_message, 1000);
            }

            @Override
            public void getPhoneCodeFailure(ErrorInfo errorInfo) {
                // restores the label so a new code can be requested at once
                btn_send_sms_code.setText(ValuesUtil.getString(R.string.findpwd_getvercode, mContext));
                CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), 1000);
                stopTimerTask();
            }
        });
    }

    protected void stopTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        time = 60;
    }

    protected void setTimerTask() {
        stopTimerTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                time--;
                handler.sendEmptyMessage(CHANGE_SEND_SMS_TIME);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        gotoLogin();
    }

    @Override
    public void onDestroy() {
        stopTimerTask();
        if (eaClient != null) {
            eaClient.stopRequest(mPhoneValidatedCodeHandler);
            eaClient.stopRequest(mRegisterHandler);
        }
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
