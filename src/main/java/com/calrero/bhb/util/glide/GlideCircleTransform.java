/*
 * A Glide transformation that crops the centre square of an image, draws it as a circle and can
 * add a coloured ring around it. The ring width is given in dp and converted to pixels once, in
 * the constructor. A width of 0 means no ring.
 */
package com.calrero.bhb.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an image to a circle, with an optional ring of a colour and width (in dp).
 */
public class GlideCircleTransform extends BitmapTransformation {

    private final int borderColor;
    private final float borderWidth;

    public GlideCircleTransform(Context context) {
        // Colour 0 and width 0 give a plain circle with no ring.
        this(context, 0, 0);
    }

    public GlideCircleTransform(Context context, int borderColor, float borderWidthDp) {
        super(Glide.get(context).getBitmapPool());
        this.borderColor = borderColor;
        // Converted from dp to pixels. For example, 2dp at density 3 gives a 6px ring.
        this.borderWidth = borderWidthDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Crops the centre square. For example, a 300x200 image gives size 200, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a pooled bitmap when one of this size exists, and creates a new one otherwise.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the square image inside whatever shape is drawn, here a circle with
        // radius size/2.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius is cut by half the width to keep the
            // ring inside the bitmap. For example, with size 200 and width 6, the ring is drawn at
            // radius 97 and covers 94 to 100.
            canvas.drawCircle(r, r, r - borderWidth / 2, border);
        }
        return result;
    }

    @Override
    public String getId() {
        // The id includes the colour and the width, so results with different rings are cached
        // apart.
        return getClass().getName() + borderColor + "_" + borderWidth;
    }
}
