// Stand-in for the maker's screen-capture library: saves the screen (or a rect of it) as a PNG and answers its path.
// There is no MediaProjection here: the picture comes from the app's accessibility service (Android 11+, when it is
// on), else it is a blank bitmap of the screen size.
package com.xiaoyi.screenshortlibrary;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.xiaoyi.intentsdklibrary.SDK.Action.AsService;

import java.io.File;
import java.io.FileOutputStream;

public class ShortCutSDK {
    private static final ShortCutSDK INSTANCE = new ShortCutSDK();

    public static ShortCutSDK getInstance() {
        return INSTANCE;
    }

    public void cutFull(Context context, String folder, String name, OnCutFullListener listener) {
        capture(context, folder, name, null, listener);
    }

    public void cutByData(Context context, String folder, String name, Rect rect, OnCutByDataListener listener) {
        capture(context, folder, name, rect, listener);
    }

    private void capture(final Context context, final String folder, final String name, final Rect rect, final OnCutFullListener listener) {
        AsService service = AsService.sInstance;
        if (Build.VERSION.SDK_INT >= 30 && service != null) {
            service.takeScreenshot(Display.DEFAULT_DISPLAY, context.getMainExecutor(), new AccessibilityService.TakeScreenshotCallback() {
                @Override
                public void onSuccess(AccessibilityService.ScreenshotResult result) {
                    HardwareBuffer buffer = result.getHardwareBuffer();
                    Bitmap shot = Bitmap.wrapHardwareBuffer(buffer, result.getColorSpace()).copy(Bitmap.Config.ARGB_8888, false);
                    buffer.close();
                    save(shot, folder, name, rect, listener);
                }

                @Override
                public void onFailure(int errorCode) {
                    save(blank(context), folder, name, rect, listener);
                }
            });
        } else {
            save(blank(context), folder, name, rect, listener);
        }
    }

    private static Bitmap blank(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    private static void save(Bitmap bitmap, String folder, String name, Rect rect, OnCutFullListener listener) {
        try {
            if (rect != null) {
                Rect r = new Rect(rect);
                if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                    listener.result(false, "");
                    return;
                }
                bitmap = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
            }
            File dir = new File(Environment.getExternalStorageDirectory(), folder);
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            listener.result(true, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            listener.result(false, "");
        }
    }

    public interface OnCutFullListener {
        void result(boolean isSucceed, String imgPath);
    }

    public interface OnCutByDataListener extends OnCutFullListener {
    }
}
