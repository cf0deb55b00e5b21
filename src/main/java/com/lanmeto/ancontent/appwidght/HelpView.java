/*
 * Builds a help screen by inflating the help layout into this LinearLayout and showing one
 * drawable resource in each of eleven ImageViews. Each resource is decoded through
 * BitMapConvertToInstreamUtil.readBitMap while the view is being constructed. A tap on the
 * out_help button is passed to the IOutHelpBtnClickListner registered through
 * setIOutHelpBtnClickListner. slideBitmap cuts a tall bitmap into horizontal strips of at most
 * 3379 pixels each.
 */
package com.lanmeto.ancontent.appwidght;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.ancontent.util.BitMapConvertToInstreamUtil;
import com.lanmeto.anycontent.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HelpView extends LinearLayout implements View.OnClickListener {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private Button outHelp;
	private ImageView help1, help2, help3;
	private ImageView help_wx1, help_wx2, help_wx4;
	private ImageView help_s1, help_s2, help_s3, help_s4;
	private ImageView img_help_11;
	private ImageView logo;
	private ImageView how_to_user;

	public HelpView(Context context) {
		super(context);
		// Both constructors run initView, so the layout is built whether the view is created in
		// code or inflated from XML.
		initView(context);
	}

	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private IOutHelpBtnClickListner clickListener;

	public interface IOutHelpBtnClickListner {
		public void click();
	}

	public void setIOutHelpBtnClickListner(IOutHelpBtnClickListner clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	public void initView(final Context context) {
		this.mContext = context;
		// The layout is inflated with a null root, so its XML layout params are not applied; the
		// next lines attach it and then set MATCH_PARENT width and WRAP_CONTENT height explicitly.
		FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.help, null);
		addView(view);
		// 设置宽高
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		outHelp = (Button) view.findViewById(R.id.out_help);
		help1 = (ImageView) view.findViewById(R.id.img_help1);
		help2 = (ImageView) view.findViewById(R.id.img_help2);
		help3 = (ImageView) view.findViewById(R.id.img_help3);
		help_wx1 = (ImageView) view.findViewById(R.id.img_help_wx1);
		help_wx2 = (ImageView) view.findViewById(R.id.img_help_wx2);
		help_wx4 = (ImageView) view.findViewById(R.id.img_help_wx4);
		help_s1 = (ImageView) view.findViewById(R.id.img_help_s1);
		help_s2 = (ImageView) view.findViewById(R.id.img_help_s2);
		help_s3 = (ImageView) view.findViewById(R.id.img_help_s3);
		help_s4 = (ImageView) view.findViewById(R.id.img_help_s4);
		img_help_11 = (ImageView) view.findViewById(R.id.img_help11);

		// All eleven bitmaps are decoded at construction time and stay referenced by their
		// ImageViews for as long as the views hold them.
		Bitmap bitmap1 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help1);
		Bitmap bitmap2 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help2);
		Bitmap bitmap3 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help3);
		Bitmap bitmap4 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help4);
		Bitmap bitmap5 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help5);
		Bitmap bitmap6 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help6);
		Bitmap bitmap7 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help7);
		Bitmap bitmap8 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help8);
		Bitmap bitmap9 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help9);
		Bitmap bitmap10 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help10);
		Bitmap bitmap11 = BitMapConvertToInstreamUtil.readBitMap(context, R.drawable.help11);

		// The pairing is fixed: bitmaps 1 to 3 go to the help views, 4 to 6 to the wx views, 7 to
		// 10 to the s views, and 11 to img_help_11.
		help1.setImageBitmap(bitmap1);
		help2.setImageBitmap(bitmap2);
		help3.setImageBitmap(bitmap3);
		help_wx1.setImageBitmap(bitmap4);
		help_wx2.setImageBitmap(bitmap5);
		help_wx4.setImageBitmap(bitmap6);
		help_s1.setImageBitmap(bitmap7);
		help_s2.setImageBitmap(bitmap8);
		help_s3.setImageBitmap(bitmap9);
		help_s4.setImageBitmap(bitmap10);
		img_help_11.setImageBitmap(bitmap11);

		outHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs setIOutHelpBtnClickListner to have been called before the button is
				// tapped, because the listener is called directly here.
				clickListener.click();
			}

		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Cuts the bitmap top to bottom and keeps the full width for every strip. For example, a
	 * height of 7000 yields strips at top 0 (3379 high), top 3379 (3379 high) and top 6758 (242
	 * high). The loop then stops because the remaining height has reached -3137. A bitmap with
	 * zero height returns an empty list.
	 */
	private static List<Bitmap> slideBitmap(Bitmap tra) {
		int width = tra.getWidth();
		int height = tra.getHeight();
		int baseHeight = 3379;
		List<Bitmap> list = new ArrayList<Bitmap>();
		int top = 0;
		while (height > 0) {
			// Only the last strip can be shorter than baseHeight, because it takes whatever height
			// is left.
			Bitmap bmp = Bitmap.createBitmap(tra, 0, top, width, height < baseHeight ? height : baseHeight);
			height -= baseHeight;
			top += baseHeight;
			list.add(bmp);
		}
		return list;
	}
}
