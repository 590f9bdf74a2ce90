// Stand-in for the maker's intent library: finds intents in the user's text by rules (notes, reminders, opening an
// app, music) and runs them. OtherAPI stands in for the maker's chat server, which can't be reached here: it always
// declines (isSuccess false), so the app answers with its apology.
package com.xiaoyi.intentsdklibrary.SDK.Intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;
import com.seldato.uservoice.App.MyApp;
import com.xiaoyi.intentsdklibrary.Bean.DoIntentResultBean;
import com.xiaoyi.intentsdklibrary.Bean.FindIntentResultBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentSDK {
    private static final IntentSDK INSTANCE = new IntentSDK();
    private static final String NUM = "([0-9]+|[零〇一二两三四五六七八九十]+)";
    private static final Pattern NOTE = Pattern.compile("^(?:请|帮我|给我)*(记一下|记下来|记下|记住|记录一下|记录|备忘一下|添加备忘|备忘录|备忘)[：:，,\\s]*(.+)$");
    private static final Pattern OPEN = Pattern.compile("^(?:请|帮我)*(?:打开|启动|运行)(.+)$");
    private static final Pattern MUSIC_PLAY = Pattern.compile("(播放|放|来)(一?首|点)?(音乐|歌曲|歌)|听(歌|音乐)");
    private static final Pattern MUSIC_STOP = Pattern.compile("^(暂停|停止|关闭|关掉|别放)(播放)?(音乐|歌曲|歌)?$");
    private static final Pattern RELATIVE = Pattern.compile("(?:" + NUM + "\\s*个?\\s*(半)?|半)\\s*个?\\s*(分钟|小时|钟头|天)(?:之|以)?后");
    private static final Pattern DAY = Pattern.compile("大后天|后天|明天|明早|明晚|今天|今早|今晚");
    private static final Pattern PERIOD = Pattern.compile("凌晨|早上|早晨|上午|中午|下午|傍晚|晚上");
    private static final Pattern CLOCK = Pattern.compile(NUM + "\\s*[点:：]\\s*(半|一刻|三刻|零?" + NUM + "\\s*分?)?");
    private final Map<String, String> mApps = new ConcurrentHashMap<>();

    public static IntentSDK getInstance() {
        return INSTANCE;
    }

    // The rules live in this class; there are no raw files to unpack.
    public void initRawFile(Context context) {
    }

    // Loads the launcher apps (label -> package) for the "open app" intent.
    public void initAPPData(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            mApps.put(ri.loadLabel(pm).toString().toLowerCase(), ri.activityInfo.packageName);
        }
    }

    public List<FindIntentResultBean> judge(String text) {
        List<FindIntentResultBean> list = new ArrayList<>();
        String t = text.trim().replaceAll("[。！!？?]+$", "");
        Matcher m = NOTE.matcher(t);
        if (m.find()) {
            String word = m.group(1);
            FindIntentResultBean b = new FindIntentResultBean(word.startsWith("备忘") || word.startsWith("添加") ? "remind_note2" : "remind_note1", 2, text);
            b.setNoteText(m.group(2).trim());
            list.add(b);
        }
        if (t.contains("提醒") || t.contains("叫我")) {
            FindIntentResultBean b = remind(t, text);
            if (b != null) {
                list.add(b);
            }
        }
        m = OPEN.matcher(t);
        if (m.find()) {
            String pkg = findApp(m.group(1).trim().toLowerCase());
            if (pkg != null) {
                FindIntentResultBean b = new FindIntentResultBean("open_app", 1, text);
                b.setParam(pkg);
                list.add(b);
            }
        }
        if (MUSIC_STOP.matcher(t).find()) {
            list.add(new FindIntentResultBean("music_stop", 1, text));
        } else if (MUSIC_PLAY.matcher(t).find()) {
            list.add(new FindIntentResultBean("music_play", 1, text));
        }
        return list;
    }

    public FindIntentResultBean findLeverTop(List<FindIntentResultBean> list) {
        FindIntentResultBean top = list.get(0);
        for (FindIntentResultBean b : list) {
            if (b.getIntentBean().getLever() > top.getIntentBean().getLever()) {
                top = b;
            }
        }
        return top;
    }

    public void doIntentAction(FindIntentResultBean bean, OnResultListener listener) {
        Context context = MyApp.getContext();
        String msg = null;
        switch (bean.getIntentBean().getIntentID()) {
            case "remind_note1":
            case "remind_note2":
                msg = "好的，已为您记下：" + bean.getNoteText();
                break;
            case "remind_ring1":
            case "remind_ring2":
                String[] r = bean.getRemindText().split("#", 2);
                msg = "好的，将在" + new SimpleDateFormat("M月d日 HH:mm").format(Long.parseLong(r[0])) + "提醒您：" + r[1];
                break;
            case "open_app":
                PackageManager pm = context.getPackageManager();
                Intent launch = pm.getLaunchIntentForPackage(bean.getParam());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                    try {
                        msg = "已为您打开" + pm.getApplicationLabel(pm.getApplicationInfo(bean.getParam(), 0));
                    } catch (PackageManager.NameNotFoundException e) {
                        msg = "已为您打开";
                    }
                }
                break;
            case "music_play":
                List<MusicSDK.Song> songs = MusicSDK.sSongs;
                if (!songs.isEmpty()) {
                    MusicSDK.Song song = songs.get(new Random().nextInt(songs.size()));
                    if (MusicSDK.play(song.getPath())) {
                        msg = "为您播放：" + song.getTitle();
                    }
                }
                break;
            case "music_stop":
                if (MusicSDK.isPlaying() || MusicSDK.isPlayingLater()) {
                    MusicSDK.stop();
                    msg = "音乐已停止";
                }
                break;
        }
        listener.result(msg == null ? new DoIntentResultBean(false, "", "") : new DoIntentResultBean(true, msg, new Gson().toJson(bean)));
    }

    // The chat server stand-in: nothing to reach here, so it declines.
    public void OtherAPI(String imei, String text, OnResultListener listener) {
        listener.result(new DoIntentResultBean(false, "", ""));
    }

    private String findApp(String name) {
        String pkg = mApps.get(name);
        if (pkg == null) {
            for (Map.Entry<String, String> e : mApps.entrySet()) {
                if (name.contains(e.getKey()) || e.getKey().contains(name)) {
                    return e.getValue();
                }
            }
        }
        return pkg;
    }

    // A reminder: remindText is "<epoch millis>#<what to remind>". Null when "叫我" comes without a time.
    private FindIntentResultBean remind(String t, String text) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        String rest = t;
        String id = "remind_ring2";
        Matcher m = RELATIVE.matcher(t);
        if (m.find()) {
            String unit = m.group(3);
            int minutes = unit.equals("分钟") ? 1 : unit.equals("天") ? 1440 : 60;
            // In half units: "半小时" is one, "一个半小时" three.
            int halves = (m.group(1) == null ? 0 : 2 * cn(m.group(1))) + (m.group(1) == null || m.group(2) != null ? 1 : 0);
            cal.setTimeInMillis(now + 30000L * minutes * halves);
            rest = rest.replace(m.group(), "");
            id = "remind_ring1";
        } else {
            int day = -1;
            int hour = -1;
            int minute = 0;
            String period = null;
            m = DAY.matcher(t);
            if (m.find()) {
                String d = m.group();
                day = d.startsWith("大") ? 3 : d.startsWith("后") ? 2 : d.startsWith("明") ? 1 : 0;
                period = d.endsWith("早") ? "早上" : d.endsWith("晚") ? "晚上" : null;
                rest = rest.replace(d, "");
            }
            m = PERIOD.matcher(t);
            if (m.find()) {
                period = m.group();
                rest = rest.replace(period, "");
            }
            m = CLOCK.matcher(t);
            if (m.find()) {
                hour = cn(m.group(1));
                String mm = m.group(2);
                minute = mm == null ? 0 : mm.equals("半") ? 30 : mm.equals("一刻") ? 15 : mm.equals("三刻") ? 45 : cn(m.group(3));
                rest = rest.replace(m.group(), "");
            }
            if (day < 0 && period == null && hour < 0) {
                if (!t.contains("提醒")) {
                    return null;
                }
                cal.setTimeInMillis(now + 10 * 60000L); // no time said: in ten minutes
            } else {
                if (hour < 0) {
                    hour = period == null ? 9 : defaultHour(period);
                } else if (period != null && (hour < 12 || hour == 12 && period.equals("晚上")) && ("下午傍晚晚上".contains(period) || period.equals("中午") && hour < 11)) {
                    hour += 12;
                }
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                if (day > 0) {
                    cal.add(Calendar.DAY_OF_YEAR, day);
                } else if (cal.getTimeInMillis() <= now) {
                    if (period == null && hour < 12) {
                        cal.add(Calendar.HOUR_OF_DAY, 12);
                    }
                    if (cal.getTimeInMillis() <= now) {
                        cal.add(Calendar.DAY_OF_YEAR, 1);
                    }
                }
            }
        }
        String what = rest.replaceAll("提醒我|提醒|叫我|帮我|请|一下|记得|到时候|的时候", "")
                .replaceAll("^[在于，,。：:\\s]+|[，,。：:\\s]+$", "");
        FindIntentResultBean b = new FindIntentResultBean(id, 3, text);
        b.setRemindText(cal.getTimeInMillis() + "#" + (what.isEmpty() ? "时间到了" : what));
        return b;
    }

    private static int defaultHour(String period) {
        switch (period) {
            case "凌晨":
                return 6;
            case "早上":
            case "早晨":
                return 8;
            case "中午":
                return 12;
            case "下午":
                return 15;
            case "傍晚":
                return 18;
            case "晚上":
                return 20;
            default:
                return 9;
        }
    }

    // "8", "十", "二十三", "两" -> number.
    private static int cn(String s) {
        if (s.matches("[0-9]+")) {
            return Integer.parseInt(s);
        }
        String digits = "零一二三四五六七八九";
        s = s.replace('两', '二').replace('〇', '零');
        int i = s.indexOf('十');
        if (i < 0) {
            int n = 0;
            for (char c : s.toCharArray()) {
                n = n * 10 + digits.indexOf(c);
            }
            return n;
        }
        return (i == 0 ? 1 : cn(s.substring(0, i))) * 10 + (i == s.length() - 1 ? 0 : cn(s.substring(i + 1)));
    }

    public interface OnResultListener {
        void result(DoIntentResultBean doIntentResultBean);
    }
}
