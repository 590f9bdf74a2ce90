// Bitmap helpers: Base64 of an image file, downsizing, saving as PNG and drawing a view.
package com.seldato.uservoice.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts images between files, bitmaps and text. imageToBase64 reads a file into a Base64
 * string, and CompressBitmap shrinks a bitmap by its memory size. The two saveBitmapToFile methods
 * write lossless PNGs, and viewToBitmap draws a view into a new bitmap. Failures come back as ""
 * or false after the stack trace is printed.
 */
public class ImgUtil {
    // File bytes as Base64 without line breaks; "" when the file can't be read.
    public static String imageToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized from the file length and filled in a loop, since one read may
            // return fewer bytes; only the off bytes actually read are encoded.
            byte[] data = new byte[(int) new File(path).length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Scales the bitmap down (keeping its aspect) until it takes at most maxMb megabytes in memory.
    public static Bitmap CompressBitmap(Bitmap bitmap, int maxMb) {
        long max = maxMb * 1024L * 1024L;
        if (bitmap.getByteCount() <= max) {
            return bitmap;
        }
        // Byte count grows with width times height, so each side scales by the square root of the
        // ratio. For example, a 40 MB bitmap with maxMb 10 scales both sides by 0.5, giving about
        // 10 MB.
        double scale = Math.sqrt((double) max / bitmap.getByteCount());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Saves <external storage>/<folder>/<name>.png and returns its path, or "" on failure.
    public static String saveBitmapToFile(Bitmap bitmap, String folder, String name) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name + ".png");
        return saveBitmapToFile(bitmap, file) ? file.getAbsolutePath() : "";
    }

    public static Bitmap viewToBitmap(View view) {
        // A view never laid out has zero size. It is measured at its natural size and laid out at
        // least 1 by 1 pixel, since createBitmap needs a non-zero size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
