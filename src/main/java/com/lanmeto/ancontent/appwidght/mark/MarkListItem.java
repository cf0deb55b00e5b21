/*
 * Builds one list row showing a RoundProgressBar head, a delete icon, a mark sentence and a time,
 * inflated from mark_list_item. The Checkable methods only store and flip a flag. The
 * three-argument setColorText builds a sentence for the mark type. It then hands off to the
 * six-argument overload, which colours the name orange and puts an icon over the character right
 * after the name.
 */
package com.lanmeto.ancontent.appwidght.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.ancontent.appwidght.RoundProgressBar;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.ancontent.util.TimeUtil;
import com.lanmeto.anycontent.R;

public class MarkListItem extends RelativeLayout implements Checkable {
	private Context mContext;
	private boolean mChecked;

	public RoundProgressBar headImg;
	public ImageView deleteImg;
	TextView tv_markInfo, tv_mark_time;

	public MarkListItem(Context mContext) {
		// The shorter constructors pass on to the three-argument one, so the inflation and view
		// lookups happen only once.
		this(mContext, null, 0);
	}

	public MarkListItem(Context mContext, AttributeSet attributeSet) {
		this(mContext, attributeSet, 0);
	}

	public MarkListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Inflating with this as the root adds the children directly, so findViewById on this view
		// finds them.
		LayoutInflater.from(mContext).inflate(R.layout.mark_list_item, this);
		headImg = (RoundProgressBar) findViewById(R.id.mark_user_head);
		tv_markInfo = (TextView) findViewById(R.id.tv_mark_text);
		tv_mark_time = (TextView) findViewById(R.id.tv_mark_time);
		deleteImg = (ImageView) findViewById(R.id.mark_delete);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Only the flag is stored here; toggle flips it through this method.
		mChecked = checked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}
	
	public void setBitmap(Bitmap bitmap2) {

	}

	public void setColorText(String nickName, int markType, String markInfo) {
		String content = nickName + " " + "  觉得有意思";
		// These defaults cover type 1 and any type not listed in the switch.
		int drawbleIcon = R.drawable.funny_gray;
		switch (markType) {
		case 0:
			content = nickName + "  说 ：" + markInfo;
			drawbleIcon = R.drawable.talking_gray;
			break;
		case 1:
			content = nickName + " " + "  觉得有意思";
			break;
		case 2:
			content = nickName + " " + "  觉得虾扯淡";
			drawbleIcon = R.drawable.boring_gray;
			break;
		default:
			break;
		}

		// For nickName "Ann" and type 2 the content is "Ann   觉得虾扯淡" and end is 3. The icon
		// therefore covers index 3, the first space after the name, and the name colour covers
		// indexes 0 to 3.
		setColorText(content, 0, nickName.length(), nickName.length() + 2, content.length(), drawbleIcon);

	}

	public void setColorText(String text, int start, int end, int srart1, int end1, int drawableId) {

		Drawable drawable = getResources().getDrawable(drawableId);

		float scale = SystemUtil.getScale(mContext);

		int icon_widgt = 30;
		int icon_height = 30;
		int icon_paddingtop = 10;
		// Before dip2px converts them, the bounds run from 0 to 30 dp across and from 10 to 30 dp
		// down.
		drawable.setBounds(0, DisplayUtil.dip2px(icon_paddingtop, scale), DisplayUtil.dip2px(icon_widgt, scale),
				DisplayUtil.dip2px(icon_height, scale));

		ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		int color_save = mContext.getResources().getColor(R.color.gray_767578);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// A one-character span at end takes the place of the space after the name, so that space
		// shows as the icon.
		builder.setSpan(imgSpan, end, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// 名字
		builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_orange)), start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tv_markInfo.setText(builder);

	}

	public void setMarkTime(long time) {
		String content = TimeUtil.getStandardTime(time);

		tv_mark_time.setText(content);
	}

}
