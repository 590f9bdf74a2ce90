// Stand-in for the maker's intent library: the app's accessibility service; hands key events and notification texts to
// EvenSDK, runs the steps of the custom commands posted as DoAutoBean, and hands the clicks made in other apps to
// RecordSDK while recording.
package com.xiaoyi.intentsdklibrary.SDK.Action;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.seldato.uservoice.ActionDetailBean.DetailBean;
import com.seldato.uservoice.Bean.DoAutoBean;
import com.seldato.uservoice.Bean.RunAutoBean;
import com.seldato.uservoice.Util.DataUtil;
import com.xiaoyi.gsonlibrary.ArrayGson;
import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.KeyClickBean.KeyClickType;
import com.xiaoyi.intentsdklibrary.NoticTextBean;
import com.xiaoyi.intentsdklibrary.SDK.Event.EvenSDK;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AsService extends AccessibilityService {
    // The connected service, for the screen capture in ShortCutSDK; null when off.
    public static AsService sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onServiceConnected() {
        sInstance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        sInstance = null;
        EventBus.getDefault().unregister(this);
        stopRun();
        super.onDestroy();
    }

    // Runs the command's enabled steps in sortNum order, each after its delay in seconds.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoAuto(DoAutoBean bean) {
        stopRun();
        List<ActionBean> steps = new ArrayList<>();
        for (ActionBean step : ActionBeanSqlUtil.getInstance().searchByID(bean.getAutoBean().getAutoID())) {
            if (step.isEnable()) {
                steps.add(step);
            }
        }
        DataUtil.autoRunning = true;
        runFrom(steps, 0);
    }

    private void runFrom(final List<ActionBean> steps, final int i) {
        if (i == steps.size()) {
            DataUtil.autoRunning = false;
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doStep(steps.get(i));
                runFrom(steps, i + 1);
            }
        }, steps.get(i).getDelay() * 1000L);
    }

    // The stop key ends a run at once.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunAuto(RunAutoBean bean) {
        if ("auto_stop".equals(bean.getValue())) {
            stopRun();
        }
    }

    private void stopRun() {
        mHandler.removeCallbacksAndMessages(null);
        DataUtil.autoRunning = false;
    }

    private void doStep(ActionBean step) {
        DetailBean detail = ArrayGson.fromJson(step.getDetail(), DetailBean.class);
        switch (step.getActionType()) {
            case "key_app":
                Intent intent = getPackageManager().getLaunchIntentForPackage(detail.getPackName());
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case "key_click_text":
                AccessibilityNodeInfo node = findText(getRootInActiveWindow(), detail.getText());
                while (node != null && !node.isClickable()) {
                    node = node.getParent();
                }
                if (node != null) {
                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
                break;
            case "setting_led_on":
            case "setting_led_off":
                torch(step.getActionType().equals("setting_led_on"));
                break;
            case "key_back":
                performGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case "key_home":
                performGlobalAction(GLOBAL_ACTION_HOME);
                break;
            case "key_recent":
                performGlobalAction(GLOBAL_ACTION_RECENTS);
                break;
            default:
                Log.d("AsService", "skipped step type " + step.getActionType());
        }
    }

    // The first view in the window whose text is the given text.
    private static AccessibilityNodeInfo findText(AccessibilityNodeInfo node, String text) {
        if (node == null || (node.getText() != null && node.getText().toString().equals(text))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findText(node.getChild(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The torch of the first camera with a flash.
    private void torch(boolean on) {
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            String text = TextUtils.join(" ", event.getText());
            if (!TextUtils.isEmpty(text)) {
                EvenSDK.getInstance().dispatchNoticText(new NoticTextBean(text));
            }
        }
        // While recording, a click with text in another app becomes a step.
        CharSequence pack = event.getPackageName();
        if (RecordSDK.mIsRecord && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED && pack != null
                && !pack.toString().equals(getPackageName()) && !event.getText().isEmpty()
                && !TextUtils.isEmpty(event.getText().get(0))) {
            RecordSDK.getInstance().click(pack.toString(), event.getText().get(0).toString());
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
