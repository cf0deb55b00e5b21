/*
 * Runs the phone sign-up screen. Sending a code checks the phone number, starts a one-second
 * countdown on the shared Timer and asks EACPClient to send an SMS code. Registering checks the
 * three fields, calls EACPClient.register and, on success, stores the token, user id and phone
 * number, sets the push alias and opens CompleteUserInfoActivity. Timer tasks run off the main
 * thread and only post message codes to handler, which updates views on the main thread. The
 * countdown state lives in time, which counts down from 60 and is put back to 60 whenever a
 * countdown ends or fails.
 */
package com.lanmeto.anycontent.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lanmeto.ancontent.util.StringUtil;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.AnContentEditText;
import com.lanmeto.anycontent.appwidght.AnContentEditTextPwd;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.AuthInfoNew;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.tv_register_to_login)
	private AnContentEditText tv_login;
	@ViewInject(R.id.btn_send_sms_invalided_code)
	private Button btn_send_sms_code;
	@ViewInject(R.id.btn_register_account)
	private Button btn_register;
	@ViewInject(R.id.tv_phone_num)
	private AnContentEditText tv_phone_num;
	@ViewInject(R.id.tv_user_pwd)
	private AnContentEditTextPwd tv_pwd;
	@ViewInject(R.id.tv_invalided_code)
	private AnContentEditText tv_invalided_code;
    /**
     * Message codes that handler switches on; userLogin posts the literal values 3 and 4, which
     * must stay equal to LOGIN_SUCCESS and LOGIN_FAILURE.
     */
    private static final int CHANGE_SEND_SMS_TIME = 1;
    private static final int TIAOZHUAN_LOGIN=2;
    private static final int LOGIN_SUCCESS=3;
    private static final int LOGIN_FAILURE=4;
    private EACPClient eaClient;
    /**
     * One Timer carries every countdown task; it is cancelled only in onDestroy.
     */
    private Timer timer = new Timer(); 
    private TimerTask timerTask;
    /**
     * Seconds left before another code may be requested; 60 means no countdown is running.
     */
    private int time=60;
    
    /**
     * These ids reach onClickView only after ViewUtils.inject has run in iniView.
     */
    @OnClick({R.id.tv_register_to_login,R.id.btn_send_sms_invalided_code,R.id.btn_register_account})
	 public void onClickView(View view) {
        switch (view.getId()) {
           case  R.id.tv_register_to_login:
        	   finish();
        	 break;
           case R.id.btn_send_sms_invalided_code:
        	     String pn = (""+tv_phone_num.getText()).trim();
        	     boolean isPhoneNumber = StringUtil.isPhoneNumber(pn);
        		  if(isPhoneNumber){
        			   // ignore clicks while the resend countdown is running
        			   if(time<=0||time>=60){
        				   // The countdown starts before the request is sent, so it already runs
        				   // while the server answers.
        				   setTimerTask();
        				   senSmsCode(pn);
        			   }
        		  }else{
        			  if(pn.length()==0){
        				  Toast.makeText(mContext, "\u8fd8\u6ca1\u6709\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
        			   }else{
        				  Toast.makeText(mContext, "\u624b\u673a\u53f7\u9519\u8bef\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
        			  }	  
        		  }
        	  break;
           case R.id.btn_register_account:
        	   startRegister();
        	  
        	 break;
           default:
           break;
        }
     }
    
    public void senSmsCode(String phoneNum){
      
		     // The second argument is derived from the phone number by
		     // FindPasswordActivtiy.getEncryptStr.
		     eaClient.getPhoneValidatedCode(phoneNum, FindPasswordActivtiy.getEncryptStr(mContext, phoneNum), new EACPClient.IGetPhoneCodeCallBack() {
				
				@Override
				public void getPhoneCodeSuccess() {
					Toast.makeText(mContext, "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f,\u8bf7\u6ce8\u610f\u67e5\u6536\u77ed\u4fe1!", 2000).show();
					
				}
				
				@Override
				public void getPhoneCodeFailure(ErrorInfo error) {
					 String msg = error.errorMsg;
					 btn_send_sms_code.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
					  if(msg.equals("is registered")){
							Toast.makeText(mContext, "\u8be5\u53f7\u7801\u5df2\u7ecf\u6ce8\u518c\u8fc7!", 2000).show();
					  }else{
						    Toast.makeText(mContext, "\u53d1\u9001\u9a8c\u8bc1\u7801\u5931\u8d25,\u8bf7\u91cd\u65b0\u53d1\u9001!", 2000).show();
					  }
					  stopTimerTask();
					  time=60;
				}
			});
    }
    
    
    public void startRegister(){
    	final String phoneNum = (""+tv_phone_num.getText()).trim();
    	String validedCode = (""+tv_invalided_code.getText()).trim();
    	String pwd = (""+tv_pwd.getText()).trim();
        // The empty checks run in this order: phone, code, password. Each shows its own toast and
        // returns at the first empty field.
        if(phoneNum.equals("")||phoneNum.equals("")||validedCode.equals("")||pwd.equals("")){
        	if(phoneNum.equals("")){
        		Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", 2000).show();
        		return;
        	}
        	if(validedCode.equals("")){
        		Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", 2000).show();
        		return;
        	}
        	if(pwd.equals("")){
        		Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u5bc6\u7801", 2000).show();
        		return;
        	}
        	
        }else if(pwd.length()<6||pwd.length()>20){
        	Toast.makeText(mContext, "\u5bc6\u7801\u53ea\u5141\u8bb86\u523020\u4f4d\u4e4b\u95f4", 2000).show();
            return;
        }
    	// The trimmed password is sent as typed. Only userLogin hashes a password before sending
    	// it.
    	eaClient.register(phoneNum, validedCode, phoneNum, pwd, new EACPClient.IRegisterCallBack() {
			@Override
			public void registerSuccess(String token,String userid) {
	          
			       // The session is stored before the profile screen opens, so that screen can
			       // read the token and user id.
			       SharedPreference.setTokenId(mContext, token);
			       SharedPreference.putString("account", phoneNum, mContext);
			       SharedPreference.setUserId(mContext, userid);
			       SharedPreference.putString("phone", phoneNum, mContext);
			       SharedPreference.putString("username", phoneNum, mContext);
			       // The push alias uses the user id with every hyphen replaced by an underscore.
			       JPushInterface.setAlias(mContext, userid.replaceAll("-", "_"), null);// 设置JPush别名
			        
			      Intent i = CompleteUserInfoActivity.newIntent(mContext, CompleteUserInfoActivity.REGISTER);
			        startActivity(i);
			        finish();
				
				
			}
			
			@Override
			public void registerFailure(ErrorInfo error) {
				 String msg = error.errorMsg;
				 // The failure dialog is always shown. When the number is already registered, an
				 // extra toast appears first.
				 if(msg.equals("is registered")){
						Toast.makeText(mContext, "\u8be5\u53f7\u7801\u5df2\u7ecf\u6ce8\u518c\u8fc7!", 2000).show();
				  }
				  alertFalureDialog();
			}
		});
    }
    private void userLogin(String account,String pwd){
    	// The password is hashed with StringUtil.md5 before login, unlike in register.
    	String passwordEncrypt = StringUtil.md5(pwd);
    	eaClient.login(account, passwordEncrypt, new EACPClient.EACPAuthCallBack() {
			
			@Override
			public void authSuccess(AuthInfoNew authInfo) {
				// The client callbacks post results to handler, so the work they trigger runs on
				// the main thread.
				Message msgs = new Message();
				msgs.what = 3;
				msgs.obj = authInfo;
				handler.sendMessage(msgs);
				
			}
			
			@Override
			public void authFailure(ErrorInfo error) {
				 Message msgs = new Message();
	               msgs.what = 4;
	               msgs.obj = error.errorMsg;
	               handler.sendMessage(msgs);
				
			}
		});
    }
    
    
    /**
     * Created during field initialisation, so it binds to the looper of the thread that builds the
     * activity.
     */
    public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CHANGE_SEND_SMS_TIME:
					// Each tick has already decremented time on the Timer thread. Example: after
					// the first tick, time is 59 and the button shows that count. The tick that
					// brings time to 0 resets it and stops the task.
					if(time>0){
						btn_send_sms_code.setText(time+"S\u540e\u91cd\u65b0\u53d1\u9001");
					}else{
						time=60;
						btn_send_sms_code.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
						stopTimerTask();
					}
					break;	
				case TIAOZHUAN_LOGIN:
					 // The task is stopped first, because setTimerTaskForThree repeats it every
					 // second.
					 stopTimerTask();
					 gotoLogin();
				   	break;
				case LOGIN_SUCCESS:	
					    AuthInfoNew authInfo = (AuthInfoNew) msg.obj;
				    	break;
				case LOGIN_FAILURE:
					String errorMsg = (String) msg.obj;
					 validateInternet(errorMsg);
					break;
				}
		  super.handleMessage(msg);
		}
	  };
	  
	  public void gotoLogin(){
		  finish();
	  }
    

	public void stopTimerTask(){
		if(timerTask!=null){
		       // Cancels only the current task. The shared Timer stays usable, so a new task can
		       // be scheduled.
		       timerTask.cancel();
		}
	}
    public void setTimerTask(){
    	 // Stopping the old task first keeps a single countdown running on the shared Timer.
    	 stopTimerTask();
	      timerTask = new TimerTask() {
			@Override
			public void run() {
				time -- ;
				handler.sendEmptyMessage(CHANGE_SEND_SMS_TIME);
			}
	      };
        // The first tick comes one second after scheduling, then one each second until handler
        // stops it.
        timer.schedule(timerTask, 1000, 1000);
    }
    
    
    /**
     * After 3 seconds, posts TIAOZHUAN_LOGIN and repeats each second until handler cancels the
     * task and closes the screen.
     */
    public void setTimerTaskForThree(){
   	     stopTimerTask();
	      timerTask = new TimerTask() {
			@Override
			public void run() {
			    	handler.sendEmptyMessage(TIAOZHUAN_LOGIN);
			}
	      };
        timer.schedule(timerTask, 3000, 1000);
    }
	
	@Override
	public View initView() {
		return View.inflate(this, R.layout.anycontent_register, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		iniView();
	}

	void iniView() {
	   // Fills the @ViewInject fields and binds @OnClick. It must run before any field is used or
	   // any click arrives.
	   ViewUtils.inject(this);
	   eaClient = new EACPClient(mContext);
	}

	void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onDestroy() {
		// The task is cancelled before the Timer itself, so no ticks post to handler after
		// destruction.
		stopTimerTask();
		timer.cancel();
	    super.onDestroy();
	}	
    
    public void setTiaozhuanDialog(){
	     RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.register_success_to_to_login, null);
	    TextView tiaozhuan = (TextView) view.findViewById(R.id.tv_tiaohzhuan_login);
	    // Tapping the text in the dialog closes the screen at once, without waiting for the
	    // 3-second timer.
	    tiaozhuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					  gotoLogin();
				}
			});
		 CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0,-1,-1,-1,view);
		 builder.setMessage("");
		 builder.setTitle("\u64cd\u4f5c\u6210\u529f");
		 builder.setSinglePositiveButton("\u7acb\u5373\u8df3\u8f6c", new android.content.DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
		              dialog.dismiss();
		         }
		      });
		 builder.create().show();
		 // The timer starts after the dialog is shown. The screen closes automatically if the user
		 // does nothing.
		 setTimerTaskForThree();
	  }
    
    
    
	  
	  public void alertFalureDialog(){
		  // Shows a dialog with a fixed message and a single button that only dismisses it. The
		  // user stays on the form to try again.
		  CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0,-1,-1,-1,null);
			 builder.setMessage("\u6ce8\u518c\u5931\u8d25\uff0c\u4f60\u624b\u673a\u53f7\u7801\u7ec4\u5408\u7684\u592a\u4e11\u4e86!");
			 builder.setTitle("\u9519\u8bef\u63d0\u793a");
			 builder.setSinglePositiveButton("\u6211\u77e5\u9053\u4e86", new android.content.DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int which) {
			              dialog.dismiss();
			         }
			 });
			 builder.create().show();
	  }
	
}
