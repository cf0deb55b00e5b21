/*
 * Runs the forgot-password screen, where the user enters a phone number or email, asks for a
 * verification code, and then submits that code with a new password. Tapping the send button
 * starts a 60-second countdown on a java.util.Timer and sends the code request. The timer thread
 * changes the shared `time` counter and posts messages to `handler`, which updates the button text
 * on the main thread. After the password is changed, a success dialog opens and a second timer
 * task sends the user back to login after three seconds. `onDestroy` cancels both HTTP requests,
 * the timer and any queued handler messages.
 */
package com.lanmeto.anycontent.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.anycontent.any_exception.AnyShareException;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.AnContentEditText;
import com.lanmeto.anycontent.appwidght.AnContentEditTextPwd;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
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
 * 忘记密码界面
 *
 */
@SuppressLint("HandlerLeak")
public class FindPasswordActivtiy extends BaseActivity {

    /**
     * Handler message posted once per second while the code countdown runs.
     */
    private static final int CHANGE_SEND_SMS_TIME = 1;
    /**
     * Handler message posted by the three-second task after a successful change; it closes this
     * screen.
     */
    private static final int TIAOZHUAN_LOGIN = 2;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Countdown seconds. 60 means idle; values 1 to 59 mean a countdown is running. It is
     * decremented on the Timer thread and read on the main thread.
     */
    private int time = 60;
    @ViewInject(R.id.findPwd_btn_send_sms_invalided_code)
    private Button btn_send_sms_code;
    @ViewInject(R.id.tv_register_phone_num)
    private AnContentEditText tv_phone_num;
    @ViewInject(R.id.tv_findPwd_invalided_code)
    private AnContentEditText tv_invalided_code;
    @ViewInject(R.id.tv_findPwd_user_pwd)
    private AnContentEditTextPwd tv_pwd;

    private HttpHandler<String> mChangePwdHandler; // 修改密码

    private EACPClient eaClient;
    private HttpHandler<String> mFindPwdPhoneValidatedCodeHandler; // 发送验证码


    /**
     * Created as a field initializer, so it is bound to the thread that builds the activity (the
     * main thread) and can touch views safely.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_SEND_SMS_TIME:
                    // The timer decrements before posting, so the first tick shows 59. When `time`
                    // reaches 0, the button label is restored and stopTimerTask resets `time` to
                    // 60 so a new request is allowed.
                    if (time <= 0) {
                        btn_send_sms_code.setText(ValuesUtil.getString(R.string.findpwd_getvercode,mContext));
                        stopTimerTask();
                    } else {
                        btn_send_sms_code.setText(time + ValuesUtil.getString(R.string.findpwd_sendagain,mContext));
                    }
                    break;
                case TIAOZHUAN_LOGIN:
                    stopTimerTask();
                    gotoLogin();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @OnClick({R.id.findPwd_btn_send_sms_invalided_code, R.id.btn_find_pwd_commit,
            R.id.tv_go_to_login, R.id.tv_goTo_register})
    public void onClickView(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.findPwd_btn_send_sms_invalided_code:
                // Appending "" turns a null getText() into the string "null" instead of throwing.
                String pn = (tv_phone_num.getText() + "").trim();
                boolean isPhoneNumber = StringUtil.isPhoneNumber(pn);
                boolean isEmail = StringUtil.isEmail(pn);
                if (isPhoneNumber || isEmail) {
                    // A countdown is in progress (for example `time` == 42), so the tap is ignored
                    // and no second code is sent.
                    if (time > 0 && time < 60) {
                        break;
                    }
                    // The countdown starts before the request; getPhoneCodeFailure stops it again
                    // if the request fails.
                    setTimerTask();
                    senSmsCode(pn);
                } else {
                    // An empty field and a malformed entry get different messages.
                    if(pn.length() == 0){
                        CustomToast.makeText(mContext,R.string.toast_findpwd_nophone,1000);
                    }else{
                        CustomToast.makeText(mContext,R.string.toast_findpwd_errorphone,1000);
                    }
                }
                break;
            case R.id.btn_find_pwd_commit:
                changePwd();
                break;
            case R.id.tv_go_to_login:
                gotoLogin();
                break;
            case R.id.tv_goTo_register:
                gotoRegister();
                break;

            default:
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.activity_findpwd, null);
        isSetTitleColor = false;
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isIgnoreLock = true;
        // Fills the @ViewInject fields and wires onClickView, so no view may be used before this
        // call.
        ViewUtils.inject(this);
        eaClient = new EACPClient(mContext);
        // The single Timer that both setTimerTask and setTimerTaskForThree schedule on; it lives
        // until onDestroy.
        timer = new Timer();
    }

    // 修改密码
    protected void changePwd() {
        final String phoneNum = (tv_phone_num.getText() + "").trim();
        String validedCode = (tv_invalided_code.getText() + "").trim();
        String pwd = (tv_pwd.getText() + "").trim();
        // If any field is empty, exactly one inner check fires and returns, so the length and
        // weak-password checks run only when all three fields are filled.
        if (phoneNum.equals("")||phoneNum.equals("")||validedCode.equals("")||pwd.equals("")){
            if(phoneNum.equals("")){
                CustomToast.makeText(mContext, R.string.toast_findpwd_inputphone,1000);
                return;
            }
            if(validedCode.equals("")){
                CustomToast.makeText(mContext, R.string.toast_findpwd_inputvercode,1000);
                return;
            }
            if(pwd.equals("")){
                CustomToast.makeText(mContext, R.string.toast_findpwd_inputpwd,1000);
                return;
            }
        }else{
            // Accepted lengths are 6 to 20 characters inclusive, counted after trimming.
            if (pwd.length() < 6 || pwd.length() > 20) {
                CustomToast.makeText(mContext, R.string.toast_findpwd_pwdrange, 1000);
                return;
            }
            if ("123456".equals(pwd)) {
                CustomToast.makeText(mContext, R.string.toast_findpwd_pwdsimple, 1000);
                return;
            }
        }
        mChangePwdHandler = eaClient.changePwd(phoneNum, validedCode, pwd, new EACPClient.IFindPwdCallBack() { // 修改密码

            @Override
            public void changePwdSuccess(String uid) {
                // Saves the account used here so another screen can read it back.
                SharedPreference.putString("account", phoneNum, mContext);
                setTiaozhuanDialog();
            }

            @Override
            public void changePwdFailure(ErrorInfo errorInfo) {
                // Looks up a string resource by a name built from the server error code; for
                // example, errorCode 1001 looks up "NRJ_ERROR_CODE_1001".
                CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), 1000);
            }
        });

    }

    protected void gotoLogin() {
        finish();
        backActivityAnimation();
    }

    protected void gotoRegister() {
        Intent i = new Intent(this, RegisterActivity.class);
        startActivity(i);
        finish();
        openActivityAnimation();
    }

    /**
     * 修改密码成功的提示弹层
     */
    protected void setTiaozhuanDialog() {
        // The dialog offers two ways out: the inflated link closes this screen at once, and the
        // positive button only dismisses the dialog. In both cases the three-second task still
        // returns to login.
        View view = View.inflate(mContext, R.layout.register_success_to_to_login, null);
        TextView tiaozhuan = (TextView) view.findViewById(R.id.tv_tiaohzhuan_login);
        tiaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, 0, -1, -1, -1, view);
        builder.setMessage("");
        builder.setTitle(ValuesUtil.getString(R.string.dialog_title_success, mContext));
        builder.setSinglePositiveButton(ValuesUtil.getString(R.string.dialog_btn_jump, mContext), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        // Started after show(), so the automatic jump to login happens even if the user does
        // nothing.
        setTimerTaskForThree();
    }

    /**
     * Cancels only the current task, not the Timer, so new tasks can still be scheduled. Resetting
     * `time` to 60 puts the send button back in its idle state.
     */
    protected void stopTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        time = 60;
    }

    /**
     * RSA-encrypts the phone or email bytes (platform default charset) with the public key below
     * and returns the result as Base64. The DEFAULT flag inserts line breaks into the output.
     */
    public static String getEncryptStr(Context context, String phone) {
        String encryptedStr = "";
        RSAEncrypt rsaEncrypt = new RSAEncrypt(context);
        try {
            rsaEncrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgvdJSgDGNLgJvNcH2TMC5nJTH\rBYS/8YtCpCHo+bF0OqJ+jDHNBmK2fjxqivSGfT2AsUDk/DN4+LCbjOQdqScmzArr\rzKyih+/xmmo3wNXLY72Jm2Mgbj6nN/fx7kHmIIsnAXYOr72tBCziIZeiZfOvjEW0\r5Wcn94rZua6Suv1qDwIDAQAB\r");
            encryptedStr = android.util.Base64.encodeToString(rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), phone.getBytes()), android.util.Base64.DEFAULT);
        } catch (AnyShareException e) {
        }
        return encryptedStr;
    }

    protected void senSmsCode(final String phoneNum) {
        // Sends both the plain value and its encrypted form to the client.
        mFindPwdPhoneValidatedCodeHandler = eaClient.getFindPwdPhoneValidatedCode(phoneNum, getEncryptStr(mContext, phoneNum), new EACPClient.IGetPhoneCodeCallBack() {

            @Override
            public void getPhoneCodeSuccess() {
                // The same field accepts a phone or an email, so the success message matches
                // whichever format the value has.
                if(StringUtil.isPhoneNumber(phoneNum)){
                    CustomToast.makeText(mContext, R.string.toast_findpwd_sendvercode_message, 1000);
                }else if(StringUtil.isEmail(phoneNum)){
                    CustomToast.makeText(mContext, R.string.toast_findpwd_sendvercode_email, 1000);
                }
            }

            @Override
            public void getPhoneCodeFailure(ErrorInfo errorInfo) {
                btn_send_sms_code.setText(ValuesUtil.getString(R.string.findpwd_getvercode,mContext));
                CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), 1000);
                // Stops the countdown, which resets `time` to 60, so the user can ask again right
                // away.
                stopTimerTask();
            }
        });
    }

    protected void setTimerTask() {
        // Cancels any earlier task so only one countdown decrements `time`.
        stopTimerTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                time--;
                handler.sendEmptyMessage(CHANGE_SEND_SMS_TIME);
            }
        };
        // No initial delay and a 1000 ms period, so a tick happens at once and then every second.
        timer.schedule(timerTask, 0, 1000);
    }

    protected void setTimerTaskForThree() {
        // Also cancels a running SMS countdown, so its ticks cannot update the button after the
        // success dialog appears.
        stopTimerTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TIAOZHUAN_LOGIN);
            }
        };
        // The period matters only if the task survives its first run; the TIAOZHUAN_LOGIN handler
        // cancels it, so in practice it fires once, after 3000 ms.
        timer.schedule(timerTask, 3000, 1000);
    }

    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }

    @Override
    public void onDestroy() {
        stopTimerTask();
        // Cancels in-flight requests so their callbacks do not show toasts or dialogs after the
        // activity is gone.
        if (mChangePwdHandler != null) {
            mChangePwdHandler.cancel();
        }
        if (mFindPwdPhoneValidatedCodeHandler != null) {
            mFindPwdPhoneValidatedCodeHandler.cancel();
        }
        eaClient = null;
        timerTask = null;
        if (timer != null) {
            // Ends the Timer thread itself; after this, setTimerTask would fail because `timer` is
            // null.
            timer.cancel();
        }
        timer = null;
        if (handler != null) {
            // A null token removes every queued message, including a pending TIAOZHUAN_LOGIN that
            // would otherwise call finish() again.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
