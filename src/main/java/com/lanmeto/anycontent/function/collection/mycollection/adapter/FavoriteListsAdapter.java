/*
 * Binds the user's saved favourites into list rows showing a title, a cleaned description, a
 * relative time, a strip of tag chips and an optional preview image. getView inflates or recycles
 * a row and hands its ViewHolder to setDataForHolder, which fills it from the Favorite at that
 * position and stores the position as a view tag. Clicks and long clicks read that tag back and
 * forward the Favorite to the collection fragment obtained from MainActivity, so the context
 * passed in must be a MainActivity. setScrollState lets the host put off description cleaning
 * while the list scrolls, and isMyGroup together with the item's owner decides whether tag editing
 * is allowed.
 */
package com.lanmeto.anycontent.function.collection.mycollection.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.FlowLayout;
import com.lanmeto.anycontent.base.adapter.BaseMyAdapter;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.bean.FavoriteMarkInfo;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.ACTimeUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.DrawableUtils;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.UIUtils;

import java.util.ArrayList;

/**
 * 我得收藏listview适配器
 **/
public class FavoriteListsAdapter extends BaseMyAdapter implements View.OnClickListener {

    private Context mContext;
    private ArrayList<Favorite> favoriteInfoList;
    private int time_refresh;//标记刷新界面的时间戳

    private String userid;
    /**
     * When false, editing rights depend on whether the item's user equals the current user id.
     */
    private boolean isMyGroup = true;//是我的标签还是标注组分享标签

    /**
     * While true, setDataForHolder shows raw descriptions and leaves the cleaning to a later bind.
     */
    private boolean scrollState = false;//记录滑动状态

    /**
     * true 正在滑动
     * false 滑动停止
     */
    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * The spacing and padding fields are declared further down, but their initialisers run before
     * this body, so the 4, 7 and 9 dp defaults are converted to pixels here exactly once.
     */
    public FavoriteListsAdapter(Context context, ArrayList<Favorite> lists, SparseArray<ArrayList<FavoriteMarkInfo>> spareMarkListInfo, int time_refresh, boolean isMyGroup) {
        this.isMyGroup = isMyGroup;
        this.time_refresh = time_refresh;
        mContext = context;
        favoriteInfoList = lists;
        userid = SharedPreference.getUserId(context);

        mVerticalSpacing = UIUtils.dip2px(mContext, mVerticalSpacing);
        mHorizontalSpacing = UIUtils.dip2px(mContext, mHorizontalSpacing);
        pading = UIUtils.dip2px(mContext, pading);
        contentcolor = mContext.getResources().getColor(R.color.red_FBE4DC);
        strokecolor = mContext.getResources().getColor(R.color.red_FBE4DC);

    }

    /**
     * List item之间的Vertical距离,默认是4dp
     */
    private int mVerticalSpacing = 4;
    /**
     * List item之间的Horizontal距离,默认是7dp
     */
    private int mHorizontalSpacing = 7;

    /**
     * Horizontal padding of each tag chip, in pixels once the constructor has run.
     */
    private int pading = 9;

    int contentcolor;
    int strokecolor;

    @Override
    public int getCount() {
        // A null list is reported as zero rows instead of throwing.
        int favoriteCount;
        try {
            favoriteCount = favoriteInfoList.size();
        } catch (NullPointerException e) {
            favoriteCount = 0;
        }
        return favoriteCount;
    }

    @Override
    public Favorite getItem(int position) {

        Favorite favoriteInfo;
        // Returns null for a null list or an out-of-range position; every caller in this class
        // checks for null before using the result.
        try {
            favoriteInfo = favoriteInfoList.get(position);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            favoriteInfo = null;
        }
        return favoriteInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder mHolder;

        // A recycled view without a holder tag is treated as unusable, and a fresh row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            view = View.inflate(mContext, R.layout.item_favorite_listview, null);
            mHolder = new ViewHolder(view);
            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (ViewHolder) view.getTag();
        }

        setDataForHolder(mHolder, position);
        return view;
    }


    @Override
    public void setDataForHolder(Object holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        Favorite favoriteInfo = getItem(position);
        if (favoriteInfo != null) {
            String image = favoriteInfo.image;
            String title = favoriteInfo.title;
            String desc = favoriteInfo.desc;
            int time = favoriteInfo.time;
            boolean isConvertDesc = favoriteInfo.isConvertDesc;

            // Falls back to the URL when the title is null or empty.
            mHolder.fav_title.setText(TextUtils.isEmpty(title) ? favoriteInfo.url : title);
            // A description of only whitespace counts as empty; INVISIBLE rather than GONE keeps
            // the view's space in the layout.
            if (desc != null && !TextUtils.isEmpty(desc.trim())) {
                mHolder.tv_abstract_second.setVisibility(View.VISIBLE);
                // isConvertDesc marks descriptions already passed through getStrByClearChar. The
                // cleaned text is written back into the Favorite and the flag is set, so the
                // cleaning runs at most once per item. While scrolling, the raw text is shown and
                // the flag stays false, so the first bind after scrolling stops does the cleaning.
                if (isConvertDesc) {
                    mHolder.tv_abstract_second.setText(desc);
                } else {
                    if (!scrollState) {//不是滚动状态，直接设置值
                        desc = StringUtil.getStrByClearChar(favoriteInfo.desc);
                        favoriteInfo.desc = desc;
                        favoriteInfo.isConvertDesc = true;
                    }
                    mHolder.tv_abstract_second.setText(desc);
                }
            } else {
                mHolder.tv_abstract_second.setVisibility(View.INVISIBLE);
            }
            String timeStr = ACTimeUtil.getTimeDiff(time, mContext);
            mHolder.fav_create_time.setText(timeStr);
            mHolder.flowlayout_tag.setVerticalSpacing(mVerticalSpacing);
            mHolder.flowlayout_tag.setHorizontalSpacing(mHorizontalSpacing);

            int childCount = mHolder.flowlayout_tag.getChildCount();
            // Chips from the row's previous use are removed before this item's tags are added.
            if (childCount > 0) {
                mHolder.flowlayout_tag.removeAllViews();
            }

            String[] tagList = favoriteInfo.tagList;
            if (tagList != null) {
                // Visibility is set on each pass, so it ends up following the last entry: for
                // {"a", ""} the chip for "a" is added but the strip is left GONE. An empty array
                // leaves the visibility from the row's previous use.
                for (String tag : tagList) {
                    if (TextUtils.isEmpty(tag)) {
                        mHolder.flowlayout_tag.setVisibility(View.GONE);
                    } else {
                        mHolder.flowlayout_tag.setVisibility(View.VISIBLE);
                        TextView textview = createTagTextView(tag);
                        mHolder.flowlayout_tag.addView(textview);
                    }
                }
            } else {
                mHolder.flowlayout_tag.setVisibility(View.GONE);
            }

            // The image field is first passed through getUrlStringBystr, and an empty result hides
            // the image view.
            image = StringUtil.getUrlStringBystr(image);
            if (TextUtils.isEmpty(image)) {
                mHolder.favorite_webImage.setVisibility(View.GONE);
            } else {
                mHolder.favorite_webImage.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(image)
                        .dontAnimate()
                        .error(R.drawable.img_placeholder_error)
                        .into(mHolder.favorite_webImage);
            }

            // onClick and the long-click listener below both read this position tag back.
            mHolder.ll_favorite_content.setTag(position);
            mHolder.ll_favorite_content.setOnClickListener(this);

            mHolder.flowlayout_tag.setTag(position);
            mHolder.flowlayout_tag.setOnClickListener(this);
            // Returning false leaves the long press unconsumed.
            mHolder.flowlayout_tag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            mHolder.ll_favorite_content.setTag(position);
            // A long press hands the fragment the item, its position and whether the user may edit
            // it. That flag is always true in the user's own list, and otherwise true only when
            // the item's user matches the current user id.
            mHolder.ll_favorite_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = (int) v.getTag();
                    Favorite favoriteInfo = getItem(position);
                    if (favoriteInfo != null) {
                        boolean judge = isMyGroup ? true : favoriteInfo.user.equals(userid) ? true : false;
                        ((MainActivity) mContext).getCollectionFragment().longClick(favoriteInfo, position, judge);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Builds one tag chip: 11dip text, horizontal padding of pading pixels, and a background from
     * DrawableUtils.createDrawable with the shared fill and stroke colours.
     */
    private TextView createTagTextView(String labelText) {
        TextView textview = new TextView(mContext);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textview.setPadding(pading, 0, pading, 0);
        textview.setTextColor(mContext.getResources().getColor(R.color.labeling_gray_888888));
        textview.setText(labelText);
        GradientDrawable createDrawable = DrawableUtils.createDrawable(contentcolor, strokecolor, 15);
        textview.setBackgroundDrawable(createDrawable);
        return textview;
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void onClick(View v) {
        // Both clickable views carry the row position as their tag, and the view id picks the
        // action.
        int position = (int) v.getTag();
        Favorite favoriteInfo = getItem(position);
        if (favoriteInfo != null) {
            switch (v.getId()) {
                case R.id.ll_favorite_content:
                    ((MainActivity) mContext).getCollectionFragment().gotoImageWebViewAct(favoriteInfo, position);
                    break;
                case R.id.flowlayout_tag:
                    // Tag editing follows the same ownership rule as the long press.
                    if (isMyGroup || userid.equals(favoriteInfo.user)) {
                        ((MainActivity) mContext).getCollectionFragment().goToEditTagActivity(favoriteInfo);
                    }
                    break;
            }
        }
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding skips findViewById.
     */
    static class ViewHolder {
        public LinearLayout ll_favorite_content;
        public ImageView favorite_webImage;
        public TextView fav_title;
        public TextView tv_abstract_second;
        public FlowLayout flowlayout_tag;
        public TextView fav_create_time;

        public ViewHolder(View view) {
            ll_favorite_content = (LinearLayout) view.findViewById(R.id.ll_favorite_content);
            favorite_webImage = (ImageView) view.findViewById(R.id.favorite_webImage);
            fav_title = (TextView) view.findViewById(R.id.fav_title);
            tv_abstract_second = (TextView) view.findViewById(R.id.tv_abstract_second);

            flowlayout_tag = (FlowLayout) view.findViewById(R.id.flowlayout_tag);
            // This runs once when the row is created, so the setting carries over to every reuse
            // of this holder.
            flowlayout_tag.setMaxLines(1);
            fav_create_time = (TextView) view.findViewById(R.id.fav_create_time);
        }
    }

}
