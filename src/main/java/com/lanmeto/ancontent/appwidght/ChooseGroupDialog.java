/*
 * Shows a centred popup, 80% of the screen in each dimension, that lists groups with a checkbox
 * each plus a choose-all box, and saves which group ids are ticked. showDialog inflates the view,
 * and initWindowPopupView wires the controls and restores ticks from SharedPreference through
 * setListChooseState. getGroupList can then refetch the list through EAFILEClient and rewire the
 * same controls, so it needs showDialog to have run first. The list and each Group's ischooses
 * flag are shared by the adapter, the choose-all box and the sure button, which joins the ticked
 * ids, stores them and passes them to the SureOrCancelClickListener. The context must be an
 * Activity, because the alpha and dim code casts it.
 */
package com.lanmeto.ancontent.appwidght;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.bean.Group;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.PopupWindowDialogUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.EAFILEClient;

import java.util.ArrayList;

public class ChooseGroupDialog{
	
	private String userId;
	private String tokenId;
	/**
	 * Shared by the adapter and every click listener, with each Group's ischooses flag serving as
	 * the tick state they read and write; showDialog sets it from the caller's list and
	 * getGroupList replaces it on success.
	 */
	private ArrayList<Group> dialogGroupLists;
	private MenuAdapter adapter;
	private PopupWindow popupWindow;
	private ListView listview;
	private Button sure;
	private Button cancel;
	private TextView tv_create_favorites;
	private CheckBox ck_choose_all;
	private EAFILEClient fileClient;
	
	protected PopupWindow mPopupWindow = null;
	
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Receives an empty message with what 0 each time the popup is dismissed; handleMessage only
	 * reads it and defers to the base Handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			super.handleMessage(msg);
		}
	};
	private ArrayList<Integer> chooseList = new ArrayList<Integer>();

	Group g_create = null;
	/**
	 * Passed unchanged as the names argument of sure(); this class never assigns it beyond its
	 * initial empty string.
	 */
	public String gName = "";
	public boolean isMarkEditDialogShow = false;
	View view;

	public ChooseGroupDialog(Context context) {
		mContext = context;

	}

	/**
	 * Needs showDialog to have run, since it uses fileClient and the views looked up in
	 * initWindowPopupView. On success it swaps in the fetched list and rewires choose-all and sure
	 * as initWindowPopupView does. On failure it only shows a toast, where message + "" turns a
	 * null message into the text "null".
	 */
	public void getGroupList() {

		fileClient.getGroupList(tokenId, userId);
		fileClient.setGetGroupListListener(new EAFILEClient.IGetGroupListListener() {

			@Override
			public void getGroupListSuccess(ArrayList<Group> groupLists, Group myGroups) {
				dialogGroupLists = groupLists;
				if (dialogGroupLists.size() == 0) {
					tv_noContent.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					ck_choose_all.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							for (Group group : dialogGroupLists) {
								/** 每次点击时都要取反，否则 checkbox的状态不会改变 */
								group.ischooses = !ck_choose_all.isChecked();
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

							ck_choose_all.setChecked(!ck_choose_all.isChecked());
						}
					});
				} else {
					tv_noContent.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					// Restores the saved ticks before the adapter is built, so the first rows
					// drawn already show them.
					setListChooseState();
					adapter = new MenuAdapter(dialogGroupLists);
					listview.setAdapter(adapter);
					ck_choose_all.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							for (Group group : dialogGroupLists) {
								// The click has already toggled the box, so its new state is
								// copied to every group.
								group.ischooses = ck_choose_all.isChecked();
							}
							adapter.notifyDataSetChanged();
						}
					});
				}
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds the same comma-terminated id string as the sure handler in
						// initWindowPopupView.
						String ids = "";
						if (dialogGroupLists.size() > 0) {
							for (Group g : dialogGroupLists) {
								boolean isChoose = g.ischooses;
								int id = g.id;
								if (isChoose) {
									ids += id + ",";
								}
							}
		
						}

						SharedPreference.setUserChooseGroup(mContext, ids);
						// position is always -1 here; sureClickLisner must have been set through
						// setSureClickListener, or this call throws NullPointerException.
						sureClickLisner.sure(ids, gName ,-1);
						popupWindow.dismiss();
					}
				});
			}

			@Override
			public void getGroupListFailure(Exception exception, String message) {
				Toast.makeText(mContext, message + "", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Stores the caller's list and credentials, then sizes the popup from the screen, so a
	 * 1080x1920 screen gives an 864x1536 px popup. list must not be null, because
	 * initWindowPopupView reads its size straight away.
	 */
	public void showDialog(View v, String tokenId, String userId, ArrayList<Group> list) {
		this.view = v;
		g_create = new Group();
		g_create.isCreateNewFavorites = true;
		this.dialogGroupLists = list;
		this.tokenId = tokenId;
		this.userId = userId;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.choose_group_popupwindow, null);
		int width;
		int height;

		int[] px = DisplayUtil.getScreenPx(mContext);

		width = px[0];
		height = px[1];
		 popupWindow = new PopupWindow(dialogView, (int) (width * 0.8), (int)(height * 0.8), true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), Bitmap.createBitmap(
				DisplayUtil.getScreenPx(mContext)[0], DisplayUtil.getScreenPx(mContext)[1], Bitmap.Config.ALPHA_8)));

		// 初始化视图控件
		initWindowPopupView(dialogView);
		// Fades the activity window to 0.3 alpha and 0.3 dim while the popup shows; the dismiss
		// listener sets both back to 1.
		setAlpha(0.3f);
		setBackColor(0.3f);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setAlpha(1f);
				setBackColor(1f);
				handler.sendEmptyMessage(0);

			}
		});
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * 后台变黑
	 */
	public void setBackColor(float ap) {
		// Casts the context, so a context that is not an Activity throws ClassCastException.
		final Activity act = (Activity) mContext;
		final WindowManager.LayoutParams lp = act.getWindow().getAttributes();

		lp.dimAmount = ap; // [0.0-1.0]设置背后变暗程度
		act.getWindow().setAttributes(lp);
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 除本身以外的地方变暗
	}

	public interface IGetMarkContentListCallback {
		void getListSuccess();

		void getListFailure();
	}

	/**
	 * 背景透明度
	 */
	public void setAlpha(float alpha) {
		final Activity act = (Activity) mContext;
		WindowManager.LayoutParams params = act.getWindow().getAttributes();
		params.alpha = alpha;
		act.getWindow().setAttributes(params);
	}

	/**
	 * Reads the outer dialogGroupLists field on every call; the constructor argument is not
	 * stored.
	 */
	class MenuAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater = null;

		public MenuAdapter(ArrayList<Group> dialogGroupLists) {

			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return dialogGroupLists.size();
		}

		public Group getItem(int position) {
			return dialogGroupLists.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView;
			ViewHolder holdler;

			// Reuses a recycled row only when it carries a ViewHolder tag; otherwise it inflates a
			// new row and attaches one.
			if (convertView != null && convertView.getTag() != null) {
				itemView = convertView;
				holdler = (ViewHolder) convertView.getTag();
			} else {

				itemView = mLayoutInflater.inflate(R.layout.dialog_group_listview_item, null);
				holdler = new ViewHolder(itemView);
				itemView.setTag(holdler);
			}

			// The position tag and the listener are set before setChecked below. Any change event
			// that setChecked fires therefore writes this row's own state to the right Group, not
			// to the position the recycled view showed before.
			holdler.checkBox.setTag(position);
			holdler.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Group group = dialogGroupLists.get((Integer) buttonView.getTag());
					if (isChecked) {
						group.ischooses = true;
					} else {
						// Unticking any single row clears choose-all, so that box stops showing
						// every group as chosen.
						if (ck_choose_all.isChecked()) {
							ck_choose_all.setChecked(false);
						}
						group.ischooses = false;
					}
				}
			});
			Group group = dialogGroupLists.get(position);
			String name = group.name;
			boolean state = group.ischooses;
			holdler.name.setText(name);
			holdler.checkBox.setVisibility(View.VISIBLE);
			holdler.checkBox.setChecked(state);
			return itemView;

		}

		public void setCheckAllchooseState() {

		}

	}

	static class ViewHolder {
		CheckBox checkBox;
		TextView name;
		LinearLayout menuItemLine;
		LinearLayout ll_menu_head;
		TextView tv_create_favorites;
		RelativeLayout rl_createFav;

		ViewHolder(View convertView) {
			this.name = (TextView) convertView.findViewById(R.id.menu_text1);
			this.menuItemLine = (LinearLayout) convertView.findViewById(R.id.menuItemLine1);
			this.ll_menu_head = (LinearLayout) convertView.findViewById(R.id.ll_menu_head1);
			this.checkBox = (CheckBox) convertView.findViewById(R.id.ck_group_choose1);
		}
	}

	public void setSureClickListener(SureOrCancelClickListener listener) {
		this.sureClickLisner = listener;
	}

	public SureOrCancelClickListener sureClickLisner;
	private TextView tv_noContent;

	public interface SureOrCancelClickListener {
		void sure(String ids, String names,int position);

		void cancel();
	}

	public void initWindowPopupView(View contentView) {
		listview = (ListView) contentView.findViewById(R.id.choose_group);
		sure = (Button) contentView.findViewById(R.id.choose_group_sure);
		cancel = (Button) contentView.findViewById(R.id.choose_group_cancel);
		ck_choose_all = (CheckBox) contentView.findViewById(R.id.ck_dialog_chooseAll);
		tv_noContent = (TextView) contentView.findViewById(R.id.tv_choose_noGroup);

		// fileClient is created only here, so getGroupList works only after this method has run.
		fileClient = new EAFILEClient(mContext);
		if (dialogGroupLists.size() == 0) {
			tv_noContent.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			tv_noContent.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			setListChooseState();
			adapter = new MenuAdapter(dialogGroupLists);
			listview.setAdapter(adapter);

			ck_choose_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (Group group : dialogGroupLists) {
						group.ischooses = ck_choose_all.isChecked();
					}
					adapter.notifyDataSetChanged();

					ck_choose_all.setChecked(ck_choose_all.isChecked());
				}
			});
		}
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ticked ids 3 and 7 give "3,7,", and nothing ticked gives "", which
				// setListChooseState later reads as no group chosen.
				String ids = "";
				if (dialogGroupLists.size() > 0) {
					for (Group g : dialogGroupLists) {
						boolean isChoose = g.ischooses;
						int id = g.id;
						if (isChoose) {
							ids += id + ",";
						}
					}

				}

				SharedPreference.setUserChooseGroup(mContext, ids);
				sureClickLisner.sure(ids, gName ,-1);
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
	}

	/**
	 * Decodes the saved id string. "" unticks every group, and the literal "null" ticks all of
	 * them and checks choose-all. Anything else is split on commas and matching ids are ticked:
	 * "3,7," splits to 3 and 7 because split drops the trailing empty entry, so with groups 3, 5
	 * and 7 count is 2, not 3, and choose-all stays unchecked. Groups not listed keep their
	 * current ischooses value, and a non-numeric entry makes parseInt throw NumberFormatException.
	 */
	public void setListChooseState() {
		String groupIds = SharedPreference.getChooseGroup(mContext);
		if (groupIds.equals("")) {
			for (int j = 0; j < dialogGroupLists.size(); j++) {
				dialogGroupLists.get(j).ischooses = false;
			}
		} else if (groupIds.equals("null")) {
			for (int j = 0; j < dialogGroupLists.size(); j++) {
				dialogGroupLists.get(j).ischooses = true;
			}
			ck_choose_all.setChecked(true);
		} else {
			String[] array = groupIds.split(",");
			int count = 0;
			for (int j = 0; j < dialogGroupLists.size(); j++) {
				int ids = dialogGroupLists.get(j).id;
				for (int i = 0; i < array.length; i++) {
					int myId = Integer.parseInt(array[i]);
					if (myId == ids) {
						dialogGroupLists.get(j).ischooses = true;
						count++;
					}
				}
			}
			if (dialogGroupLists.size() == count) {
				ck_choose_all.setChecked(true);
			} else {
				ck_choose_all.setChecked(false);
			}
		}
	}

	public void onClick(View v) {

	}

	/**
	 * Shows a progress popup centred on view and keeps it in mPopupWindow so hideStatePopupWindow
	 * can dismiss it.
	 */
	public void setPopupWindow(View view, String content) {
		PopupWindowDialogUtil dialog = new PopupWindowDialogUtil(mContext);
		final int HIDE_TEXTVIEW = 1;
		mPopupWindow = dialog.getPopupwindow(R.layout.progresspopupwindow, content, 0, 0, HIDE_TEXTVIEW);
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void hideStatePopupWindow() {
		// Does nothing when no progress popup was created or it is already hidden.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

}
