// Stand-in for the maker's intent library: a small circle overlay marking a touch point.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class CirCleViewSDK extends OverlayView {
    private static final CirCleViewSDK INSTANCE = new CirCleViewSDK();

    public static CirCleViewSDK getInstance() {
        return INSTANCE;
    }

    @Override
    View createView(Context context) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x80FF4081);
        circle.setStroke(4, Color.WHITE);
        View view = new View(context);
        view.setBackground(circle);
        return view;
    }

    @Override
    WindowManager.LayoutParams params(WindowManager.LayoutParams lp) {
        lp.width = lp.height = 80;
        lp.gravity = Gravity.TOP | Gravity.START;
        return lp;
    }
}
