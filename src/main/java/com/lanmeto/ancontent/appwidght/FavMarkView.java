/*
 * Inflates a list-item row holding an avatar image and a text line, then fills the text with a
 * sentence joining a user name, a quoted mark and the mark's info, with two ranges greyed. Both
 * constructors run initView, which sets mContext and text; setTextStr and setColorText depend on
 * both.
 */
package com.lanmeto.ancontent.appwidght;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.ancontent.util.StringUtil;
import com.lanmeto.anycontent.R;

import java.io.UnsupportedEncodingException;

public class FavMarkView extends LinearLayout implements OnClickListener {

	/**
	 * Used to look up the grey colour resource, so replacing it through setmContext changes where
	 * setColorText resolves that colour.
	 */
	private Context mContext;
	public ImageView headImg;
	public TextView text;

	private String textStr;

	public FavMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public FavMarkView(Context context) {
		super(context);
		this.initView(context);
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public ImageView getHeadImg() {
		return headImg;
	}

	public void setHeadImg(ImageView headImg) {
		this.headImg = headImg;
	}

	public TextView getText() {
		return text;
	}

	public void setText(TextView text) {
		this.text = text;
	}

	public String getTextStr() {
		return textStr;
	}

	/**
	 * Applies the same grey to two half-open index ranges of txt; each index pair must lie within
	 * txt's length.
	 */
	public void setColorText(String txt, int fstart, int fend, int start, int end) {
		int color = mContext.getResources().getColor(R.color.GRAY_969696);
		SpannableStringBuilder style = new SpannableStringBuilder(txt);
		style.setSpan(new ForegroundColorSpan(color), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		this.text.setText(style);
	}

	/**
	 * A null username becomes empty. The name and mark receive an ellipsis only when
	 * StringUtil.subStr succeeds, and the grey offsets are computed from the strings as they end
	 * up.
	 */
	public void setTextStr(String username, String mark, String markinfo) {

		if (username == null) {
			username = "";
		}
		// Grey ranges: the name with its "  说" lead-in, and the "对于" after the quoted mark
		try {
			if (username.length() > 8) {
				username = StringUtil.subStr(username, 16) + "...";
			}
		} catch (UnsupportedEncodingException e) {
			// keep the untrimmed name
		}
		int fstart = 0;
		// The added 3 covers the two spaces and "说", so for "Amy" fend is 6 and "Amy  说" is
		// greyed.
		int fend = username.length() + 1 + 2;
		try {
			mark = StringUtil.subStr(mark, 60) + "...";
		} catch (UnsupportedEncodingException e) {
			// keep the untrimmed mark
		}
		// The 2 skips the opening and closing quote marks. With fend 6 and a five-character mark,
		// start is 13, which is the index of "对于", and end is 15.
		int start = fend + mark.length() + 2;
		int end = start + 2;
		// Both branches build the same sentence, so the offsets hold whether or not markinfo is
		// shortened.
		try {
			String markinfoStr = StringUtil.subStr(markinfo, 100);

			String str = username + "  说“" + mark + "”对于  " + markinfoStr + "......";
			setColorText(str, fstart, fend, start, end);
		} catch (UnsupportedEncodingException e) {
			String str = username + "  说“" + mark + "”对于  " + markinfo + "......";
			setColorText(str, fstart, fend, start, end);
		}

	}

	public void initView(Context context) {
		mContext = context;
		// The row is forced to full width and wrapped height after it is added.
		LinearLayout allView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fav_listview_mark_item, null);
		addView(allView);
		allView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		headImg = (ImageView) allView.findViewById(R.id.fav_mark_user_tx);
		text = (TextView) allView.findViewById(R.id.fav_mark_text);
	}

	@Override
	public void onClick(View arg0) {
	}

}
