/*
 * Each frame, the ImageView's normal drawing is rendered into an offscreen bitmap the size of the
 * view. A circle centred in the view is then painted with that bitmap as its shader, so only the
 * pixels inside the circle appear. The bitmap, its canvas and the shader are kept between frames
 * and rebuilt only when the view size changes.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to the largest circle that fits the view (avatars). The
 * picture is drawn as the ImageView would draw it (scale type, padding), then painted through a
 * circle.
 */
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn without a drawable, or before layout has given the view a size;
        // createBitmap rejects zero sizes.
        if (getDrawable() == null || width <= 0 || height <= 0) {
            return;
        }
        // The shader is bound to one bitmap, so a new bitmap needs a new canvas and a new shader
        // with it.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
            mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // The bitmap is reused, so the previous frame must be cleared; otherwise transparent parts
        // of the picture would show old pixels.
        mBitmap.eraseColor(Color.TRANSPARENT);
        super.onDraw(mBitmapCanvas);
        // The shader maps bitmap pixels to the same view coordinates, so the circle shows exactly
        // what the ImageView drew there; for a 100x60 view the centre is (50, 30) and the radius
        // is 30.
        canvas.drawCircle(width / 2f, height / 2f, getRadius(), mPaint);
    }

    /**
     * Radius of the circle the picture is cut to.
     */
    protected float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
