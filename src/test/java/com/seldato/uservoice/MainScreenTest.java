/*
 * Robolectric tests that drive MainActivity's chat screen through its own views: start or launch
 * brings the activity up, and click, menu, press and alert tap buttons, long-press rows, pick
 * popup-menu entries and press dialog buttons. Each of these helpers ends with tick, so posted
 * work settles before anything is asserted. Chat rows are checked twice, as saved by VoiceSqlUtil
 * (stored) and as drawn in the RecyclerView (shown), both encoded with an "R:" or "L:" prefix so
 * the two lists compare with one equals. Activities the screen starts are taken from the shadow
 * application's queue (next, open) and built with that same intent. The main field set by start is
 * shared state that click, menu, press and shown all need.
 */
package com.seldato.uservoice;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.uservoice.Activity.ActionActivity;
import com.seldato.uservoice.Activity.AutoListActivity;
import com.seldato.uservoice.Activity.MainActivity;
import com.seldato.uservoice.Activity.Music.MusicListActivity;
import com.seldato.uservoice.Activity.PermissionActivity;
import com.seldato.uservoice.Activity.Remind.NoteListActivity;
import com.seldato.uservoice.Activity.Remind.RemindListActivity;
import com.seldato.uservoice.Activity.SettingActivity;
import com.seldato.uservoice.Activity.TalkActionActivity;
import com.seldato.uservoice.Util.DataUtil;
import com.seldato.uservoice.Util.FileUtils;
import com.xiaoyi.intentsdklibrary.SDK.Action.AsService;
import com.xiaoyi.intentsdklibrary.SDK.Intent.MusicSDK;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;
import com.yhao.floatwindow.SQL.SaveVoiceBean;
import com.yhao.floatwindow.SQL.VoiceSqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTest {
    /**
     * Expected reply row for an unsupported command, already carrying the "L:" prefix so it
     * compares directly with stored() entries.
     */
    private static final String SORRY = "L:抱歉，暂不支持此命令";
    /**
     * Set by start() or reassigned from launch(); click, menu, press and shown read it, so a test
     * must call start first.
     */
    private MainActivity main;

    /**
     * Lets one second of looper time run, then empties the started-activity queue so later next()
     * calls see only activities the test itself triggers.
     */
    private void start() throws Exception {
        main = startMain();
        tick();
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Builds a second MainActivity without touching main, then calls the inherited seeded() and
     * ticks; laterStarts uses it only for its storage effects, helpBannerSettings keeps the
     * result.
     */
    private MainActivity launch() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        seeded();
        tick();
        return m;
    }

    /**
     * Advances the main looper by one second, running every runnable posted or due within that
     * window, so asserts see settled views and storage.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        tick();
    }

    /**
     * item is the zero-based index in the latest popup menu.
     */
    private static void pick(int item) {
        pickMenu(item);
        tick();
    }

    /**
     * button is a DialogInterface constant such as BUTTON_POSITIVE, pressed on the most recently
     * shown AlertDialog.
     */
    private static void alert(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        tick();
    }

    /**
     * The talk button opens the bottom menu; bottomMenu shows the indexes, from 0 for the
     * automation list to 5 for the exit dialog.
     */
    private void menu(int item) {
        click(R.id.id_talk);
        pick(item);
    }

    /**
     * row indexes the RecyclerView's attached children, not adapter positions. Item indexes depend
     * on the row kind, as longPress uses them: on a user row 0 is the reply form, 1 the command
     * form, 2 resend and 6 the automation list; on a reply row 0 copies, 1 deletes and 2 clears.
     */
    private void press(int row, int item) {
        View r = ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(row);
        View side = r.findViewById(R.id.id_right_layout);
        (side.getVisibility() == View.VISIBLE ? side : r.findViewById(R.id.id_left_layout)).performLongClick();
        pick(item);
    }

    /**
     * Pops the next started activity intent, or null when the queue is empty, which bottomMenu
     * asserts after recording with accessibility on.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Checks the next started intent targets c and builds c with that same intent, so extras such
     * as "flag" reach the new activity.
     */
    private Activity open(Class<? extends Activity> c) {
        Intent i = next();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * The root view the activity set as its content.
     */
    private static View content(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Assumes the root is a ListView; item 0 is where the lists show their empty-state text or the
     * first status line.
     */
    private static Object firstRow(Activity a) {
        return ((ListView) content(a)).getAdapter().getItem(0);
    }

    private static List<String> stored() {
        List<String> s = new ArrayList<>();
        for (SaveVoiceBean b : VoiceSqlUtil.getInstance().searchAll()) {
            // voice_type "1" marks a user row; any other value is written as a reply row.
            s.add(("1".equals(b.getVoice_type()) ? "R:" : "L:") + b.getVoice_detail());
        }
        return s;
    }

    /**
     * Ticks first so pending adapter updates are drawn. It reads only attached children, so it
     * matches stored() only while every row fits on screen.
     */
    private List<String> shown() {
        tick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        List<String> s = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Same user-row rule as press: the right layout is visible.
            boolean user = r.findViewById(R.id.id_right_layout).getVisibility() == View.VISIBLE;
            s.add((user ? "R:" : "L:") + ((TextView) r.findViewById(user ? R.id.id_user_text : R.id.id_talk_text)).getText());
        }
        return s;
    }

    /**
     * Saves a backup named by id in the form auto JSON, "##", then a JSON array of actions. For
     * "a1" that is auto "a1", named "备份a1", of type click, with one action "sa1" tied to it;
     * firstStart then expects exactly that auto and one action.
     */
    private static void backup(String id) {
        FileUtils.saveFile(id, "{\"autoID\":\"" + id + "\",\"autoName\":\"备份" + id + "\",\"autoType\":\"click\"}##[{\"actionID\":\"s"
                + id + "\",\"autoID\":\"" + id + "\"}]");
    }

    private static int actions(String autoID) {
        return ActionBeanSqlUtil.getInstance().searchByID(autoID).size();
    }

    private static int autos() {
        return AutoBeanSqlUtil.getInstance().searchAll().size();
    }

    /**
     * Writes AsService's flattened component name as the enabled accessibility service; after
     * this, record() no longer gets the accessibility toast (bottomMenu).
     */
    private void accessibility() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AsService.class).flattenToString());
    }

    @Test // job 1: first start makes the folders, restores the XiaoBu backup, seeds and shows the rows
    public void firstStart() throws Exception {
        // Written before start so the backup already exists when the first start restores it.
        backup("a1");
        start();
        for (String d : new String[]{"XiaoBu", "XiaoBuImg", "AutoToolIMG"}) {
            assertTrue(new File(Environment.getExternalStorageDirectory(), d).isDirectory());
        }
        // Restored "a1" plus the three autos seeding adds; bottomMenu sees those three alone when
        // no backup exists.
        assertEquals(4, autos());
        assertEquals("备份a1", AutoBeanSqlUtil.getInstance().searchByID("a1").getAutoName());
        assertEquals(1, actions("a1"));
        // The two seeded autos hold nine actions between them.
        assertEquals(9, actions("20200623150415") + actions("20200623150255"));
        List<String> rows = stored();
        // Seeding writes one greeting from the user and one reply, and the list must draw exactly
        // those two.
        assertEquals(2, rows.size());
        assertEquals("R:小布你好", rows.get(0));
        assertTrue(rows.get(1).startsWith("L:主人，您好"));
        assertEquals(rows, shown());
    }

    @Test // job 1 branches: a new version's first start restores without seeding; a later start does neither
    public void laterStarts() throws Exception {
        // With the first-data flag already false, launch restores the backup but does not seed:
        // one auto and no chat rows.
        DataUtil.setFirstData(app, false);
        backup("a1");
        launch();
        assertEquals(1, autos());
        assertEquals(1, actions("a1"));
        assertTrue(stored().isEmpty());
        // A backup written after that start is not restored by the next one, so "a2" has no
        // actions and the count stays 1.
        backup("a2");
        launch();
        assertEquals(1, autos());
        assertEquals(0, actions("a2"));
    }

    @Test // job 2: keyboard mode and back to voice mode
    public void keyboardAndVoice() throws Exception {
        start();
        int[] voice = {R.id.id_float_button, R.id.id_float_view, R.id.id_voice_layout};
        // Pass 0 taps the keyboard button: the three voice views go GONE and the edit layout
        // shows. Pass 1 taps the voice button inside the edit layout and reverses both.
        for (int i = 0; i < 2; i++) {
            click(i == 0 ? R.id.id_keybord : R.id.id_edit_voice);
            for (int id : voice) assertEquals(i == 0 ? View.GONE : View.VISIBLE, main.findViewById(id).getVisibility());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, main.findViewById(R.id.id_edit_layout0).getVisibility());
        }
    }

    @Test // job 3: empty text is refused; typed text is stored, answered and shown
    public void send() throws Exception {
        start();
        click(R.id.id_edit_send);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The refused send stores nothing, so only the two seeded rows remain.
        assertEquals(2, stored().size());
        EditText edit = (EditText) main.findViewById(R.id.id_edit);
        edit.setText("今天天气怎么样");
        click(R.id.id_edit_send);
        assertEquals("", edit.getText().toString());
        // Indexes 2 and 3 follow the two seeded rows: the user's text, then the unsupported reply.
        assertEquals(Arrays.asList("R:今天天气怎么样", SORRY), stored().subList(2, 4));
        assertEquals(stored(), shown());
    }

    @Test // job 5: the microphone is asked for; denied gives toasts and the app's settings; granted starts recognition, answered; a second tap stops
    public void voiceInput() throws Exception {
        start();
        // The recognizer created at startup; a denied permission must not replace it.
        SpeechRecognizer wake = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        click(R.id.id_float_view);
        assertArrayEquals(new String[]{RECORD_AUDIO}, answerPermissions(false));
        assertTrue(ShadowToast.showedToast("缺少必要权限"));
        assertEquals(app.getString(R.string.dfa), ShadowToast.getTextOfLatestToast());
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertSame(wake, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // After two more taps and a grant, a new recognizer replaces the startup one.
        click(R.id.id_float_view);
        click(R.id.id_float_view);
        answerPermissions(true);
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(wake, first);
        click(R.id.id_float_view);
        // The next tap creates no recognizer, and the tap after it creates another.
        assertSame(first, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        click(R.id.id_float_view);
        SpeechRecognizer second = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(first, second);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("今天天气怎么样")));
        // Delivers the phrase as recognition results; it then takes the same path as typed text,
        // storing a user row and the unsupported reply.
        shadowOf(second).triggerOnResults(heard);
        tick();
        assertEquals(Arrays.asList("R:今天天气怎么样", SORRY), stored().subList(2, 4));
        assertEquals(stored(), shown());
    }

    @Test // job 6: tips dialog, the permission banner by the checks, its page, and settings
    public void helpBannerSettings() throws Exception {
        start();
        click(R.id.id_help);
        assertEquals("小贴士", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The banner is visible while the overlay, accessibility and notification-listener checks
        // fail; once all three are satisfied and the screen relaunched, it is GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_permission_dialog_layout).getVisibility());
        ShadowSettings.setCanDrawOverlays(true);
        accessibility();
        // Stores one notification-listener entry that begins with this package's name.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/x");
        main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.id_permission_dialog_layout).getVisibility());
        // performClick still works on the hidden banner and opens PermissionActivity, whose first
        // row reports accessibility as on.
        click(R.id.id_permission_dialog_layout);
        assertEquals("无障碍服务：已开启", firstRow(open(PermissionActivity.class)));
        click(R.id.id_menu);
        assertNotNull(open(SettingActivity.class).findViewById(R.id.id_userid));
    }

    /**
     * Menu item 1 opens a dialog; the second dialog's view is an EditText for the name.
     * mRecordName is set whether or not accessibility is on, as both calls in bottomMenu show.
     */
    private void record(String name) {
        menu(1);
        alert(BUTTON_POSITIVE);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
        alert(BUTTON_POSITIVE);
        assertEquals(name, DataUtil.mRecordName);
    }

    @Test // job 7: every entry of the bottom menu
    public void bottomMenu() throws Exception {
        start();
        menu(0);
        Activity autos = open(AutoListActivity.class);
        assertEquals(3, ((ListView) content(autos)).getCount());
        // Without accessibility, recording shows a toast, opens accessibility settings in a new
        // task and leaves the floating record window hidden.
        record("录制1");
        assertEquals("请先开启无障碍权限！", ShadowToast.getTextOfLatestToast());
        Intent as = next();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, as.getAction());
        assertNotEquals(0, as.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertFalse(FloatWindow.get("floatViewRecord").isShowing());
        accessibility();
        // With accessibility on, no activity starts, the "floatViewRecord" window shows and the
        // "record" flag in the float_util preferences is true.
        record("录制2");
        assertNull(next());
        assertTrue(FloatWindow.get("floatViewRecord").isShowing());
        assertTrue(app.getSharedPreferences("float_util", Context.MODE_PRIVATE).getBoolean("record", false));
        menu(2);
        // The music, note and reminder lists each show only their empty-state row on a fresh
        // install.
        assertEquals("没有找到音乐", firstRow(open(MusicListActivity.class)));
        menu(3);
        assertEquals("暂无备忘", firstRow(open(NoteListActivity.class)));
        menu(4);
        assertEquals("暂无提醒", firstRow(open(RemindListActivity.class)));
        menu(5);
        // Negative on the exit dialog keeps the screen. Positive finishes it and the still-open
        // automation list, then kills this process.
        alert(BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        menu(5);
        alert(BUTTON_POSITIVE);
        assertTrue(main.isFinishing() && autos.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test // job 7: a tap on a song plays it; a tap on the one playing stops it
    public void musicTap() {
        ContentValues song = new ContentValues();
        song.put("title", "晴天");
        song.put("artist", "周杰伦");
        song.put("is_music", 1);
        // Inserts one audio row with is_music set, which MusicListActivity lists as "title -
        // artist".
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        // Gives every data source a 60-second duration so ShadowMediaPlayer can prepare whatever
        // path the list plays.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ListView list = (ListView) content(Robolectric.buildActivity(MusicListActivity.class).setup().get());
        assertEquals("晴天 - 周杰伦", list.getItemAtPosition(0));
        // The first tap plays the song; a second tap on the same row stops it.
        list.performItemClick(null, 0, 0);
        assertTrue(MusicSDK.isPlaying());
        list.performItemClick(null, 0, 0);
        assertFalse(MusicSDK.isPlaying());
    }

    @Test // job 8: long press on a user row (reply, command, resend, list) and on a reply row (copy, delete, clear)
    public void longPress() throws Exception {
        start();
        press(0, 0);
        Activity talk = open(TalkActionActivity.class);
        assertEquals("new", talk.getIntent().getStringExtra("flag"));
        ViewGroup form = (ViewGroup) content(talk);
        assertEquals("小布你好", ((EditText) form.getChildAt(0)).getText().toString());
        ((EditText) form.getChildAt(1)).setText("你好呀");
        // The third child saves the form as a "talk" auto, named after the user's text, with the
        // typed reply as its detail.
        form.getChildAt(2).performClick();
        AutoBean saved = AutoBeanSqlUtil.getInstance().searchByName("小布你好");
        assertEquals("talk", saved.getAutoType());
        assertEquals("你好呀", saved.getAutoTypeDetail());
        press(0, 1);
        Activity action = open(ActionActivity.class);
        assertEquals("new", action.getIntent().getStringExtra("flag"));
        assertEquals("小布你好", ((EditText) ((ViewGroup) content(action)).getChildAt(0)).getText().toString());
        // Resending the greeting now answers with the saved talk reply instead of the unsupported
        // one.
        press(0, 2);
        assertEquals(Arrays.asList("R:小布你好", "L:你好呀"), stored().subList(2, 4));
        press(0, 6);
        assertEquals(AutoListActivity.class.getName(), next().getComponent().getClassName());
        String reply = stored().get(1);
        // Row 1 is the seeded reply; copy puts its text, without the "L:" prefix, on the
        // clipboard.
        press(1, 0);
        assertEquals("已复制到剪切板！", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(reply.substring(2), cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Deleting it leaves three rows: two user greetings, then the resent reply.
        press(1, 1);
        assertFalse(stored().contains(reply));
        assertEquals(3, stored().size());
        assertEquals(stored(), shown());
        // Row 2 is now that reply, and its clear entry empties both storage and the list.
        press(2, 2);
        assertTrue(stored().isEmpty());
        assertTrue(shown().isEmpty());
    }
}
