/*
 * Runs the main screen: four tab fragments in a NoScrollViewPager, switched by a bottom bar of
 * four NavigationItemView items whose tags 0 to 3 double as page indexes. initData picks the start
 * tab from saved state or the launch intent and builds the bar and fragments once. It then may
 * open the gesture-lock check or the reset prompt, and starts the attachment check, update check,
 * login log and reader count. Each focus gain either chains four newbie guides (message, cloud
 * post, collection, personal) once per user, or calls setShareUrlFromClipboar. Back presses go
 * first to the cloud post inner pages, and otherwise need two presses within 2 seconds to exit.
 */
package com.lanmeto.anycontent.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.adapter.viewpager.MainAdapter;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.NoScrollViewPager;
import com.lanmeto.anycontent.appwidght.customView.NavigationItemView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.db.GuideManager;
import com.lanmeto.anycontent.function.cloudPost.CloudPostFragment;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryFilePage;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryPage;
import com.lanmeto.anycontent.function.collection.mycollection.MyCollectionFragment;
import com.lanmeto.anycontent.function.gestureLock.CheckLockActivity;
import com.lanmeto.anycontent.function.gestureLock.GestureLockEditActivity;
import com.lanmeto.anycontent.function.message.messagelist.view.MessageFragment;
import com.lanmeto.anycontent.function.newbieguide.main.MainNewbieGuide;
import com.lanmeto.anycontent.function.personal.PersonalFragment;
import com.lanmeto.anycontent.function.preview.model.LibFileReadersModel;
import com.lanmeto.anycontent.manager.weixinattach.WeixinAttachManager;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.UpdateManager;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主UI类
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab fragments in page order, so index i belongs to the bar item tagged i; null until
	 * createNavigationBarWithFragment runs and again after onDestroy, and the fragment getters
	 * fall back to it by index.
	 */
	private ArrayList<BaseFragment> mMainFragments;
	private MainAdapter mAdapter;

	/**
	 * Used both as a launch extra (newIntent always writes 0) and as the saved-state key, so a
	 * recreated activity reopens the tab that was showing.
	 */
	private static final String KEY_CURRENTPOSITION = "currentPosition";
	public static final String KEY_LOGINTYPE = "login_type";
	/**
	 * Starts at 0, so the first back press always gives a difference above 2000 ms and shows the
	 * exit toast instead of exiting.
	 */
	private long mkeyTime;// 上次按返回键的时间
	private NoScrollViewPager vp_main_onelevel;// 显示fragment的viewpager
	private LinearLayout ll_navigationbar;// 导航栏
	private NavigationItemView bar_message, bar_cloudpost, bar_collection, bar_personal;// 底部的四则导航项
	private MainNewbieGuide personalGuide, cloudpostGuide, messageGuide, collectionGuide;
	/**
	 * mCurrentType defaults to MANUAL_LOGIN, so a bundle without a login type never triggers the
	 * gesture-lock check.
	 */
	private int mCurrentPosition, mCurrentType = MANUAL_LOGIN;
	private EACPClient mEacpClient;
	private String userId;
	private GuideManager mGuideManager;
	private LibFileReadersModel fileReadersModel = null;
	private WeixinAttachManager weixinAttachManager;// 微信附件保存Manager

	public static final int AUTO_LOGIN = 1001;// 自动登录
	public static final int MANUAL_LOGIN = 1002;// 手动登录

	/**
	 * Every activity started this way opens on tab 0; only AUTO_LOGIN lets initData start the
	 * gesture-lock check.
	 */
	public static Intent newIntent(Context context, int LoginType) {
		Intent intent = new Intent(context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_CURRENTPOSITION, 0);
		bundle.putInt(KEY_LOGINTYPE, LoginType);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void onClick(View v) {
		// Only the four bar items register this listener, and each was given an Integer tag 0 to 3
		// when the bar was built.
		int position = (Integer) v.getTag();
		mCurrentPosition = position;
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
			setNavigationCurrentItem(position);
			break;
		default:
			break;
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.activity_mian, null);
		vp_main_onelevel = (NoScrollViewPager) view.findViewById(R.id.vp_main_onelevel);
		ll_navigationbar = (LinearLayout) view.findViewById(R.id.ll_navigationbar);
		return view;
	}

	@Override
	public void initData(Bundle savendeInstanceState) {
		// The guard matters because EventBus throws if the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		fileReadersModel = new LibFileReadersModel(mContext);
		Bundle bundle = getIntent().getExtras();
		// Saved state wins over the intent, but it carries only the position, so after recreation
		// the login type falls back to MANUAL_LOGIN and the lock check does not run again.
		bundle = savendeInstanceState != null ? savendeInstanceState : bundle;
		// Returning here also leaves mGuideManager null, which makes onWindowFocusChanged skip the
		// guides.
		if (null == bundle) {
			return;
		}
		mCurrentPosition = bundle.getInt(KEY_CURRENTPOSITION, 0);// 获取当前显示的是哪个
		mCurrentType = bundle.getInt(KEY_LOGINTYPE, MANUAL_LOGIN);
		// Existing instances are kept, so re-running initData does not replace these managers.
		mEacpClient = mEacpClient == null ? new EACPClient(mContext) : mEacpClient;
		mGuideManager = mGuideManager == null ? new GuideManager(mContext) : mGuideManager;
		weixinAttachManager = weixinAttachManager == null ? new WeixinAttachManager(mContext) : weixinAttachManager;
		userId = SharedPreference.getUserId(mContext);
		// Must come before setNavigationCurrentItem, which dereferences the bar items created
		// here.
		createNavigationBarWithFragment();
		setNavigationCurrentItem(mCurrentPosition);
		// 手势密码解锁Activity
		if (mCurrentType == AUTO_LOGIN && !isActive_isScreenLocked && SharedPreference.getBoolean("gesture_lock", false, mContext)) {
			startActivity(CheckLockActivity.newIntent(mContext));
		}
		// 是否要重设手势密码
		boolean isWrongLock = SharedPreference.getBoolean("isWrongLock_" + SharedPreference.getUserId(mContext), false, mContext);
		if (isWrongLock) {
			showSetPasswordDialog();
		}
		weixinAttachManager.checkWeixinAttach();// 检查是否有微信附件
		checkNewApk();// 检测新版
		mEacpClient.loginLog();
		addNoSendFileReaderCount();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_CURRENTPOSITION, mCurrentPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns many times, so this check re-runs each time; the stored "main_guide" flag
		// is what stops the guide from repeating.
		if (hasFocus && mGuideManager != null) {
			showNewBieGuide();
		}
	}

	private void showNewBieGuide() {
		// The guides chain through onRemoved: message, then cloud post, then collection, then
		// personal. The flag is written in messageGuide's onShowed, so it is stored as soon as the
		// first guide appears, even if the rest never show.
		if (!mGuideManager.findByColumnName(userId, "main_guide")) {
			personalGuide = new MainNewbieGuide(this).addHighLightHoleView(bar_personal, 0).addRightImageView(R.drawable.img_main_personal_guide);
			collectionGuide = new MainNewbieGuide(this).addHighLightHoleView(bar_collection, 0).setOnGuideChangedListener(new MainNewbieGuide.OnGuideChangedListener() {

				@Override
				public void onShowed() {
				}

				@Override
				public void onRemoved() {
					personalGuide.show();
				}
			}).addLeftImageView(R.drawable.img_main_collection_guide);
			cloudpostGuide = new MainNewbieGuide(this).addHighLightHoleView(bar_cloudpost, 0).setOnGuideChangedListener(new MainNewbieGuide.OnGuideChangedListener() {

				@Override
				public void onShowed() {
				}

				@Override
				public void onRemoved() {
					collectionGuide.show();
				}
			}).addLeftImageView(R.drawable.img_main_cloudpost_guide);
			messageGuide = new MainNewbieGuide(this).addHighLightHoleView(bar_message, 0).setOnGuideChangedListener(new MainNewbieGuide.OnGuideChangedListener() {

				@Override
				public void onShowed() {
					mGuideManager.updateByColumnName(userId, "main_guide", true);
				}

				@Override
				public void onRemoved() {
					cloudpostGuide.show();
				}
			}).addLeftImageView(R.drawable.img_main_message_guide);
			messageGuide.show();
		} else {
			// Reached only once the guide flag for this user is already set.
			setShareUrlFromClipboar();// 从系统剪贴板分享url
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Tab 1 is the cloud post fragment; a visible file page takes the back press first, then a
		// visible library page when the file page is hidden, and either one consumes it.
		if (mCurrentPosition == 1 && getCloudPostFragment() != null) {
			CloudPostFragment cloudPostFragment = getCloudPostFragment();
			PostLibraryFilePage postLibraryFilePage = cloudPostFragment.getPostLibraryFilePage();
			PostLibraryPage postLibraryPage = cloudPostFragment.getPostLibraryPage();
			if (postLibraryFilePage != null && postLibraryFilePage.getPageVisible()) {
				postLibraryFilePage.backPressed();
				return;
			} else if (postLibraryFilePage != null && !postLibraryFilePage.getPageVisible() && postLibraryPage != null && postLibraryPage.getPageVisible()) {
				postLibraryPage.backPressed();
				return;
			}
		}
		// Example: a press at t=10000 toasts and stores 10000; a press at 11500 (difference 1500,
		// not above 2000) exits; a press at 12500 instead toasts again and restarts the window.
		if (System.currentTimeMillis() - mkeyTime > 2000) {
			mkeyTime = System.currentTimeMillis();
			String msgs = getString(R.string.out_login_commit);
			CustomToast.makeText(this, msgs, 1000);
		} else {
			// The analytics agent is told before mMyApplication.exit() and the default back
			// handling finish the app.
			MobclickAgent.onKillProcess(this);
			mMyApplication.exit();
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		JCVideoPlayer.releaseAllVideos();// 播放器回收
		// Matches the registration in initData; the references cleared below are the ones initData
		// and createNavigationBarWithFragment set.
		EventBus.getDefault().unregister(this);
		if (null != mMainFragments) {
			mMainFragments.clear();
			mMainFragments = null;
		}
		mEacpClient = null;
		mGuideManager = null;
		mAdapter = null;
		if (null != weixinAttachManager) {
			weixinAttachManager.onClear();
		}
		weixinAttachManager = null;// 微信附件保存Manager
		super.onDestroy();
	}

	/**
	 * A MessageGuideEvent switches the pager to the cloud post tab (index 1).
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Events.MessageGuideEvent event) {
		setNavigationCurrentItem(1);
	}

	/**
	 * 创建导航栏的四个条目和对应的fragment的实例对象，并绑定到对应的布局当中
	 */
	private void createNavigationBarWithFragment() {
		// The bar and fragments are built only once; later calls keep the existing ones.
		if (mMainFragments == null) {
			// Clears any views already in the bar so that exactly the four items added below
			// remain.
			ll_navigationbar.removeAllViews();// 先移除所有view
			mMainFragments = new ArrayList<BaseFragment>();
			// 实例化导航条目并添加到mMainLayout当中
			bar_message = new NavigationItemView(mContext);
			bar_message.setTag(0);
			// Width 0 with weight 1 on each of the four items splits the bar into equal quarters.
			bar_message.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			bar_message.setText(R.string.main_message);
			bar_message.setClickDrawable(R.drawable.theme_nomarl, R.drawable.theme_clicked);
			bar_message.setTextClickColor(R.color.labeling_gray_888888, R.color.red_EB0013);
			bar_message.setOnClickListener(this);
			ll_navigationbar.addView(bar_message);

			bar_cloudpost = new NavigationItemView(mContext);
			bar_cloudpost.setTag(1);
			bar_cloudpost.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			bar_cloudpost.setText(R.string.main_cloudpost);
			bar_cloudpost.setClickDrawable(R.drawable.cloudpost_nomarl, R.drawable.cloudpost_clicked);
			bar_cloudpost.setTextClickColor(R.color.labeling_gray_888888, R.color.red_EB0013);
			bar_cloudpost.setOnClickListener(this);
			ll_navigationbar.addView(bar_cloudpost);

			bar_collection = new NavigationItemView(mContext);
			bar_collection.setTag(2);
			bar_collection.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			bar_collection.setText(R.string.main_collection);
			bar_collection.setClickDrawable(R.drawable.collection_normal, R.drawable.collection_clicked);
			bar_collection.setTextClickColor(R.color.labeling_gray_888888, R.color.red_EB0013);
			bar_collection.setOnClickListener(this);
			ll_navigationbar.addView(bar_collection);

			bar_personal = new NavigationItemView(mContext);
			bar_personal.setTag(3);
			bar_personal.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			bar_personal.setText(R.string.main_personal);
			bar_personal.setClickDrawable(R.drawable.personal_nomarl, R.drawable.personal_clicked);
			bar_personal.setTextClickColor(R.color.labeling_gray_888888, R.color.red_EB0013);
			bar_personal.setOnClickListener(this);
			ll_navigationbar.addView(bar_personal);

			// The order must match the tags 0 to 3, because a tag is used directly as the pager
			// index and the getters fall back to these indexes.
			mMainFragments.add(new MessageFragment());
			mMainFragments.add(new CloudPostFragment());
			mMainFragments.add(new MyCollectionFragment());
			mMainFragments.add(new PersonalFragment());

			mAdapter = new MainAdapter(getSupportFragmentManager(), mMainFragments);
			// A limit of size minus 1, here 3, keeps all four fragments alive while any one is
			// shown, so switching tabs never destroys a neighbour.
			vp_main_onelevel.setOffscreenPageLimit(mMainFragments.size() - 1);
			vp_main_onelevel.setAdapter(mAdapter);
		}
	}

	/**
	 * 用于改变导航条目的外观，根据position
	 * 
	 * @param position
	 *            想要变成选中状态的导航条目
	 */
	public void setNavigationbarStatus(int position) {
		// For positions 0 to 3 exactly one item is highlighted; any other value clears all four.
		bar_message.setClickedStatus(position == 0);
		bar_cloudpost.setClickedStatus(position == 1);
		bar_personal.setClickedStatus(position == 3);
		bar_collection.setClickedStatus(position == 2);
	}

	/**
	 * 设置导航栏的item的选中状态，viewpager切换到规定的界面
	 * 
	 * @param position
	 *            导航条目的position
	 */
	public void setNavigationCurrentItem(int position) {
		mCurrentPosition = position;
		setNavigationbarStatus(position);
		// Passing false jumps straight to the page with no scroll animation.
		vp_main_onelevel.setCurrentItem(position, false);
	}

	/**
	 * 检测apk更新
	 */
	private void checkNewApk() {
		// noneNewVersion does nothing; hasNewVersion hands the version ID and isForce to an
		// UpdateManager, and starting the install reports to analytics and exits the app.
		mEacpClient.getApkDownDialog(mContext, new EACPClient.IUpdateVersionListener() {

			@Override
			public void hasNewVersion(String verid, String versionDescribe, int isForce) {
				UpdateManager mUpdateManager = new UpdateManager(mContext, verid, isForce);
				mUpdateManager.setStartInstallApk(new UpdateManager.IStartInstallApk() {

					@Override
					public void startInstall() {
						MobclickAgent.onKillProcess(MainActivity.this);
						mMyApplication.exit();
					}
				});
				// The app_update string is formatted with verid to build the prompt title, and
				// versionDescribe is shown as its body.
				mUpdateManager.checkUpdateInfo(String.format(ValuesUtil.getString(R.string.app_update, mContext), verid), versionDescribe);
			}

			@Override
			public void noneNewVersion() {
			}
		});
	}

	/**
	 * 手势解锁失败后需要重新设置密码
	 */
	private void showSetPasswordDialog(){
		// Labels are swapped against the builder's method names: "取消" is wired through
		// setSureButton and "重新设置" through setCancelButton. The dialog cannot be cancelled by back
		// or an outside touch, so the user must pick one.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext,-1,-1,ValuesUtil.getColor(R.color.black_595757,mContext),ValuesUtil.getColor(R.color.black_595757,mContext),null);
		builder.setMessage("5次解锁失败，手势密码已清除。"+"\n"+"是否要重新设置？");
		builder.setTitle("设置手势密码");
		builder.setSureButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Resetting the flag stops this dialog from reappearing on the next initData.
				SharedPreference.putBoolean("isWrongLock_"+SharedPreference.getUserId(mContext), false,mContext);
			}
		});
		builder.setCancelButton("重新设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(GestureLockEditActivity.newIntent(mContext,10001));
			}
		});
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(false);
		builder.create().show();
	}

	/**
	 * 增加待发送的文件打开数量
	 */
	private void addNoSendFileReaderCount() {
		// Recreated here if null so the call below never runs on a null model.
		fileReadersModel = fileReadersModel == null ? new LibFileReadersModel(mContext) : fileReadersModel;
		fileReadersModel.addNoSendFileRedaers();
	}

	/**
	 * 获取消息界面的Fragment实例对象
	 * 
	 */
	public MessageFragment getMessageFragment() {
		// The fragment manager may hold instances other than those in mMainFragments, such as ones
		// restored after recreation. So the first matching attached fragment is returned, and only
		// if none is found is the list entry at index 0 used; the three getters below work the
		// same way with indexes 1 to 3.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof MessageFragment) {
				return (MessageFragment) fragment;
			}
		}
		return (MessageFragment) mMainFragments.get(0);
	}

	/**
	 * 获取云贴的Fragment对象
	 * 
	 */
	public CloudPostFragment getCloudPostFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof CloudPostFragment) {
				return (CloudPostFragment) fragment;
			}
		}
		return (CloudPostFragment) mMainFragments.get(1);
	}

	/**
	 * 获取收藏的Fragment对象
	 * 
	 */
	public MyCollectionFragment getCollectionFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof MyCollectionFragment) {
				return (MyCollectionFragment) fragment;
			}
		}
		return (MyCollectionFragment) mMainFragments.get(2);
	}

	/**
	 * 获取个人中心的Fragment对象
	 * 
	 */
	public PersonalFragment getPersonalFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof PersonalFragment) {
				return (PersonalFragment) fragment;
			}
		}
		return (PersonalFragment) mMainFragments.get(3);
	}
}
