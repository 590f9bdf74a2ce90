// Stand-in for the maker's intent library: a rectangle overlay framing a screen area.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class RectViewSDK extends OverlayView {
    private static final RectViewSDK INSTANCE = new RectViewSDK();

    public static RectViewSDK getInstance() {
        return INSTANCE;
    }

    @Override
    View createView(Context context) {
        GradientDrawable rect = new GradientDrawable();
        rect.setStroke(4, 0xFFFF4081);
        View view = new View(context);
        view.setBackground(rect);
        return view;
    }

    @Override
    WindowManager.LayoutParams params(WindowManager.LayoutParams lp) {
        lp.width = lp.height = 300;
        lp.gravity = Gravity.TOP | Gravity.START;
        return lp;
    }
}
