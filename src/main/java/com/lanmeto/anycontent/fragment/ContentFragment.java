/*
 * Shows the favorites list of either the user's own group or another team group, loaded page by
 * page, and adds new favorites from a copied URL or from a share intent. A page comes from
 * FavoriteClient, then each favorite's first few marks are fetched one request at a time into map,
 * keyed by favorite id, and the adapter is built once the last mark response arrives.
 * FavoriteList, map, currentFavIndex, favCount, markCount and count are shared by the first-page,
 * load-more, refresh and add paths, and cleanLoadParams or cleanRefreshParams resets them. Adding
 * runs getFavoImageUrl, then addFavorite, and both read myGroup.id, so showMyFavorite or
 * showMyFavoriteForMyGroup must have run first.
 */
package com.lanmeto.anycontent.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.adapter.FavoriteAdapter;
import com.lanmeto.anycontent.appwidght.ChooseGroupDialog;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.HelpView;
import com.lanmeto.anycontent.appwidght.PullToRefreshView;
import com.lanmeto.anycontent.popup.EditShareGroupPopup;
import com.lanmeto.anycontent.popup.FavReaderRecordPopup;
import com.lanmeto.anycontent.base.BaseFragment;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.bean.FavoriteMarkInfo;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.util.HtmlTitleParser;
import com.lanmeto.anycontent.util.ScreenUtils;
import com.lanmeto.anycontent.util.UpdateDialog;
import com.lanmeto.anycontent.util.UserPrefs;
import com.lanmeto.anycontent.util.Validator;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.FavoriteClient;
import com.lanmeto.anycontent.ui.GroupUserActivity;
import com.lanmeto.anycontent.ui.ImageWebviewActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Handles both pull gestures itself: a header pull reloads the group list and then the first page,
 * and a footer pull appends the next page.
 */
@SuppressLint("UseSparseArrays")
public class ContentFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	/**
	 * Shows a summary of the saved share-group preference, written by initAddFavByUrlView; it is
	 * also the anchor view for the reader-record popup.
	 */
	@ViewInject(R.id.tv_add_favByUrl)
	private TextView tv_addFav_byUrl;
	@ViewInject(R.id.fav_web_url_)
	private TextView tv_add_url;
	/**
	 * When checked, the add button shares the clipboard URL to the chosen groups and applies the
	 * plaza preference; when unchecked only the own group id is sent.
	 */
	@ViewInject(R.id.ck_add_url_share_to_group)
	private CheckBox ck_share_to_group;
	/**
	 * Bar holding the clipboard URL; setAddUrViewState shows it only when the clipboard holds a
	 * URL.
	 */
	@ViewInject(R.id.add_fav_parent_layout)
	LinearLayout ll_add_url_parent;

	private View mView;
	@ViewInject(R.id.asFileListview)
	ListView asFileListView;
	@ViewInject(R.id.pull_refresh_view)
	PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.ll_manager_user)
	LinearLayout ll_manager_user;
	@ViewInject(R.id.no_fav)
	TextView noFav;
	@ViewInject(R.id.as_file_name)
	TextView asFileTitle;
	@ViewInject(R.id.help_view)
	HelpView sv_help;
	

	Intent mIntent;
	Context mContext;

	MainActivity mMainActivity;
	private EAFILEClient fileClient;
	private EACPClient eacpClient;
	FavoriteClient mFavClient;
	FavoriteAdapter mFavAdapter;
	/**
	 * Rows backing the adapter, indexed by list-view position: getFavoriteList replaces it with a
	 * fresh page, loadMoreFavorite appends to it, and a successful add in the own group inserts at
	 * the front.
	 */
	ArrayList<Favorite> FavoriteList = new ArrayList<Favorite>();
	/**
	 * currentGroup is the group being shown; myGroup is the user's own group, set only by the two
	 * showMyFavorite methods, and its id is appended to every add request.
	 */
	Group currentGroup,  myGroup;
	ArrayList<Group> groupList = new ArrayList<Group>();

	String tokenId, userid, username;
	String title, content;
	/**
	 * Marks per favorite id, each list holding at most markCount entries; a failed mark request
	 * stores an empty list so the adapter still finds a key.
	 */
	HashMap<Integer , ArrayList<FavoriteMarkInfo>> map = new HashMap<Integer, ArrayList<FavoriteMarkInfo>>();
	/**
	 * True while the own group is shown; it adds the edit menu item and makes a new favorite
	 * appear locally instead of reloading.
	 */
	boolean  isMyGroup = true;
	private ChooseGroupDialog chooseGroupDialog;
	/**
	 * Captured by setAddUrViewState and sent by the add button as both URL and title.
	 */
	private String clipBoardUrl = "";
	/**
	 * Index of the shown team group in the group list, used to delete or rename the matching
	 * left-menu entry after GroupUserActivity returns.
	 */
	int currentGroupPositon;

	/**
	 * Request code for ImageWebviewActivity; its result bumps the read count of one row.
	 */
	private static final int BACK_FROM_READER_WEBVIEW = 9001;
	/**
	 * Types passed to alertChooseGroupDialog: ADDFAV_BY_URL only refreshes the share label,
	 * ADDFAV_BY_SHARE adds the shared page.
	 */
	public static final int ADDFAV_BY_URL = 70001;
	public static final int ADDFAV_BY_SHARE = 70002;

	/**
	 * Paging state: favCount is the page size, currentFavIndex the offset, equal to the favorites
	 * already loaded, and markCount the marks fetched per favorite.
	 */
	private int favCount = 5;
	int markCount =3;
	int currentFavIndex=0;
	/**
	 * Counts finished mark requests, successes and failures alike, for the current page; the
	 * response that brings it to the page size builds the list and resets it to 0.
	 */
	volatile int count = 0;

	/**
	 * OnClick
	 */
	@OnClick({R.id.img_close_add_view,R.id.rl_url_add_layout,R.id.add_url_btn,R.id.menuImg, R.id.no_fav,R.id.leftMenu,R.id.ll_manager_user})
	public void onClickView(View v) {
		switch (v.getId()) {
		case R.id.img_close_add_view:
			ll_add_url_parent.setVisibility(View.GONE);
			ScreenUtils.clearClipboard(mContext);
			break;
		case R.id.rl_url_add_layout:
			alertChooseGroupDialog(ADDFAV_BY_URL);
			break;
		case R.id.add_url_btn:
			ll_add_url_parent.setVisibility(View.GONE);
			// With sharing on and the preference set to all groups, ids 4 and 9 give "4,9,", and
			// an own group id of 2 makes it "4,9,2"; with sharing off only "2" is sent.
			String groupIds = "";
			boolean shareToPlaza = false;
			if (ck_share_to_group.isChecked()) {
				groupIds = getChooseGroupIdStr();
				shareToPlaza = UserPrefs.isShareToPlaza(mContext);
			}
			groupIds = groupIds + myGroup.id;
			// The URL doubles as the title and the description starts empty; getFavoImageUrl later
			// replaces them with page data when it can.
			getFavoImageUrl(clipBoardUrl, clipBoardUrl, groupIds+"", "", shareToPlaza);
			break;
		case R.id.menuImg:
		case R.id.leftMenu:
			MainActivity fragment = (MainActivity) getActivity();
			fragment.setLeftMenuShown(true);
			break;
		case R.id.ll_manager_user:
			Intent intent = new Intent(mActivity, GroupUserActivity.class);
			intent.putExtra("groupInfo", currentGroup);
			// Result code 1009 comes back to onActivityResult as either a delete or a rename of
			// this group.
			startActivityForResult(intent, 1009);
			break;
		case R.id.no_fav:
			// Tapping the empty-list label reloads the same way as a header pull.
			refreshFavoriterList();
			break;
		default:
			break;
		}
	}

	/**
	 * onActivityResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BACK_FROM_READER_WEBVIEW:
			// pos is the list index gotoUrl put into the intent, so the row's read count rises
			// locally without a reload; data must carry extras here.
			int pos = data.getExtras().getInt("pos");
			int count  = FavoriteList.get(pos).count;
			FavoriteList.get(pos).count = count +1;
			mFavAdapter.notifyDataSetChanged();
			break;
		case 1009:
			Bundle bundle = data.getExtras();
			String type = bundle.getString("type");
			// A "delete" result removes the group from the left menu at currentGroupPositon and
			// falls back to the own favorites; any other type is read as a rename from newName.
			if (type.equals("delete")) {
				mMainActivity.getLeftMenuFragment().deleteGroupList(currentGroupPositon);
				currentGroup = myGroup;
				goToMyFavorite();
			} else {
				String newName = data.getStringExtra("newName");
				asFileTitle.setText(newName);
				mMainActivity.getLeftMenuFragment().changeGroupList(currentGroupPositon, newName);
			}
			break;
		default:
			break;
		}

	}


	@Override
	public View initView() {
		// ViewUtils.inject fills every @ViewInject field from this layout, so those fields are
		// null until initView has run.
		mView = View.inflate(mActivity, R.layout.fragment_content, null);
		mContext = mActivity;
		mMainActivity = (MainActivity) getActivity();
		ViewUtils.inject(this, mView);
		return mView;
	}


	@Override
	public void initData() {
		mIntent = mActivity.getIntent();
		fileClient = new EAFILEClient(mContext);
		mFavClient = new FavoriteClient(mContext);
		eacpClient = new EACPClient(mContext);
		tokenId = UserPrefs.getToken(mContext);
		userid = UserPrefs.getUserId(mContext);
		username = UserPrefs.getUserName(mContext);

		// The help pager is shown once per installed version: the saved version code is compared
		// with the current one and then overwritten.
		int versionCode = ScreenUtils.getVersionCode(mContext);
		if (UserPrefs.getSavedVersionCode(mContext) != versionCode) {
			showHelpPager();
			UserPrefs.saveVersionCode(mContext, versionCode);
		}
	
		// The menu item id carries the row position; item group 0 is delete and is offered
		// everywhere, group 1 is edit and only appears in the own group.
		registerForContextMenu(asFileListView);
		asFileListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				int pos = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
				menu.add(0, pos, 0, "删除");
				if (isMyGroup) {
					menu.add(1, pos, 1, "编辑");
				}
			}
		});
		
		// Closing help restores the list and puts currentGroup's name in the title, so
		// currentGroup must already be set when the user taps close.
		sv_help.setIOutHelpBtnClickListner(new HelpView.IOutHelpBtnClickListner() {
			
			@Override
			public void click() {
				sv_help.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
				asFileTitle.setText(currentGroup.name);
				if (isMyGroup) {
					ll_manager_user.setVisibility(View.INVISIBLE);
				} else {
					ll_manager_user.setVisibility(View.VISIBLE);
				}
			}
		});

		// The update check is skipped when the activity was started with the shareAble extra, that
		// is, to receive a share.
		if (!mIntent.getBooleanExtra("shareAble", false)) {
			//检查版本升级
			eacpClient.getApkDownDialog(mContext);
			eacpClient.setUpdateVersionListener(new EACPClient.IUpdateVersionListener() {

				@Override
				public void noneNewVersion() {
				}

				@Override
				public void hasNewVersion(String newVersion, String downloadUrl) {
					UpdateDialog updateDialog = new UpdateDialog(mContext, newVersion);
					updateDialog.show("内容家" + newVersion +"版本发布了,快去安装吧", downloadUrl);

				}
			});
		}

		// Header pulls go to onHeaderRefresh and footer pulls to onFooterRefresh.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		initAddFavByUrlView();
		setAddUrViewState();
	}

	final void initAddFavByUrlView(){
		// The preference string "null" means all teams, "" means none, and anything else is
		// counted by commas, so "3,7,12" reads as 3 teams.
		String shareGroupIds = UserPrefs.getShareGroupIds(mContext);
		String shareToGroup = shareGroupIds.equals("null")?"分享至所有团队":
			shareGroupIds.equals("")?"还未选择任何团队":"所有团队/已选择"+shareGroupIds.split(",").length +"个团队";
		tv_addFav_byUrl.setText(shareToGroup);
	}
	/**
	 * 设置地址栏的显示状态，检查粘贴版内容是否为url
	 */
	public void setAddUrViewState() {
		// A clipboard that is not a URL is cleared as well as hidden, so the bar does not come
		// back for the same text.
		clipBoardUrl =  ScreenUtils.getClipboardUrl(mContext);
		if (Validator.isUrl(clipBoardUrl)) {
			ll_add_url_parent.setVisibility(View.VISIBLE);
			tv_add_url.setText(clipBoardUrl);
		}else{
			ll_add_url_parent.setVisibility(View.GONE);
			ScreenUtils.clearClipboard(mContext);
		}
	}
	

	/**
	 * For ADDFAV_BY_SHARE, the confirm handler reads title and content from the launching intent
	 * and starts an add; for ADDFAV_BY_URL it only refreshes the share label.
	 */
	public void alertChooseGroupDialog(final int type) {
		chooseGroupDialog = new ChooseGroupDialog(mContext);
		chooseGroupDialog.setSureClickListener(new ChooseGroupDialog.SureOrCancelClickListener() {
			
			@Override
			public void sure(String ids,String groupNames, boolean isShareToPlaz, int index) {
				if (type == ADDFAV_BY_URL) {
					initAddFavByUrlView();
				} else {
					title = mIntent.getStringExtra("title");
					content = mIntent.getStringExtra("content");
					if (null == content) {
						Toast.makeText(mContext, "分享失败,目前只支持网页分享", Toast.LENGTH_SHORT).show();
						return;
					}
					int lastIndex = content.lastIndexOf("http");
					if (lastIndex == -1) {
						Toast.makeText(mContext, "不支持纯文本分享", Toast.LENGTH_SHORT).show();
						return;
					}
					String urlContent = Validator.extractUrl(content);
					// Dialog ids come first and the own group id is appended last, as on the add
					// button.
					ids = ids+myGroup.id;
					String desc = content.substring(0,lastIndex);
					getFavoImageUrl(urlContent,title, ids, desc, isShareToPlaz);
				}
			}

			@Override
			public void cancel() {
			}
		});
		chooseGroupDialog.showDialog(asFileTitle, tokenId, userid, groupList);
	}

	/**
	 * Asks the server for page data about the URL, then adds the favorite: page HTML yields a
	 * parsed, 100-limit truncated description plus "...", the image URL and isConv 1, while empty
	 * HTML or a failure sends isConv 0 with no image.
	 */
	final void getFavoImageUrl( final String urlContent, final String title, final String ids, final String content, final boolean isShareToPlaz) {
		fileClient.getUrlImage(tokenId, userid, urlContent);
		fileClient.setGetUrkImageKListener(new EAFILEClient.IGetWebUrlImage() {

			@Override
			public void getUrlImage(String url, String title, String html) {
				// Empty HTML keeps the caller's description and the title returned by the request,
				// without the URL fallback used below.
				if (html.equals("")) {
					addFavorite(urlContent, title, ids, content, "", 0, isShareToPlaz);
				} else {
					String desc = HtmlTitleParser.parse(html);
					try {
						// If truncation throws, desc keeps the full parsed text.
						desc = Validator.truncate(desc, 100);
					} catch (UnsupportedEncodingException e) {
					}
					// This title is the callback parameter, not the caller's; null or empty falls
					// back to the URL.
					title = (null == title ? "" : title);
					title = title.equals("") ? urlContent : title;
					addFavorite(urlContent, title, ids, desc + "...", url, 1, isShareToPlaz);
				}
			}

			@Override
			public void getUrlImageFailure(Exception exception, String error) {
				String reContent = "";
				try {
					// If truncation throws, reContent stays empty.
					reContent = Validator.truncate(content, 100);
				} catch (UnsupportedEncodingException e) {
				}
				// The caller's title is used unless it is null, empty or the literal "null", in
				// which case the URL stands in.
				if (title == null) {
					addFavorite(urlContent, urlContent, ids, reContent, "", 0, isShareToPlaz);
				} else if (title.equals("") || title.equals("null")) {
					addFavorite(urlContent, urlContent, ids, reContent, "", 0, isShareToPlaz);
				} else {
					addFavorite(urlContent, title, ids, reContent, "", 0, isShareToPlaz);
				}
			}
		});
	}

	/**
	 * Sends the add request; success in the own group builds the row locally, while success in a
	 * team group resets the paging and reloads that group.
	 */
	final void addFavorite( final String url, final String title, final String group, final String desc, final String image, final int isConv, final boolean isShareToPlaz) {
		fileClient.addFavorite(tokenId, userid, url, title, group, desc, image, isConv, isShareToPlaz);
		fileClient.setAddFavoriteListener(new EAFILEClient.IAddFavoriteListener() {

			@Override
			public void addFavoriteSuccess(int fid) {
			
				if (isMyGroup) {
					Favorite fav = new Favorite();
					fav.group = myGroup.id;
					fav.id = fid;
					fav.title = Validator.formatTitle(title);
					fav.url = url;
					fav.user = userid;
					fav.username = username;
					fav.image = image;
					fav.desc = desc;
					fav.isConv = isConv;
					// Seconds since the epoch, cast to int to fit Favorite.time.
					fav.time = (int) (new Date().getTime()/1000L);

					if (null == FavoriteList) {
						FavoriteList = new ArrayList<Favorite>();
					}
					// Index 0 puts the new favorite at the top, and the empty mark list gives the
					// adapter a key for its id.
					FavoriteList.add(0, fav);
					map.put(fid, new ArrayList<FavoriteMarkInfo>());
					if (null != mFavAdapter) {
						mFavAdapter.notifyDataSetChanged();
					} else {
						// The int cast keeps only the low 32 bits of the millisecond clock; the
						// value is only handed to the adapter.
						int expandSplitPosition = (int) new Date().getTime();
						int tag = currentGroup.id;
						mFavAdapter = new FavoriteAdapter(mContext, FavoriteList, map, expandSplitPosition, tag, isMyGroup);
						asFileListView.setAdapter(mFavAdapter);
					}
				} else {
					cleanRefreshParams();
					getFavoriteList(currentGroup.id);
				}
				/**还原CheckBox**/
				for (Group g : groupList) {
					g.isChoose = false;
				}
			
				mMainActivity.getLeftMenuFragment().refreshGroupList(groupList, -1);
				ScreenUtils.clearClipboard(mContext);
				ll_add_url_parent.setVisibility(View.GONE);
				// The message follows the stored plaza preference, not the isShareToPlaz argument
				// of this call.
				if (UserPrefs.isShareToPlaza(mContext)) {
					alertDialog("分享收藏并且推荐到广场成功,请等待管理员的审核!", "温馨提示");
				} else {
					Toast.makeText(mContext, "分享收藏成功！", Toast.LENGTH_SHORT).show();
				}
				
				noFav.setVisibility(View.GONE);
			}

			@Override
			public void addFavoriteFailure(Exception exception, String error) {
				Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
				ScreenUtils.clearClipboard(mContext);
				ll_add_url_parent.setVisibility(View.GONE);
			}
		});
	}

	/**获取分享至选择的团队的 groupId 字符串，以,分隔**/
	private String getChooseGroupIdStr() {
		// For the "null" preference, every group id is joined with a trailing comma, so ids 4 and
		// 9 give "4,9,"; any other stored string is returned as is.
		String ids = UserPrefs.getShareGroupIds(mContext);
		String tempIds = "";
		if (ids.equals("null")) {
			//如果选择全部群组，这获取群组列表中所有群组的id
			for (Group g : groupList) {
				int id = g.id;
				tempIds += id + ",";
			}
			return tempIds;
		} else {
			return ids;
		}
		
	}

	public void setGroupList(ArrayList<Group> groupList) {
		// Keeps the caller's list object itself, so the caller's changes to it show up here.
		this.groupList = groupList;
	}

	/**
	 * Same as showMyFavorite except that it never opens the share dialog.
	 */
	public void showMyFavoriteForMyGroup(Group mGroup) {
		FavoriteList.clear();
		if (null != mFavAdapter)
			mFavAdapter.notifyDataSetChanged();
		// The loading popup is closed from the getFavoriteList callbacks, either on failure or on
		// the last mark response.
		setLoadingPopupWindow(asFileListView, "正在加载中", 1);
		
		currentGroup = mGroup;
		myGroup = mGroup;
		isMyGroup = true;
		cleanLoadParams();
		asFileTitle.setText("我的收藏");
		ll_manager_user.setVisibility(View.INVISIBLE);
		noFav.setVisibility(View.GONE);
		mPullToRefreshView.setVisibility(View.VISIBLE);
		getFavoriteList(mGroup.id);
	}
	
	public void showMyFavorite(Group mGroup) {
		FavoriteList.clear();
		if (null != mFavAdapter)
			mFavAdapter.notifyDataSetChanged();
		setLoadingPopupWindow(asFileListView, "正在加载中", 1);
		
		currentGroup = mGroup;
		myGroup = mGroup;
		isMyGroup = true;
		cleanLoadParams();
		asFileTitle.setText("我的收藏");
		ll_manager_user.setVisibility(View.INVISIBLE);
		noFav.setVisibility(View.GONE);
		mPullToRefreshView.setVisibility(View.VISIBLE);
		getFavoriteList(mGroup.id);
		// Launched to receive a share, it opens the group dialog right after starting the load.
		if (mIntent.getBooleanExtra("shareAble", false)) {
			alertChooseGroupDialog(ADDFAV_BY_SHARE);
		}
	}
	
	/**
	 * 加载其它团队收藏夹的数据
	 */
	public void showGroupFavorite(ArrayList<Group> groupList, int position) {
		// Switches to a team group: myGroup stays untouched, isMyGroup turns false and the
		// position is kept for later delete or rename results.
		FavoriteList.clear();
		if (null != mFavAdapter) {
			mFavAdapter.notifyDataSetChanged();
		}
		setLoadingPopupWindow(asFileListView, "正在加载中", 1);
		final Group mGroup = groupList.get(position);
		
		currentGroup = mGroup;
		currentGroupPositon = position;
		isMyGroup = false;
		asFileTitle.setText(mGroup.name);
		ll_manager_user.setVisibility(View.VISIBLE);
		sv_help.setVisibility(View.GONE);
		noFav.setVisibility(View.GONE);
		mPullToRefreshView.setVisibility(View.VISIBLE);
		cleanLoadParams();
		getFavoriteList(mGroup.id);
	}
	/**
	 * 显示帮助
	 */
	public void showHelpPager() {
		// Hides the list and shows help; the help close button restores the list.
		asFileTitle.setText("帮助");
		ll_manager_user.setVisibility(View.INVISIBLE);
		sv_help.setVisibility(View.VISIBLE);
		mPullToRefreshView.setVisibility(View.INVISIBLE);
		
	}
	
	
	/**
	 * 关闭添加 url 的条目
	 */
	public void closeAddFavoriteFromUrl() {
		// Clears the clipboard only when the bar was showing.
		if (ll_add_url_parent.getVisibility() == View.VISIBLE) {
			ll_add_url_parent.setVisibility(View.GONE);
			ScreenUtils.clearClipboard(mContext);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// item.getGroupId() picks the action: 0 deletes, allowed only for the favorite's author or
		// the current group's creator; 1 edits the share groups, which needs at least one group.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		Favorite f = FavoriteList.get(position);
		final int favoriteId = f.id;
		int group = f.group;
		String user = f.user;
		if (item.getGroupId() == 0) {
			if (userid.equals(user) || userid.equals(currentGroup.user)) {
				String msg = "确定删除此收藏?";
				if (!isMyGroup) {
					msg = "确定将此收藏移出团队?\n移出后可在“我的收藏夹”中继续分享\n ";
				}
				alertDeleteFavDialog(msg, favoriteId, position, group);
			} else {
				Toast.makeText(mContext, "你没有权限删除此条收藏", Toast.LENGTH_SHORT).show();
			}
        } else {
        	if (groupList.size() > 0) {
        		alertEditShareGroupPopupWindow(position);
			}else{
				alertDialog("暂无团队,快去创建吧!" , "选择共享团队");
			}
		
        }
		return super.onContextItemSelected(item);
	}
	

	/**
	 * On success the row's groupNub grows by the number of groups the user picked, and the change
	 * is shown without a reload.
	 */
	public void alertEditShareGroupPopupWindow(final int pos) {
		Favorite fav = FavoriteList.get(pos);
		EditShareGroupPopup item = new EditShareGroupPopup(mContext, fav, pos);
		item.show(asFileTitle);
		item.setOnEditListener(new EditShareGroupPopup.EditShareGroupListener() {
			
			@Override
			public void sure(String title, int count, int userSelectGroupCount) {
				Toast.makeText(mContext, "编辑共享团队成功", Toast.LENGTH_SHORT).show();
				FavoriteList.get(pos).groupNub += userSelectGroupCount;
				mFavAdapter.notifyDataSetChanged();
			}
			
			public void cancel() {}
		});
	}
	
	/**
	 * Dialog with one "我知道了" button that only dismisses.
	 */
	protected void alertDialog(String msg, String title) {
		CustomDialog.Builder builder = new CustomDialog.Builder(
				mContext, -1, -1, mContext.getResources().getColor(R.color.main_red), -1, null);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setSinglePositiveButton("我知道了", new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(android.content.DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		builder.create().show();
	}
	
	/**
	 * 删除收藏的弹出框
	 */
	protected void alertDeleteFavDialog(String msg, final int favoriteId, final int position, final int group) {
		// The confirm text sits on the negative button and runs the delete; the positive "取消"
		// button only dismisses.
		CustomDialog.Builder builder = new CustomDialog.Builder(
				mContext, -1, -1, mContext.getResources().getColor(R.color.main_red), -1, null);
		builder.setMessage(msg);
		builder.setTitle("删除");
		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(android.content.DialogInterface dialog, int which) {
				deleteFavorite(favoriteId, position, group);
				dialog.dismiss();
				
			}
		});
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(android.content.DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	/**
	 * On success the offset drops by one so the next page request starts right after the rows
	 * still loaded, and the row is removed at the position captured when the menu opened.
	 */
	public void deleteFavorite(final int favoriteId, final int position, final int group) {
		fileClient.deleteFavorite(userid, tokenId, favoriteId, group);
		fileClient.setDeleteFavoriteListener(new EAFILEClient.IDeleteFavoriteListener() {

			public void deleteFavoriteSuccess(int id) {
				if (currentFavIndex > 0) {
					currentFavIndex--;
				}
				FavoriteList.remove(position);
				mFavAdapter.notifyDataSetChanged();
				if ((null != FavoriteList) && (FavoriteList.size() <= 0)) {
					noFav.setVisibility(View.VISIBLE);
				}
			}

			public void deleteFavoriteFailure(Exception exception, String error) {
				// "check failure" leads to outApp; any other error is shown with the text
				// appended.
				if (error.equals("check failure")) {
					outApp();
				} else {
					Toast.makeText(mContext, "删除收藏失败" + error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Full reset for switching groups: drops the adapter, marks and rows as well as the paging
	 * counters.
	 */
	public void cleanLoadParams(){
		mFavAdapter = null;
		favCount=5;
		markCount=3;
		currentFavIndex=0;
		count=0;
		map.clear();
		FavoriteList.clear();
	}
	
	/**
	 * Resets only the paging counters; rows and marks stay until the next first page replaces
	 * them.
	 */
	public void cleanRefreshParams(){
		favCount=5;
		markCount=3;
		currentFavIndex=0;
		count=0;
	}
	
	/**
	 * 获取当前页面收藏夹的数据（5 条收藏，每条收藏有三条微件）
	 * @param gid 团队的id
	 */
	final void getFavoriteList(final int gid) {
		// Requests favCount favorites from offset currentFavIndex; on success the page replaces
		// FavoriteList, and one mark request per favorite asks for markCount marks starting at 0.
		mFavClient.getFavoriteList(tokenId, userid, gid, currentFavIndex+"", favCount+"");
		mFavClient.setOnGetFavoriteListListener(new FavoriteClient.OnGetFavoriteListListener() {
			
			@Override
			public void onGetFavoriteListSuccess(ArrayList<Favorite> list) {
				currentFavIndex += list.size();
				FavoriteList = list;
				for (final Favorite f : FavoriteList) {
					final int id = f.id;
					FavoriteClient.OnGetFavoriteMarkListListener getFavoriteMarkListlistener = new FavoriteClient.OnGetFavoriteMarkListListener() {
						
						@Override
						public void onGetFavoriteMarkListSuccess(ArrayList<FavoriteMarkInfo> markList) {
							map.put(id, markList);
							noFav.setVisibility(View.GONE);
							count++;
							// With favCount 5, the fifth mark response, successful or not, resets
							// count and installs a new adapter over FavoriteList and map.
							if (count == FavoriteList.size()) {
								count =0 ;
								closeLoadingPopupWindow();
								noFav.setVisibility(View.GONE);
								int expandSplitPosition = (int) new Date().getTime();
								mFavAdapter = null;
								if (null == mFavAdapter) {
									mFavAdapter = new FavoriteAdapter(mContext, FavoriteList, map,
											expandSplitPosition, gid, isMyGroup);
									asFileListView.setAdapter(mFavAdapter);
								} else {
									mFavAdapter.notifyDataSetChanged();
								}
								completeRefreshOronLoad();
							}
						}
						
						@Override
						public void onGetFavoriteMarkListFailure(Exception exception, String error) {
							map.put(id, new ArrayList<FavoriteMarkInfo>());
							count++;
							if (count == FavoriteList.size()) {
								count =0 ;
								closeLoadingPopupWindow();
								int expandSplitPosition = (int) new Date().getTime();
								mFavAdapter = null;
								if (null == mFavAdapter) {
									mFavAdapter = new FavoriteAdapter(mContext, FavoriteList, map,
											expandSplitPosition, gid, isMyGroup);
									asFileListView.setAdapter(mFavAdapter);
								} else {
									mFavAdapter.notifyDataSetChanged();
								}
								completeRefreshOronLoad();
							}
						}
					};
					mFavClient.getFavoriteMarkList(tokenId, userid, id, gid, 0, markCount, getFavoriteMarkListlistener);
				}
			}
			
			@Override
			public void onGetFavoriteListFailure(Exception exception, String error) {
				// Installs an empty adapter, then "get list failure" shows the empty label, "check
				// failure" calls outApp, and any other error is shown as a toast.
				closeLoadingPopupWindow();
				ArrayList<Favorite> list = new ArrayList<Favorite>();
				int expandSplitPosition = (int) new Date().getTime();
				HashMap<Integer, ArrayList<FavoriteMarkInfo>> map = new HashMap<Integer, ArrayList<FavoriteMarkInfo>>();
				FavoriteAdapter mFavAdapter = new FavoriteAdapter(mContext, list, map, expandSplitPosition, gid, isMyGroup);
				asFileListView.setAdapter(mFavAdapter);
				if (error.equals("get list failure")) {
					noFav.setVisibility(View.VISIBLE);
				} else if (error.equals("check failure")) {
					outApp();
				} else {
					Toast.makeText(mContext, error + "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				completeRefreshOronLoad();
			}
		});
	}
	
	/**
	 * Same request as getFavoriteList at the current offset, but it appends rows and reuses the
	 * existing adapter when there is one.
	 */
	private void loadMoreFavorite() {
		final Group tempGroup = currentGroup;
		final int gid = tempGroup.id;
		mFavClient.getFavoriteList(tokenId, userid, gid, currentFavIndex+"", favCount+"");
		mFavClient.setOnGetFavoriteListListener(new FavoriteClient.OnGetFavoriteListListener() {
			
			@Override
			public void onGetFavoriteListSuccess(ArrayList<Favorite> list) {
				currentFavIndex += list.size();
				for (Favorite f : list) {
					final int id = f.id;
					// The page length, identical for every item, is the target count for this
					// page's mark responses.
					final int size = list.size();
					FavoriteList.add(f);
					FavoriteClient.OnGetFavoriteMarkListListener getFavoriteMarkListlistener = new FavoriteClient.OnGetFavoriteMarkListListener() {
						
						@Override
						public void onGetFavoriteMarkListSuccess(ArrayList<FavoriteMarkInfo> markList) {
							map.put(id, markList);
							count++;
							if (count == size) {
								count =0 ;
								int expandSplitPosition = (int) new Date().getTime();
								// The adapter is null here only if cleanLoadParams dropped it and
								// no first page has built one since.
								if (null == mFavAdapter) {
									mFavAdapter = new FavoriteAdapter(mContext, FavoriteList, map,
											expandSplitPosition, gid, isMyGroup);
									asFileListView.setAdapter(mFavAdapter);
								} else {
									mFavAdapter.notifyDataSetChanged();
								}
								completeRefreshOronLoad();
							}
						}
						
						@Override
						public void onGetFavoriteMarkListFailure(Exception exception, String error) {
							map.put(id, new ArrayList<FavoriteMarkInfo>());
							count++;
							if (count == size) {
								count =0 ;
								int expandSplitPosition = (int) new Date().getTime();
								if (null == mFavAdapter) {
									mFavAdapter = new FavoriteAdapter(mContext, FavoriteList, map,
											expandSplitPosition, gid, isMyGroup);
									asFileListView.setAdapter(mFavAdapter);
								} else {
									mFavAdapter.notifyDataSetChanged();
								}
								completeRefreshOronLoad();
							}
						}
					};
					mFavClient.getFavoriteMarkList(tokenId, userid, id, gid, 0, markCount, getFavoriteMarkListlistener);
				}
			}
			
			@Override
			public void onGetFavoriteListFailure(Exception exception, String error) {
				// Here "get list failure" means there are no more favorites past the offset.
				if (error.equals("get list failure")) {
					Toast.makeText(mContext, "没有更多收藏了", Toast.LENGTH_SHORT).show();
				} else if (error.equals("check failure")) {
					outApp();
				} else {
					Toast.makeText(mContext, error + "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				completeRefreshOronLoad();
			}
		});
	}
	
	/**
	 * Reloads the group list first: the own group is reset and reloaded directly, while a team
	 * group is looked up again by id, and if it is gone or there are no groups the view falls back
	 * to the own favorites.
	 */
	private void refreshFavoriterList() {
		fileClient.getGroupList(tokenId, userid);
		fileClient.setGetGroupListListener(new EAFILEClient.IGetGroupListListener() {
			
			@Override
			public void getGroupListSuccess(ArrayList<Group> list, Group group) {
				groupList = list;
				if (isMyGroup) {
					mMainActivity.getLeftMenuFragment().refreshGroupList(groupList,-1);
					cleanRefreshParams();
					getFavoriteList(currentGroup.id);
				} else {
					if (groupList.size() > 0) {
						int temp = -1;
						boolean flag = true;
						// The loop keeps the last group whose id matches, and flag records whether
						// any matched.
						for (int i = 0; i < groupList.size(); i++) {
							Group g = groupList.get(i);
							if (currentGroup.id == g.id) {
								flag = false;
								temp = i;
							}
						}
						if (flag) {
							goToMyFavorite();
							mMainActivity.getLeftMenuFragment().refreshGroupList(groupList,-1);
							return;
						}
						// The group object and position are taken from the new list so later
						// results use current data.
						currentGroup = groupList.get(temp);
						currentGroupPositon = temp;
						cleanLoadParams();
						getFavoriteList(currentGroup.id);
						mMainActivity.getLeftMenuFragment().refreshGroupList(groupList,temp);
					} else {
						goToMyFavorite();
						mMainActivity.getLeftMenuFragment().refreshGroupList(groupList,-1);
					}
					
				}
			}
			
			@Override
			public void getGroupListFailure(Exception exception, String error) {
				if (error.equals("check failure")) {
					outApp();
				} else {
					Toast.makeText(mContext, "刷新失败", Toast.LENGTH_SHORT).show();
					// Only this branch ends the pull animation; "check failure" calls outApp
					// instead.
					completeRefreshOronLoad();
				}
			}
		});
	}

	/**
	 * Does nothing but show a toast when offline; otherwise it shows myGroup from a full reset.
	 */
	final void goToMyFavorite(){
		boolean hasInternetConnected = hasInternetConnected();
		if (!hasInternetConnected) {
			Toast.makeText(mContext, "无网络，请设置网络", Toast.LENGTH_SHORT).show();
			return;
		}
		ll_manager_user.setVisibility(View.INVISIBLE);
		currentGroup = myGroup;
		isMyGroup = true;
		asFileTitle.setText("我的收藏");
		cleanLoadParams();
		getFavoriteList(myGroup.id);
	}

	/**
	 * 跳显示网页的界面
	 */
	public void gotoUrl(int position) {
		// pos lets onActivityResult bump the right row, and the group creator id goes along to the
		// reader.
		final Favorite f = FavoriteList.get(position);
		int isConv = f.isConv;
		Intent intent;
		intent = new Intent(mMainActivity, ImageWebviewActivity.class);
		intent.putExtra("fav", f);
		intent.putExtra("pos", position);
		intent.putExtra("isConv", isConv);
		intent.putExtra("groupCreateUser", currentGroup.user);
		startActivityForResult(intent, BACK_FROM_READER_WEBVIEW);
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer pulls load the next page at the current offset.
		if (view == mPullToRefreshView) {
			loadMoreFavorite();
		}
	}

	/**
	 * PullToRefreshView
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Header pulls reload the group list before the favorites.
		if (view == mPullToRefreshView) {
			refreshFavoriterList();
		}
	}
	
	/**
	 * Ends both animations whichever pull started the load.
	 */
	public void completeRefreshOronLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}


	public Group getCurrentGroup() {
		return currentGroup;
	}
	
	/**
	 * 阅读一次，加一条阅读次数
	 */
	public void addReaderRecord(int position) {
		// Records one read on the server for the row's favorite in the current group; success
		// changes nothing in the list.
		int fid = FavoriteList.get(position).id;
		int groupId = currentGroup.id;
		fileClient.addReadRecord(tokenId, userid, fid, groupId);
		fileClient.setAddFavReaderNUmCallBack(new EAFILEClient.IAddFavReaderNumCallBack() {
			public void addFavReaderInfoSuccess() {
			}

			public void addFavReaderInfoFailure(Exception exception, String error) {
				Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 显示阅读记录
	 */
	public void alertFavReaderRecordPopupWindow(int position) {
		// Opens the reader-record popup for the row at position in the current group.
		FavReaderRecordPopup item = new FavReaderRecordPopup(mContext, position, currentGroup, mImageLoader);
		item.show(tv_addFav_byUrl);
	}

}
