// Stand-in for the maker's float-window library: one overlay window per tag, made on first use; showing the record
// window starts recording, tapping it stops (and saves) the recording.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldato.uservoice.App.MyApp;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, FloatWindow> sWindows = new HashMap<>();
    private static Context sContext;

    private final WindowManager mWindowManager;
    private final TextView mView;
    private final boolean mRecord;
    private boolean mShown;

    public static synchronized FloatWindow get(String tag) {
        Context context = MyApp.getContext();
        if (context != sContext) {
            sContext = context;
            sWindows.clear();
        }
        FloatWindow window = sWindows.get(tag);
        if (window == null) {
            window = new FloatWindow(context, tag);
            sWindows.put(tag, window);
        }
        return window;
    }

    private FloatWindow(Context context, final String tag) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mRecord = "floatViewRecord".equals(tag);
        mView = new TextView(context);
        mView.setText(mRecord ? "停止录制" : tag);
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(0xCC333333);
        mView.setPadding(24, 16, 24, 16);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecord) {
                    FloatUtil.setRecord(false);
                    RecordSDK.getInstance().stopRecord();
                }
                hide();
            }
        });
    }

    public void show() {
        if (mShown) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        try {
            mWindowManager.addView(mView, params);
            mShown = true;
            if (mRecord) {
                RecordSDK.getInstance().startRecord();
            }
        } catch (RuntimeException e) {
            // No overlay permission: nothing is shown.
            e.printStackTrace();
        }
    }

    public void hide() {
        if (mShown) {
            mWindowManager.removeView(mView);
            mShown = false;
        }
    }

    public boolean isShowing() {
        return mShown;
    }
}
