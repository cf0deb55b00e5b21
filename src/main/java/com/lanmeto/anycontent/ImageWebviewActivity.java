/*
 * Shows a saved favorite in a custom WebView: either the raw page URL or, when the intent marks it
 * as converted, a reader page on the app's domain where text can be marked. Reader controls (dark
 * mode, text zoom, sharing, opening in an outside browser) go through onClickView, and the page is
 * driven by loadUrl calls on javascript: URLs. The shared handler is the hub: its messages start
 * mark flows, show the mark list, end the loading popup and animate the header and footer. A mark
 * is saved first through EAFILEClient; the id that comes back goes through MarkClient or a text
 * save, and the page's changeMark gets either the id or -1 on failure. Back navigation finishes
 * with a result that carries the list position it was opened with.
 */
package com.lanmeto.anycontent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.czt.mp3recorder.MP3Recorder;
import com.lanmeto.ancontent.appwidght.CustomWebView;
import com.lanmeto.ancontent.appwidght.mark.MarkEditView;
import com.lanmeto.ancontent.bean.Favorite;
import com.lanmeto.ancontent.common.Config;
import com.lanmeto.ancontent.common.HostJsScope;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.SdcardFileUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.MarkClient;
import com.lanmeto.anycontent.popupwindow.MarkEditAndMarkListPopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ImageWebviewActivity extends BaseActivity implements View.OnClickListener{
	private String userid;
	private String tokenid;
	//webview加载的url
	private String url;
	private String docid;
	/**
	 * Set from the int extra "isConv" (1 means converted); it picks the URL that loads, whether
	 * the page or a message ends loading, and whether marking is offered.
	 */
	private boolean isConv = false;
	private String docName;
	private String replace;
	private String tagId;
	/**
	 * Echoed back in the result intent so the caller can find the item; -1 when the extra is
	 * missing.
	 */
	private int pos;
	/**
	 * Percent text zoom for setTextZoom; it starts at 100 and moves in steps of 10.
	 */
	int fontSize = 100;
	@ViewInject(R.id.webview_favorites)
	private CustomWebView webview;
	@ViewInject(R.id.font_bigger_img)
	private ImageView img_font_size_big;
	@ViewInject(R.id.font_smaller_img)
	private ImageView img_font_size_smaller;
	@ViewInject(R.id.close_light_img)
	private ImageView img_close_open_light;
	@ViewInject(R.id.ll_close_light)
	private LinearLayout ll_close_open_light;
	/**
	 * True while the dark theme is shown, so the next light-button tap switches back to light.
	 */
	private boolean isTurnOffLight = false;
	private EAFILEClient eafileClient;
	@ViewInject(R.id.webview_parent)
	private RelativeLayout webview_parent;
	
	private Button commBtn;
	@ViewInject(R.id.mark_edit_view)
	private MarkEditView markEditView;

	private MarkClient markClient;
	@ViewInject(R.id.ll_read_red_head)
	private RelativeLayout rl_red_top;
	@ViewInject(R.id.favorite_top_parent)
	private LinearLayout ll_top_parent;
	@ViewInject(R.id.favorit_back_icon)
	private LinearLayout img_backIcon;
	
	@ViewInject(R.id.ll_read_font_config)
	private LinearLayout ll_bottom_config;
	@ViewInject(R.id.img_share)
	private ImageView img_share;
	@ViewInject(R.id.gotoUcLayout)
	private LinearLayout ll_goToUcUrl;
	
	private int groupId;
	int top_height;
	private int favoriteId;
	private String groupCreateUser;
	private String  createUser;
	private MP3Recorder mRecorder;
	private SdcardFileUtil sdfileUtil;
	private File file;
	private TimerTask timerTask;
	private TimerTask timerTask1;

	/**
	 * The constants below are the message codes the handler switches on; timers and callbacks post
	 * them to it.
	 */
	private static final int START_FILE_MARK = 10001;//开始书签
	private static final int FILE_CONVERT_SUCCESS_OR_FAILURE = 200001;
	private static final int NO_MARK_DATA = 1000001;
	private static final int WEBVIEW_IS_CLICK = 10004;//点击webiview内容
	private static final int TOP_LINE_GONE = 100006;
	private static final int TOP_LINE_VISIBLE = 100007;
	
	/**选中webView文本回调Code*/
	private static final int MARK = 10004;
	
	private static final int ACT_CREATE_ACTIONMODE = -10;
	
	private static final int START_SPEECH_MARK = 10002;
	private static final int ALERT_MARKINFO_DIALOG = 10003;
	private String markInfo ;
	
	boolean mIsSelectingText;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	Favorite fav;
	/***标注的类型*/
	private int markType = 100;
	public IOnKeyDownListener onKeyDownListner;
	/**
	 * timer runs the delayed header collapse; onDestroy cancels all three timers so no task posts
	 * to the handler afterwards.
	 */
	Timer timer = new Timer ();
	Timer timer1 = new Timer ();
	Timer timerScroll = new Timer();
	
	/**
	 * Runs on the thread that created the activity, so timer tasks post here instead of touching
	 * views themselves.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case START_FILE_MARK:
			{
				// The bundle must carry the selected text under "content" and the replacement
				// markup under "replace"; setMark sends both.
				Bundle b = msg.getData();
				markInfo = b.getString("content");
				replace = b.getString("replace");
				// Text marks wait until the user types and senText calls setMark; the other types
				// save at once with empty text.
				if(markType == 102){
					//文本标注先显示输入框
					markEditView.showTheEditText();
				}else{
					setMark("", "markLineRed");
				}
			}
				break;
			case ALERT_MARKINFO_DIALOG:
			{
				// arg1 holds the tag id; the delete-all callback tells the page to drop that tag's
				// highlight.
				final int tagid = msg.arg1;
				MarkEditAndMarkListPopupWindow markListpopupwindow = new MarkEditAndMarkListPopupWindow(mContext,
						String.valueOf(tagid), docName, createUser, groupCreateUser);
				markListpopupwindow.setMarkDeleteAllCallBack(new MarkEditAndMarkListPopupWindow.MarkDeleteAllCallBack() {
					@Override
					public void deleteAll() {
						String urlstr = "javascript:AppDelMarkContentEnd('" + tagid + "')";
						webview.loadUrl(urlstr);
					}
				});
				if(!markListpopupwindow.isShowing()){
					markListpopupwindow.showDialog(img_close_open_light);
				}
			}
				break;
			case 1234:
			{
				String markClassName = null;
				// markClassName is null, so string concatenation puts the literal text null inside
				// the quotes.
				String urlstr = "javascript:changeMark('" + tagId + "','" + markClassName + "')";
				webview.loadUrl(urlstr);
			}
				break;
			case FILE_CONVERT_SUCCESS_OR_FAILURE:
				closeLoadingPopupWindow();
				// Recording readiness here stops onWindowFocusChanged from reopening the loading
				// popup on converted pages.
				fileConverSuccess = true;
				break;
			case ACT_CREATE_ACTIONMODE:
				//只有转换的页面才能标注
				if(!isConv){
					return;
				}
				// Each time this message arrives, both editor listeners are replaced, so only the
				// latest pair is active.
				markEditView.setVisibility(View.VISIBLE);
				markEditView.setClickListener(new MarkEditView.IClickListener() {
					@Override
					public void click(int type) {
						markType = type;
						webview.loadUrl("javascript:addTempMark()");
						// The editor stays open only for the text type (102), where the user still
						// has to type the content.
						markEditView.setVisibility(type == 102 ? View.VISIBLE : View.GONE);
					}
				});
				markEditView.setSendTextContentListener(new MarkEditView.ISendTextContentEnableListener() {
					@Override
					public void senText(String text, String markClassName) {
						// The class name from the editor is not used; every mark is saved and
						// drawn as markLineRed.
						setMark(text, "markLineRed");
					}
				});
				break;
			case WEBVIEW_IS_CLICK:
				if(markEditView.getVisibility() == View.VISIBLE){
					markEditView.setVisibility(View.GONE);
				}
				// A tap on the page toggles the bars: a hidden footer is shown again, and a
				// visible one is hidden, which also starts the delayed header collapse.
				if(ll_bottom_config.getVisibility() == View.GONE){
					setHeaderOrBottomLayoutState(false);
				}else{
					setHeaderOrBottomLayoutState(true);
				}
				break;
			case TOP_LINE_GONE:
				// Posted 500 ms after the hide animation starts, so the header goes from INVISIBLE
				// to GONE and only then frees its layout space.
				rl_red_top.setVisibility(View.GONE);
				break;
			case TOP_LINE_VISIBLE:
				rl_red_top.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@SuppressLint("NewApi") 
	@OnClick({R.id.favorit_back_icon,R.id.close_light_img,R.id.font_smaller_img,R.id.font_bigger_img,R.id.ll_close_light,R.id.img_share,R.id.gotoUcLayout})
	public void onClickView(View view) {
		switch(view.getId()){
		case R.id.favorit_back_icon:
			setReultIntent();
			break;
		case R.id.gotoUcLayout:
		{
			// Opens the favorite's original URL in any app that handles ACTION_VIEW, not in the
			// converted reader.
			Intent viewWebIntent = new Intent(Intent.ACTION_VIEW);
	        Uri uri = Uri.parse(url);
	        viewWebIntent .setData(uri);
	        startActivity(viewWebIntent);
		}
			
			break;
		case R.id.ll_close_light:
			String urlstr="";
			// The flag holds the current theme; the branch applies the other theme, calls the
			// matching page function and flips the flag.
			if(isTurnOffLight){//当前是关灯,则开灯
				//开灯
				urlstr = "javascript:turnOffLight()";
				ll_top_parent.setBackgroundColor(getResources().getColor(android.R.color.white));
				img_close_open_light.setImageResource(R.drawable.close_light);
				webview.setBackgroundColor(getResources().getColor(android.R.color.white));
				img_font_size_big.setImageResource(R.drawable.font_bigger);
				img_font_size_smaller.setImageResource(R.drawable.font_smaller);
				isTurnOffLight = false;
			}else{
				urlstr = "javascript:turnOnLight()";
				//关灯
				ll_top_parent.setBackgroundColor(getResources().getColor(android.R.color.black));
				img_close_open_light.setImageResource(R.drawable.light);
				img_font_size_big.setImageResource(R.drawable.font_bigger_gray);
				img_font_size_smaller.setImageResource(R.drawable.font_smaller_gray);
				webview.setBackgroundColor(getResources().getColor(android.R.color.black));
				isTurnOffLight = true;
			}
			webview.loadUrl(urlstr);
			break;
		case R.id.font_smaller_img:
			setFontStyle(false);
			break;
		case R.id.font_bigger_img:
			setFontStyle(true);
			break;
		case R.id.img_share:
			//分享的图片
			UMImage img = new UMImage(ImageWebviewActivity.this, fav.image+"");
			//设置分享的内容连接的网址
			img.setTargetUrl(getShareHtmlUrl());
			img.setTitle(fav.title);
			mController.setShareContent(fav.title);
			mController.setShareMedia(img);
			
			//设置微信朋友圈分享内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(fav.desc);
			
			//设置朋友圈标题
			circleMedia.setTitle(fav.title);
			circleMedia.setTargetUrl(getShareHtmlUrl());
			circleMedia.setShareImage(img);
			mController.setShareMedia(circleMedia);
			mController.openShare(ImageWebviewActivity.this, false);
			break;

		}
	}
	
	
	/**
	 * 根据不同的request code获取相应的分享回调结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * @description 设置键盘监听事件
	 */
	public void setOnKeyDownListner(IOnKeyDownListener onKeyDownListner) {
		// Only stored here; onKeyDown does not call it.
		this.onKeyDownListner = onKeyDownListner;
	}
	
	
	public interface IOnKeyDownListener{
		/**
		 * 描述：监听返回键
		 */
		public void onKeyDownListener();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The share platforms are registered before iniView so the SDK is set up before the page
		// can trigger a share.
		setContentView(R.layout.fav_webview);
		initUmeng();
		initSharePlatform();
		iniView();
		initUmeng();
		//将计算的title height赋值给top_height
		float	scale = SystemUtil.getScale(this.mContext);	
		
		// 45 dp turned into pixels with the device scale; for example, at a scale of 2.0 it
		// becomes 90.
		top_height = DisplayUtil.dip2px(45, scale);
	}


	private void initSharePlatform() {
			// These strings and the QQ ones below are passed unchanged to the share handlers'
			// constructors.
			String wxappId = "YOUR_WX_APP_ID";
			String wxappSecret = "YOUR_WX_APP_SECRET";

			// 添加微信平台
			UMWXHandler wxHandler = new UMWXHandler(ImageWebviewActivity.this,wxappId,wxappSecret);
			wxHandler.addToSocialSDK();
			// 添加微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(ImageWebviewActivity.this,wxappId,wxappSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();

			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ImageWebviewActivity.this, "YOUR_QQ_APP_ID",
					"YOUR_QQ_APP_KEY");
			qqSsoHandler.addToSocialSDK();
			
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(ImageWebviewActivity.this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
			qZoneSsoHandler.addToSocialSDK();
			
			//启用短信分享
			mController.getConfig().setShareSms(true);
			// Limits the share panel to these four platforms, in this order, next to the SMS
			// option enabled above.
			mController.getConfig().setPlatforms(SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
		}

	
	
	
	@Override
	void iniView(){
		// Must run first: it fills every @ViewInject field and binds @OnClick, and everything
		// below uses those views.
		ViewUtils.inject(this);
		
		eafileClient = new EAFILEClient(mContext);
		markClient = new MarkClient(mContext);
		Intent intent = getIntent();
		// The intent must carry a Serializable "fav"; if it doesn't, fav is null and reading
		// fav.url throws a NullPointerException.
		fav = (Favorite) intent.getSerializableExtra("fav");
		url = fav.url;
		docid = intent.getStringExtra("docid");
		groupId = fav.group;
		favoriteId = fav.id;
		isConv = intent.getIntExtra("isConv", 0)==1?true:false;
		createUser = fav.user;
		groupCreateUser = intent.getStringExtra("groupCreateUser");
		pos = intent.getIntExtra("pos", -1);
		
		tokenid = SharedPreference.getTokenId(this.mContext);
		userid = SharedPreference.getUserId(this.mContext);
		String urlHtmls  = Config.mDomain+"/#home/read?tokenid="+tokenid+"&userid="+userid+"&gid="+groupId+"&webid="+favoriteId+"&url="+Uri.encode(url);
		setWebView(isConv?urlHtmls:url);
	}
	
	
	private String getShareHtmlUrl() {
		String htmlUrl = "";
		// Converted state goes out as 1 or 0; title and url are encoded so they stay single query
		// values.
		int i = isConv?1:0;
		htmlUrl += Config.mDomain;
		htmlUrl += "/#index/readPublic?gid="+fav.group+"&webid="+fav.id+"&isConv="+i+"&title="+Uri.encode(fav.title)+"&url="+Uri.encode(url);
		return htmlUrl;
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Toast.makeText(this.mContext, "创建了", 2000).show();
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	

	@Override
	public void onContextMenuClosed(Menu menu) {
		Toast.makeText(this.mContext, "Context Menu is Closed.", Toast.LENGTH_SHORT).show();
		
		super.onContextMenuClosed(menu);
	}



	//设置字体大小
	@SuppressLint("NewApi") 
	private void setFontStyle(boolean fontBigger){
		// Text grows by 10 with no upper limit and shrinks only while above 20: from 30 it goes to
		// 20, and at 20 it stays at 20.
		if(fontBigger){
			//放大
			fontSize += 10;
		}else{
			//缩小
			if(fontSize>20)
			fontSize -= 10;
		}
		// setTextZoom takes a percentage, so 110 draws text at 1.1 times the page's own size.
		webview.getSettings().setTextZoom(fontSize);
	}
	
	private void setHeaderOrBottomLayoutState(boolean isHide){
		// Hiding sets the header to INVISIBLE, not GONE, so its space stays during the out
		// animation; the timer finishes the collapse.
		if(isHide){
			//隐藏文件阅读控制面板
			ll_bottom_config.setAnimation(AnimationUtils.loadAnimation(this, R.anim.out_ani));
			ll_bottom_config.setVisibility(View.GONE);
			//顶部红色背景的XX条
			rl_red_top.setAnimation(AnimationUtils.loadAnimation(this, R.anim.out_ani_botom_top));
			rl_red_top.setVisibility(View.INVISIBLE);
			//设置定时
			setTimerTaskForThree(TOP_LINE_GONE);
		}else{

			// Showing sets both bars VISIBLE at once; no timer is needed on this path.
			ll_bottom_config.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ani));
			ll_bottom_config.setVisibility(View.VISIBLE);
			//顶部红色背景的XX条
			rl_red_top.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ani_visb_top_botom));
			rl_red_top.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 停止定时任务
	 */
		protected void stopTimerTask() {
			// 停止任务，开启新的任务时，以前的任务自动取消
			if (timerTask != null) {
				// A cancelled TimerTask cannot be scheduled again, which is why
				// setTimerTaskForThree builds a new one each time.
				timerTask.cancel();
			}
			
		}
		
		/**
		 * Cancelling first means that quick repeated hides leave only the latest pending message,
		 * 500 ms after the last call.
		 */
		protected void setTimerTaskForThree(final int type) {
			stopTimerTask();
			timerTask = new TimerTask() {

				@Override
				public void run() {
					// The task runs on the Timer's own thread, so it only posts the code to the
					// handler.
					handler.sendEmptyMessage(type);
				}
			};
			timer.schedule(timerTask, 500l);// 500毫秒后执行handler
		}


	/**
	 * 设置Webview属性
	 * @param url
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(String url){
		// The custom view is told the mode before the load starts.
		webview.setConv(isConv);
		webview.requestFocus();
		webview.loadUrl(url);
		
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link inside this WebView instead of passing it to
				// another app.
				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only plain pages finish loading here; converted pages wait for
				// FILE_CONVERT_SUCCESS_OR_FAILURE, because a finished page load alone does not end
				// loading for them.
				if(!isConv){
					//关闭loadingpopwindow
					closeLoadingPopupWindow();
					fileConverSuccess = true;
				}
				super.onPageFinished(view, url);
			}
		});
		//滑动监听
		webview.setOnCustomScroolChangeListener(new CustomWebView.ScrollInterface() {
			@SuppressLint("NewApi") @Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
			}
		});
		
		// The injected client exposes HostJsScope to page script under the name "HostApp".
		webview.setWebChromeClient(new CustomChromeClient("HostApp", HostJsScope.class));
	}

	@Override
	protected void onResume() {
		// Forwarding the lifecycle lets the WebView pause and resume its page work together with
		// the activity.
		webview.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		webview.onPause();
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		//按返回键,关闭该页面回到搜索页面
		if (keycode == KeyEvent.KEYCODE_BACK) {
			if(mPopupWindow!=null){
				mPopupWindow.dismiss();
			}
			setReultIntent();
			return true;
		}
		return false;
	}
	
	public void setReultIntent(){
		Intent intent = new Intent(ImageWebviewActivity.this,FavoritrMainActivity.class);
		intent.putExtra("pos", pos);
		// The caller receives result code 90001 and the "pos" extra.
		int BACK_FROM_READER_WEBVIEW = 90001;
		setResult(BACK_FROM_READER_WEBVIEW, intent);
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private boolean fileMarkDialogIsShow = false;
	private boolean fileConverSuccess = false;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Each time the window gains focus before the page is ready, the loading popup is
			// shown again, anchored on the light button.
			if(fileConverSuccess){
			}else{
				int SHOW_TEXTVIEW = 1;
				setPopupWindow(img_close_open_light, "页面正在加载中...", SHOW_TEXTVIEW);
			}
		}
	}
	private void setTextMark(){
		
	}
	//有趣标注
	private void setFunnyMark(){
		
	}
	//无聊标注
	private void setBoringMark(){
		
	}
	
	@Override
	public void onDestroy() {
		// The WebView is cleared and destroyed and the popups are closed before super.onDestroy,
		// while the views are still attached.
		webview.clearCache(true);
		webview.clearHistory();
		webview.destroy();
		rl_red_top.clearAnimation();
		closeLoadingPopupWindow();
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
		// Cancelling the timers drops pending tasks, so no TOP_LINE message reaches the handler
		// after destruction.
		timer.cancel();
		timer1.cancel();
		timerScroll.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.recording_scroll_framelayoutss:
			// A tap on this frame asks the page to remove its temporary mark.
			String urlstr = "javascript:closeTemp()";
			webview.loadUrl(urlstr);
			break;
		}
	}
	
	//网络请求保存并获得标注Id
		private void setMark(final String text,final String makrColor){
			// markInfo and replace come from the last START_FILE_MARK message; the save always
			// uses the class markLineRed, and text and makrColor are used only for text marks.
			eafileClient.saveMark(tokenid ,userid ,favoriteId, markInfo, "markLineRed", url, replace, groupId);
			eafileClient.setSaveMarkCallbackListener(new EAFILEClient.SAVEMarkCallBack() {
				
				@Override
				public void saveMarkInfoSuccess(String result) {
					//1.根据停留来判断有趣or无聊  2.单击webview添加文本标注
					switch(markType){
					case 100:
						addFunnyMark(result);
						break;
					case 101:
						addBoringMark(result);
						break;
					case 102:
						sendTextContent(text,makrColor,result);
						break;
					}
				}
				@Override
				public void saveMarkInfoFailure(Exception error, String msg) {
					// -1 tells the page that saving failed, whatever the mark type.
					webview.loadUrl("javascript:changeMark(-1,'')");
				}

			});
		}
		
		/**
		 * 设置有趣标注
		 * @param id
		 */
		private void addFunnyMark(final String id){
			// The id is kept in the callback so the page can color that mark once the server
			// accepts it.
			markClient.addFunnyMark(id);
			
			markClient.setAddFunnyMarkCallBack(new MarkClient.IAddFunnyMarkCallBack() {
				
				@Override
				public void addFunnyMarkSuccess(String msg) {
					String urlstr = "javascript:changeMark('"+id+"','markLineRed')";
					webview.loadUrl(urlstr);
				}
				
				@Override
				public void addFunnyMarkFailure(Exception error, String msg) {
					webview.loadUrl("javascript:changeMark(-1,'')");
				}
			});
		}
		
		/***
		 * 设置无聊标注
		 * @param id
		 */
		private void addBoringMark(final String id){
			// Same flow as addFunnyMark, only through the boring-mark call.
			markClient.addBoringMark(id);
			markClient.setAddBoringMarkCallBack(new MarkClient.IAddBoringMarkCallBack() {
				@Override
				public void addBoringMarkSuccess(String msg) {
					String urlstr = "javascript:changeMark('"+id+"','markLineRed')";
					webview.loadUrl(urlstr);
				}
				
				@Override
				public void addBoringMarkFailure(Exception error, String msg) {
					webview.loadUrl("javascript:changeMark(-1,'')");
				}
			});
		}
		
		/**
		 * 发送文本标记
		 * @param text
		 * @param markclassname
		 * @param markinfoid
		 */
		public void sendTextContent(String text,String markclassname,String markinfoid){
			// Stores the typed text under the already saved mark id; on success the page gets the
			// id returned by this call, and the editor closes only then.
			eafileClient.saveMarkTextContent(tokenid, userid, text, markinfoid, docName);
			eafileClient.setSaveMarkContentCallbackListener(new EAFILEClient.SAVEContentTextCallback() {
				
				@Override
				public void saveMarkContentSuccess(String markid,long pos) {
					String urlstr = "javascript:changeMark('"+markid+"','markLineRed')";
					markEditView.hideTheEditText();
					markEditView.setVisibility(View.GONE);
					webview.loadUrl(urlstr);
				}
				@Override
				public void saveMarkContentFailure(Exception error, String msg) {
					webview.loadUrl("javascript:changeMark(-1,'')");
				}

			});
		}
		
		@SuppressLint("NewApi") 
		private void getSelectedData(){
			// The script reads the current selection with the first API the page supports and
			// hands the text to JSInterface.getText, so the text arrives through that interface
			// and not as a return value.
			String js = "(function getSelectedText() {"
	                + "var txt;"
	                + "if (window.getSelection) {" // all browsers, except IE
	                // before version 9
	                + "txt = window.getSelection().toString();"
	                + "} else if (window.document.getSelection) {" // Internet
	                // Explorer
	                // before
	                // version
	                // 9
	                + "txt = window.document.getSelection().toString();"
	                + "} else if (window.document.selection) {" // Internet
	                // Explorer
	                // 9
	                // and
	                // above
	                + "txt = window.document.selection.createRange().text;"
	                + "}"
	                + "JSInterface.getText(txt);"
	                + "})()";
		    //loadUrl（）方法无返回值，evaluateJavascript（）在4.4 4.4以上版本用，这个方法有返回值
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// From API 19 evaluateJavascript runs the script without a navigation; the null
				// callback ignores its return value.
				webview.evaluateJavascript("javascript:" + js, null);
			} else {
				webview.loadUrl("javascript:" + js);
			}
			
		}
		
		private boolean isAppOrigin(String pageUrl) {
			// A null URL never counts as the app's origin.
			if (pageUrl == null) {
				return false;
			}
			Uri page = Uri.parse(pageUrl);
			Uri app = Uri.parse(String.valueOf(Config.mDomain));
			String appHost = app.getHost();
			String appScheme = app.getScheme();
			// Scheme, host and port must all match, and hosts compare without case; a URL with no
			// port gives -1, so a domain without a port and a page that spells out :443 do not
			// match.
			return appHost != null && appScheme != null
					&& appScheme.equalsIgnoreCase(page.getScheme())
					&& appHost.equalsIgnoreCase(page.getHost())
					&& app.getPort() == page.getPort();
		}

		/**
		 * Adds a toast for alerts and an origin check for prompts to the bridge client.
		 */
		public class CustomChromeClient extends InjectedChromeClient{

		    public CustomChromeClient(String injectedName, Class injectedCls) {
		      super(injectedName, injectedCls);
		    }

		    @Override
		    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		      // The toast is extra; the default alert still runs through super.
		      Toast.makeText(ImageWebviewActivity.this, message + "  ", 1000).show();
		      return super.onJsAlert(view, url, message, result);
		    }
		    @Override
		    public void onProgressChanged(WebView view, int newProgress) {
		      super.onProgressChanged(view, newProgress);
		    }
		    @Override
		    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		      // Returning false sends prompts from other origins to the WebView's default
		      // handling, so they never reach the injected HostJsScope bridge.
		      if (!isAppOrigin(url)) {
		        return false;
		      }
		      return super.onJsPrompt(view, url, message, defaultValue, result);

		    }
		   

		  }
}
