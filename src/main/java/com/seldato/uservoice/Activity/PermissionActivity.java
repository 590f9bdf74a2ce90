// The permissions the home screen's banner checks, one row each with its state; a tap opens its settings page.
package com.seldato.uservoice.Activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.seldato.uservoice.Util.CheckUtil;
import com.seldato.uservoice.Util.PhoneUtil;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionAsSDK;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity {
    /**
     * Parallel lists, row text and the Intent its tap starts, so add must append to both together.
     */
    private final List<String> mRows = new ArrayList<>();
    private final List<Intent> mIntents = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, because onResume runs again after returning from a settings page, when
        // the states may have changed.
        mRows.clear();
        mIntents.clear();
        // This app's package Uri, used by the per-app settings pages and by the fallback page.
        Uri pkg = Uri.parse("package:" + getPackageName());
        add("无障碍服务", ActionAsSDK.getInstance().checkAs(), new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        add("悬浮窗权限", CheckUtil.checkOp(this), new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg));
        add("通知使用权", CheckUtil.checkNotic(this), new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        add("修改系统设置", CheckUtil.checkSystemSetting(this), new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg));
        // The extra row appears only when PhoneUtil reports exactly "xiaomi"; the comparison is
        // case-sensitive.
        if (PhoneUtil.getPhoneCompany().equals("xiaomi")) {
            add("后台弹出界面", CheckUtil.checkXiaoMiOP(this),
                    new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", getPackageName()));
        }
        // The list always has at least four rows, so the empty text is never shown.
        showList(mRows, "").setOnItemClickListener((parent, view, position, id) -> {
            // When a device has no page for one of these actions, startActivity throws
            // ActivityNotFoundException and this app's details page opens instead.
            try {
                startActivity(mIntents.get(position));
            } catch (Exception e) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg));
            }
        });
    }

    private void add(String name, boolean pass, Intent intent) {
        // For example, 悬浮窗权限：已开启 when pass is true.
        mRows.add(name + (pass ? "：已开启" : "：未开启，点击前往开启"));
        mIntents.add(intent);
    }
}
