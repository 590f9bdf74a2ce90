/*
 * Exercises the app's utility classes against Robolectric's emulated storage, databases and system
 * services. Fixtures live under external storage: XiaoBu holds command backups, XiaoBuImg pictures
 * and zips. importOldBackup writes an old-format backup of command A1 with seven actions, runs
 * TransformUtils.translateAutoFile and waits until the file is rewritten; the restore and zip
 * tests build on it and compare dbState snapshots taken before and after freshDb empties the
 * float_sql database. LoopUtils condition and OCR calls run on a separate daemon thread through
 * offMain and are awaited with waitFor.
 */
package com.seldato.uservoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldato.uservoice.ActionDetailBean.DetailBean;
import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.Bean.IfBean;
import com.seldato.uservoice.Bean.IfBeanLocation;
import com.seldato.uservoice.Util.DataUtil;
import com.seldato.uservoice.Util.ImgUtil;
import com.seldato.uservoice.Util.LoopUtils;
import com.seldato.uservoice.Util.OCRUtil;
import com.seldato.uservoice.Util.ResetDataUtils;
import com.seldato.uservoice.Util.TenXunAI;
import com.seldato.uservoice.Util.TimeUtils;
import com.seldato.uservoice.Util.ToastUtil;
import com.seldato.uservoice.Util.TransformUtils;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBean;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBeanSqlUtil;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;
import com.yhao.floatwindow.SQL.FriendBeanSqlUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The public utilities, and a command's backup written, zipped and restored. */
public class UtilsTest extends AppTest {
    private static final Gson GSON = new Gson();
    /**
     * The well-known MD5 hex digest of "abc", checked against each class's strToMD5.
     */
    private static final String MD5_ABC = "900150983cd24fb0d6963f7d28e17f72";
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * The backup of command A1 that importOldBackup writes and translateAutoFile rewrites.
     */
    private final File backup = new File(root, "XiaoBu/A1.txt");
    /**
     * One picture path shared by the shortcut action, the picture conditions and the zip test;
     * each writer overwrites it.
     */
    private final File png = new File(root, "XiaoBuImg/s.png");

    /**
     * Writes UTF-8 text under external storage, creating parent folders and overwriting any
     * existing file.
     */
    private File write(String path, String text) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private static List<ActionBean> actions() {
        return ActionBeanSqlUtil.getInstance().searchByID("A1");
    }

    /**
     * JSON of every stored command plus A1's actions; equal strings before and after a round trip
     * mean the database content came back the same, and empty tables give "[][]".
     */
    private static String dbState() {
        return GSON.toJson(AutoBeanSqlUtil.getInstance().searchAll()) + GSON.toJson(actions());
    }

    /**
     * Closes and clears the static SqlStore.sHelper by reflection before deleting float_sql.db, so
     * later access does not go through the old open helper; the final check proves both tables
     * read empty.
     */
    private void freshDb() throws Exception {
        Class<?> store = Class.forName("com.yhao.floatwindow.SQL.SqlStore");
        Field helper = store.getDeclaredField("sHelper");
        helper.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(null)).close();
        setStatic(store, "sHelper", null);
        app.deleteDatabase("float_sql.db");
        assertEquals("[][]", dbState());
    }

    /**
     * Builds one old-format action as single-quoted JSON, e.g. act(2, "key_system", "0#key_home")
     * gives actionID a2 and sortNum 2; the detail is double-quoted because it can hold single
     * quotes.
     */
    private static String act(int n, String type, String detail) {
        return "{'actionID':'a" + n + "','autoID':'A1','sortNum':" + n + ",'actionType':'" + type + "','detail':\"" + detail + "\"}";
    }

    private void importOldBackup() throws Exception {
        ImgUtil.saveBitmapToFile(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), png);
        // Old format: the command JSON, a plain "##" line, then the action list; details are
        // '#'-separated and if-actions use "####". Actions 5 and 6 differ only in an else of "-"
        // against an empty one, and both must give no else branch.
        write("XiaoBu/A1.txt", "{'autoID':'A1','autoName':'开灯',\n'autoType':'click'}\n##[" + act(0, "key_location", "10#20") + ",\n"
                + act(1, "key_rect_click", "10#200#20#300#3") + ",\n" + act(2, "key_system", "0#key_home") + ",\n"
                + act(3, "key_shortcut", png.getPath() + "#1") + ",\n" + act(4, "if_action_text",
                "{'word':'OK'}####2####500####{'actionType':'key_auto','detail':'B2'}####{'actionType':'key_app','detail':'0#com.x'}") + ",\n"
                + act(5, "if_action_text", "{'word':'NO'}####1####0####{'actionType':'key_back'}####-") + ",\n"
                + act(6, "if_action_text", "{'word':'NO'}####1####0####{'actionType':'key_back'}####") + "]");
        // friend.txt carries one friend; sub/skip.txt lies one folder deeper and must not be
        // imported, so exactly one friend is expected.
        write("XiaoBu/friend.txt", "#Friend#[{'friendID':'f1','friendName':'李'}]");
        write("XiaoBu/sub/skip.txt", "#Friend#[{'friendID':'f2'}]");
        TransformUtils.translateAutoFile();
        // The conversion is awaited: it is done once the file has the rewritten "\r##" separator
        // and ends with the action list's "]".
        waitFor(() -> read(backup).contains("\r##") && read(backup).endsWith("]"));
    }

    @Test // An old backup's command and actions are converted into the database and the file rewritten, restorable as is.
    public void oldBackupConvertedRewrittenAndRestored() throws Exception {
        importOldBackup();
        String auto = GSON.toJson(AutoBeanSqlUtil.getInstance().searchByID("A1"));
        // Converted commands get groupID "666" and the current MyApp.mWidth as phone width.
        assertTrue(auto, auto.contains("\"groupID\":\"666\"") && auto.contains("\"phoneWidth\":" + MyApp.mWidth));
        List<ActionBean> a = actions();
        assertEquals(7, a.size());
        // "10#20" becomes a pointBean, and "10#200#20#300#3" becomes Rect(10, 20, 200, 300), so
        // the fields run left, right, top, bottom, with the trailing 3 outside the rect.
        assertTrue(a.get(0).getDetail().contains("\"pointBean\":{\"x\":10,\"y\":20}"));
        DetailBean rect = GSON.fromJson(a.get(1).getDetail(), DetailBean.class);
        assertEquals(new Rect(10, 20, 200, 300), rect.getRect());
        // A key_system detail of key_home becomes an action whose type is key_home itself.
        assertEquals("key_home", a.get(2).getActionType());
        assertEquals(png.getPath(), GSON.fromJson(a.get(3).getDetail(), DetailBean.class).getImgPath());
        // The word becomes "text", 2 becomes repeat, and the nested key_auto and key_app actions
        // get JSON details carrying autoID and packName.
        JsonObject ifText = JsonParser.parseString(a.get(4).getDetail()).getAsJsonObject();
        assertEquals("OK", ifText.get("text").getAsString());
        assertEquals(2, ifText.get("repeat").getAsInt());
        assertTrue(ifText.getAsJsonObject("ifActionBean").get("detail").getAsString().contains("\"autoID\":\"B2\""));
        assertTrue(ifText.getAsJsonObject("elseActionBean").get("detail").getAsString().contains("\"packName\":\"com.x\""));
        assertFalse(a.get(5).getDetail().contains("elseActionBean"));
        assertTrue(a.get(6).getDetail(), a.get(6).getDetail().contains("\"ifActionBean\"") && !a.get(6).getDetail().contains("elseActionBean"));
        assertEquals(1, FriendBeanSqlUtil.getInstance().searchAll().size());
        // The rewritten backup is exactly the command JSON, "\r##", then the actions JSON, which
        // is what lets the restore below read it unchanged.
        assertEquals(auto + "\r##" + GSON.toJson(a), read(backup));

        String before = dbState();
        // The second note has no time and must come back with a null one.
        write("XiaoBu/Note.txt", "#Note#[{'noteID':'n1','time':'2024-01-02 03:04:05','text':'买菜'},{'noteID':'n2','text':'开会'}]");
        freshDb();
        // Note.txt sits in XiaoBu too, so it is read here and again below; the notes still come
        // out as two rows, so re-reading the same ids must not duplicate them.
        for (File f : backup.getParentFile().listFiles()) {
            if (f.isFile()) {
                ResetDataUtils.ReadFile(f);
            }
        }
        ResetDataUtils.ReadFile(new File(root, "XiaoBu/Note.txt"));
        assertEquals(before, dbState());
        assertEquals(1, FriendBeanSqlUtil.getInstance().searchAll().size());
        StringBuilder notes = new StringBuilder();
        for (NoteTextBean note : NoteTextBeanSqlUtil.getInstance().searchAll()) {
            notes.append(note.getNoteID()).append(note.getTime()).append(note.getText()).append(';');
        }
        assertEquals("n12024-01-02 03:04:05买菜;n2null开会;", notes.toString());
    }

    private void assertShortcut(String key, String type, String detail) {
        // Each converted shortcut is stored as ActionBean JSON under "direct_" plus the float key
        // in the DataUtil preferences.
        ActionBean bean = GSON.fromJson(app.getSharedPreferences("DataUtil", 0).getString("direct_" + key, null), ActionBean.class);
        assertEquals(type, bean.getActionType());
        assertTrue(bean.getDetail(), bean.getDetail().contains(detail));
    }

    @Test // Stored float-menu shortcuts become actions under the same key; a key without one is left unset.
    public void shortcutsConvertedToActions() {
        SharedPreferences prefs = app.getSharedPreferences("DataUtil", 0);
        // From the checks below: 2#com.a becomes key_app, 1#key_task key_recent, 0#stop_all_auto
        // key_stop_now_auto, 0#A9 key_auto, while setting_wifi_on and tool_zxing keep their names
        // as the type.
        prefs.edit().putString("float_click", "2#com.a").putString("float_left", "1#key_task").putString("float_up", "0#stop_all_auto")
                .putString("float_right", "0#A9").putString("float_down", "1#setting_wifi_on").putString("float_left_up", "3#tool_zxing").commit();
        TransformUtils.translateDirectData();
        assertShortcut("click", "key_app", "\"packName\":\"com.a\"");
        assertShortcut("left", "key_recent", "{");
        assertShortcut("up", "key_stop_now_auto", "{");
        assertShortcut("right", "key_auto", "\"autoID\":\"A9\"");
        assertShortcut("down", "setting_wifi_on", "{");
        assertShortcut("left_up", "tool_zxing", "{");
        // float_double was never set, so no direct_double may be written.
        assertFalse(prefs.contains("direct_double"));
    }

    @Test // Screen and rect capture write PNGs under XiaoBuImg, the rect one of the rect's size.
    public void captureWritesScreenAndRect() throws Exception {
        String full = LoopUtils.cutFull();
        // The full capture is saved as XiaoBuImg/full.png, as wide as MyApp.mWidth.
        assertEquals(new File(root, "XiaoBuImg/full.png").getPath(), full);
        assertEquals(MyApp.mWidth, BitmapFactory.decodeFile(full).getWidth());
        // Rect(10, 20, 60, 60) is 60−10 = 50 wide and 60−20 = 40 high, the size rect.png must
        // have.
        String rect = LoopUtils.cutRect(new Rect(10, 20, 60, 60));
        assertEquals(new File(root, "XiaoBuImg/rect.png").getPath(), rect);
        Bitmap part = BitmapFactory.decodeFile(rect);
        assertEquals(50, part.getWidth());
        assertEquals(40, part.getHeight());
        // Captures made at the same time each end, with their own picture.
        for (int i = 0; i < 5; i++) {
            // Each round starts a full capture on a new thread and a rect capture through offMain
            // together; both must finish and return their own paths.
            FutureTask<String> other = new FutureTask<>(LoopUtils::cutFull);
            new Thread(other).start();
            assertEquals(rect, offMain(() -> LoopUtils.cutRect(new Rect(10, 20, 60, 60))));
            waitFor(other::isDone);
            assertEquals(full, other.get(1, TimeUnit.SECONDS));
        }
    }

    /**
     * Latitude, longitude and distance in metres are all strings, as IfBeanLocation takes them.
     */
    private static IfBean place(String latitude, String longitude, String metres) {
        IfBeanLocation location = new IfBeanLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setDistance(metres);
        DetailBean detail = new DetailBean();
        detail.setIfBeanLocation(location);
        return new IfBean("if_action_location", detail);
    }

    /**
     * Runs work on a daemon thread so a hung call cannot keep the JVM alive, waits until it is
     * done, then returns its value; a failure inside comes back wrapped in ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        waitFor(task::isDone);
        return task.get(1, TimeUnit.SECONDS);
    }

    @Test // The location condition (through CheckIfAction) holds within its distance of the last known fix only.
    public void locationConditionChecksDistance() throws Exception {
        // The fix is the GPS last known location at 30, 120, with the provider enabled and
        // fine-location permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30);
        here.setLongitude(120);
        here.setTime(1);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // 0.0005 degrees of latitude is about 55 m (one degree about 111 km), within 100 m but not
        // 10 m; 0.01 degrees of longitude at latitude 30 is about 960 m, beyond 100 m.
        assertTrue(offMain(() -> LoopUtils.judgeAction(place("30.0005", "120", "100"))));
        assertFalse(offMain(() -> LoopUtils.judgeAction(place("30.0005", "120", "10"))));
        assertFalse(offMain(() -> LoopUtils.judgeAction(place("30", "120.01", "100"))));
        // The answer waits for its own check, however often it runs.
        assertEquals(0, (int) offMain(() -> {
            int fails = 0;
            // Any false among 600 in-range checks counts as a failure, and the total must stay 0.
            for (int i = 0; i < 600; i++) fails += LoopUtils.judgeAction(place("30.0005", "120", "100")) ? 0 : 1;
            return fails;
        }));
    }

    private IfBean picture(String type, int black) throws Exception {
        // The 40×32 picture has its first black columns of each row black (i % 40 is the column),
        // e.g. black 20 makes the left half black; the rect 100,100 to 140,132 has the same size.
        int[] pixels = new int[40 * 32];
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % 40 < black ? Color.BLACK : Color.WHITE;
        ImgUtil.saveBitmapToFile(Bitmap.createBitmap(pixels, 40, 32, Bitmap.Config.ARGB_8888), png);
        DetailBean detail = new DetailBean();
        detail.setImgPath(png.getPath());
        detail.setRect(new Rect(100, 100, 140, 132));
        return new IfBean(type, detail);
    }

    @Test // A picture condition holds where the stored picture is its rect of the screen, or stands anywhere on it.
    public void pictureConditionsCompareTheCapture() throws Exception {
        // Here the capture is a blank white screen: a white picture is on it, a half black one is not.
        for (String type : new String[]{"if_action_pic_rect", "if_action_pic"}) {
            // Both condition types get the same two pictures: all white (black 0) must hold, half
            // black must not.
            IfBean white = picture(type, 0);
            assertTrue(type, offMain(() -> LoopUtils.judgeAction(white)));
            IfBean half = picture(type, 20);
            assertFalse(type, offMain(() -> LoopUtils.judgeAction(half)));
        }
    }

    @Test // OCR spends one of the day's 20 free calls (the cloud call fails offline) and gives nothing once none are left.
    public void ocrSpendsFreeDailyCount() throws Exception {
        // The free count is kept per day string from getAlarmTimeDay; a fresh day starts at 20, so
        // one call leaves 19 even though offline it finds nothing.
        String day = TimeUtils.getAlarmTimeDay();
        String shot = LoopUtils.cutFull();
        assertTrue(offMain(() -> LoopUtils.OCRText(shot, "OK")).isEmpty());
        assertEquals(19, DataUtil.getFreeOCRNum(app, day));
        // At zero the call still gives an empty result and must not take the count below zero.
        DataUtil.setFreeOCRNum(app, day, 0);
        assertTrue(offMain(() -> LoopUtils.OCRText(shot, "OK")).isEmpty());
        assertEquals(0, DataUtil.getFreeOCRNum(app, day));
        assertEquals(MD5_ABC, LoopUtils.strToMD5("abc"));
    }

    @Test // A command zipped with its text and image unzips back into the database, XiaoBu and XiaoBuImg; a broken zip fails and restores nothing.
    public void commandZipsAndUnzipsWithImage() throws Exception {
        importOldBackup();
        String before = dbState();
        byte[] image = Files.readAllBytes(png.toPath());
        String[] zip = new String[1];
        // The path arrives through the callback, and the assertion right after relies on it having
        // been called before zipAuto returns; unZipAuto below is used the same way.
        LoopUtils.zipAuto("A1", path -> zip[0] = path);
        assertEquals(new File(root, "XiaoBuImg/auto.zip").getPath(), zip[0]);
        freshDb();
        // The backup text and picture go along with the database, so the unzip must bring back all
        // three.
        assertTrue(backup.delete() && png.delete());
        boolean[] done = new boolean[1];
        LoopUtils.unZipAuto(new File(zip[0]), ok -> done[0] = ok);
        assertTrue(done[0]);
        assertEquals(before, dbState());
        assertArrayEquals(image, Files.readAllBytes(png.toPath()));
        assertTrue(backup.exists());
        // XiaoBuTemp must exist and be empty afterwards; list() gives null for a missing folder,
        // which would throw here.
        assertEquals(0, new File(root, "XiaoBuTemp").list().length);
        String kept = read(backup);
        File broken = new File(root, "XiaoBuImg/broken.zip");
        // A copy cut to its first 40 bytes must report false and leave the existing backup text
        // untouched.
        Files.write(broken.toPath(), Arrays.copyOf(Files.readAllBytes(new File(zip[0]).toPath()), 40));
        LoopUtils.unZipAuto(broken, ok -> done[0] = ok);
        assertFalse(done[0]);
        assertEquals(kept, read(backup));
    }

    /**
     * True if any line logged under tag starts with message; ShadowLog keeps the test's log calls,
     * including those made on other threads.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test // Both OCR requests are built and sent; offline each fails without calling its listener.
    public void ocrRequestsFailOffline() throws Exception {
        String image = LoopUtils.cutFull();
        boolean[] called = new boolean[1];
        // Both listeners set the same flag, so false at the end means neither was called.
        TenXunAI.getInstance().OCR(image, bean -> called[0] = true);
        OCRUtil.getInstance().OCR(image, bean -> called[0] = true);
        // Waits until both outcomes are logged; the OCRUtil request logs its success prefix even
        // offline, while its listener still must not run.
        waitFor(() -> logged("TenXunAI", "识别错误") && logged("OCRUtil", "识别成功："));
        assertTrue(logged("TenXunAI", "识别错误"));
        assertTrue(logged("OCRUtil", "识别成功："));
        assertFalse(called[0]);
        assertEquals(MD5_ABC, TenXunAI.strToMD5("abc"));
        assertEquals(MD5_ABC, OCRUtil.strToMD5("abc"));
    }

    private static void assertNow(Date date, long from, long to) {
        // The lower bound is from rounded down to whole seconds, since the formats hold no
        // milliseconds; e.g. from 12345 gives 12000.
        assertTrue(date + " not now", date.getTime() >= from / 1000 * 1000 && date.getTime() <= to);
    }

    @Test // TimeUtils formats the current time; ToastUtil shows each text, short or long, on one reused toast.
    public void timeFormatsAndToasts() throws Exception {
        long from = System.currentTimeMillis();
        String now = TimeUtils.getCurrentTime();
        String id = TimeUtils.createID();
        String day = TimeUtils.getAlarmTimeDay();
        long to = System.currentTimeMillis();
        assertTrue(now.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") && id.matches("\\d{14}") && day.matches("\\d{4}-\\d\\d-\\d\\d"));
        assertNow(TimeUtils.stringToDate(now), from, to);
        assertNow(new SimpleDateFormat("yyyyMMddHHmmss").parse(id), from, to);
        // The day string parses to midnight, up to 86,399,000 ms (one day less a second) before
        // the call, so its lower bound moves back by that much.
        assertNow(new SimpleDateFormat("yyyy-MM-dd").parse(day), from - 86399000L, to);
        // A date without a time part does not fit the full format, so stringToDate gives null.
        assertNull(TimeUtils.stringToDate("2024-01-02"));

        ToastUtil.ToastMessage(app, "短");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("短", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        ToastUtil.ToastLongMessage(app, "长");
        assertEquals("长", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // The long message reuses the same Toast object: its duration became LENGTH_LONG and no
        // new toast became the latest.
        assertSame(toast, ShadowToast.getLatestToast());
    }
}
