// Stand-in for the maker's intent library: shared base of the overlay views, added hidden through WindowManager.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

abstract class OverlayView {
    private View mView;

    abstract View createView(Context context);

    abstract WindowManager.LayoutParams params(WindowManager.LayoutParams lp);

    public void initView(Context context) {
        if (mView != null) {
            return;
        }
        mView = createView(context);
        mView.setVisibility(View.GONE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(mView, params(lp));
    }

    public void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }
}
