/*
 * Prompts the user to bind a WeChat account and then performs the bind. checkWeixinAttach shows
 * the prompt only when the stored attach_weixin flag is false and no prompt was shown within the
 * last week. Confirming the prompt runs ThirdPartyLogin, which authorises through UMShareAPI,
 * reads the WeChat profile, and passes unionid and nickname to attachWeixin for the server request
 * via EACPClient. Progress and outcome reach an optional OnWeixinAttachListner. SharedPreference
 * keeps the bound flag, the nickname and the time of the last prompt or failure dialog, and
 * onClear stops a request that is still pending.
 */
package com.lanmeto.anycontent.manager.weixinattach;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.personal.WeixinAttachActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Date;
import java.util.Map;

public class WeixinAttachManager {
	private Context mContext;
	/**
	 * 7*24*3600*1000 = 604,800,000 ms, which is one week; the int product stays below
	 * Integer.MAX_VALUE before it is widened to long.
	 */
	private long maxTime = 7*24*3600*1000;
	private UMShareAPI mShareAPI;
	public Activity act = null;
	private EACPClient mClient;
	private HttpHandler<String> attachHandler;
	private String userName;
	private String helpUrl = "http://www.baidu.com";
	
	public WeixinAttachManager(Context context){
		
		mContext  = context;
		// Only MainActivity or WeixinAttachActivity set act and mShareAPI; any other context
		// leaves both null, so ThirdPartyLogin needs one of these two.
		if(mContext instanceof MainActivity){
			act =(MainActivity)mContext;
			mShareAPI = UMShareAPI.get((MainActivity)mContext);
		}else if(mContext instanceof WeixinAttachActivity){
			act =(WeixinAttachActivity)mContext;
			mShareAPI = UMShareAPI.get((WeixinAttachActivity)mContext);
		}
		
		mClient = new EACPClient(mContext);
		userName = SharedPreference.getString("username", "", mContext);
		
	}
	public void checkWeixinAttach(){
		if(!SharedPreference.getBoolean("attach_weixin", false, mContext)&&checkWeixinBindCommiTime()) {
			alertWeixinAttachDialog();				
		}
		
	}
	
	/**
	 * Callbacks for the bind: onStartAttach fires before the server request, then onAttachSuccess
	 * with the server's nickname or onAttachFialure. Errors in ThirdPartyLogin's authorisation
	 * steps also call onAttachFialure.
	 */
	public interface OnWeixinAttachListner{
		public void onStartAttach();
		public void onAttachSuccess(String nikeName);
		public void onAttachFialure();
	}
	
	public OnWeixinAttachListner onWeixinAttachListner;
	public void setOnWeixinAttachListner(OnWeixinAttachListner onWeixiAttachListner){
		this.onWeixinAttachListner = onWeixiAttachListner;
	}
	
	private boolean checkWeixinBindCommiTime(){
		//检查最后提交时间
		long beforeTime = SharedPreference.getLong("attch_weixin_commit_time",0L, mContext);
		long currentTime = new Date().getTime();
		// Zero means no prompt time was ever stored. For example, if the prompt was shown at T, a
		// check at T plus 3 days gives a difference below maxTime and returns false, while a check
		// at T plus 8 days returns true.
		if(beforeTime==0||currentTime-beforeTime>maxTime){
			return true;
		}else{
			return false;
		}
		
	}
	 public void alertWeixinAttachDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0,-1,-1,-1,null);
		builder.setTitle("提示");
		builder.setMessage("建议您绑定微信\n绑定后可使用微信一键登录");
		builder.setCancelButton("暂不", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		
		builder.setSureButton("立即绑定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ThirdPartyLogin(SHARE_MEDIA.WEIXIN);
				
			}
		});
		CustomDialog attachDialog = builder.create();
		attachDialog.show();
		// Stamping the time here starts the one-week quiet period as soon as the prompt is shown,
		// whichever button the user picks.
		SharedPreference.putLong("attch_weixin_commit_time", new Date().getTime(), mContext);
	}
	 
	 public void alertWeixinAttachFaliFailureDialog(String msg){
		 View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_weixin_attach_failure, null);
		 view.findViewById(R.id.tv_call_teliphone).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			 }
		 });
		 TextView tvCommit = (TextView)view.findViewById(R.id.tv_atatch_failure_commit);
		 tvCommit.setText(msg);
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0,-1,-1,-1,view);
		builder.setTitle("提示");
		builder.setMessage("");
		builder.setSinglePositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		CustomDialog attachDialog = builder.create();
		attachDialog.show();
		// The failure dialog also restarts the one-week window that checkWeixinBindCommiTime
		// measures.
		SharedPreference.putLong("attch_weixin_commit_time", new Date().getTime(), mContext);
	}
 
	public void ThirdPartyLogin(final SHARE_MEDIA media){
		// Runs two chained asynchronous steps: doOauthVerify authorises, then getPlatformInfo
		// fetches the profile. An error at either step shows the failure dialog and calls
		// onAttachFialure, and a cancel at either step does nothing.
		mShareAPI.doOauthVerify(act, media, new UMAuthListener() {//umshare
			@Override
			public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
				alertWeixinAttachFaliFailureDialog(ValuesUtil.getString(R.string.toast_login_bindfailed, mContext));
				if(onWeixinAttachListner!=null){
					onWeixinAttachListner.onAttachFialure();
				}
			}
			@Override
			public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
				mShareAPI.getPlatformInfo(act, platform, new UMAuthListener() {
					@Override
					public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
						alertWeixinAttachFaliFailureDialog(ValuesUtil.getString(R.string.toast_login_bindfailed, mContext));
						if(onWeixinAttachListner!=null){
							onWeixinAttachListner.onAttachFialure();
						}
					}
					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> data) {
						// Profile data reaches attachWeixin only for WEIXIN; null data shows the
						// failure dialog without notifying the listener.
						if (data != null) {
							if (media == SHARE_MEDIA.WEIXIN) {
								String username = data.get("nickname").toString();
								String unionid = data.get("unionid").toString();
								
								attachWeixin(unionid,username);
							}
						} else {
							alertWeixinAttachFaliFailureDialog(ValuesUtil.getString(R.string.toast_login_bindfailed, mContext));
						}
					}
					@Override
					public void onCancel(SHARE_MEDIA arg0, int arg1) {
						
					}
				});
			}
			@Override
			public void onCancel(SHARE_MEDIA arg0, int arg1) {
			}
		});
	}
	public void attachWeixin(String unionId,String nikename){
		if(onWeixinAttachListner!=null){
			onWeixinAttachListner.onStartAttach();
		}
		if(mClient!=null){
			// Any earlier attach request is stopped before a new one starts, so attachHandler
			// always tracks the latest request, which onClear can then stop.
			mClient.stopRequest(attachHandler);
			attachHandler = mClient.attachWeixin(unionId,nikename,new EACPClient.OnWeixinAttachListener() {
				
				@Override
				public void onSuccess(String nikeName) {
					if(onWeixinAttachListner!=null){
						onWeixinAttachListner.onAttachSuccess(nikeName);
					}
					// With attach_weixin now true, later checkWeixinAttach calls skip the prompt.
					SharedPreference.putBoolean("attach_weixin", true, mContext);
					SharedPreference.putString("weixin_nikename", nikeName, mContext);
				}
				
				@Override
				public void onFailure(ErrorInfo errorInfo) {
					// The error code is turned into a resource name, so code 1001 becomes
					// NRJ_ERROR_CODE_1001, and that string is shown as the failure message.
					alertWeixinAttachFaliFailureDialog(ValuesUtil.getString(ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_"+errorInfo.errorCode), mContext));
					if(onWeixinAttachListner!=null){
						onWeixinAttachListner.onAttachFialure();
					}
				}
			});
		}
	}
	/**
	* @Description: 打开帮助
	 */
	public void gotoHelpUrl(){
		// Opens helpUrl in whichever app handles ACTION_VIEW for it, started from mContext.
		Intent viewWebIntent = new Intent(Intent.ACTION_VIEW);
		String url = helpUrl;
		Uri uri = Uri.parse(url);;
		viewWebIntent.setData(uri);
		mContext.startActivity(viewWebIntent);
	}
	/**
	 * 打开拨号
	 */
	public void telephone(){
		// ACTION_DIAL only fills in the dialer; the user still has to place the call.
		Intent intent=new Intent();  
		intent.setAction(Intent.ACTION_DIAL);  
		intent.setData(Uri.parse("tel:000 000 0000"));  
		mContext.startActivity(intent);		    
	}
	public void onClear(){
		// Stops the pending attach request so its callbacks do not run after the owner is gone.
		if(mClient!=null){
			mClient.stopRequest(attachHandler);
		}
	}
}
