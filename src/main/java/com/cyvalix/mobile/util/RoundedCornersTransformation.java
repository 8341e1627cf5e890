/*
 * Picasso transformation that crops an image to its centred square and draws it with rounded
 * corners. The crop uses the shorter side: a 300x200 source gives size 200 with x = 50 and y = 0.
 * The square is painted through a clamped BitmapShader into a new bitmap of the same config.
 */
package com.cyvalix.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornersTransformation implements Transformation {

    Float cornerRadius = 0.0f;

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // Picasso's Transformation contract requires recycling the source when a different bitmap
        // is returned; createBitmap may hand back the source itself when no crop is needed.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The derived radius is computed per image (e.g. 25 for a side of 200).
        float radius = cornerRadius;
        // A zero radius means the radius is derived from the side length.
        if (radius == 0.0f) {
            radius = (float) size / 8;
        }

        RectF rectF = new RectF(0, 0, size, size);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso adds this fixed key to its cache key, so every use of this class shares the key
        // whatever radius is drawn.
        return "rounded_corners";
    }
}
