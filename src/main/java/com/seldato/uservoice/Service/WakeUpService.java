/*
 * A background service that stays in the foreground with a persistent notification, listens for a
 * spoken wake phrase, and then turns recognized speech into actions. When the WakeUpSDK listener
 * hears the phrase, the service stops wake detection, asks for the microphone permission and
 * starts VoiceSDK listening. VoiceSDKMsg events on the EventBus then bring the recognized text,
 * pause and resume signals, and toasts. Text is matched first against user-defined AutoBean
 * commands, then against IntentSDK's local intents, and finally sent to IntentSDK.OtherAPI. Each
 * resolved reply is stored through VoiceSqlUtil, announced with a type-7 VoiceSDKMsg and spoken
 * back.
 */
package com.seldato.uservoice.Service;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.seldato.uservoice.Activity.MainActivity;
import com.seldato.uservoice.Activity.Remind.NoteListActivity;
import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.Bean.DoAutoBean;
import com.seldato.uservoice.Bean.EvenWakeUpBean;
import com.seldato.uservoice.Bean.NoticChangeBean;
import com.seldato.uservoice.R;
import com.seldato.uservoice.Util.CheckUtil;
import com.seldato.uservoice.Util.ClickUtils;
import com.seldato.uservoice.Util.FileUtils;
import com.seldato.uservoice.Util.PhoneUtil;
import com.seldato.uservoice.Util.RemindUtil;
import com.seldato.uservoice.Util.TimeUtils;
import com.seldato.uservoice.Util.ToastUtil;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.orhanobut.logger.Logger;
import com.xiaoyi.intentsdklibrary.Bean.DoIntentResultBean;
import com.xiaoyi.intentsdklibrary.Bean.FindIntentResultBean;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBean;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBeanSqlUtil;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.xiaoyi.intentsdklibrary.SDK.Intent.IntentSDK;
import com.xiaoyi.intentsdklibrary.SDK.Intent.MusicSDK;
import com.xiaoyi.noticlibrary.SDK.NoticSDK;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;
import com.yhao.floatwindow.SQL.SaveVoiceBean;
import com.yhao.floatwindow.SQL.VoiceSqlUtil;
import com.yideng168.voicelibrary.VoiceData;
import com.yideng168.voicelibrary.VoiceSDK;
import com.yideng168.voicelibrary.VoiceSDKMsg;
import com.yideng168.voicelibrary.WakeUpSDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音唤醒 service
 */

public class WakeUpService extends Service {
    private static final String TAG = "WakeUpService";
    /**
     * Set only in saveResult, where it holds the intent that opens the note list after a note is
     * saved.
     */
    private Intent mIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground notification is shown before EventBus registration and wake-up
        // initialisation.
        setFrontService();
        // The guard matters because EventBus throws if the same subscriber registers twice, and
        // onStartCommand repeats this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
        }
        // Installs the wake listener and then starts detection, so wake-up begins as soon as the
        // service is created.
        initVoiceWakeUp();
    }

    private void setFrontService() {
        // Tapping the foreground notification opens MainActivity.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        NoticSDK.getInstance().setFrontNoticByShow(MyApp.getContext(), 2092, "自定义语音助手"
                , "前台保活服务，防止应用被关闭", R.drawable.icon, pendingIntent, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // START_STICKY makes the system recreate the service after it is killed; the intent passed
        // in is never read, so a null restart intent does no harm.
        return START_STICKY;
    }

    /**
     * Toggles wake detection on request. Every event vibrates and posts an empty NoticChangeBean
     * first, so a value other than "start" or "stop" still triggers both but changes nothing else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenWakeUpBean bean) {
        ClickUtils.onlyVibrate(this);
        EventBus.getDefault().post(new NoticChangeBean(""));
        switch (bean.getValue()) {
            case "start":
                startVoiceWakeUP();
                break;
            case "stop":
                stopVoiceWakeUP();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before stopping detection means no further EventBus event can restart
        // detection on a dying service.
        EventBus.getDefault().unregister(this);
        stopVoiceWakeUP();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * 初始化语音唤醒监听
     */
    public void initVoiceWakeUp() {
        // The callback builds one string from the event name plus either params or the data
        // length, then searches it by substring. A wake phrase therefore matches whether it
        // appears in the name or in the params.
        WakeUpSDK.getInstance().initVoiceWakeUp(this, new WakeUpSDK.onWakeupListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                String result = "name: " + name;
                // Params take precedence: the data length is added only when params is null or
                // empty.
                if (params != null && !params.isEmpty()) {
                    result += " ;params :" + params;
                } else if (data != null) {
                    result += " ;data length=" + data.length;
                }
                Log.d(TAG, "语音唤醒结果" + "wakeup" + "：" + result);
                if (result.contains("你好小布") || result.contains("小布你好") || result.contains("小布小布")) {
                    // If CheckUtil.checkOp fails, nothing is listened to; the user is sent to the
                    // floating-window permission settings instead.
                    if (CheckUtil.checkOp(WakeUpService.this)) {
                        ClickUtils.showClick(WakeUpService.this);
                        // Wake detection stays off while VoiceSDK listens. It is started again
                        // only by a type-4 VoiceSDKMsg or an EvenWakeUpBean "start".
                        stopVoiceWakeUP();
                        Acp.getInstance(MyApp.getContext()).request(
                                new AcpOptions.Builder().
                                        setPermissions(Manifest.permission.RECORD_AUDIO).build()
                                , new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        VoiceSDK.getInstance().startListen(MyApp.getContext());
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        ToastUtil.ToastMessage(MyApp.getContext(), "缺少必要权限");
                                        Toast.makeText(MyApp.getContext(),R.string.dfa,Toast.LENGTH_LONG).show();
                                        // On denial, both toasts are shown and the app's details
                                        // settings page opens. FLAG_ACTIVITY_NEW_TASK is required
                                        // because the activity is launched from a service context.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                    }
                                });
                        // Runs right after the permission request is issued, without waiting for
                        // its result, so any speech in progress is cut off before listening.
                        VoiceSDK.getInstance().stopSpeak();
                    } else {
                        ActionNormalSDK.getInstance().gotoFloatPermissionSetting(WakeUpService.this);
                        ToastUtil.ToastMessage(WakeUpService.this, "请先开启权限！");
                    }
                } else if (result.contains("Recorder open failed")) {
                    startVoiceWakeUP();
                }
            }


        });
        startVoiceWakeUP();

    }

    /**
     * 启动语音唤醒监听
     */
    public void startVoiceWakeUP() {
        try {
            Logger.d("WakeUpUtil, 启动唤醒");
            // Detection starts only when VoiceData's auto wake-up setting is on. Exceptions are
            // swallowed so that a failed start cannot crash the service.
            if (VoiceData.getAutoWakeUp(this))
                WakeUpSDK.getInstance().startVoiceWakeUP();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止语音唤醒监听
     */
    public void stopVoiceWakeUP() {
        try {
            Logger.d("WakeUpUtil, 停止唤醒");
            // Stopping does not check the auto wake-up setting, so it is issued even when
            // detection was never started.
            WakeUpSDK.getInstance().stopVoiceWakeUP();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles VoiceSDK messages by type: 1 carries recognized text, 2 is re-posted as type 7, 3
     * pauses wake-up, speech and music, 4 resumes wake-up and music, and 5 shows the value as a
     * toast. Other types, including 7, are ignored here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceSDK(VoiceSDKMsg msg) {
        int type = msg.getType();
        String value = msg.getValue();
        switch (type) {
            case 1:
                // Empty recognition gets a spoken prompt and is not stored or resolved.
                if (TextUtils.isEmpty(value)) {
                    VoiceSDK.getInstance().startSpeak(this, getString(R.string.nws));
                } else {
                    // Records of what the user said use "1" as both the ID suffix and the second
                    // field. Replies written elsewhere in this class use "0".
                    VoiceSqlUtil.getInstance().add(new SaveVoiceBean(null, TimeUtils.createID() + "1", "1", value, TimeUtils.getCurrentTime(), ""));
                    resolveMethod(value);
                }

                break;
            case 2:
                EventBus.getDefault().post(new VoiceSDKMsg(7, ""));
                break;
            case 3:
                stopVoiceWakeUP();
                VoiceSDK.getInstance().stopSpeak();
                // pauseLater is used only if music is playing, so the isPlayingLater check in type
                // 4 resumes only music that this pause stopped.
                if (MusicSDK.isPlaying()) {
                    MusicSDK.pauseLater();
                }
                break;
            case 4:
                startVoiceWakeUP();
                if (MusicSDK.isPlayingLater()) {
                    MusicSDK.resume();
                }
                break;
            case 5:
                Toast.makeText(this, msg.getValue(), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    private void resolveMethod(String value) {
        // A user-defined command found by the recognized text takes priority, and intent matching
        // is skipped entirely. An AutoBean whose type is neither "talk" nor "click" produces no
        // reply and no record.
        AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByName(value);
        if (null != autoBean) {
            switch (autoBean.getAutoType()) {
                case "talk":
                    String talkText = autoBean.getAutoTypeDetail();
                    VoiceSqlUtil.getInstance().add(new SaveVoiceBean(null, TimeUtils.createID() + "0", "0", talkText, TimeUtils.getCurrentTime(), ""));
                    EventBus.getDefault().post(new VoiceSDKMsg(7, ""));
                    VoiceSDK.getInstance().startSpeak(this, talkText);
                    break;
                case "click":
                    // A click command is not executed here; it is posted as a DoAutoBean with code
                    // 101 for its subscriber, and the reply announces it.
                    EventBus.getDefault().post(new DoAutoBean(101, autoBean));
                    VoiceSqlUtil.getInstance().add(new SaveVoiceBean(null, TimeUtils.createID() + "0", "0", "执行自定义指令：" + value, TimeUtils.getCurrentTime(), ""));
                    EventBus.getDefault().post(new VoiceSDKMsg(7, ""));
                    VoiceSDK.getInstance().startSpeak(this, getString(R.string.oko) + value);

                    break;

            }
        } else {
            // Zero local matches go to OtherAPI, one match is run directly, and several are
            // narrowed to one by findLeverTop. For example, three matches yield the single bean
            // that findLeverTop returns.
            List<FindIntentResultBean> findIntentResultBeans = IntentSDK.getInstance().judge(value);
            Log.d(TAG, "匹配结果:" + new Gson().toJson(findIntentResultBeans));
            if (findIntentResultBeans.size() == 0) {
                OtherAPI(value);
            } else if (findIntentResultBeans.size() == 1) {
                IntentAPI(value, findIntentResultBeans.get(0));
            } else {
                Log.d(TAG, "=========：" + new Gson().toJson(findIntentResultBeans));
                FindIntentResultBean findIntentResultBean = IntentSDK.getInstance().findLeverTop(findIntentResultBeans);
                Log.d(TAG, "=========：" + new Gson().toJson(findIntentResultBeans));
                IntentAPI(value, findIntentResultBean);
            }

        }
    }

    private void IntentAPI(final String resValue, FindIntentResultBean findIntentResultBean) {

        // A matched intent that fails falls back to OtherAPI with the original text, so the user
        // still gets a reply.
        IntentSDK.getInstance().doIntentAction(findIntentResultBean, new IntentSDK.OnResultListener() {
            @Override
            public void result(DoIntentResultBean doIntentResultBean) {
                if (doIntentResultBean.isSuccess()) {
                    saveResult(doIntentResultBean);
                } else {
                    OtherAPI(resValue);
                }
            }
        });
    }

    private void OtherAPI(String resValue) {
        // Sends the device IMEI along with the text. The result goes to saveResult whether or not
        // it succeeded.
        IntentSDK.getInstance().OtherAPI(PhoneUtil.getIMEI(this), resValue, new IntentSDK.OnResultListener() {
            @Override
            public void result(DoIntentResultBean bean) {
                saveResult(bean);
            }
        });
    }

    /**
     * On success, the message and its JSON are stored and announced. The JSON is then parsed back
     * into a FindIntentResultBean so that note and reminder intents can take effect locally before
     * the message is spoken.
     */
    private void saveResult(DoIntentResultBean doIntentResultBean) {
        Log.d(TAG, "返回结果：" + new Gson().toJson(doIntentResultBean));
        if (doIntentResultBean.isSuccess()) {
            String msg = doIntentResultBean.getMsg();
            String json = doIntentResultBean.getJson();
            VoiceSqlUtil.getInstance().add(new SaveVoiceBean(null, TimeUtils.createID() + "0", "0", msg, TimeUtils.getCurrentTime(), json));
            EventBus.getDefault().post(new VoiceSDKMsg(7, ""));
            if (!TextUtils.isEmpty(json)) {
                FindIntentResultBean findIntentResultBean = new Gson().fromJson(json, FindIntentResultBean.class);
                if (findIntentResultBean != null) {
                    switch (findIntentResultBean.getIntentBean().getIntentID()) {
                        case "remind_note1":
                        case "remind_note2":
                            // After a note is added, the full note list is rewritten to the file
                            // "Note" with a "#Note#" prefix, so the file always mirrors every
                            // saved note. The note list activity is then opened in a new task.
                            NoteTextBeanSqlUtil.getInstance().add(new NoteTextBean(null, TimeUtils.createID(), TimeUtils.getCurrentTime(), findIntentResultBean.getNoteText()));
                            List<NoteTextBean>  noteTextBeans= NoteTextBeanSqlUtil.getInstance().searchAll();
                            FileUtils.saveFile("Note","#Note#"+new Gson().toJson(noteTextBeans));
                            mIntent=new Intent(this, NoteListActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mIntent);
                            break;
                        case "remind_ring1":
                        case "remind_ring2":
                            // Reminder intents schedule or show a reminder from the parsed remind
                            // text through RemindUtil.
                            RemindUtil.Remind(this, findIntentResultBean.getRemindText());
                            break;
                    }
                }
            }
            // When the message contains the search-result phrase, only that phrase is spoken and
            // the rest of the message is not read aloud.
            if (msg.contains("已为您找到以下结果")) {
                VoiceSDK.getInstance().startSpeak(this, "已为您找到以下结果");
            } else {
                VoiceSDK.getInstance().startSpeak(this, msg);
            }
        } else {
            // On failure, the server message is ignored. A fixed apology is stored with the
            // returned JSON and spoken instead.
            String json = doIntentResultBean.getJson();
            VoiceSqlUtil.getInstance().add(new SaveVoiceBean(null, TimeUtils.createID() + "0", "0", "抱歉，暂不支持此命令", TimeUtils.getCurrentTime(), json));
            EventBus.getDefault().post(new VoiceSDKMsg(7, ""));
            VoiceSDK.getInstance().startSpeak(this, "抱歉，暂不支持此命令");
        }
    }

}
