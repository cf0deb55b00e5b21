/*
 * Builds a help screen by inflating the help layout into this LinearLayout, loading eleven
 * drawables through BitmapUtils into its image views, and passing taps on the out-help button to
 * an IOutHelpBtnClickListner. Both constructors run initView, so every image is decoded as soon as
 * the view is created. The listener must be set with setIOutHelpBtnClickListner before the button
 * is tapped, because the click handler calls it without a null check. A static helper cuts tall
 * bitmaps into fixed-height slices.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpView extends LinearLayout implements View.OnClickListener {

	private Context mContext;

	IOutHelpBtnClickListner clickListener;
	private ImageView logo, how_to_user, help1, help2, help3, help_wx1,help_wx2, help_wx4, help_s1, help_s2,
			help_s3, help_s4, img_help_11;
	private Button outHelp;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public HelpView(Context context) {
		super(context);
		initView(context);
	}

	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setIOutHelpBtnClickListner(IOutHelpBtnClickListner clickListener){
		this.clickListener = clickListener;
	}
	
	public void initView(Context context) {
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		FrameLayout view = (FrameLayout) inflater.inflate(R.layout.help, null);
		
		
		addView(view);
		// The layout is inflated without a parent, so its own layout params are dropped and must
		// be set here: full width, with the height wrapping the content.
		LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lparams);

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
		
		// Each drawable is decoded once here and handed straight to its image view; nothing else
		// keeps a reference to these bitmaps.
		Bitmap bitmap1 = BitmapUtils.readBitmap(context, R.drawable.help1);
		Bitmap bitmap2 = BitmapUtils.readBitmap(context, R.drawable.help2);
		Bitmap bitmap3 = BitmapUtils.readBitmap(context, R.drawable.help3);
		Bitmap bitmap_wx1 = BitmapUtils.readBitmap(context, R.drawable.help4);
		Bitmap bitmap_wx2 = BitmapUtils.readBitmap(context, R.drawable.help5);
		Bitmap bitmap_wx4 = BitmapUtils.readBitmap(context, R.drawable.help6);
		Bitmap bitmap_s1 = BitmapUtils.readBitmap(context, R.drawable.help7);
		Bitmap bitmap_s2 = BitmapUtils.readBitmap(context, R.drawable.help8);
		Bitmap bitmap_s3 = BitmapUtils.readBitmap(context, R.drawable.help9);
		Bitmap bitmap_s4 = BitmapUtils.readBitmap(context, R.drawable.help10);
		Bitmap bitmap_11 = BitmapUtils.readBitmap(context, R.drawable.help11);
		
		help1.setImageBitmap(bitmap1);
		help2.setImageBitmap(bitmap2);
		help3.setImageBitmap(bitmap3);
		help_wx1.setImageBitmap(bitmap_wx1);
		help_wx2.setImageBitmap(bitmap_wx2);
		help_wx4.setImageBitmap(bitmap_wx4);
		help_s1.setImageBitmap(bitmap_s1);
		help_s2.setImageBitmap(bitmap_s2);
		help_s3.setImageBitmap(bitmap_s3);
		help_s4.setImageBitmap(bitmap_s4);
		img_help_11.setImageBitmap(bitmap_11);
		
		outHelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Throws if no listener has been set, since clickListener starts as null.
				clickListener.click();
			}
		});
		
	}
	
	// Splits a tall bitmap into slices at most 3379 pixels high
	private static List<Bitmap> slideBitmap(Bitmap bitmap){
    	// With a height of 8000, hleft runs 8000, 4621, 1242, so slices start at rows 0, 3379 and
    	// 6758 with heights 3379, 3379 and 1242. The loop ends when hleft drops to -2137. A height
    	// of exactly 3379 gives one slice, and a height of 0 gives an empty list.
    	int maxHight = 3379;
        // Holds the height of the current slice; it starts at the maximum and is cut to hleft for
        // the last slice.
        int width = maxHight;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        List<Bitmap> list = new ArrayList<Bitmap>();
        for (int position = 0 , hleft=bitmapHeight ; hleft >0 ;) {
            // The top row of the next slice, which equals the height already consumed.
            position = bitmapHeight - hleft;
            Bitmap nbitmap ;
            if(hleft<maxHight){
                width = hleft;
            }
            nbitmap = Bitmap.createBitmap(bitmap, 0, position, bitmapWidth, width);
            hleft = hleft - maxHight;
            list.add(nbitmap);
        }
        return list;
    }
	
	

	@Override
	public void onClick(View v) {
		
	}
	

	/**
	 * Implemented by the host to react when the out-help button is tapped.
	 */
	public interface IOutHelpBtnClickListner{
		void click();
	}

}
