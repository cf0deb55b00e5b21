/*
 * Resets an account password with an SMS code. The send-code button checks the phone number,
 * starts a once-per-second countdown on a Timer and asks the client for a code. The submit button
 * checks the three fields and calls the client's password change. Countdown ticks run on the Timer
 * thread, are posted to the send button's UI thread, lower the shared countdownSeconds field and
 * pass its value to handler, which relabels the button and enables or disables it. On success a
 * dialog offers a jump to login, and onDestroy cancels the Timer, after which it can no longer
 * schedule tasks.
 */
package com.lanmeto.anycontent.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.AnContentEditText;
import com.lanmeto.anycontent.appwidght.AnContentEditTextPwd;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.BaseActivity;
import com.lanmeto.anycontent.util.Validator;
import com.lanmeto.anycontent.client.EACPClient;
import com.lidroid.xutils.d_2;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class FindPasswordActivtiy extends BaseActivity {

	/**
	 * Views bound from the layout by the ViewInject annotation, looked up by the given resource
	 * ids.
	 */
	@ViewInject(R.id.tv_register_phone_num)
	private AnContentEditText phoneEdit;
	@ViewInject(R.id.tv_findPwd_invalided_code)
	private AnContentEditText codeEdit;
	@ViewInject(R.id.tv_findPwd_user_pwd)
	private AnContentEditTextPwd pwdEdit;
	@ViewInject(R.id.findPwd_btn_send_sms_invalided_code)
	Button sendSmsButton;
	private EACPClient client;

	/**
	 * A single Timer serves every countdown; countDownTask holds the task currently scheduled on
	 * it, so one cancel stops the running countdown.
	 */
	private Timer timer = new Timer();
	private TimerTask countDownTask;
	/**
	 * 60 means no countdown is running; values 1 to 59 mean a countdown is in progress. The tick
	 * sets it back to 60 once it reaches 0.
	 */
	int countdownSeconds = 60;

	/**
	 * One handler serves all four clickable views, told apart by view id.
	 */
	@OnClick({R.id.btn_find_pwd_commit, R.id.tv_go_to_login,
			R.id.tv_goTo_register, R.id.findPwd_btn_send_sms_invalided_code })
	public void onClickView(View v) {
		String phone = null;
		switch (v.getId()) {
		case R.id.btn_find_pwd_commit:
			// 提交
			submit();
			break;
		case R.id.tv_go_to_login:
			// 去登陆
			goToLogin();
			break;
		case R.id.tv_goTo_register:
			goToRegister();
			break;
		case R.id.findPwd_btn_send_sms_invalided_code:
			phone = phoneEdit.getText() + "";
			phone = phone.trim();
			if (Validator.isValidPhone(phone)) {
				// A new code is requested only when no countdown is running: at 60 (idle) or 0 the
				// request goes ahead, while at, say, 42 the click is ignored with no message.
				if (countdownSeconds <= 0 || countdownSeconds >= 60) {
					startCountDown();
					requestValidCode(phone);
				}
			} else {
				// An invalid number gets one of two toasts: one when the field is empty, the other
				// when text was entered but failed the phone check.
				if (phone.length() == 0) {
					Toast.makeText(context, "还没有输入手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "手机号错误请重新输入",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View createView() {
		return View.inflate(getContext(), R.layout.activity_findpwd, null);
	}

	@Override
	public void initData() {
		d_2.a(this);
		client = new EACPClient(context);
	}

	/**
	 * 提交，重置密码
	 */
	protected void submit() {
		String phone = phoneEdit.getText() + "";
		phone = phone.trim();
		String invalidedCode = codeEdit.getText() + "";
		invalidedCode = invalidedCode.trim();
		String password = pwdEdit.getText() + "";
		password = password.trim();
		// The first empty field, in the order phone, code, password, is reported and the method
		// returns. Only when all three are filled is the trimmed password length checked: 5 or 21
		// characters are rejected, 6 to 20 pass.
		if (phone.equals("") || phone.equals("") || invalidedCode.equals("")
				|| password.equals("")) {
			if (phone.equals("")) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			} else if (invalidedCode.equals("")) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			} else if (password.equals("")) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (password.length() < 6 || password.length() > 20) {
				Toast.makeText(context, "密码只允许6到20位之间",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The result arrives through the callback registered next: a failure shows a mapped error
		// toast, and success shows the dialog.
		client.changePwd(phone, invalidedCode, password);
		client.setFindPwdCallBack(new AnCallBack<String>() {
			@Override
			protected void onFail(String info) {
				Toast.makeText(context, getErrorMessage(info),
						Toast.LENGTH_SHORT).show();

			}

			@Override
			protected void onSuccess(String info) {
				showSuccessDialog();
			}
		});
	}

	/**
	 * Maps the client's error strings to user-facing text; any string not listed, including null,
	 * falls through to the generic failure message.
	 */
	protected String getErrorMessage(String errorInfo) {
		String message = "请求失败";
		if ("time out".equals(errorInfo)) {
			message = "请求超时";
		} else if ("repassword failure".equals(errorInfo)) {
			message = "请求超时";
		} else if ("cant find".equals(errorInfo)) {
			message = "验证码错误";
		}
		return message;
	}

	/**
	 * 转到登陆界面
	 */
	protected void goToLogin() {
		// Only finishes this screen, so the user lands on whatever activity lies below it in the
		// task.
		finish();
	}

	/**
	 * 去 注册界面
	 */
	protected void goToRegister() {
		// Opens registration and finishes this screen so Back does not return here.
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 显示成功对话框
	 */
	protected void showSuccessDialog() {

		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout dialogView = (RelativeLayout) inflater.inflate(
				R.layout.register_success_to_to_login, null);
		TextView checkBtn = (TextView) dialogView
				.findViewById(R.id.tv_tiaohzhuan_login);
		// The link inside the dialog's own view and the dialog's button both open LoginActivity
		// and finish this screen.
		checkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(FindPasswordActivtiy.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				context, 0, -1, -1, -1, dialogView);
		customBuilder.setMessage("");
		customBuilder.setTitle("操作成功");
		customBuilder.setSinglePositiveButton("立即跳转",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int witch) {
						dialog.dismiss();
						Intent intent = new Intent(
								FindPasswordActivtiy.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
		customBuilder.create().show();

		// Resumes the send-button countdown after 3 seconds. countdownSeconds is not reset here,
		// so it continues from its current value.
		startDelayedCountDown();
	}

	protected void cancelCountDown() {
		// Safe to call when nothing has been scheduled yet; cancelling a task that already ran or
		// was cancelled has no effect.
		if (countDownTask != null) {
			countDownTask.cancel();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				sendSmsButton.setEnabled(true);
				sendSmsButton.setText("重新获取");
				break;
			case 1:
				sendSmsButton.setText("重新获取");
				break;
			default:
				sendSmsButton.setEnabled(false);
				sendSmsButton.setText("(" + msg.what + ")重新获取");
				break;
			}
		};
	};

	/**
	 * The outcome is reported only by toast; the countdown already started keeps running on
	 * failure.
	 */
	protected void requestValidCode(String phone) {
		client.getFindPwdPhoneValidatedCode(phone);
		client.setGetPhoneCodeCallBack(new AnCallBack<String>() {

			@Override
			protected void onFail(String info) {
				Toast.makeText(context, "操作失败" + getErrorMessage(info),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onSuccess(String info) {
				Toast.makeText(context, "验证码已发送，请等待",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void startCountDown() {
		// The previous task is cancelled first; otherwise two tasks would each lower the shared
		// counter, making the countdown run twice as fast.
		cancelCountDown();
		countDownTask = new TimerTask() {

			@Override
			public void run() {
				// Posting to the button moves the counter update and the handler message onto the
				// UI thread, so countdownSeconds is touched there rather than on the Timer thread.
				sendSmsButton.post(new Runnable() {
					@Override
					public void run() {
						countdownSeconds--;
						// Starting at 60, the first tick sends 59 and the last sends 0. On 0 a
						// second 0 message is sent, the task is cancelled and the counter goes
						// back to 60 for the next request.
						handler.sendEmptyMessage(countdownSeconds);
						if (countdownSeconds <= 0) {
							handler.sendEmptyMessage(0);
							cancelCountDown();
							countdownSeconds = 60;
						}
					}
				});
			}
		};
		// Zero delay makes the first tick run at once, so the button shows 59 immediately; later
		// ticks follow every 1000 ms.
		timer.schedule(countDownTask, 0, 1000);
	}

	protected void startDelayedCountDown() {
		cancelCountDown();
		countDownTask = new TimerTask() {

			@Override
			public void run() {
				sendSmsButton.post(new Runnable() {
					@Override
					public void run() {
						countdownSeconds--;
						handler.sendEmptyMessage(countdownSeconds);
						if (countdownSeconds <= 0) {
							handler.sendEmptyMessage(0);
							cancelCountDown();
							countdownSeconds = 60;
						}
					}
				});
			}
		};
		// Same tick as startCountDown, but the first tick waits 3000 ms.
		timer.schedule(countDownTask, 3000, 1000);
	}

	@Override
	public void onDestroy() {
		// The task is cancelled before the Timer itself, and the Timer is cancelled before the
		// activity is torn down, so no tick posts to the button afterwards.
		cancelCountDown();
		timer.cancel();
		super.onDestroy();
	}
}
