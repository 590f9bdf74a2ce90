// Stand-in for the maker's intent library: the app's accessibility service; hands key events and notification texts to EvenSDK.
package com.xiaoyi.intentsdklibrary.SDK.Action;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.KeyClickBean.KeyClickType;
import com.xiaoyi.intentsdklibrary.NoticTextBean;
import com.xiaoyi.intentsdklibrary.SDK.Event.EvenSDK;

public class AsService extends AccessibilityService {
    // The connected service, for the screen capture in ShortCutSDK; null when off.
    public static AsService sInstance;

    @Override
    protected void onServiceConnected() {
        sInstance = this;
    }

    @Override
    public void onDestroy() {
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            String text = TextUtils.join(" ", event.getText());
            if (!TextUtils.isEmpty(text)) {
                EvenSDK.getInstance().dispatchNoticText(new NoticTextBean(text));
            }
        }
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        KeyClickType[] types; // down, up, long click
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                types = new KeyClickType[]{KeyClickType.Back_Action_Down, KeyClickType.Back_Action_Up, KeyClickType.BackLongClick};
                break;
            case KeyEvent.KEYCODE_HOME:
                types = new KeyClickType[]{KeyClickType.Home_Action_Down, KeyClickType.Home_Action_Up, KeyClickType.HomeLongClick};
                break;
            case KeyEvent.KEYCODE_APP_SWITCH:
                types = new KeyClickType[]{KeyClickType.Recent_Action_Down, KeyClickType.Recent_Action_Up, KeyClickType.RecentLongClick};
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                types = new KeyClickType[]{KeyClickType.Volume_Up_Action_Down, KeyClickType.Volume_Up_Action_Up, null};
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                types = new KeyClickType[]{KeyClickType.Volume_Down_Action_Down, KeyClickType.Volume_Down_Action_Up, null};
                break;
            default:
                return false;
        }
        KeyClickType type;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            type = types[1];
        } else if (event.getRepeatCount() == 0) {
            type = types[0];
        } else {
            type = event.isLongPress() ? types[2] : null;
        }
        if (type != null) {
            EvenSDK.getInstance().dispatchKey(new KeyClickBean(type));
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
