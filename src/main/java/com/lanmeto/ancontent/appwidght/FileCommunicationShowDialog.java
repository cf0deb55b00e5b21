/*
 * Shows a full-screen popup holding a chat-style thread of text and voice entries for one document
 * (docName), and lets the user send text, speech, or speech with text to it. All entries are
 * loaded through EAFILEClient into commuctnLists, which is kept sorted oldest-first by time.
 * getList handles every fetch, and its loadType decides whether the list is replaced, extended
 * with older entries or extended with newer ones. After a load or send completes, a Timer ticks
 * every 500 ms and posts REFRESH to the Handler, which fetches entries newer than the newest one
 * held. Sending and paging pause that polling. ComminucationAdapter draws own messages, other
 * users' messages and mark-history rows, and one shared MediaPlayer plays the entry whose
 * isPlaying flag is set.
 */
package com.lanmeto.ancontent.appwidght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.bean.CommunicationInfo;
import com.lanmeto.ancontent.common.Config;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.PopupWindowDialogUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.TimeUtil;
import com.lanmeto.anycontent.ANContentLoginActivity;
import com.lanmeto.anycontent.BaseMyApplication;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.HeadLoadMoreListView;
import me.maxwin.view.HeadLoadMoreListView.IXListViewListener;
import me.maxwin.view.XListViewFooter;

/**
 * Acts as the click listener for the back layout and the empty-list hint, and as the list's pull
 * listener, where only load-more does any work.
 */
public class FileCommunicationShowDialog implements  OnClickListener,IXListViewListener{
	private LayoutInflater inflater;
	private HeadLoadMoreListView listview;
	public AnimationDrawable animationDrawable;
	private PopupWindow popupWindow;
	private RelativeLayout addMarkLayout;
	/**
	 * Null until a load succeeds; after every change it is re-sorted ascending by time, so index 0
	 * is the oldest entry and the last index the newest. Load-more and polling take their time
	 * bounds from these two ends. The adapter holds this same list object, so item positions in
	 * click handlers index straight into it.
	 */
	private ArrayList<CommunicationInfo> commuctnLists;
	private ComminucationAdapter adapter;
	private String docName;
	private EAFILEClient eafileClient;
	private View view;
	private LinearLayout backLayout;
	private String tokenid;
	private String userid;
	private String tagId;
	private TextView noneContent;
	private Context mContext;
	private PullToRefreshView mPullToRefreshView;
	private XListViewFooter mHeadView;
	private TextAndSpeechSendView textAndSpeechView;
	/**
	 * The one scheduled polling task; setTimeRefreshTask cancels and replaces it rather than
	 * rescheduling, because a cancelled TimerTask cannot be scheduled again.
	 */
	private TimerTask timerTask;
	private static final int MARK_ADD_SUCCESS = 1;
	/**
	 * Load-type tags passed into getList and compared inside its callback; REFRESH doubles as the
	 * Handler message code that the polling task posts.
	 */
	private static final int LOAD_FIRST = 20000;
	private static final int LOAD_MORE = 20001;
	private static final int REFRESH = 20002;
	private static final int ADD_INFO = 20003;
	private static final int NO_MARK_DATA = 1000001;
	private MediaPlayer player;
	/**
	 * Entry whose audio playback was last started; compared in playAudioOnce so that rebinding the
	 * same row on each adapter refresh does not restart the sound.
	 */
	private CommunicationInfo playingInfo;
	
	/**
	 * Created while the dialog object is constructed, so it is bound to that thread's Looper and
	 * getList is issued there, not on the Timer thread. Only REFRESH is acted on; any other
	 * message code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case REFRESH:
				// With no entries there is no newest time to poll from, so ticks do nothing until
				// a load or send puts something in the list.
				if (commuctnLists!=null&&commuctnLists.size()>0) {
					int length = commuctnLists.size();
					// The list is sorted ascending, so the last element is the newest, and its
					// time becomes the lower bound for fetching newer entries.
					long firstTime = commuctnLists.get(length-1).getTime();
					getList(-1,firstTime,10,REFRESH);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	public interface IGetMarkContentListCallback{
		void getListSuccess();
		void getListFailure();
	}
	/**
	 * Set to null on dismiss because a cancelled Timer rejects new tasks; setTimeRefreshTask
	 * creates a fresh Timer when it finds null.
	 */
	Timer timer =  new Timer();
	public void setDeleteMakContentListener(IDeleteAllMarkContentListener deleteAllMarkContentListener){
		this.deleteAllMarkContentListener = deleteAllMarkContentListener;
	}
	public interface IDeleteAllMarkContentListener{
		void deleteAllmarkContent(String docName);
	}
	public IDeleteAllMarkContentListener deleteAllMarkContentListener;
	/**
	 * The token and user id are read once here and sent with every request; userid also decides
	 * which rows the adapter draws as the user's own.
	 */
	public FileCommunicationShowDialog(Context context,String tagId,String docName){
		this.mContext = context;
		tokenid = SharedPreference.getTokenId(mContext);
		userid = SharedPreference.getUserId(mContext);
		this.tagId = tagId;
		player = new  MediaPlayer();
		this.docName = docName;
	}
	/**
	 * Must be called before any other request method, because it creates eafileClient, which
	 * initWindowPopupView immediately uses for the first load.
	 */
	public void showDialog(View view){
		this.view = view;
		if (player == null) {
			player = new MediaPlayer();
		}
		eafileClient = new EAFILEClient(mContext);
		inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View popupView = inflater.inflate(R.layout.file_comminication_popupwindow,null);
		int[] px = DisplayUtil.getScreenPx(mContext);
		int popupWidth = (int)(px[0]*0.85);
		int popupHeight = (int)(px[1]*0.8);
		// The popup fills the parent and is focusable, so the text field inside it can take
		// keyboard input; SOFT_INPUT_ADJUST_RESIZE shrinks the layout to make room for the
		// keyboard.
		popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true); 
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Gives the popup a background built from an ALPHA_8 bitmap with nothing drawn on it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), Bitmap.createBitmap(1080, 1920, Bitmap.Config.ALPHA_8)));
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initWindowPopupView(popupView);
		// Dismissal stops polling, the voice animation and playback. The player is released and
		// nulled, and showing the popup again creates a new one.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(timerTask!=null){
					timerTask.cancel();
				}
				if (timer!=null) {
					timer.cancel();
					timer = null;
				}
				stopAnimotion();
				if (player!=null) {
					if (player.isPlaying()) {
						player.stop();
					}
					player.release();
					player = null;
				}
			}
		});
		
		// The loading indicator is shown over the list after the popup itself;
		// hideStatePopupWindow removes it when the first load succeeds or when any load fails.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		setPopupWindow(listview,"数据加载中...");
	}
	
	/**
	 * 初始化popupview上的控件的数据
	 */
	public void initWindowPopupView(View popupView){
		// The first load at the end needs eafileClient, which showDialog creates before calling
		// this method.
		listview = (HeadLoadMoreListView) popupView.findViewById(R.id.communctnXlistview);
		noneContent = (TextView) popupView.findViewById(R.id.none_commctn_textview);
		textAndSpeechView = (TextAndSpeechSendView) popupView.findViewById(R.id.comm_diaolog_layout);
		backLayout = (LinearLayout) popupView.findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		setTextAndSpecchLisener();
		
		listview.setXListViewListener(this);
		setListViewRefresh();
		// The first load passes -1 for both time bounds and asks for 10 entries.
		getList(-1, -1, 10, LOAD_FIRST);
		noneContent.setOnClickListener(this);
	}
	public void setListViewRefresh(){
		mHeadView = new XListViewFooter(mContext);
	}
	
	/**
	 * 语音发送和文本发送的数据设置
	 */
	public void setTextAndSpecchLisener(){
		// Handles text sends: pause polling, disable the send control, save the text, then fetch
		// what is new.
		textAndSpeechView.setSendTextContentListener(new TextAndSpeechSendView.ISendTextContentEnableListener() {

			@Override
			public void senText(String markContent,String mClassificationName) {
				// Polling stays off until the ADD_INFO fetch or the failure branch restarts it.
				stopTimerRefresh();
				textAndSpeechView.setIsAbleSendTextState(false);
				eafileClient.saveMarkTextContent(tokenid, userid, markContent, "-1", docName);
				eafileClient.setSaveMarkContentCallbackListener(new EAFILEClient.SAVEContentTextCallback() {
					
					// Fetches entries newer than the newest one held, so the saved text appears.
					// With an empty list it uses the server time minus 1000 as the bound; for
					// example, times 50000 gives a bound of 49000.
					@Override
					public void saveMarkContentSuccess(String docName,long times ) {
						if (commuctnLists!=null&&commuctnLists.size()>0) {
							int length = commuctnLists.size();
							long firstTime = commuctnLists.get(length-1).getTime();
							getList(-1, firstTime, 10, ADD_INFO);
						}else{
							getList(-1, times-1000, 10, ADD_INFO);
						}
					}
					
					// Re-enables sending and restarts polling, because no ADD_INFO fetch follows a
					// failed save.
					@Override
					public void saveMarkContentFailure(Exception error, String msg) {
						Toast.makeText(mContext, "发送失败"+msg, Toast.LENGTH_SHORT).show();
						textAndSpeechView.setIsAbleSendTextState(true);
						setTimeRefreshTask();
					}
				});
			}
		});
		
		textAndSpeechView.setSengSpeechAndTextContentListener(new TextAndSpeechSendView.ISendSpeechOrTextContentEnableListener() {
			
			// An empty text sends only the recording. Otherwise the recording is uploaded first
			// and the text is saved afterwards, whatever the upload result was.
			@Override
			public void sendSpeechAndText(File file, String text,int recLen,String stringClassificationName) {
				stopTimerRefresh();
				Date date = new Date();
				long times =(date.getTime()+8*3600*1000)/1000;
				if (text.equals("")) {
					eafileClient.uploadRecorderFile(getParams(file,recLen));//上传
					eafileClient.setRecorderFileUploadListener(new EAFILEClient.RecoederFileUploadCallBack() {
						
						// This callback's times parameter shadows the local computed above, so the
						// empty-list bound comes from the upload response.
						@Override
						public void uploadRdFileSuccess(String userid, long times) {
							if (commuctnLists!=null&&commuctnLists.size()>0) {
								int length = commuctnLists.size();
								long firstTime = commuctnLists.get(length-1).getTime();
								getList(-1, firstTime, 10, ADD_INFO);
							}else{
								getList(-1, times-1000, 10, ADD_INFO);
							}
							textAndSpeechView.hideInputManager();
						}
						
						// No fetch follows a failed upload, so polling is restarted here.
						@Override
						public void uploadRdFileFailure(Exception error, String msg) {
							Toast.makeText(mContext, "语音发送失败"+msg, Toast.LENGTH_SHORT).show();
							setTimeRefreshTask();
						}
					});
				}else{
					eafileClient.uploadRecorderFile(getParams(file,recLen));
					eafileClient.setRecorderFileUploadListener(new EAFILEClient.RecoederFileUploadCallBack() {
						
						// Runs when the upload succeeded; the text is then saved as a separate
						// entry.
						@Override
						public void uploadRdFileSuccess(String fileUrl, long times) {
							eafileClient.saveMarkTextContent(tokenid, userid, text, "-1", docName);
							eafileClient.setSaveMarkContentCallbackListener(new EAFILEClient.SAVEContentTextCallback() {
								
								@Override
								public void saveMarkContentSuccess(String docName,long timess) {
										if (commuctnLists!=null&&commuctnLists.size()>0) {
											int length = commuctnLists.size();
											long firstTime = commuctnLists.get(length-1).getTime();
											getList(-1, firstTime, 10, ADD_INFO);
										}else{
											getList(-1, timess-1000, 10, ADD_INFO);
										}
										textAndSpeechView.hideInputManager();
								}
								
								// The audio entry already exists even though the text save failed,
								// so newer entries are still fetched and no error is shown. The
								// times used below is the upload callback's parameter.
								@Override
								public void saveMarkContentFailure(Exception error,String msg) {
									if (commuctnLists!=null&&commuctnLists.size()>0) {
										int length = commuctnLists.size();
										long firstTime = commuctnLists.get(length-1).getTime();
										getList(-1, firstTime, 10, ADD_INFO);
									}else{
										getList(-1, times-1000, 10, ADD_INFO);
									}
									textAndSpeechView.hideInputManager();
								}
							});
						}
						// Runs when the upload failed; the text is still saved, so at least the
						// written part is sent.
						@Override
						public void uploadRdFileFailure(Exception error, String msg) {
							eafileClient.saveMarkTextContent(tokenid, userid, text, "-1", docName);
							eafileClient.setSaveMarkContentCallbackListener(new EAFILEClient.SAVEContentTextCallback() {
								
								@Override
								public void saveMarkContentSuccess(String docName,long timess) {
										if (commuctnLists!=null&&commuctnLists.size()>0) {
											int length = commuctnLists.size();
											long firstTime = commuctnLists.get(length-1).getTime();
											getList(-1, firstTime, 10, ADD_INFO);
										}else{
											getList(-1, timess-1000, 10, ADD_INFO);
										}
										textAndSpeechView.hideInputManager();
								}
								
								// Both parts failed, so the user is told and polling resumes.
								@Override
								public void saveMarkContentFailure(Exception error,String msg) {
									Toast.makeText(mContext, "发送失败"+msg, Toast.LENGTH_SHORT).show();
									setTimeRefreshTask();
								}
							});
						}
					});
				}
			}
		});
	}
	/**
	 * Builds the multipart upload body: the recording as an audio/mpeg3 file part, plus recLen as
	 * text and the user, token and document name.
	 */
	public RequestParams getParams(File file,int recLen){
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file, "audio/mpeg3");
		Log.i("文件路径ssssssss ",tagId+"kk"+new File("/mnt/sdcard/aycontent1.mp3").getAbsolutePath()+userid+"   "+tagId);
		params.addBodyParameter("audioTime", recLen+"");
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("tokenid", tokenid);
		params.addBodyParameter("docname", docName);
		return params;
	}
	/**
	 * 为空时，设置提示内容
	 */
	public void setNonContentTextView(){
		// A null list (nothing loaded yet) and an empty list both show the hint; any entry hides
		// it.
		if (commuctnLists==null) {
			noneContent.setVisibility(View.VISIBLE);
		}else if (commuctnLists.size()<=0) {
			noneContent.setVisibility(View.VISIBLE);
		}else{
			noneContent.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取语音和文本列表
	 * @param pageSize 获取的数量
	 */
	
	public void getList(final long lastTime,final long firstTime,final int pageSize,final int loadType){
		// lastTime bounds older pages (load-more) and firstTime bounds newer entries (refresh and
		// add); -1 marks the bound that is not used. The callback is registered on the shared
		// eafileClient right after the request is issued, and loadType is captured so the response
		// is merged the right way.
		eafileClient.getCommunicationList(tokenid,userid,docName,lastTime,firstTime,pageSize);
		eafileClient.setGetDocCommunicationListListener(new EAFILEClient.IGetCommunicationListCallBack() {
			
			// Each branch sorts after merging, because responses arrive in server order and the
			// adapter expects ascending time.
			@Override
			public void getCommunicationListSuccess(ArrayList<CommunicationInfo> commuInfo) {
				// The first load replaces the list outright and builds the adapter. Polling starts
				// only from here or from later sends and pages.
				if (loadType == LOAD_FIRST) {
					commuctnLists = commuInfo;
					Collections.sort(commuctnLists,new SortByAge());
					adapter = new ComminucationAdapter(mContext,commuctnLists);
					listview.setAdapter(adapter);
					// Selecting one past the last index scrolls to the newest entry at the bottom.
					listview.setSelection(commuctnLists.size());
					setTimeRefreshTask();
					setNonContentTextView();
					hideStatePopupWindow();
				}else if (loadType == LOAD_MORE) {
					// Older entries are appended and then sorted to the front. Selecting the count
					// plus one keeps the view near the entry that was first before; for example,
					// 10 older entries give selection 11.
					for (CommunicationInfo info : commuInfo) {
						commuctnLists.add(info);
					}
					Collections.sort(commuctnLists,new SortByAge());
					adapter.notifyDataSetChanged();
					listview.setSelection(commuInfo.size()+1);
					listview.stopLoadMore();
					setTimeRefreshTask();
				}else if (loadType == REFRESH) {
					// The adapter is always non-null here: REFRESH is only requested when the list
					// has entries, and every path that fills the list also builds the adapter.
					for (CommunicationInfo info : commuInfo) {
						if (commuctnLists==null) {
							commuctnLists = new ArrayList<CommunicationInfo>();
						}
						commuctnLists.add(info);
					}
					Collections.sort(commuctnLists,new SortByAge());
					adapter.notifyDataSetChanged();
					setNonContentTextView();
				}else if (loadType == ADD_INFO) {
					// The adapter may still be missing if the first load failed, so it is created
					// on demand here. The list is then scrolled to the bottom, polling restarts
					// and the input is cleared.
					for (CommunicationInfo info : commuInfo) {
						if (commuctnLists==null) {
							commuctnLists = new ArrayList<CommunicationInfo>();
						}
						commuctnLists.add(info);
					}
					Collections.sort(commuctnLists,new SortByAge());
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}else{
						adapter = new ComminucationAdapter(mContext,commuctnLists);
						listview.setAdapter(adapter);
					}
					listview.setSelection(commuctnLists.size());
					setTimeRefreshTask();
					setNonContentTextView();
					textAndSpeechView.clearText();
				}
				// Runs after every successful load type, which undoes the disable done before a
				// text send.
				textAndSpeechView.setIsAbleSendTextState(true);
			}
			
			// Any failure hides the loading indicator and stops a load-more footer, so neither
			// stays stuck on screen.
			@Override
			public void getCommunicationFailure(Exception error, String msg) {
				setNonContentTextView();
				hideStatePopupWindow();
				// Matches the server's message text exactly; on load-more it puts the footer into
				// its no-content state.
				if (msg.equals("can't find list")) {
					if (loadType == LOAD_MORE) {
						listview.setNoContentState();
					}
				}else if (msg.equals("test user failure")) {
					SharedPreference.setTokenId(mContext,"");
					Toast.makeText(mContext, "token过期，请重新登陆",  2000).show();
					popupWindow.dismiss();
					if (timerTask!=null){
						timerTask.cancel();
					 }
					  
					 BaseMyApplication.getInstance().finishActivtys();
					Intent intent = new Intent(mContext, ANContentLoginActivity.class);
					mContext.startActivity(intent);
				}
				// Sends and load-more stopped polling before their request, so it is restarted
				// here unless the session was just ended. LOAD_FIRST and REFRESH failures do not
				// restart it.
				if ((loadType == ADD_INFO || loadType == LOAD_MORE) && !msg.equals("test user failure")) {
					setTimeRefreshTask();
				}
				listview.stopLoadMore();
			}
		});
	}
	/**
	 * Besides cancelling the task, this removes REFRESH messages that were already posted, because
	 * those would still start a poll request after polling is meant to be paused.
	 */
	public void stopTimerRefresh(){
		if (timerTask!=null) {
			timerTask.cancel();
		}
		handler.removeMessages(REFRESH);
	}
	/**
	 * Cancelling the old task first keeps a single polling task active, however often this is
	 * called.
	 */
	public void setTimeRefreshTask(){
		if(timerTask!=null){
			timerTask.cancel();
		}
		timerTask=  new TimerTask()
		   {
		      // Runs on the Timer's background thread, so it only posts a message; the request
		      // itself is made on the Handler's thread.
		      @Override
		      public void run()
		      {
		    	  handler.sendEmptyMessage(REFRESH);
		      }
		   };
		if (timer == null) {
			timer = new Timer();
		}
		// No initial delay, then every 500 ms. Each tick with entries sends a new request without
		// waiting for the previous response.
		timer.schedule(timerTask, 0, 500);
	}
	
	class SortByAge implements Comparator<Object>{
		/**
		 * Orders entries ascending by getTime. Collections.sort is stable, so entries with equal
		 * times keep their insertion order.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			CommunicationInfo s1 = (CommunicationInfo) o1;
			CommunicationInfo s2 = (CommunicationInfo) o2;
			// For example, times 5 and 9 give -1, so the entry with time 5 is placed first.
			return s1.getTime() > s2.getTime()?1:(s1.getTime() == s2.getTime())?0:-1;
			
		}
		
	}
	
	/**
	 * Tapping the back layout dismisses the popup; the dismiss listener then stops polling and
	 * playback.
	 */
	@Override
	public void onClick(View v) {
		 if (v == addMarkLayout) {
			FileMarkEditDialog fileMarkEditDialog = new FileMarkEditDialog(mContext,handler);
			fileMarkEditDialog.show(docName,tagId,view,false);
		}else if (v == backLayout){
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 播放帧动画
	 * @param img  显示的图片
	 */
	public void setAnimotion(ImageView img){
		// The animation loops until stopAnimotion runs. Only the latest drawable is kept in
		// animationDrawable, so starting an animation on another row replaces which one can be
		// stopped.
		img.setImageResource(R.drawable.frameanimation);
		animationDrawable =(AnimationDrawable) img.getDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
	}
	/**
	 * Same as setAnimotion but uses the right-side voice frames for the user's own messages.
	 */
	public void setAnimotionRight(ImageView img){
		img.setImageResource(R.drawable.frameanimation_right_voice);
		animationDrawable =(AnimationDrawable) img.getDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
	}
	/**
	 * 停止帧动画
	 */
	public void stopAnimotion(){
		// Stops only the drawable most recently started by either setAnimotion method.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();  
		}
	}
	/**
	 * Runs on a new thread because prepare() blocks while the remote audio is fetched.
	 */
	public void playAudio(final String url,final int pos){
		 new Thread(){ 
  			   @Override 
  			   public void run() { 
  				// reset() puts the player back into its idle state, so setDataSource is allowed
  				// after an earlier playback or stop.
  				player.reset();
				try {
					player.setDataSource(url);
				
					player.prepare();
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						// Clearing the item's flag and refreshing makes its row go back to the
						// idle icon, and the rebind clears playingInfo so the same entry can be
						// played again.
						@Override
						public void onCompletion(MediaPlayer mp) {
							stopAnimotion();
							player.stop();
							commuctnLists.get(pos).isPlaying = false;
							adapter.notifyDataSetChanged();
						}
					});
					player.start();
				
				} catch (IllegalArgumentException e) {
					// On any of these errors the item's flag stays set. Recovery takes two taps:
					// the first clears the flag and playingInfo, and the second starts playback
					// again.
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
  				  super.run(); 
  			   } 
  			  }.start(); 
	}
	/**
	 * Binds commuctnLists to three row layouts. Click handlers read positions from view tags and
	 * change fields on the items, then call notifyDataSetChanged so the whole list rebinds from
	 * the flags.
	 */
	class ComminucationAdapter extends BaseAdapter{
		public static final int LEFT_HEAD_VIEW = 0;	
		public static final int RIGHT_HEAD_VIEW = 1;	
		public static final int ADD_MARK_HISTORY_VIEW= 2;
		private ArrayList<CommunicationInfo> lists;
		private LayoutInflater mLayoutInflater=null;  
		private Context context;
		public Handler handler;
		public ComminucationAdapter(Context context,ArrayList<CommunicationInfo> lists){
			this.context = context;
			this.lists = lists;
			mLayoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * A non-empty markinfo makes any entry a mark-history row, whoever wrote it. Otherwise the
		 * row type depends on whether the entry's user matches the logged-in user id. markinfo
		 * must not be null for this check to work.
		 */
		public int getItemViewType(int position) {
			String user = lists.get(position).user;
			String markinfo = lists.get(position).markinfo;
			if (userid.equals(user)) {
				if (!markinfo.equals("")) { //标注信息
					return ADD_MARK_HISTORY_VIEW;
				} 
				return RIGHT_HEAD_VIEW;
			}
			if (!markinfo.equals("")) { //标注信息
				return ADD_MARK_HISTORY_VIEW;
			}
			return LEFT_HEAD_VIEW;
		}
		/**
		 * Must equal the number of distinct values getItemViewType returns (0 to 2), or ListView
		 * view recycling fails.
		 */
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public CommunicationInfo getItem(int position) {
			CommunicationInfo info = lists.get(position);
			return info;
		}

		/**
		 * Every row reports id 0.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The three holders are built for different layouts, and a row is only redrawn through the
		 * holder that belongs to its type.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			LeftHeadViewHolder holderLeft = null;
			RightHeadViewHolder holderRight = null;
			AddMarkInfoViewHolder  holderAddMark = null;
			int type = getItemViewType(position);
			final CommunicationInfo info = getItem(position);
			// ListView only hands back recycled views of the same view type, so the tag cast below
			// matches the holder kind created for that type.
			if (convertView == null || convertView.getTag() == null) {
				if (type == LEFT_HEAD_VIEW) {
					view = mLayoutInflater.inflate(R.layout.communication_left_head_list_item,null);
					holderLeft = new LeftHeadViewHolder(view);
					view.setTag(holderLeft);
				}else
				if (type == RIGHT_HEAD_VIEW) {
					view = mLayoutInflater.inflate(R.layout.communication_right_head_list_item,null);
					holderRight = new RightHeadViewHolder(view);
					view.setTag(holderRight);
				}else{
					view = mLayoutInflater.inflate(R.layout.communication_add_mark_list_item,null);
					holderAddMark = new AddMarkInfoViewHolder(view);
					view.setTag(holderAddMark);
				}
			}else {
				if (type == LEFT_HEAD_VIEW) {
					view = convertView;
					holderLeft = (LeftHeadViewHolder) convertView.getTag();
				}else if (type == RIGHT_HEAD_VIEW) {
					view = convertView;
					holderRight = (RightHeadViewHolder) convertView.getTag();
				}else {
					view = convertView;
				    holderAddMark = (AddMarkInfoViewHolder) convertView.getTag();
				}
			}
 			final boolean expandMarkContent = info.expandMarkContent;
			final String userName = info.userName;
			final String userId = info.user;
			final int id = info.id;
			long time = info.time;
			String standardTime = TimeUtil.getStandardTime(time);
			final String content = info.content;
			final String audioName = info.audioName;
			int lastIndex = userId.length()-1;
			String imgName =  userId+"_thumb.jpg";
			String url = "https://"+EACPClient.mDomain+"/userface/"+imgName;
 			if (type == LEFT_HEAD_VIEW) {
				// A non-empty audioName marks a voice entry; any other entry is drawn as text.
				if (!audioName.equals("")&&audioName!=null) { //语音
					holderLeft.showTheAudioView(position,info);
				}else{
					holderLeft.hideAudioView(expandMarkContent,position,content);
				}
				holderLeft.setViewData(info,position);
			}else
 			if (type == RIGHT_HEAD_VIEW) {
 				if (!audioName.equals("")&&audioName!=null) { //语音
 					holderRight.showTheAudioView(position,info);
 				}else{ //文字
 					holderRight.hideAudioView(expandMarkContent,position,content);
 				}
 				holderRight.setViewData(info, position);
			}else{
				if (!audioName.equals("")&&audioName!=null) { //语音
					holderAddMark.showAudioView(info,position);
				}else{
					holderAddMark.setViewData(info, position);
				}
			}
			return view;
		}
	/**
	 * Holder for the user's own rows. Its row is the only one that gets a delete control.
	 */
	class RightHeadViewHolder{
		RoundProgressBar headImg;
		TextView userNameText;
		TextView timeText;
		TextView content;
		ProgresssRightLinearLayout voiceLayout;
		RelativeLayout rightTextLayout;
		LinearLayout deleteImg;
		ImageView voiceIcon;
		FrameLayout mark_speech_linelayout_green_frame,rightVoiceLayout;
		public RightHeadViewHolder(View view) {
			headImg = (RoundProgressBar) view.findViewById(R.id.mine_commctn_user_head);
			userNameText = (TextView) view.findViewById(R.id.mine_commctn_user_name);
			timeText = (TextView) view.findViewById(R.id.mine_commctn_time_year);
			content = (TextView) view.findViewById(R.id.mime_commcnt_content);
			voiceLayout = (ProgresssRightLinearLayout) view.findViewById(R.id.mine_commcnt_speech_linelayout_green);
			voiceIcon = (ImageView) view.findViewById(R.id.mine_commcntvoiceIcon);
			mark_speech_linelayout_green_frame = (FrameLayout) view.findViewById(R.id.mine_commcnt_speech_linelayout_green_frame);
			rightVoiceLayout = (FrameLayout) view.findViewById(R.id.rightVoiceLayout);
			rightTextLayout = (RelativeLayout) view.findViewById(R.id.right_text_layout);
			deleteImg = (LinearLayout) view.findViewById(R.id.delCommInfo);
		}
		/**
		 * Hides the voice bubble and shows the text. The initial one-line limit is overwritten
		 * further down.
		 */
		public void hideAudioView(final boolean expandMarkContent,final int position,final String contents){
			 rightVoiceLayout.setVisibility(View.GONE);
			rightTextLayout.setVisibility(View.VISIBLE);
			content.setMaxLines(1);
			content.setTag(position);
			content.setOnClickListener(new OnClickListener() {
				
				// Flips the item's expandMarkContent flag using the flag value captured at bind
				// time; the refresh then rebinds the row with the new value.
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					if (expandMarkContent) {
						commuctnLists.get(pos).expandMarkContent = false;
					}else{
						commuctnLists.get(pos).expandMarkContent = true;
					}
					adapter.notifyDataSetChanged();
				}
			});
			// A true flag limits the text to 4 lines, and false allows 10000 lines, which is
			// effectively no limit.
			if (expandMarkContent) {
				content.setMaxLines(4); 
			}else{
				content.setMaxLines(10000); 
			}
			content.setText(contents);
		}
		/**
		 * Shows the voice bubble. Playback is driven by the item's isPlaying flag on each bind,
		 * not by the click directly.
		 */
		public void showTheAudioView(final int position,CommunicationInfo info){
			String audioName = info.audioName;
			final String audioUrl = String.format("https://%s/%s/%s", Config.mDomainIp,"audio",audioName);
			rightVoiceLayout.setVisibility(View.VISIBLE);
			rightTextLayout.setVisibility(View.GONE);
			String audioTime =info.getAudioTime();
			int audioTimeInt = 0;
			String audioTimeStr = "0";
			// An empty duration leaves 0 seconds and the label "0". Otherwise the value must be
			// numeric for parseInt.
			if (!audioTime.equals("")) {
				audioTimeInt = Integer.parseInt(audioTime);
				audioTimeStr = TimeUtil.getMediaTime(audioTimeInt*1000);
			}
			// Bubble length is the duration plus 20, capped at 80. For example, 15 gives 35, 60
			// gives 80, and 75 (95) is capped to 80.
			if (audioTimeInt+20<81) {
				voiceLayout.setProgress(audioTimeInt+20, audioTimeStr);
			}else{
				voiceLayout.setProgress(80, audioTimeStr);
			}
			new ArrayList<String>();
			final boolean isPlaying = info.isPlaying;
			// playAudioOnce skips the start when this item is already playingInfo, so refreshes
			// from polling do not restart the sound.
			if (isPlaying) {
				setAnimotionRight(voiceIcon);
				playAudioOnce(info,audioUrl,position);//加载语音
			}else{
				// When the flag is off, forgetting playingInfo lets a later tap on the same entry
				// play it again.
				if (playingInfo == info) {
					playingInfo = null;
				}
				voiceIcon.setImageResource(R.drawable.voice_right3);
			}
			voiceLayout.setTag(position);
			voiceLayout.setOnClickListener(new OnClickListener() {
				
				// Tapping an idle entry clears every item's flag and sets only this one, so one
				// entry at most is marked playing. Tapping a playing entry clears its flag. In
				// both cases the current sound and animation are stopped, and the rebind starts
				// any new playback.
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					if (!isPlaying) {
						for (CommunicationInfo markInfo : commuctnLists) {
							markInfo.isPlaying=false;
						}
						commuctnLists.get(pos).isPlaying = true;
					}else{
						commuctnLists.get(pos).isPlaying = false;
					}
					if (player.isPlaying()&&player!=null) {
						player.stop();
					}
					stopAnimotion();
					adapter.notifyDataSetChanged();
				}
			});
		}

		/**
		 * Fills in the name and relative time, and wires the delete control using the position
		 * saved in its tag.
		 */
		public void setViewData(CommunicationInfo info, final int position) {
			final String userName = info.userName;
			final String userId = info.user;
			final int id = info.id;
			long time = info.time;
			String standardTime = TimeUtil.getStandardTime(time);
			final String content = info.content;
			final String audioName = info.audioName;
			String imgName =  userId+"_thumb.jpg";
			
			timeText.setText(TimeUtil.getTimeDiff(time)+""); 
			userNameText.setText(userName);
			
			deleteImg.setTag(position);
			deleteImg.setOnClickListener(new OnClickListener() {
				
				// Entries with no audio are deleted as text (type 1), and the others as audio
				// (type 0).
				@Override
				public void onClick(View v) {
					int type =1;
					if (audioName.equals("")) {
						type = 1;
					 }else{
						 type = 0;
					 }
					deleteMark(type, id+"", (Integer)v.getTag());
				}
			});
		}
	}
	/**
	 * Holder for other users' rows. It mirrors RightHeadViewHolder, but uses a gray progress
	 * color, the white voice icon, and no delete handler.
	 */
	class LeftHeadViewHolder{
		ImageView deleteImg;
		RoundProgressBar headImg;
		TextView userNameText;
		TextView timeText;
		TextView content;
		ProgresssLinearLayout voiceLayout;
		FrameLayout voiceLayouts;
		LinearLayout textLayouts;
		ImageView voiceIcon;
		FrameLayout mark_speech_linelayout_green_frame;
		public LeftHeadViewHolder(View view){
			headImg = (RoundProgressBar) view.findViewById(R.id.commctn_user_head);
			userNameText = (TextView) view.findViewById(R.id.commctn_user_name);
			timeText = (TextView) view.findViewById(R.id.commctn_time_year);
			content = (TextView) view.findViewById(R.id.commcnt_content);
			voiceLayout = (ProgresssLinearLayout) view.findViewById(R.id.commcnt_speech_linelayout_green);
			voiceIcon = (ImageView) view.findViewById(R.id.commcntvoiceIcon);
			mark_speech_linelayout_green_frame = (FrameLayout) view.findViewById(R.id.commcnt_speech_linelayout_green_frame);
			voiceLayouts = (FrameLayout) view.findViewById(R.id.speechLayouts);
			textLayouts = (LinearLayout) view.findViewById(R.id.textLayouts);
		}
		/**
		 * Same as the right-side version: the first tap on the text changes the line limit.
		 */
		public void hideAudioView(final boolean expandMarkContent,final int position,final String contents){
			voiceLayouts.setVisibility(View.GONE);
			textLayouts.setVisibility(View.VISIBLE);
			content.setMaxLines(1);
			content.setTag(position);
			content.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					if (expandMarkContent) {
						commuctnLists.get(pos).expandMarkContent = false;
					}else{
						commuctnLists.get(pos).expandMarkContent = true;
					}
					adapter.notifyDataSetChanged();
				}
			});
			if (expandMarkContent) {
				content.setMaxLines(4); 
			}else{
				content.setMaxLines(10000); 
			}
			content.setText(contents);
		}
		/**
		 * Same playback and bubble-length rules as the right-side holder, but it uses the
		 * left-side frame animation.
		 */
		public void showTheAudioView(final int position,CommunicationInfo info){
			String audioName = info.audioName;
			final String audioUrl = String.format("https://%s/%s/%s", Config.mDomainIp,"audio",audioName);
			voiceLayouts.setVisibility(View.VISIBLE);
			textLayouts.setVisibility(View.GONE);
			String audioTime =info.getAudioTime();
			int audioTimeInt = 0;
			String audioTimeStr = "0";
			if (!audioTime.equals("")) {
				audioTimeInt = Integer.parseInt(audioTime);
				audioTimeStr = TimeUtil.getMediaTime(audioTimeInt*1000);
			}
			if (audioTimeInt+20<81) {
				voiceLayout.setCricleProgressColor(context.getResources().getColor(R.color.comm_gray));
				voiceLayout.setProgress(audioTimeInt+20, audioTimeStr);
			}else{
				voiceLayout.setCricleProgressColor(context.getResources().getColor(R.color.comm_gray));
				voiceLayout.setProgress(80, audioTimeStr);
			}
			new ArrayList<String>();
			final boolean isPlaying = info.isPlaying;
			if (isPlaying) {
				setAnimotion(voiceIcon);
				playAudioOnce(info,audioUrl,position);//加载语音
			}else{
				if (playingInfo == info) {
					playingInfo = null;
				}
				voiceIcon.setImageResource(R.drawable.voice_white);
			}
			voiceLayout.setTag(position);
			voiceLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					if (!isPlaying) {
						for (CommunicationInfo markInfo : commuctnLists) {
							markInfo.isPlaying=false;
						}
						commuctnLists.get(pos).isPlaying = true;
					}else{
						commuctnLists.get(pos).isPlaying = false;
					}
					if (player.isPlaying()&&player!=null) {
						player.stop();
					}
					stopAnimotion();
					adapter.notifyDataSetChanged();
				}
			});
		}

		/**
		 * Sets only the name and relative time; unlike the right holder, it wires no click
		 * handlers.
		 */
		public void setViewData(CommunicationInfo info, int position) {
			final String userName = info.userName;
			final String userId = info.user;
			final int id = info.id;
			long time = info.time;
			String standardTime = TimeUtil.getStandardTime(time);
			final String content = info.content;
			final String audioName = info.audioName;
			String imgName =  userId+"_thumb.jpg";
			
			timeText.setText(TimeUtil.getTimeDiff(time)+""); 
			userNameText.setText(userName);
		}
	}
	/**
	 * Holder for mark-history rows, which show the entry's markinfo next to either text or a voice
	 * bubble.
	 */
	class AddMarkInfoViewHolder{
		TextView addUserName,addUserTime,addContent,markInfoText;
		ProgresssLinearLayout voiceLayout;
		ImageView voiceIcon;
		FrameLayout mark_speech_linelayout_green_frame;
		CommunicationInfo info;
		int position;
		public AddMarkInfoViewHolder(View view){
			addUserName = (TextView) view.findViewById(R.id.add_mark_info_userName);
			addUserTime = (TextView) view.findViewById(R.id.add_mark_info_times);
		    addContent = (TextView) view.findViewById(R.id.add_mark_info_content);
			voiceLayout = (ProgresssLinearLayout) view.findViewById(R.id.mine_commcnt_speech_linelayout_green);
			voiceIcon = (ImageView) view.findViewById(R.id.mine_commcntvoiceIcon);
			mark_speech_linelayout_green_frame = (FrameLayout) view.findViewById(R.id.mine_commcnt_speech_linelayout_green_frame);
			markInfoText = (TextView) view.findViewById(R.id.marksinfo);
		}
	
		/**
		 * Text variant: hides the voice bubble and shows both the content and the markinfo text.
		 */
		public void setViewData(CommunicationInfo info, int position) {
			this.info = info;
			this.position -= position;
			final String userName = info.userName;
			final String user = info.user;
			final int id = info.id;
			long time = info.time;
			String timeStr = TimeUtil.getTimeDiff(time)+"";
			final String content = info.content;
			final String markinfo = info.markinfo;
			addUserName.setText(userName);
			addUserTime.setText(timeStr);
				voiceLayout.setVisibility(View.GONE);
				addContent.setVisibility(View.VISIBLE);
				addContent.setText(info.content);
				markInfoText.setText(info.markinfo);
			
		}
		
		/**
		 * Voice variant: hides the text content and uses the same bubble-length and playback rules
		 * as the other holders.
		 */
		public void showAudioView(CommunicationInfo info, int position) {
			//标注历史
			this.info = info;
			this.position -= position;
			final String userName = info.userName;
			final String user = info.user;
			final int id = info.id;
			long time = info.time;
			String timeStr = TimeUtil.getTimeDiff(time)+"";
			final String content = info.content;
			final String markinfo = info.markinfo;
			addUserName.setText(userName);
			addUserTime.setText(timeStr);
			voiceLayout.setVisibility(View.VISIBLE);
			addContent.setVisibility(View.GONE);
			markInfoText.setText(info.markinfo);
			final String audioUrl = String.format("https://%s/%s/%s", Config.mDomainIp,"audio",info.audioName);
			String audioTime =info.getAudioTime();
			int audioTimeInt = 0;
			String audioTimeStr = "0";
			if (!audioTime.equals("")) {
				audioTimeInt = Integer.parseInt(audioTime);
				audioTimeStr = TimeUtil.getMediaTime(audioTimeInt*1000);
			}
			if (audioTimeInt+20<81) {
				voiceLayout.setProgress(audioTimeInt+20, audioTimeStr);
			}else{
				voiceLayout.setProgress(80, audioTimeStr);
			}
			new ArrayList<String>();
			final boolean isPlaying = info.isPlaying;
			if (isPlaying) {
				setAnimotion(voiceIcon);
				playAudioOnce(info,audioUrl,position);//加载语音
			}else{
				if (playingInfo == info) {
					playingInfo = null;
				}
				voiceIcon.setImageResource(R.drawable.voice_white);
			}
			voiceLayout.setTag(position);
			voiceLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					if (!isPlaying) {
						for (CommunicationInfo markInfo : commuctnLists) {
							markInfo.isPlaying=false;
						}
						commuctnLists.get(pos).isPlaying = true;
					}else{
						commuctnLists.get(pos).isPlaying = false;
					}
					if (player.isPlaying()&&player!=null) {
						player.stop();
					}
					stopAnimotion();
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	/**
	 * Confirms, then deletes on the server. The local row is removed only after the server reports
	 * success, using the position captured when the row was bound.
	 */
	public void deleteMark(final int type,final String id,final int position){
		int color = mContext.getResources().getColor(R.color.main_red);
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0,color,color,-1,null);
		builder.setMessage("确定删除此条信息？？");
		builder.setTitle("删除信息");
		
		// The positive button is labelled 取消 and only closes the dialog; the negative button,
		// labelled 确定, performs the delete.
		builder.setPositiveButton("取消",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		builder.setNegativeButton("确定",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Audio deletion sends the user id and token along with the entry id, while
					// text deletion sends only the id.
					if (type==0) {
						eafileClient.deleteMarkAudio(userid, tokenid, id+"");
						eafileClient.setFileMarkAudioDelListener(new EAFILEClient.IFileMarkAudioDeleteListner() {
							
							// Removing the row may empty the list, so the empty hint is
							// re-evaluated.
							@Override
							public void markAudioDelSuccess() {
								commuctnLists.remove(position);
								adapter.notifyDataSetChanged();
								setNonContentTextView();
							}
							
							// A failed delete leaves the list unchanged and shows nothing to the
							// user.
							@Override
							public void markAudioDelFailure(Exception error, String msg) {
								
							}
						});
					}else{
						eafileClient.deleteMarkContent(id+"");
						eafileClient.setFileMarkContentDelListener(new EAFILEClient.IFileMarkContentDeleteListener() {
							
							@Override
							public void markContentDelSuccess() {
								commuctnLists.remove(position);
								adapter.notifyDataSetChanged();
								setNonContentTextView();
							}
							
							@Override
							public void markContentDelFailure(Exception error, String msg) {
								
							}
						});
					}
				}
			});
		builder.create().show();
	}
}
	/**
	 * Starts playback only when the entry differs from the one last started. Because every refresh
	 * rebinds the playing row, this is what keeps the sound from restarting on each refresh.
	 */
	private void playAudioOnce(CommunicationInfo info,String url,int pos){
		if (playingInfo != info) {
			playingInfo = info;
			playAudio(url,pos);
		}
	}
	/**
	 * Pull-to-refresh does nothing; new entries arrive only through polling and sends.
	 */
	@Override
	public void onRefresh() {
		
	}

	/**
	 * With nothing loaded there is no oldest time to page from, so the footer is stopped at once.
	 */
	@Override
	public void onLoadMore() {
		 if (commuctnLists==null||commuctnLists.size()==0) {
			 listview.stopLoadMore();
			 return;
		 }
		 // Index 0 holds the oldest entry after sorting, so its time is the upper bound for the
		 // older page. Polling is paused until the LOAD_MORE result or failure restarts it.
		 long lastTime = commuctnLists.get(0).getTime();
		 stopTimerRefresh();
		 getList(lastTime, -1, 10, LOAD_MORE);
	}
	/**
	 * Loading indicator shown while the first load runs; kept so hideStatePopupWindow can dismiss
	 * it.
	 */
	protected PopupWindow mPopupWindow = null;
	 /**
	  * Builds the indicator from the progress layout with the given message and shows it centered
	  * over the anchor view.
	  */
	 public void setPopupWindow(View view, String msg){
	  	 int HIDE_TEXTVIEW = 1;
	     PopupWindowDialogUtil popupUtil = new PopupWindowDialogUtil(mContext);
	      mPopupWindow = popupUtil.getPopupwindow(R.layout.progresspopupwindow,msg,0,0,HIDE_TEXTVIEW);
	     mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	   }
	 /**
	  * Safe to call on every failure: it does nothing when no indicator exists or when it is
	  * already hidden.
	  */
	 public void hideStatePopupWindow(){
		 if (mPopupWindow != null && mPopupWindow.isShowing()) {
		       mPopupWindow.dismiss();
		     }
	 }
}
