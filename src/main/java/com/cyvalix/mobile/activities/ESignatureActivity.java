/*
 * Hosts a SignatureView inside signature_parent and picks a timestamped PNG path under the app's
 * external files directory. The save listener writes the image to that path, then
 * setSignatureResult reports it. The result is RESULT_OK only when a file exists at that path; a
 * failed save deletes the file, so the caller gets RESULT_CANCELED.
 */
package com.cyvalix.mobile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures a hand-drawn signature for a form field. The incoming extras (signViewId,
 * esign_form_field, esign_field_key) go back with the saved PNG under "esign_fileName" (path) and
 * "workorder.signature" (the same path, which the forms also read as a URI).
 */
public class ESignatureActivity extends BaseActivity {

    SignatureView signatureView;
    FrameLayout signatureParent;
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esignature);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.esignature));
        toolbar.setNavigationOnClickListener(new ESignatureBackClickListener(this));
        signatureParent = findViewById(R.id.signature_parent);
        signatureView = new SignatureView(this);
        signatureParent.addView(signatureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new name each time the screen is created keeps a previous signature file from being
        // overwritten.
        filePath = new File(getExternalFilesDir(null), "signature_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        Button saveButton = findViewById(R.id.esign_save);
        saveButton.setOnClickListener(new ESignatureSaveClickListener(this));
    }

    final void setSignatureResult() {
        Intent result = new Intent();
        // The incoming extras are copied first so the caller gets back signViewId and the field
        // keys and can tell which field the signature belongs to.
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        File file = new File(filePath);
        // No file means nothing was saved, or saving failed and removed it, so the caller is told
        // to ignore the result.
        if (!file.isFile()) {
            setResult(Activity.RESULT_CANCELED, result);
            return;
        }
        result.putExtra("esign_fileName", file.getAbsolutePath());
        result.putExtra("workorder.signature", file.getAbsolutePath());
        setResult(Activity.RESULT_OK, result);
    }

    /**
     * A plain drawing surface: each touch stroke becomes part of one black path.
     */
    static class SignatureView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        SignatureView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each ACTION_DOWN starts a new sub-path in the same Path, so earlier strokes stay
            // drawn. Other actions, such as ACTION_UP, add no points.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture; without it the view would not receive the
            // ACTION_MOVE events that draw the line.
            return true;
        }

        /**
         * Draws the parent (white background plus strokes) into a PNG at filePath.
         */
        void saveSignature(View parent, String filePath) {
            // Bitmap.createBitmap throws for a zero width or height, so a parent that has not been
            // laid out still yields a 1x1 image.
            int width = Math.max(1, parent.getWidth());
            int height = Math.max(1, parent.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill goes down first, so the saved image has a white background under
            // whatever the parent draws.
            canvas.drawColor(Color.WHITE);
            parent.draw(canvas);
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG encoding failed");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A partial or failed file is removed so setSignatureResult finds no file and
                // cancels instead of returning a broken image.
                new File(filePath).delete();
            }
        }
    }
}
