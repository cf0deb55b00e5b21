/*
 * Registers a new account by phone number. Sending an SMS code starts a countdown on a Timer and
 * requests the code through EACPClient. register checks the phone, code and password before asking
 * the server to create the account. Server answers arrive in callback objects holding this
 * activity, countdown ticks come from CountdownTask, and onDestroy stops the current task and the
 * Timer.
 */
package com.lanmeto.anycontent.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.AnContentEditText;
import com.lanmeto.anycontent.appwidght.AnContentEditTextPwd;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.BaseActivity;
import com.lanmeto.anycontent.util.Validator;
import com.lanmeto.anycontent.client.EACPClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity 
{
	@ViewInject(R.id.tv_phone_num)
	private AnContentEditText phoneEdit;
	@ViewInject(R.id.tv_invalided_code)
	private AnContentEditText codeEdit;
	@ViewInject(R.id.tv_user_pwd)
	private AnContentEditTextPwd pwdEdit;
	@ViewInject(R.id.btn_send_sms_invalided_code)
	Button sendCodeButton;
	private EACPClient cpClient;
	private Timer timer = new Timer();
	private TimerTask countdownTask;
	/**
	 * countdown starts at 60; a value from 1 to 59 blocks another send.
	 */
	int countdown = 60;
	public Handler handler = new RegisterHandler( this);

	@Override
	public View createContentView() {
		return View.inflate(getContext(), R.layout.activity_register, null);
	}

	@Override
	public void initData() {
		ViewUtils.inject(this);
		cpClient = new EACPClient(context);
	}

	@OnClick({ R.id.btn_send_sms_invalided_code, R.id.btn_register_account,
		R.id.tv_register_to_login })
	public void onClickView(View v) 
	{
		switch (v.getId()) {
		case R.id.btn_send_sms_invalided_code:// 发送验证码
			String numberText = ("" + phoneEdit.getText()).trim();
			if (Validator.isPhoneNumber(numberText)) {
				// Sending is refused only mid-countdown. A countdown of 60, or of 0 or below, lets
				// a new code be requested, while a value such as 37 ignores the tap with no
				// message.
				if (!(countdown > 0 && countdown < 60)) 
				{
					//设置发送验证码倒计时
					startCountdown();
					//请求验证码
					requestSmsCode(numberText);
				}
			} else if ( numberText.length() == 0) {
				Toast.makeText(context, "还没有输入手机号",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "手机号错误请重新输入",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_register_account:// 注册
			register();
			break;
		case R.id.tv_register_to_login:// 返回到登录界面
			finish();
			break;
		}

	}

	public void requestSmsCode(String phone) 
	{
		cpClient.getPhoneValidatedCode(phone);
		cpClient.setGetPhoneCodeCallBack(new PhoneCodeCallback(this));
	}

	public void register() 
	{
		String phone = "" + phoneEdit.getText();
		phone = phone.trim();
		String invalidedCode = "" + codeEdit.getText();
		invalidedCode = invalidedCode.trim();
		String pwd = "" + pwdEdit.getText();
		pwd = pwd.trim();
		// Empty fields are reported one at a time in the order phone, code, password. The 6 to 20
		// length rule applies only once all three are filled, so 5 characters are rejected and 20
		// are accepted.
		if (phone.equals("") || phone.equals("") || invalidedCode.equals("")
				|| pwd.equals("")) {
			if (phone.equals("")) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			if (invalidedCode.equals("")) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (pwd.equals("")) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (pwd.length() < 6 || pwd.length() > 20) {
			Toast.makeText(context, "密码只允许6到20位之间", Toast.LENGTH_SHORT)
			.show();
			return;
		}

		// The phone number is passed in both the first and third argument positions;
		// RegisterCallback also receives it.
		cpClient.register(phone, invalidedCode, phone, pwd);
		cpClient.setRegisterCallBak(new RegisterCallback( this,
				phone));
	}

	/**
	 *  返回到登录界面
	 */
	public void goBack() {
		finish();
	}

	/**
	 * 取消倒计时
	 */
	public void cancelCountdown() {
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}

	/**
	 * 开始倒计时
	 */
	public void startCountdown() {
		// Any earlier task is cancelled first so two tasks never tick the same counter. The new
		// task first runs after one second and then once every second.
		cancelCountdown();
		countdownTask = new CountdownTask( this);
		timer.schedule(countdownTask, 1000, 1000);
	}
	public void showRegisterError() 
	{
		// This is a one-button error dialog whose only button is wired to ErrorDialogListener.
		CustomDialog.Builder builder = new CustomDialog.Builder(
				context, 0, -1, -1, -1,
				null);
		builder.setMessage("注册失败，你手机号码组合的太丑了!");
		builder.setTitle("错误提示");
		builder.setSinglePositiveButton("我知道了", new ErrorDialogListener(this));
		builder.create().show();
	}
	
	@Override
	public void onDestroy() {
		// The task is cancelled before the Timer itself. After timer.cancel the Timer can schedule
		// nothing more, which this activity no longer needs once it is destroyed.
		cancelCountdown();
		timer.cancel();
		super.onDestroy();
	}
}
