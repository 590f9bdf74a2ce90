// Confirmation, layout-backed and tip dialogs.
package com.seldato.uservoice.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Builds the app's dialogs: a two-button confirmation that reports the choice to a listener, plain
 * dialogs filled from a layout resource and placed centred or at the bottom, and a fixed tip about
 * voice use. Every dialog here is shown before it is returned. setOverlay is shared with
 * EditDialogUtil so either class can place a dialog above other apps.
 */
public class LayoutDialogUtil {
    public interface OnResultClickListener {
        void result(boolean isConfirm);
    }

    // cancelable: back/outside dismisses it; centerMsg: message centred; overlay: shown above other apps.
    public static void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean centerMsg,
                                      String cancelText, String sureText, final OnResultClickListener listener, boolean overlay) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Both buttons call the listener, false for cancel and true for confirm;
                        // dismissing by back or an outside touch calls neither.
                        if (listener != null) {
                            listener.result(false);
                        }
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.result(true);
                        }
                    }
                })
                .create();
        setOverlay(dialog, overlay);
        dialog.show();
        // The message view exists only after show, so it is looked up and centred afterwards.
        TextView message = dialog.findViewById(android.R.id.message);
        if (centerMsg && message != null) {
            message.setGravity(Gravity.CENTER);
        }
    }

    // Full-width dialog at the bottom of the screen showing the layout; outside touches dismiss it when cancelOutside.
    public static Dialog createBottomDialog(Context context, int layoutId, boolean cancelOutside) {
        Dialog dialog = create(context, layoutId);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    // Centred dialog showing the layout.
    public static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = create(context, layoutId);
        dialog.show();
        return dialog;
    }

    public static void voiceTip(Context context) {
        // The tip lists the wake words and sample voice commands. It also explains that
        // long-pressing a chat record customises a reply or command, and that the menu's record
        // item turns the user's actions into commands.
        new AlertDialog.Builder(context)
                .setTitle("小贴士")
                .setMessage("唤醒词：“你好小布”、“小布你好”、“小布小布”\n\n"
                        + "您可以这样说：\n"
                        + "· 打开微信\n"
                        + "· 提醒我明天早上8点开会\n"
                        + "· 记一下，周五交报告\n"
                        + "· 10分钟后提醒我喝水\n"
                        + "· 播放音乐 / 暂停音乐\n\n"
                        + "长按聊天记录可以自定义回答或指令；菜单中的“录制动作”可以把您的操作录成指令。")
                .setPositiveButton("知道了", null)
                .show();
    }

    static void setOverlay(Dialog dialog, boolean overlay) {
        if (overlay) {
            // From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY, and older
            // versions use TYPE_PHONE; either type needs the draw-over-other-apps permission.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    private static Dialog create(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // The transparent window background lets the layout's own shape and corners show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
