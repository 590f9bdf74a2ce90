// Stand-in for the maker's voice library: a centred dialog showing a layout, written from its callers.
package com.yideng168.voicelibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

public class DialogUtils {
    public static Dialog createCenterDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }
}
