// The permissions the home screen's banner checks, one row each with its state; a tap opens its settings page.
package com.seldato.uservoice.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.seldato.uservoice.Util.CheckUtil;
import com.seldato.uservoice.Util.PhoneUtil;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionAsSDK;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity {
    private static final String[] RUNTIME = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    private final List<String> mRows = new ArrayList<>();
    private final List<Intent> mIntents = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        mRows.clear();
        mIntents.clear();
        Uri pkg = Uri.parse("package:" + getPackageName());
        add("无障碍服务", ActionAsSDK.getInstance().checkAs(), new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        add("悬浮窗权限", CheckUtil.checkOp(this), new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg));
        add("通知使用权", CheckUtil.checkNotic(this), new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        add("修改系统设置", CheckUtil.checkSystemSetting(this), new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg));
        if (PhoneUtil.getPhoneCompany().equals("xiaomi")) {
            add("后台弹出界面", CheckUtil.checkXiaoMiOP(this),
                    new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", getPackageName()));
        }
        boolean granted = true;
        for (String permission : RUNTIME) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        add("录音、相机、存储、位置", granted, null);
        showList(mRows, "").setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = mIntents.get(position);
            if (intent == null) {
                ActivityCompat.requestPermissions(this, RUNTIME, 1);
                return;
            }
            try {
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg));
            }
        });
    }

    private void add(String name, boolean pass, Intent intent) {
        mRows.add(name + (pass ? "：已开启" : "：未开启，点击前往开启"));
        mIntents.add(intent);
    }
}
