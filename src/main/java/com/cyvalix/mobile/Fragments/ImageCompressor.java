/*
 * Re-encodes an image file as JPEG at a chosen quality and writes it back to the same path. The
 * static compress method decodes the whole file into a Bitmap in memory and then streams it back
 * out through a FileOutputStream. It does not use the instance's activity or photo path.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressor {
    Activity activity;
    private String photoPath;
    private static String TAG;

    public ImageCompressor(Activity activity) {
        TAG = ImageCompressor.class.getSimpleName();
        this.activity = activity;
    }

    public String getPhotoPath() {
        return photoPath;
    }


    /**
     * Re-encodes the image at photoPath as JPEG in place, overwriting the file; quality is the JPEG
     * quality from 0 to 100. Any failure is only logged, never thrown.
     */
    public static void compress(String photoPath, int quality) {

        try{
            // decodeFile returns null for a missing or undecodable file; that case is logged and
            // the file is left untouched.
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap == null) {
                Log.e(TAG, "Error decoding file " + photoPath);
                return;
            }

            File file = new File(photoPath);

            // Opening the stream truncates the file, so from here until the write finishes, the
            // decoded Bitmap is the only copy of the image.
            FileOutputStream out = new FileOutputStream(file);
            try {
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                Log.d(TAG, "Compression result --> " + result + " ---> got the photopath as "+photoPath);

                out.flush();
            } finally {
                // close runs in finally, so the file handle is released even if compress or flush
                // throws; the outer catch then logs the error.
                out.close();
            }

        }catch (Throwable e) {
            Log.e(TAG, "Error compressing file." + e.toString());
            e.printStackTrace();
        }
    }

}
