/*
 * Sends images to Baidu's online OCR demo and hands the parsed result to a listener on a
 * background thread. OCR turns the image into a base64 data URI and form-encodes it. A shared
 * thread pool then runs sendPost, which writes the form over HttpURLConnection and reads the reply
 * with readIO, and the JSON is parsed into BaiDuOCRTextBean. The single instance owns the pool;
 * readFile and strToMD5 are standalone helpers.
 */
package com.seldato.uservoice.Util;

import android.util.Log;

import com.seldato.uservoice.Bean.BaiDuOCRTextBean;
import com.xiaoyi.gsonlibrary.ArrayGson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OCRUtil {
    private static final String TAG = "OCRUtil";
    /**
     * Created eagerly; the constructor is private, so getInstance is the way to reach it.
     */
    private static final OCRUtil ourInstance = new OCRUtil();
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps CPU_COUNT - 1 to the range 2..4: 8 cores give 4, 2 cores give 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Twice the core count plus one: 4 cores give 9.
     */
    private static final int maximumPoolSize = CPU_COUNT * 2 + 1;
    Thread mThread;
    /**
     * Fixed pool of CPU_COUNT + 1 threads shared by all OCR calls; extra requests wait in the
     * pool's unbounded queue.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(CPU_COUNT + 1);

    private OCRUtil() {
    }

    public static OCRUtil getInstance() {
        return ourInstance;
    }


    /**
     * Posts a form body and returns the response text only for HTTP 200; any other status or any
     * exception gives "".
     */
    public static String sendPost(String url, String param) {
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("POST"); // 设置请求属性
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "*/*");
            // The body is read as plain UTF-8 text, so it is asked for uncompressed.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9");
            conn.setRequestProperty("Connection", "keep-alive");
            // A new cookie value, the MD5 of the current time in milliseconds, is made on every
            // request.
            conn.setRequestProperty("Cookie", "BAIDUID=" + strToMD5(System.currentTimeMillis()+"") + ":FG=1");
            conn.setRequestProperty("Origin", "https://cloud.baidu.com");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
            // Counts bytes in the platform default charset, the same bytes written below, not
            // characters.
            conn.setRequestProperty("Content-Length", param.getBytes().length + "");
            conn.setRequestProperty("Referer", "https://cloud.baidu.com/product/ocr/general");

            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Allows 60 s to connect and 60 s per read, so one request can hold a pool thread that
            // long.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            // 发送请求参数
            conn.getOutputStream().write(param.getBytes());
            // flush输出流的缓冲
            conn.getOutputStream().flush();
            conn.getOutputStream().close();
            if (conn.getResponseCode() == 200) {
                // try-with-resources closes the stream after readIO, which does not close it
                // itself.
                try (InputStream in = conn.getInputStream()) {
                    return readIO(in);
                }
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e.toString());
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Reads the whole file into memory in 1 KB chunks; a missing or unreadable file gives an empty
     * array, not null.
     */
    public static byte[] readFile(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream outStream =
                    new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            return outStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }


    /**
     * Reads the stream to its end and decodes all the bytes at once as UTF-8, so a multibyte
     * character split across 1 KB chunks still decodes whole; returns "" on an I/O error.
     */
    public static String readIO(InputStream inStream) {
        try {
            ByteArrayOutputStream outStream =
                    new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            return new String(outStream.toByteArray(), "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The image is read and encoded on the caller's thread; only the network call and parsing run
     * on the pool.
     */
    public void OCR(final String imgPath, final onOCRTextResultListener listener) {
        Log.d(TAG, "开始识别：" + imgPath);
        String base64 = ImgUtil.imageToBase64(imgPath);

        // The data URI always says image/png, whatever the file's real format.
        String imgString = "data:image/png;base64," + base64;
        // URLEncoder turns base64's + / = into %2B %2F %3D, so they survive in the form body; the
        // other form fields are fixed.
        final String finalString = "image={base64}&image_url=&type=general_location&detect_direction=false".replace("{base64}", URLEncoder.encode(imgString));
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = sendPost("https://cloud.baidu.com/aidemo",
                            finalString);
                    Log.d(TAG, "识别成功：" + json);
                    // The listener runs on the pool thread, and only when the reply parses to a
                    // non-null bean; errors are only printed, and then the listener is never
                    // called.
                    if (listener != null) {
                        BaiDuOCRTextBean ocrTextBean = new ArrayGson().fromJson(json, BaiDuOCRTextBean.class);
                        if (ocrTextBean != null) {
                            listener.result(ocrTextBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same MD5 hex routine as strToMD5 in LoopUtils: 32 lower-case hex digits, or "" on failure.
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
                if (i < 0)
                    i += 256;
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


    /**
     * Called from a pool thread with the parsed reply.
     */
    public interface onOCRTextResultListener {
        void result(BaiDuOCRTextBean ocrTextBean);
    }
}
