/*
 * Keeps a foreground service alive that turns physical key presses into long-press events and
 * relays notification-bar text onto EventBus. A key-down from EvenSDK stores a key string in
 * mKeyDownFLag and arms a one-second Handler timer. If that key is still held when the timer
 * fires, a ControkeyBean is posted. The service subscribes to ControkeyBean itself and compares
 * the key with the voice and stop triggers saved by FloatUtil, then starts speech recognition,
 * stops running automations, or both. Listeners are installed only in onStartCommand, and
 * onDestroy unregisters from EventBus and cancels any pending timer.
 */
package com.seldato.uservoice.Service;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.seldato.uservoice.Activity.MainActivity;
import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.Bean.ControkeyBean;
import com.seldato.uservoice.Bean.RunAutoBean;
import com.seldato.uservoice.Bean.StopAllAutoBean;
import com.seldato.uservoice.R;
import com.seldato.uservoice.Util.CheckUtil;
import com.seldato.uservoice.Util.ClickUtils;
import com.seldato.uservoice.Util.DataUtil;
import com.seldato.uservoice.Util.ToastUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.orhanobut.logger.Logger;
import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.NoticTextBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.xiaoyi.intentsdklibrary.SDK.Event.EvenSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.TopViewSDK;
import com.xiaoyi.noticlibrary.SDK.NoticSDK;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.ShowFloatMenuBean;
import com.yideng168.voicelibrary.VoiceSDK;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenService extends Service {

    /**
     * Key string of the key currently held down. Empty means no key is held, or the press was
     * already handled by a key-up or a ready-made long click.
     */
    private String mKeyDownFLag = "";
    /**
     * Created lazily on the first key-down and reused afterwards, so every timer runs on the
     * looper of the thread that first called startCheck.
     */
    private Handler mHandler;
    /**
     * The single pending long-press timer. It is replaced on each key-down, so at most one is
     * queued at a time.
     */
    private Runnable mLongPressRunnable;

    @Override
    public void onCreate() {
        setFrontService();
        // Both onCreate and onStartCommand register, so the guard stops a second registration of
        // the same subscriber, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate();
    }

    /**
     * Shows a persistent notification with id 2092 through NoticSDK to keep the process in the
     * foreground. Tapping it opens MainActivity.
     */
    private void setFrontService() {
        Intent it = new Intent(this, MainActivity.class);
        PendingIntent pit = PendingIntent.getActivity(this, 0, it, 0);
        NoticSDK.getInstance().setFrontNoticByShow(MyApp.getContext(), 2092, "自定义语音助手", "前台保活服务，防止应用被关闭", R.drawable.icon, pit, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Called on every start command, so the key and notification listeners are set again each
        // time the service is started.
        setListen();
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again and reinstalls the listeners.
        return START_STICKY;
    }


    private void setListen() {
        //监听物理按键
        EvenSDK.getInstance().setOnKeyClickListener(new EvenSDK.OnKeyClickListener() {
            @Override
            public void onResult(KeyClickBean keyClickBean) {
                if (keyClickBean != null) {
                    // Each down event stores the same key string that onMessageEvent and the
                    // FloatUtil settings compare against, then arms the timer.
                    switch (keyClickBean.getKeyClickType()) {
                        case Back_Action_Down:
                            mKeyDownFLag = "backKeyLongPress";
                            startCheck();
                            break;
                        case Home_Action_Down:
                            mKeyDownFLag = "homeKeyLongPress";
                            startCheck();
                            break;
                        case Recent_Action_Down:
                            mKeyDownFLag = "recentKeyLongPress";
                            startCheck();
                            break;
                        case Volume_Up_Action_Down:
                            mKeyDownFLag = "addVolumeLongPress";
                            startCheck();
                            break;
                        case Volume_Down_Action_Down:
                            mKeyDownFLag = "cutDownVolumeLongPress";
                            startCheck();
                            break;
                        // A key-up clears the flag, so a timer that fires later finds it empty and
                        // posts nothing. A release within 1000 ms is therefore treated as a short
                        // press and ignored.
                        case Back_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Home_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Recent_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Volume_Down_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Volume_Up_Action_Up:
                            mKeyDownFLag = "";
                            break;

                        // Back, home and recent also arrive as ready-made long clicks, posted
                        // directly with the same key value the timer uses; they clear the flag so
                        // the pending timer does not post the same press again. Volume keys rely
                        // only on the timer.
                        case BackLongClick:
                            mKeyDownFLag = "";
                            EventBus.getDefault().post(new ControkeyBean("backKeyLongPress"));
                            break;


                        case HomeLongClick:
                            mKeyDownFLag = "";
                            EventBus.getDefault().post(new ControkeyBean("homeKeyLongPress"));
                            break;


                        case RecentLongClick:
                            mKeyDownFLag = "";
                            EventBus.getDefault().post(new ControkeyBean("recentKeyLongPress"));
                            break;
                        // Any other key-click types are ignored and leave the flag and timer
                        // untouched.
                        default:
                            break;
                    }
                }
            }
        });

        //监听通知栏消息
        EvenSDK.getInstance().setOnListenNoticText(MyApp.getContext(), new EvenSDK.OnNoticTextListener() {
            @Override
            public void onResult(NoticTextBean noticTextBean) {
                Log.d("ListenService", "通知栏文字:" + noticTextBean.getNoticText());
                // The bean is forwarded unchanged, so text-based automation handlers subscribed
                // elsewhere receive every notification text.
                EventBus.getDefault().post(noticTextBean);
            }
        });

    }

    private void startCheck() {
        try {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            // Cancels the previous timer so only the latest key-down counts. Example: back goes
            // down at 0 ms and volume-up at 500 ms. The back timer is dropped, and at 1500 ms
            // addVolumeLongPress is posted if the flag is still set.
            if (mLongPressRunnable != null) {
                mHandler.removeCallbacks(mLongPressRunnable);
            }
            // 按键按住1秒仍未松开时视为长按
            mLongPressRunnable = new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the timer fires, not when it was armed. A key-up or a
                    // long click in between clears it, so nothing is posted. A second key-down
                    // within the second replaces the key.
                    if (!TextUtils.isEmpty(mKeyDownFLag)) {
                        EventBus.getDefault().post(new ControkeyBean(mKeyDownFLag));
                    }
                }
            };
            mHandler.postDelayed(mLongPressRunnable, 1000);
        } catch (Exception e) {
            // Failures while arming the timer are only printed, so that key press simply yields no
            // long-press event.
            e.printStackTrace();
        }
    }

    /**
     * Receives both the timer's events and the ready-made long clicks on the main thread. The
     * triggers are read on every event, so a changed setting takes effect on the next press. If
     * one key is set as both triggers, startVoice runs first and then stopAuto.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ControkeyBean controkeyBean) {
        String voiceWay = FloatUtil.getVoice(this);
        String stopWay = FloatUtil.getStopAuto(this);
        Logger.d("onMessageEvent: " + controkeyBean.getKeyValue());
        switch (controkeyBean.getKeyValue()) {
            case "backKeyLongPress":
                if (voiceWay.equals("backKeyLongPress")) {
                    startVoice();
                }
                if (stopWay.equals("backKeyLongPress")) {
                    stopAuto();
                }
                break;

            case "homeKeyLongPress":
                if (voiceWay.equals("homeKeyLongPress")) {
                    startVoice();
                }
                if (stopWay.equals("homeKeyLongPress")) {
                    stopAuto();
                }
                break;

            case "recentKeyLongPress":
                if (voiceWay.equals("recentKeyLongPress")) {
                    startVoice();
                }
                if (stopWay.equals("recentKeyLongPress")) {
                    stopAuto();
                }
                break;

            case "cutDownVolumeLongPress":
                if (voiceWay.equals("cutDownVolumeLongPress")) {
                    startVoice();
                }
                if (stopWay.equals("cutDownVolumeLongPress")) {
                    stopAuto();
                }
                break;
            case "addVolumeLongPress":
                if (voiceWay.equals("addVolumeLongPress")) {
                    startVoice();
                }
                if (stopWay.equals("addVolumeLongPress")) {
                    stopAuto();
                }
                break;
            // Key values that match no known key string are ignored.
            default:
                break;
        }
    }

    /**
     * Stops automations in stages. The screen-capture icon is always hidden. The running
     * automation is stopped only when DataUtil.autoRunning is set, and each non-empty text-rule
     * map adds its own feedback and its own text-stop event.
     */
    private void stopAuto() {
        //关闭截屏识别图标
        TopViewSDK.getInstance().hide();
        // While an automation runs, the float-menu click is posted first, then a click feedback
        // and a toast. After that come the stop event for the automation and the one for text
        // checks.
        if (DataUtil.autoRunning) {
            //关闭自动化
            EventBus.getDefault().post(new ShowFloatMenuBean("floatViewClick"));
            ClickUtils.Click(this);
            ToastUtil.ToastMessage(ListenService.this, getString(R.string.hstt));
            EventBus.getDefault().post(new RunAutoBean("auto_stop"));
            //关掉文字自动化
            EventBus.getDefault().post(new RunAutoBean("auto_stop_check_text"));

        }
        // Both rule maps are checked even when no automation is running. A null or empty map skips
        // its block, and when both are non-empty the user sees two toasts and the text-stop event
        // is posted twice.
        Map<String, String> notic = DataUtil.getNoticTextAutoList();
        Map<String, String> map = DataUtil.getScreenTextAutoList();
        if (notic != null && notic.size() > 0) {
            ClickUtils.Click(this);
            ToastUtil.ToastMessage(ListenService.this, getString(R.string.tozt));
            //关掉文字自动化
            EventBus.getDefault().post(new RunAutoBean("auto_stop_check_text"));
        }
        if (map != null && map.size() > 0) {
            ClickUtils.Click(this);
            ToastUtil.ToastMessage(ListenService.this, getString(R.string.tzwt));
            //关掉文字自动化
            EventBus.getDefault().post(new RunAutoBean("auto_stop_check_text"));
        }
    }

    /**
     * Gives click feedback and silences any ongoing speech before listening, so the app's own
     * voice output does not run on while recognition starts.
     */
    private void startVoice() {
        ClickUtils.showClick(this);
        VoiceSDK.getInstance().stopSpeak();
        //开始语音识别
        if (CheckUtil.checkOp(this)) {
            // Listening starts only in the onGranted callback, after RECORD_AUDIO has been
            // granted.
            Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO).build(),new AcpListener() {
                @Override
                public void onGranted() {
                    VoiceSDK.getInstance().startListen(ListenService.this);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    //录音权限被拒绝，跳转到应用设置
                    ToastUtil.ToastMessage(MyApp.getContext(), "缺少必要权限");
                    Toast.makeText(MyApp.getContext(), R.string.dfa, Toast.LENGTH_LONG).show();
                    // On denial, the app's details page in system settings is opened.
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // Service context.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });


        } else {
            ActionNormalSDK.getInstance().gotoFloatPermissionSetting(this);
            ToastUtil.ToastMessage(this, "请先开启权限！");
        }
    }

    /**
     * Lets other components stop all automations through the same path as the stop key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopAllAutoBean stopAllAutoBean) {
        stopAuto();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and removing the pending timer keep events and timer callbacks from
        // reaching a destroyed service.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacks(mLongPressRunnable);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service, not bind to it.
        return null;
    }
}
