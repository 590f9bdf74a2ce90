// Stand-in for the maker's intent library: the bar overlay at the top of the screen shown while the screen is read.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class TopViewSDK extends OverlayView {
    private static final TopViewSDK INSTANCE = new TopViewSDK();

    public static TopViewSDK getInstance() {
        return INSTANCE;
    }

    @Override
    View createView(Context context) {
        TextView view = new TextView(context);
        view.setText("正在识别屏幕…");
        view.setBackgroundColor(0xB0000000);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    WindowManager.LayoutParams params(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        return lp;
    }
}
