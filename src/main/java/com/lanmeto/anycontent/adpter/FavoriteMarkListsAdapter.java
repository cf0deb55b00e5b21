/*
 * Drives a list of marks, short comments on a page, where each row shows the mark text plus three
 * counters and the buttons that change them. getView binds each FavoriteMarkInfo to a recycled row
 * and tags the text and the three button areas with the row position, and onClick reads that
 * position back. The two rating buttons call MarkClient and, on success, change the shared list in
 * place, refresh the list and play a brief +1 or -1 animation. Row expand or collapse and row
 * removal are not done here; they are sent as Messages to the supplied Handler, with webid as arg1
 * and the position as arg2.
 */
package com.lanmeto.anycontent.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.bean.FavoriteMarkInfo;
import com.lanmeto.ancontent.util.LogUtils;
import com.lanmeto.anycontent.BaseActivity;
import com.lanmeto.anycontent.FavoritrMainActivity;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.MarkClient;
import com.lanmeto.anycontent.popupwindow.MarkEditAndMarkListPopupWindow;

import java.util.ArrayList;

public class FavoriteMarkListsAdapter extends BaseAdapter implements OnClickListener{
	private Context mContext;
	/**
	 * List shared with the caller; the success callbacks change its items in place and then call
	 * notifyDataSetChanged.
	 */
	private ArrayList<FavoriteMarkInfo> favoriteMarkInfoList;
	private LayoutInflater mLayoutInflater = null;
	private String createUser;
	/**
	 * Each of these two Animation objects is loaded once and reused by every row's plus or minus
	 * view.
	 */
	private Animation mAnimation_plus;
	private Animation mAnimation_minus;
	/**
	 * Receives expand, collapse and removal messages (what 0 to 3) and runs the delayed hide of
	 * the animation views.
	 */
	private Handler mHandler;
	private MarkClient mMarkClient;
	private int webid;

	public FavoriteMarkListsAdapter(Context context, 
			ArrayList<FavoriteMarkInfo> favoriteMarkInfoList, String createUser, int webid, Handler handler) {
		super();
		mContext = context;
		this.favoriteMarkInfoList = favoriteMarkInfoList;
		this.createUser = createUser;
		this.webid = webid;
		mHandler = handler;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMarkClient = new MarkClient(mContext);
		mAnimation_plus = AnimationUtils.loadAnimation(mContext, R.anim.dianzan_plus1);
		mAnimation_minus = AnimationUtils.loadAnimation(mContext, R.anim.dianzan_minus1);
	}
	

	@Override
	public int getCount() {
		return favoriteMarkInfoList.size();
	}

	@Override
	public FavoriteMarkInfo getItem(int position) {
		return favoriteMarkInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavMarkViewHodler mHolder = null;
		// A recycled view without a holder tag is treated like a new one, so the cast to
		// FavMarkViewHodler below only runs on views this adapter inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mLayoutInflater.inflate(R.layout.favorite_item_mark, null);
			mHolder = new FavMarkViewHodler(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (FavMarkViewHodler) convertView.getTag();
		}
		FavoriteMarkInfo favoriteMarkInfo = getItem(position);
		int funnycount = favoriteMarkInfo.funnycount;
		int boringcount = favoriteMarkInfo.boringcount;
		// The third counter is whatever remains of the total after the two ratings, e.g. count 10,
		// funnycount 3, boringcount 2 gives 5.
		int saycount = favoriteMarkInfo.count - funnycount - boringcount;

		String mark_content = favoriteMarkInfo.markinfo;
		String isfunny = favoriteMarkInfo.isfunny;
		String isboring = favoriteMarkInfo.isboring;
		
		boolean markopen = favoriteMarkInfo.markopen;
		// An open mark shows its full text; a closed one is cut to three lines with a trailing
		// ellipsis. Both branches run on every bind, so a recycled row never keeps the previous
		// item's state.
		if (markopen) {
			mHolder.tv_mark_content.setEllipsize(null);
			mHolder.tv_mark_content.setSingleLine(false);
		} else {
			mHolder.tv_mark_content.setEllipsize(TextUtils.TruncateAt.END);
			mHolder.tv_mark_content.setMaxLines(3);
			
		}
		mHolder.tv_mark_content.setText(mark_content);
		
		mHolder.tv_mark_fun.setText("有意思（" + funnycount + "）");
		mHolder.tv_mark_shrimp.setText("虾扯淡（" + boringcount + "）");
		mHolder.tv_mark_say.setText("有话说（" + saycount + "）");
		//设置虾扯淡和有意思按钮的可用状态
		if ("0".equals(isfunny)) {
			mHolder.iv_mark_fun.setEnabled(true);
		} else {
			mHolder.iv_mark_fun.setEnabled(false);
		}
		if ("0".equals(isboring)) {
			mHolder.iv_mark_shrimp.setEnabled(true);
		} else {
			mHolder.iv_mark_shrimp.setEnabled(false);
		}
		//点击内容展开或收起
		mHolder.tv_mark_content.setTag(position);
		// A new listener is set on every bind, and the position comes from the tag set just
		// before, so it always matches the row's current item.
		mHolder.tv_mark_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				int position = (Integer) tv.getTag();
				// The adapter never changes markopen itself; it sends what=1 to collapse an open
				// mark and what=0 to expand a closed one, and the display changes only once the
				// list is updated and refreshed elsewhere.
				if (getItem(position).markopen) {
					//如果已经展开更多，则执行收起操作
					Message message = mHandler.obtainMessage(1, webid, position);
					mHandler.sendMessage(message);
				} else {
					//如果没有展开更多，则执行展开操作
					Message message = mHandler.obtainMessage(0, webid, position);
					mHandler.sendMessage(message);
				}
				
			}
		});
		
		//注册有意思按钮
		mHolder.rl_mark_fun.setTag(position);
		// All three button areas share this adapter as their listener; onClick tells them apart by
		// view id and finds the item by the position tag.
		mHolder.rl_mark_fun.setOnClickListener(this);
		//注册虾扯淡按钮
		mHolder.rl_mark_shrimp.setTag(position);
		mHolder.rl_mark_shrimp.setOnClickListener(this);
		//注册有话说按钮
		mHolder.rl_mark_say.setTag(position);
		mHolder.rl_mark_say.setOnClickListener(this);

		return convertView;
	}
	
	public void onClick(final View v) {
		final int position = (Integer) v.getTag();
		FavoriteMarkInfo favoriteMarkInfo = getItem(position);
		final String markId = favoriteMarkInfo.id;
		// The list size is taken when the click happens, not when the server replies, and later
		// decides between removal messages 2 (three or more marks) and 3 (fewer).
		final int currentMarkCount = favoriteMarkInfoList.size();
		switch (v.getId()) {
		//有意思按钮
		case R.id.rl_mark_fun:
			// The plus and minus images are looked up inside the clicked area, so the animation
			// plays on this row's views.
			final ImageView iv_funny_plus1 = (ImageView) v.findViewById(R.id.iv_funny_plus1);
			final ImageView iv_funny_minus1 = (ImageView) v.findViewById(R.id.iv_funny_minus1);

			
			// A flag of "0" means not yet rated, so the click adds the rating; any other value
			// cancels it, matching the enabled state set in getView.
			if ("0".equals(favoriteMarkInfo.isfunny)) {
				mMarkClient.addFunnyMark(markId);
				mMarkClient.setAddFunnyMarkCallBack(new MarkClient.IAddFunnyMarkCallBack() {
					
					@Override
					public void addFunnyMarkSuccess(String msg) {
						// The total goes up with the rating, so the third counter stays the same,
						// e.g. count 10, funnycount 3 becomes 11 and 4 and the third counter stays
						// 5.
						favoriteMarkInfoList.get(position).funnycount++;
						favoriteMarkInfoList.get(position).count++;
						favoriteMarkInfoList.get(position).isfunny = "1";
						notifyDataSetChanged();
						//有意思的加1效果动画
						animotionPlus(iv_funny_plus1);
					}
					
					@Override
					public void addFunnyMarkFailure(Exception error, String msg) {
						// The text "check failure" sends the app out through outApp, which needs
						// mContext to be a BaseActivity; any other failure text shows a retry
						// toast. msg must not be null here.
						if (msg.equals("check failure")) {
							((BaseActivity) mContext).outApp();
						}else {
							Toast.makeText(mContext, "觉得有意思失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			} else {
				mMarkClient.cancelFunnyMark(markId);
				mMarkClient.setCancelFunnyMarkCallBack(new MarkClient.ICancelFunnyMarkCallBack() {
					
					@Override
					public void cancelFunnyMarkSuccess(String msg) {
						// The cancel branch undoes both counters and sets the flag back to "0",
						// the opposite of the add branch.
						favoriteMarkInfoList.get(position).funnycount--;
						favoriteMarkInfoList.get(position).count--;
						favoriteMarkInfoList.get(position).isfunny = "0";
						notifyDataSetChanged();
						animotionMinus(iv_funny_minus1);
						
						// Only a reply text of "0" asks for the row to be removed; with 2 marks
						// captured at click time it sends what=3, with 5 it sends what=2.
						if ("0".equals(msg)) {
							if (currentMarkCount >= 3) {
								LogUtils.i("测试", "执行到这了2");
								Message message = mHandler.obtainMessage(2, webid, position);
								mHandler.sendMessage(message);
							} else {
								LogUtils.i("测试", "执行到这了3");
								Message message = mHandler.obtainMessage(3, webid, position);
								mHandler.sendMessage(message);
							}
						}
					}
					
					@Override
					public void cancelFunnyMarkFailure(Exception error, String msg) {
						if (msg.equals("check failure")) {
							((BaseActivity) mContext).outApp();
						}else {
							Toast.makeText(mContext, "取消有意思失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			break;
		//虾扯淡按钮
		case R.id.rl_mark_shrimp:
			final ImageView iv_shrimp_plus1 = (ImageView) v.findViewById(R.id.iv_shrimp_plus1);
			final ImageView iv_shrimp_minus1 = (ImageView) v.findViewById(R.id.iv_shrimp_minus1);

			// Same add or cancel flow as the funny button, but working on isboring and
			// boringcount.
			if ("0".equals(favoriteMarkInfo.isboring)) {
				mMarkClient.addBoringMark(markId);
				mMarkClient.setAddBoringMarkCallBack(new MarkClient.IAddBoringMarkCallBack() {
					
					@Override
					public void addBoringMarkSuccess(String msg) {
						favoriteMarkInfoList.get(position).boringcount++;
						favoriteMarkInfoList.get(position).count++;
						favoriteMarkInfoList.get(position).isboring = "1";
						notifyDataSetChanged();
						animotionPlus(iv_shrimp_plus1);
					}
					
					@Override
					public void addBoringMarkFailure(Exception error, String msg) {
						if (msg.equals("check failure")) {
							((BaseActivity) mContext).outApp();
						}else {
							Toast.makeText(mContext, "觉得瞎扯淡失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				
			} else {
				mMarkClient.cancelBoringMark(markId);
				mMarkClient.setCancelBoringMarkCallBack(new MarkClient.ICancelBoringMarkCallBack() {
					
					@Override
					public void cancelBoringMarkSuccess(String msg) {
						favoriteMarkInfoList.get(position).boringcount--;
						favoriteMarkInfoList.get(position).count--;
						favoriteMarkInfoList.get(position).isboring = "0";
						notifyDataSetChanged();
						animotionMinus(iv_shrimp_minus1);
						
						// Same removal rule as for the funny cancel: reply "0", then message 2 or
						// 3 by the mark count taken at click time.
						if ("0".equals(msg)) {
							if (currentMarkCount >= 3) {
								Message message = mHandler.obtainMessage(2, webid, position);
								mHandler.sendMessage(message);
							} else {
								Message message = mHandler.obtainMessage(3, webid, position);
								mHandler.sendMessage(message);
							}
						}
					}
					
					@Override
					public void cancelBoringMarkFailure(Exception error, String msg) {
						if (msg.equals("check failure")) {
							((BaseActivity) mContext).outApp();
						}else {
							Toast.makeText(mContext, "取消瞎扯淡失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			break;
		//有话说按钮
		case R.id.rl_mark_say:
			// This branch needs mContext to be a FavoritrMainActivity; any other context makes
			// this cast throw.
			FavoritrMainActivity mainActivity = (FavoritrMainActivity) mContext;
			String groupCreateUserId = mainActivity.getCurrentGroupCreateUser();
			
			MarkEditAndMarkListPopupWindow markPopupWindow = 
					new MarkEditAndMarkListPopupWindow(mContext, markId, "", createUser, groupCreateUserId);
			//评论删除回调
			markPopupWindow.setMarkDeleteAllCallBack(new MarkEditAndMarkListPopupWindow.MarkDeleteAllCallBack() {
				
				@Override
				public void deleteAll() {
					
					// When the popup reports that all comments are deleted, the row is removed
					// with the same 2 or 3 rule and the count taken at click time.
					if (currentMarkCount >= 3) {
						LogUtils.i("测试", "执行到这了2");
						Message message = mHandler.obtainMessage(2, webid, position);
						mHandler.sendMessage(message);
					} else {
						LogUtils.i("测试", "执行到这了3");
						Message message = mHandler.obtainMessage(3, webid, position);
						mHandler.sendMessage(message);
					}
					
				}
			});
			//如果对话框不是显示的状态
			if (!markPopupWindow.isShowing()) {
				markPopupWindow.showDialog(v);
				//软键盘弹出
				markPopupWindow.showEditText();
			}
			
			
			break;
	
		default:
			break;
		}

	}
	

	/**
	 * 加1效果动画
	 */
	private void animotionPlus(final View view){
		
		// The view is shown, animated and hidden again 1000 ms later by a runnable on mHandler's
		// looper, so that handler must run on the UI thread for the visibility change to be
		// allowed.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(mAnimation_plus);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, 1000);
	}
	/**
	 * 减1效果动画
	 */
	private void animotionMinus(final View view){
		
		view.setVisibility(View.VISIBLE);
		view.startAnimation(mAnimation_minus);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, 1000);
	}
	

	/**
	 * Caches the row's child views once per inflated layout so rebinding skips the findViewById
	 * lookups.
	 */
	static class FavMarkViewHodler {
		public TextView tv_mark_content;
		public RelativeLayout rl_mark_fun;
		public ImageView iv_mark_fun;
		public TextView tv_mark_fun;
		public RelativeLayout rl_mark_shrimp;
		public ImageView iv_mark_shrimp;
		public TextView tv_mark_shrimp;
		public RelativeLayout rl_mark_say;
		public ImageView iv_mark_say;
		public TextView tv_mark_say;

		public FavMarkViewHodler(View view) {
			tv_mark_content = (TextView) view.findViewById(R.id.tv_mark_content);
			rl_mark_fun = (RelativeLayout) view.findViewById(R.id.rl_mark_fun);
			iv_mark_fun = (ImageView) view.findViewById(R.id.iv_mark_fun);
			tv_mark_fun = (TextView) view.findViewById(R.id.tv_mark_fun);
			rl_mark_shrimp = (RelativeLayout) view.findViewById(R.id.rl_mark_shrimp);
			iv_mark_shrimp = (ImageView) view.findViewById(R.id.iv_mark_shrimp);
			tv_mark_shrimp = (TextView) view.findViewById(R.id.tv_mark_shrimp);
			rl_mark_say = (RelativeLayout) view.findViewById(R.id.rl_mark_say);
			iv_mark_say = (ImageView) view.findViewById(R.id.iv_mark_say);
			tv_mark_say = (TextView) view.findViewById(R.id.tv_mark_say);
		}

	
		
	}
	

}
