/*
 * Robolectric tests of WakeUpService and ListenService, driven through the default EventBus and
 * the SDK hooks. start() takes the service's queued start intent, creates and starts the service,
 * checks the title of its foreground notification and registers this test on the bus, so every
 * later event lands in events; got() filters those by class and maps them to one field.
 * Conversation goes in as a posted VoiceSDKMsg of type 1 (say, answer) and is checked through
 * VoiceSqlUtil rows, spoken TextToSpeech text and captured events. Keys enter through
 * EvenSDK.dispatchKey, with looper time advanced to model a hold, and phrases through the shadow
 * SpeechRecognizer. The static DataUtil.autoRunning is reset after every test.
 */
package com.seldato.uservoice;

import static com.xiaoyi.intentsdklibrary.KeyClickBean.KeyClickType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.speech.SpeechRecognizer;

import com.seldato.uservoice.Activity.Remind.NoteListActivity;
import com.seldato.uservoice.Bean.ControkeyBean;
import com.seldato.uservoice.Bean.DoAutoBean;
import com.seldato.uservoice.Bean.EvenWakeUpBean;
import com.seldato.uservoice.Bean.RunAutoBean;
import com.seldato.uservoice.Bean.StopAllAutoBean;
import com.seldato.uservoice.Service.ListenService;
import com.seldato.uservoice.Service.WakeUpService;
import com.seldato.uservoice.Util.DataUtil;
import com.seldato.uservoice.Util.RemindUtil;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBeanSqlUtil;
import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.NoticTextBean;
import com.xiaoyi.intentsdklibrary.SDK.Event.EvenSDK;
import com.xiaoyi.intentsdklibrary.SDK.Intent.MusicSDK;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;
import com.yhao.floatwindow.SQL.SaveVoiceBean;
import com.yhao.floatwindow.SQL.VoiceSqlUtil;
import com.yideng168.voicelibrary.VoiceData;
import com.yideng168.voicelibrary.VoiceSDKMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The two background services. */
public class ServicesTest extends AppTest {
    /**
     * Every object posted after start() registers the test, in arrival order; tests clear it to
     * look at one step alone.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object captures every event type. EventBus's default posting thread mode
     * fills the list during post(), so asserts right after a post see it.
     */
    @Subscribe
    public void on(Object e) {
        events.add(e);
    }

    /**
     * listenService sets this static flag to true; resetting it stops it from leaking into later
     * tests in the same JVM.
     */
    @After
    public void stopAutomation() {
        DataUtil.autoRunning = false;
    }

    /** Creates the service MyApp started, checks its foreground notification and starts catching events. */
    private <T extends Service> T start(Class<T> c) {
        Intent i;
        while (!(i = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(c.getName())) ;
        T s = Robolectric.buildService(c, i).create().startCommand(0, 1).get();
        assertEquals("自定义语音助手", shadowOf(s).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        // Registered only after startup, so events posted while the service was created are not
        // captured.
        EventBus.getDefault().register(this);
        return s;
    }

    /**
     * The rules tests flip these two to reach each refusal branch in turn.
     */
    private void allow(boolean overlay, boolean record) {
        ShadowSettings.setCanDrawOverlays(overlay);
        if (record) shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        else shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
    }

    /**
     * Example: got(ControkeyBean.class, ControkeyBean::getKeyValue) lists the reported key values
     * in arrival order.
     */
    private <T> List<Object> got(Class<T> c, Function<T, Object> f) {
        return events.stream().filter(c::isInstance).map(e -> f.apply(c.cast(e))).collect(Collectors.toList());
    }

    /**
     * Posts a type 1 message and runs the inherited idle so the handling and its posted work
     * finish before asserting.
     */
    private static void say(String text) {
        EventBus.getDefault().post(new VoiceSDKMsg(1, text));
        idle();
    }

    /** The last two chat rows are the user's text and the spoken reply; returns the reply. */
    private String answer(String text) {
        // Cleared so the type 7 check sees only this exchange; with fewer than two saved rows,
        // rows.get throws.
        events.clear();
        say(text);
        List<SaveVoiceBean> rows = VoiceSqlUtil.getInstance().searchAll();
        SaveVoiceBean user = rows.get(rows.size() - 2), reply = rows.get(rows.size() - 1);
        assertEquals(asList("1", text, "0"), asList(user.getVoice_type(), user.getVoice_detail(), reply.getVoice_type()));
        assertTrue(got(VoiceSDKMsg.class, VoiceSDKMsg::getType).contains(7));
        return reply.getVoice_detail();
    }

    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * The id is "id" plus the name. Saying the name later triggers the command, as
     * answersCustomCommands shows.
     */
    private static AutoBean command(String name, String type, String detail) {
        AutoBean b = new AutoBean();
        b.setAutoID("id" + name);
        b.setAutoName(name);
        b.setAutoType(type);
        b.setAutoTypeDetail(detail);
        AutoBeanSqlUtil.getInstance().add(b);
        return b;
    }

    /**
     * A down event followed by 1000 ms counts as held. listenServiceRules releases after 500 ms to
     * test an early key up.
     */
    private void key(KeyClickBean.KeyClickType type, int holdMs) {
        EvenSDK.getInstance().dispatchKey(new KeyClickBean(type));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
    }

    private static SpeechRecognizer recognizer() {
        return ShadowSpeechRecognizer.getLatestSpeechRecognizer();
    }

    private static void hear(String phrase) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(asList(phrase)));
        shadowOf(recognizer()).triggerOnResults(b);
        idle();
    }

    private String nextActivity() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertTrue("a service starts activities in a new task", (i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Explicit intents return the class name; settings intents carry only an action, so the
        // action is returned.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    @Test // Custom commands answer first: "talk" replies with its text, "click" runs the command.
    public void answersCustomCommands() {
        start(WakeUpService.class);
        command("讲个笑话", "talk", "从前有座山");
        AutoBean click = command("打开灯", "click", "");
        assertEquals("从前有座山", answer("讲个笑话"));
        assertEquals("从前有座山", spoken());
        // A "click" command replies with fixed text plus its name, speaks R.string.oko plus the
        // name and posts one DoAutoBean, read here as type then auto id, for example "101id打开灯".
        assertEquals("执行自定义指令：打开灯", answer("打开灯"));
        assertEquals(app.getString(R.string.oko) + "打开灯", spoken());
        assertEquals(asList("101" + click.getAutoID()), got(DoAutoBean.class, b -> b.getType() + b.getAutoBean().getAutoID()));
    }

    @Test // A note is kept, backed up and listed; a reminder is set; anything else is declined; empty text re-prompts.
    public void answersIntents() throws Exception {
        start(WakeUpService.class);
        // The note text is saved in the note table, written to XiaoBu/Note.txt beginning with
        // "#Note#", and NoteListActivity is opened from the service.
        assertEquals("好的，已为您记下：明天买牛奶", answer("记一下明天买牛奶"));
        assertEquals("明天买牛奶", NoteTextBeanSqlUtil.getInstance().searchAll().get(0).getText());
        String note = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "XiaoBu/Note.txt").toPath()), "UTF-8");
        assertTrue(note.startsWith("#Note#") && note.contains("明天买牛奶"));
        assertEquals(NoteListActivity.class.getName(), nextActivity());

        long before = System.currentTimeMillis();
        assertTrue(answer("10分钟后提醒我开会").startsWith("好的，将在"));
        RemindUtil.RemindBean remind = RemindUtil.getAll(app).get(0);
        assertEquals("开会", remind.getText());
        // Ten minutes is 600000 ms after before, allowing 2000 ms for the test's own run time; the
        // alarm is scheduled at exactly the saved time.
        assertEquals(before + 600000, remind.getTime(), 2000);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(remind.getTime(), shadowOf(am).getNextScheduledAlarm().getTriggerAtMs());

        assertEquals("抱歉，暂不支持此命令", answer("今天天气怎么样"));
        assertEquals("抱歉，暂不支持此命令", spoken());
        int rows = VoiceSqlUtil.getInstance().searchAll().size();
        // Empty text adds no rows and re-prompts by speaking R.string.nws.
        say("");
        assertEquals(rows, VoiceSqlUtil.getInstance().searchAll().size());
        assertEquals(app.getString(R.string.nws), spoken());
    }

    /**
     * Next occurrence of hour:minute. At 16:00, next(15, 5) is 15:05 tomorrow; at 14:00 it is
     * today. A time equal to now also rolls to tomorrow because of the <=.
     */
    private static long next(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= now) c.add(Calendar.DAY_OF_YEAR, 1);
        return c.getTimeInMillis();
    }

    @Test // Reminder times said as midnight, an hour and a half, and minutes after "零".
    public void reminderTimes() {
        start(WakeUpService.class);
        long before = System.currentTimeMillis();
        // Reminders are read back in the order they were set: midnight is next(0, 0), an hour and
        // a half is 90 × 60000 = 5400000 ms, and 3:05 PM is next(15, 5).
        answer("晚上12点提醒我关窗");
        answer("一个半小时后提醒我吃药");
        answer("下午3点零5分提醒我开会");
        List<RemindUtil.RemindBean> r = RemindUtil.getAll(app);
        assertEquals(asList("关窗", next(0, 0)), asList(r.get(0).getText(), r.get(0).getTime()));
        assertEquals("吃药", r.get(1).getText());
        assertEquals(before + 5400000, r.get(1).getTime(), 2000);
        assertEquals(asList("开会", next(15, 5)), asList(r.get(2).getText(), r.get(2).getTime()));
    }

    @Test // Held wake key starts listening, held stop key stops automation, StopAllAutoBean, notification texts.
    public void listenService() {
        start(ListenService.class);
        allow(true, true);
        // Sets the held back key as the gesture that starts listening; holding it reports that key
        // value once, posts a type 3 message and starts a recognizer with an intent.
        FloatUtil.setVoice(app, "backKeyLongPress");
        key(Back_Action_Down, 1000);
        assertEquals(asList("backKeyLongPress"), got(ControkeyBean.class, ControkeyBean::getKeyValue));
        assertTrue(got(VoiceSDKMsg.class, VoiceSDKMsg::getType).contains(3));
        assertNotNull(shadowOf(recognizer()).getLastRecognizerIntent());
        // The system long click and the one-second timer report one press once.
        events.clear();
        key(Back_Action_Down, 500);
        key(BackLongClick, 1000);
        assertEquals(asList("backKeyLongPress"), got(ControkeyBean.class, ControkeyBean::getKeyValue));

        // While automation runs, a held volume-down posts RunAutoBean "auto_stop" and shows the
        // R.string.hstt toast; a posted StopAllAutoBean gives the same RunAutoBean.
        DataUtil.autoRunning = true;
        key(Volume_Down_Action_Down, 1000);
        assertTrue(got(RunAutoBean.class, RunAutoBean::getValue).contains("auto_stop"));
        assertEquals(app.getString(R.string.hstt), ShadowToast.getTextOfLatestToast());
        events.clear();
        EventBus.getDefault().post(new StopAllAutoBean());
        assertTrue(got(RunAutoBean.class, RunAutoBean::getValue).contains("auto_stop"));

        // A notification text dispatched through EvenSDK reaches the bus as that same object.
        NoticTextBean text = new NoticTextBean("微信：你好");
        EvenSDK.getInstance().dispatchNoticText(text);
        assertTrue(events.contains(text));
    }

    @Test // Early key up, system long click, no overlay, microphone denied, nothing running.
    public void listenServiceRules() {
        start(ListenService.class);
        FloatUtil.setVoice(app, "homeKeyLongPress");
        allow(true, true);
        // The key is released 500 ms in, before the one-second hold completes, so no key value is
        // reported.
        key(Home_Action_Down, 500);
        key(Home_Action_Up, 1000);
        assertTrue(got(ControkeyBean.class, ControkeyBean::getKeyValue).isEmpty());

        allow(false, true);
        // The system long click still reports the key, but with no overlay permission it shows a
        // toast and opens overlay settings instead of listening.
        EvenSDK.getInstance().dispatchKey(new KeyClickBean(HomeLongClick));
        assertEquals(asList("homeKeyLongPress"), got(ControkeyBean.class, ControkeyBean::getKeyValue));
        assertEquals("请先开启权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity());
        // events is not cleared in this test, so this check and the one below cover every event
        // since start.
        assertFalse(got(VoiceSDKMsg.class, VoiceSDKMsg::getType).contains(3));

        allow(true, false);
        // A completed hold asks for the microphone; denial shows the R.string.dfa toast and opens
        // app-details settings.
        key(Home_Action_Down, 1000);
        answerPermissions(false);
        assertEquals(app.getString(R.string.dfa), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextActivity());
        assertFalse(got(VoiceSDKMsg.class, VoiceSDKMsg::getType).contains(3));

        // With autoRunning reset to false, a held volume-down only reports its key value and posts
        // no RunAutoBean.
        key(Volume_Down_Action_Down, 1000);
        assertTrue(got(ControkeyBean.class, ControkeyBean::getKeyValue).contains("cutDownVolumeLongPress"));
        assertTrue(got(RunAutoBean.class, RunAutoBean::getValue).isEmpty());
    }

    @Test // Wake phrase starts listening, recorder failure restarts wake-up, messages 2 to 5; destroyed, it stops.
    public void wakeUpService() {
        WakeUpService service = start(WakeUpService.class);
        allow(true, true);
        SpeechRecognizer wake = recognizer();
        // The wake phrase destroys the wake recognizer and creates a new one that is given an
        // intent.
        hear("你好小布");
        assertTrue(shadowOf(wake).isDestroyed());
        assertNotSame(wake, recognizer());
        assertNotNull(shadowOf(recognizer()).getLastRecognizerIntent());

        EventBus.getDefault().post(new VoiceSDKMsg(4, ""));
        wake = recognizer();
        // After type 4, an audio error destroys the current recognizer and a fresh, live one
        // replaces it.
        shadowOf(wake).triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        assertTrue(shadowOf(wake).isDestroyed());
        assertNotSame(wake, recognizer());
        assertFalse(shadowOf(recognizer()).isDestroyed());

        events.clear();
        EventBus.getDefault().post(new VoiceSDKMsg(2, ""));
        assertTrue(got(VoiceSDKMsg.class, VoiceSDKMsg::getType).contains(7));

        // Without media info for this path, ShadowMediaPlayer could not prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        assertTrue(MusicSDK.play("/song.mp3"));
        wake = recognizer();
        // Type 3 destroys the recognizer and stops playback with isPlayingLater set; type 4 then
        // brings back a live recognizer and playback resumes.
        EventBus.getDefault().post(new VoiceSDKMsg(3, ""));
        assertTrue(shadowOf(wake).isDestroyed());
        assertTrue(MusicSDK.isPlayingLater() && !MusicSDK.isPlaying());
        EventBus.getDefault().post(new VoiceSDKMsg(4, ""));
        assertFalse(shadowOf(recognizer()).isDestroyed());
        assertTrue(MusicSDK.isPlaying());
        MusicSDK.stop();

        // Type 5 shows its text as a toast; onDestroy destroys the current recognizer.
        EventBus.getDefault().post(new VoiceSDKMsg(5, "网络异常"));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        service.onDestroy();
        assertTrue(shadowOf(recognizer()).isDestroyed());
    }

    @Test // No overlay, microphone denied, other phrases; EvenWakeUpBean and the auto wake-up setting.
    public void wakeUpRules() {
        start(WakeUpService.class);
        allow(false, true);
        // With the overlay denied, "小布小布" meets the overlay refusal, which means it is handled as
        // a wake phrase.
        hear("小布小布");
        assertEquals("请先开启权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity());
        allow(true, false);
        hear("小布你好");
        answerPermissions(false);
        assertEquals(app.getString(R.string.dfa), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextActivity());
        // Neither refusal posts a type 3 message.
        assertFalse(got(VoiceSDKMsg.class, VoiceSDKMsg::getType).contains(3));

        EventBus.getDefault().post(new EvenWakeUpBean("start"));
        SpeechRecognizer wake = recognizer();
        // A phrase that is not a wake phrase leaves the same recognizer alive.
        hear("今天天气");
        assertSame(wake, recognizer());
        assertFalse(shadowOf(wake).isDestroyed());
        EventBus.getDefault().post(new EvenWakeUpBean("stop"));
        assertTrue(shadowOf(wake).isDestroyed());
        EventBus.getDefault().post(new EvenWakeUpBean("start"));
        assertNotSame(wake, recognizer());
        // With auto wake-up turned off, stop followed by start leaves the latest recognizer
        // destroyed; start no longer creates one.
        VoiceData.setAutoWakeUp(app, false);
        EventBus.getDefault().post(new EvenWakeUpBean("stop"));
        EventBus.getDefault().post(new EvenWakeUpBean("start"));
        assertTrue(shadowOf(recognizer()).isDestroyed());
    }
}
