/*
 * Turns callback-based work into blocking calls that return a value: screenshots, a location
 * check, OCR, an if-condition check, and zipping or unzipping an automation's files. The
 * screenshot, location and OCR helpers each start a worker thread and call setLoopPrepare, which
 * gives the thread a Looper and a Handler and arms an 8-second timeout. The helper then starts an
 * SDK or network call and runs Looper.loop until the callback or the timeout calls quitLoop.
 * Meanwhile the caller waits in join and then returns a static field that the callback filled. The
 * handler captured by each call, together with isRunning, lets a late callback see that its call
 * already ended.
 */
package com.seldato.uservoice.Util;

import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.seldato.uservoice.ActionDetailBean.DetailBean;
import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.Bean.IfBean;
import com.seldato.uservoice.Bean.OCRTextBean;
import com.seldato.uservoice.Bean.TenXunOCRTextBean;
import com.seldato.uservoice.Method.CheckIfAction;
import com.google.gson.Gson;
import com.xiaoyi.gsonlibrary.ArrayGson;
import com.xiaoyi.intentsdklibrary.Bean.ToastBean;
import com.xiaoyi.screenshortlibrary.ShortCutSDK;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoopUtils {
    /**
     * Matches from the latest OCR request; replaced by a new list on each TenXunAIOCRText call and
     * each OCRText call with no free uses left, and handed back to the caller.
     */
    private static List<OCRTextBean> textBeanList;
    // The blocking helpers below are synchronized, so one call at a time owns these fields.
    private static volatile Handler mhandler;
    /**
     * Screenshot path from cutFull; reset to "" first, so a capture that never calls back returns
     * an empty string.
     */
    private static String mImgPath;
    /**
     * True from setLoopPrepare until quitLoop; a callback or timeout that finds it false knows its
     * call has already ended.
     */
    private static volatile boolean isRunning;
    private static String mImgPathRect;
    /**
     * Worker thread of the current blocking call; each helper replaces it and joins it before
     * returning.
     */
    private static Thread mThread;
    private static String mZipPath;
    private static final String TAG = "LoopUtils";
    /**
     * Temporary extraction folder used by unZipAuto.
     */
    private static File fileFolder;
    private static boolean unZipFinish;

    public static synchronized String cutFull() {
        try {
            mImgPath = "";
            mThread = new Thread() {
                @Override
                public void run() {
                    setLoopPrepare();
                    // Captured right after setLoopPrepare, so the callback can tell whether a
                    // newer call has since replaced mhandler.
                    final Handler handler = mhandler;
                    ShortCutSDK.getInstance().cutFull(MyApp.getContext(), "XiaoBuImg", "full", new ShortCutSDK.OnCutFullListener() {
                        @Override
                        public void result(boolean isSucceed, String imgPath) {
                            if (handler != mhandler || !isRunning) {
                                return; // this call has timed out
                            }
                            mImgPath = imgPath;
                            // Quitting ends Looper.loop below, which lets run finish and the
                            // caller's join return.
                            quitLoop();
                        }
                    });
                    // Blocks this worker and runs the handler's messages, including the timeout,
                    // until quitLoop is called.
                    Looper.loop();

                }
            };
            mThread.start();
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Returning from finally gives the caller the path, or "" after a timeout, and also
            // discards any exception.
            return mImgPath;
        }
    }

    /**
     * Same flow as cutFull, but captures only the area given by rect and stores the path in
     * mImgPathRect.
     */
    public static synchronized String cutRect(final Rect rect) {
        try {
            mImgPathRect = "";
            mThread = new Thread() {
                @Override
                public void run() {
                    setLoopPrepare();
                    final Handler handler = mhandler;
                    ShortCutSDK.getInstance().cutByData(MyApp.getContext(), "XiaoBuImg", "rect", rect, new ShortCutSDK.OnCutByDataListener() {
                        @Override
                        public void result(boolean isSucceed, String imgPath) {
                            if (handler != mhandler || !isRunning) {
                                return; // this call has timed out
                            }
                            mImgPathRect = imgPath;
                            quitLoop();
                        }
                    });
                    Looper.loop();
                }
            };
            mThread.start();
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            return mImgPathRect;
        }
    }

    /**
     * Answer of the latest getLocation call, written on the worker thread and read after join.
     */
    private static boolean resultDistance;

    /**
     * Blocks until the current location arrives or the timeout fires, and reports whether it lies
     * within the distance stored in ifBean's location.
     */
    public static synchronized boolean getLocation(final IfBean ifBean) {
        try {
            resultDistance = false;

            mThread = new Thread() {
                @Override
                public void run() {
                    setLoopPrepare();
                    LocationUtil.getLocation(MyApp.getContext(), new LocationUtil.OnLocationListener() {
                        @Override
                        public void result(LatLng latLng) {
                            // calculateLineDistance gives meters as a float; the cast drops the
                            // fraction, so 150.9 m becomes 150 and still matches a setting of
                            // "150".
                            int distance = (int) AMapUtils.calculateLineDistance(latLng, new LatLng(Double.parseDouble(ifBean.getIfBeanLocation().getLatitude()),
                                    Double.parseDouble(ifBean.getIfBeanLocation().getLongitude())));
                            // Latitude, longitude and distance are stored as strings and parsed
                            // here; the distance is a whole number in the same unit as the
                            // measured one.
                            int distanceSetting = Integer.parseInt(ifBean.getIfBeanLocation().getDistance());
                            if (distance <= distanceSetting) {
                                resultDistance = true;
                            } else {
                                resultDistance = false;
                            }
                            quitLoop();

                        }
                    });
                    Looper.loop();
                }
            };
            mThread.start();
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Stays false when no location arrives before the timeout.
            return resultDistance;
        }
    }

    /**
     * Runs the condition check on a new thread and waits for it; unlike the other helpers it is
     * not synchronized and starts no Looper or timeout.
     */
    public static boolean judgeAction(final IfBean ifBean) {
        Log.d(TAG, new Gson().toJson(ifBean));
        // Each call keeps its own answer, so calls at the same time don't overwrite one another's.
        final boolean[] judgeResult = {false};
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The answer is read only after join, so it counts only if check calls back
                    // before returning on this thread; a later callback leaves false.
                    CheckIfAction.getInstance().check(ifBean, new CheckIfAction.OnResultListener() {
                        @Override
                        public void result(boolean isMatch) {
                            Log.d(TAG, "isMatch:" + isMatch);
                            judgeResult[0] = isMatch;
                        }

                    });
                }
            };
            thread.start();
            thread.join();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return judgeResult[0];
        }
    }

    /**
     * Receives the absolute path of the finished zip; called only when zipping succeeds.
     */
    public static interface onZipFinishListener {
        void result(String zipPath);
    }

    /**
     * Receives whether extraction succeeded; called after the extracted files are handled and
     * deleted.
     */
    public static interface onUnZipFinishListener {
        void result(boolean isSucced);
    }

    /**
     * Chooses the OCR route. When Huawei OCR support is set, it returns an empty list without
     * recognizing anything here. Otherwise each call spends one of today's free recognitions and
     * runs TenXunAIOCRText, and with none left it returns an empty list.
     */
    public static synchronized List<OCRTextBean> OCRText(String imgPath, String text) {
        if (DataUtil.getSupportHuaWeiOCR(MyApp.getContext())) {
            return new ArrayList<OCRTextBean>();
        } else {
            // The free count is kept per day, keyed by TimeUtils.getAlarmTimeDay(); with 3 left
            // the stored value becomes 2 before the request is sent, so a failed request still
            // uses one.
            int freeNum = DataUtil.getFreeOCRNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay());
            Log.d(TAG, "freeOCRNum:" + freeNum);
            if (freeNum > 0) {
                DataUtil.setFreeOCRNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay(), freeNum - 1);
                // TenXunAIOCRText also locks on this class; the lock is already held by this
                // thread, so the nested call goes straight in.
                return TenXunAIOCRText(imgPath, text);
            } else {
                textBeanList = new ArrayList<OCRTextBean>();
                return textBeanList;
            }
        }
    }

    /**
     * Packs an automation's text file and the images its actions point to into one zip, then hands
     * the zip's path to listener.
     */
    public static synchronized void zipAuto(final String autoID, final onZipFinishListener listener) {
        try {
            mThread = new Thread() {
                @Override
                public void run() {
                    try {
                        List<File> fileArrayList = new ArrayList<File>();

                        // The text file is /XiaoBu/<autoID>.txt; an empty one is created when
                        // absent, so the file list starts with it.
                        File txtFile = new File(Environment.getExternalStorageDirectory() + "/XiaoBu", autoID + ".txt");
                        txtFile.getParentFile().mkdirs();
                        if (!txtFile.exists()) {
                            txtFile.createNewFile();
                        }
                        fileArrayList.add(txtFile);
                        // Image paths come from each stored action's detail JSON; actions with
                        // empty detail, a null parse result or no image path add nothing.
                        List<ActionBean> list = ActionBeanSqlUtil.getInstance().searchByID(autoID);
                        for (int i = 0; i < list.size(); i++) {
                            ActionBean actionBean = list.get(i);
                            String detail = actionBean.getDetail();
                            if (!TextUtils.isEmpty(detail)) {
                                final DetailBean detailBean = new ArrayGson().fromJson(detail, DetailBean.class);
                                if (detailBean != null) {
                                    String imgPath = detailBean.getImgPath();
                                    if (!TextUtils.isEmpty(imgPath)) {
                                        fileArrayList.add(new File(imgPath));
                                    }
                                }
                            }
                        }
                        Log.d(TAG, "fileArrayList.size():" + fileArrayList.size());
                        // Every call uses the same /XiaoBuImg/auto.zip path.
                        final File zipFile = new File(Environment.getExternalStorageDirectory() + "/XiaoBuImg", "auto.zip");
                        zipFile.getParentFile().mkdirs();
                        if (!zipFile.exists()) {
                            zipFile.createNewFile();
                        }
                        ZipUtilOld.zipFiles(fileArrayList, zipFile.getAbsoluteFile(), new ZipUtilOld.ZipListener() {
                            @Override
                            public void result(boolean isSucced) {
                                if (isSucced) {
                                    if (listener != null) {
                                        listener.result(zipFile.getAbsolutePath());
                                    }
                                } else {
                                    // On failure the listener is not called; a toast request goes
                                    // out on the EventBus instead.
                                    EventBus.getDefault().post(new ToastBean("文件压缩失败！"));
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mThread.start();
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Imports a zip made by zipAuto. It extracts the zip to /XiaoBuTemp, copies the text files to
     * /XiaoBu and the png files to /XiaoBuImg, then clears the temporary folder and reports the
     * outcome.
     */
    public static synchronized void unZipAuto(final File file, final onUnZipFinishListener listener) {
        try {
            mThread = new Thread() {

                @Override
                public void run() {
                    try {
                        // Files are extracted here first and only then copied to their final
                        // folders.
                        fileFolder = new File(Environment.getExternalStorageDirectory() + "/XiaoBuTemp");
                        if (!fileFolder.exists()) {
                            // mkdir creates one level only; each folder sits directly under the
                            // external storage root.
                            fileFolder.mkdir();
                        }
                        File xiaobuFolder = new File(Environment.getExternalStorageDirectory() + "/XiaoBu");
                        if (!xiaobuFolder.exists()) {
                            xiaobuFolder.mkdir();
                        }
                        File xiaobuImgFolder = new File(Environment.getExternalStorageDirectory() + "/XiaoBuImg");
                        if (!xiaobuImgFolder.exists()) {
                            xiaobuImgFolder.mkdir();
                        }
                        ZipUtilOld.upZipFile(file, fileFolder.getAbsolutePath(), new ZipUtilOld.UnZipListener() {
                            @Override
                            public void result(boolean isSucced) {
                                fileFolder = new File(Environment.getExternalStorageDirectory() + "/XiaoBuTemp");
                                File[] fileList = fileFolder.listFiles();
                                // listFiles gives null when the folder is missing or unreadable;
                                // the empty array lets the loop simply do nothing.
                                if (fileList == null) {
                                    fileList = new File[0];
                                }
                                Log.d(TAG, "fileList:" + fileList.length);
                                for (File mFile : fileList) {
                                    Log.d(TAG, mFile.getName());
                                    // A failed unzip leaves partial files: they are deleted, not restored.
                                    if (isSucced && mFile.getName().endsWith("txt")) {
                                        // Each text file is handed to ResetDataUtils.ReadFile
                                        // before its copy is placed in /XiaoBu.
                                        ResetDataUtils.ReadFile(mFile);
                                        FileUtils.copyFile(mFile, new File(Environment.getExternalStorageDirectory() + "/XiaoBu", mFile.getName()));
                                    } else if (isSucced && mFile.getName().endsWith("png")) {
                                        FileUtils.copyFile(mFile, new File(Environment.getExternalStorageDirectory() + "/XiaoBuImg", mFile.getName()));

                                    }
                                    // Each listed entry is deleted after handling, so files that
                                    // are neither txt nor png are discarded and the folder is
                                    // emptied for the next import.
                                    mFile.delete();
                                }
                                if (listener != null) {
                                    listener.result(isSucced);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            mThread.start();
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run on the worker thread before the async call starts. It marks the call running, gives
     * the thread a Looper, binds mhandler to it and arms the timeout. The handler has to exist
     * before startTimerOut, which posts to it.
     */
    private static void setLoopPrepare() {
        isRunning = true;
        // A fresh thread has no Looper; calling Looper.prepare on a thread that already has one
        // would throw.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        mhandler = new Handler(Looper.myLooper());//子线程中的handler属于当前线程，否则属于主线程的。
        startTimerOut();
    }

    /**
     * Ends the current call. Clearing isRunning makes the checking callbacks and the timeout skip,
     * and quitting mhandler's Looper lets Looper.loop return on the worker.
     */
    private static void quitLoop() {
        isRunning = false;
        mhandler.getLooper().quit();// 结束Looper
    }

    /**
     * Timeout task of the latest call, kept so the next call can remove it from mhandler.
     */
    private static Runnable runnable;

    /**
     * After 8000 ms on the worker's Looper, quits the loop if the call is still running, so a
     * helper whose callback never comes returns its default value.
     */
    private static void startTimerOut() {

        try {
            if (runnable != null) {
                mhandler.removeCallbacks(runnable);
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (isRunning) {
                        quitLoop();
                    }
                }
            };
            mhandler.postDelayed(runnable, 8000);//延时。

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the image to Tencent AI general OCR, signed with an app id and key, and blocks until
     * the reply, an error or the timeout. It returns the text boxes whose text contains text, or
     * all boxes when text is empty.
     */
    public static synchronized List<OCRTextBean> TenXunAIOCRText(final String imgPath, final String text) {
        try {
            LogUtil.d(TAG, "腾讯文字识别：" + imgPath);
            // A new list each call; after a timeout or error it is returned empty.
            textBeanList = new ArrayList<>();
            mThread = new Thread() {
                @Override
                public void run() {
                    setLoopPrepare();
                    final Handler handler = mhandler;
                    try {
                        String imgString = ImgUtil.imageToBase64(imgPath);
                        // Seconds since the epoch, zero-padded to 10 digits: 5000 ms gives
                        // "0000000005". The same value also serves as nonce_str.
                        String timeStamp = String.format("%010d", System.currentTimeMillis() / 1000);
                        LogUtil.d(TAG, "timestamp:" + timeStamp);//时间戳
                        LogUtil.d(TAG, "imgString:" + imgString);//image

                        String app_id = "YOUR_APP_ID";
                        String app_key = "YOUR_APP_KEY";
                        String sign = "";
                        // TreeMap keeps the keys in ascending order, so the signed string lists
                        // app_id, image, nonce_str, time_stamp in that fixed order.
                        SortedMap<String, String> packageParams = new TreeMap<String, String>();
                        packageParams.put("app_id", app_id);
                        packageParams.put("image", imgString);
                        packageParams.put("nonce_str", timeStamp);
                        packageParams.put("time_stamp", timeStamp);
                        StringBuffer sb = new StringBuffer();
                        Set<Map.Entry<String, String>> es = packageParams.entrySet();
                        Iterator<Map.Entry<String, String>> it = es.iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, String> entry = it.next();
                            String k = entry.getKey();
                            // Values are URL-encoded as UTF-8 before signing; base64's + / =
                            // become %2B, %2F, %3D.
                            String v = URLEncoder.encode(entry.getValue(), "UTF-8");
                            sb.append(k + "=" + v + "&");
                        }
                        // The key is appended last and is not among the posted params; the sign is
                        // the MD5 of the whole string in upper-case hex.
                        sb.append("app_key=" + app_key);
                        sign = strToMD5(sb.toString()).toUpperCase();
                        OkHttpUtils
                                .post()
                                .url("https://api.ai.qq.com/fcgi-bin/ocr/ocr_generalocr")
                                .addParams("app_id", app_id)
                                .addParams("time_stamp", timeStamp)
                                .addParams("nonce_str", timeStamp)
                                .addParams("sign", sign)
                                .addParams("image", imgString)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        if (handler != mhandler || !isRunning) {
                                            return; // this call has timed out
                                        }
                                        quitLoop();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        if (handler != mhandler || !isRunning) {
                                            return; // this call has timed out
                                        }
                                        // An empty body gives null and so no items.
                                        TenXunOCRTextBean ocrTextBean = TextUtils.isEmpty(response) ? null : new ArrayGson().fromJson(response, TenXunOCRTextBean.class);
                                        // An error reply has no data part and gives no text.
                                        if (ocrTextBean != null && ocrTextBean.getData() != null && ocrTextBean.getData().getItem_list() != null) {
                                            List<TenXunOCRTextBean.DataBean.ItemListBean> itemList = ocrTextBean.getData().getItem_list();
                                            for (int i = 0; i < itemList.size(); i++) {
                                                TenXunOCRTextBean.DataBean.ItemListBean itemListBean = itemList.get(i);
                                                String itemstring = itemListBean.getItemstring();
                                                // Only the first coordinate entry of each item is
                                                // used for its box.
                                                TenXunOCRTextBean.DataBean.ItemListBean.ItemcoordBean itemcoordBean = itemListBean.getItemcoord().get(0);
                                                if (TextUtils.isEmpty(text)) {
                                                    textBeanList.add(new OCRTextBean(itemcoordBean.getX(), itemcoordBean.getY(), itemcoordBean.getWidth(), itemcoordBean.getHeight(), itemstring));
                                                } else {
                                                    // contains already covers equal strings; with text
                                                    // "OK", an item "OK button" is kept and "Cancel" is
                                                    // dropped.
                                                    if (itemstring.equals(text) || itemstring.contains(text)) {
                                                        textBeanList.add(new OCRTextBean(itemcoordBean.getX(), itemcoordBean.getY(), itemcoordBean.getWidth(), itemcoordBean.getHeight(), itemstring));
                                                    }
                                                }
                                            }
                                        }
                                        // Quits on every parsed reply, matched or not, so the
                                        // caller gets the list without waiting for the timeout.
                                        quitLoop();
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Quitting before Looper.loop lets the loop below end at once instead of
                        // waiting for the timeout.
                        quitLoop();
                    }

                    Looper.loop();
                }
            };
            mThread.start();
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            return textBeanList;
        }
    }


    /**
     * Hashes the string's bytes, in the platform default charset, with MD5 and writes the 16
     * digest bytes as 32 lower-case hex digits; returns "" if MD5 is unavailable.
     */
    public static String strToMD5(String str) {
        String strMD5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 maps -1 to 255, which is written as "ff".
                if (i < 0)
                    i += 256;
                // Pads one-digit values: 10 becomes "0a", keeping two digits per byte.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            strMD5 = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMD5;
    }
}
