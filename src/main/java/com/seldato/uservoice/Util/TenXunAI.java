/*
 * Runs image text recognition in the background: OCR queues work on a shared fixed-size pool, and
 * OCRMethod encodes the image file as Base64, signs the request parameters and posts them to a
 * remote OCR endpoint. The signature is strToMD5's digest, uppercased, of the sorted, URL-encoded
 * parameters followed by the key. A non-empty response that parses into a TenXunOCRTextBean goes
 * to the caller's listener, and failures are only logged.
 */
package com.seldato.uservoice.Util;

import android.text.TextUtils;
import android.util.Log;

import com.seldato.uservoice.Bean.TenXunOCRTextBean;
import com.orhanobut.logger.Logger;
import com.xiaoyi.gsonlibrary.ArrayGson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

public class TenXunAI {
    /**
     * Created when the class loads, and its constructor builds the one thread pool that every OCR
     * call shares.
     */
    private static final TenXunAI ourInstance = new TenXunAI();
    private ExecutorService fixedThreadPool;

    private static final String TAG = "TenXunAI";

    /**
     * 根据CPU个数，实例化线程池参数
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int maximumPoolSize = CPU_COUNT * 2 + 1;

    private TenXunAI() {
        // Sized at processor count plus one, e.g. 9 threads on 8 cores, and further requests wait
        // in the pool's queue.
        fixedThreadPool = Executors.newFixedThreadPool(CPU_COUNT + 1);
    }

    public static TenXunAI getInstance() {
        return ourInstance;
    }

    /**
     * 对图片进行OCR识别
     */
    public void OCR(final String imgPath, final onOCRTextResultListener listener){
        Log.d(TAG,"开始识别："+imgPath);
        // Returns at once, because file reading, encoding and the request run on a pool thread
        // instead of the caller's thread.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OCRMethod(imgPath, listener);
            }
        });
    }

    private void OCRMethod(final String imgPath, final onOCRTextResultListener listener){
        try {
            String imgString = ImgUtil.imageToBase64(imgPath);
            // Seconds since the epoch, zero-padded to at least 10 digits (5 becomes 0000000005),
            // and the same value is reused as nonce_str.
            String timeStamp = String.format("%010d", System.currentTimeMillis() / 1000);
            Log.d(TAG,"timestamp:"+timeStamp);
            Log.d(TAG,"imgString:"+imgString);

            /**
             * 第一步：把所有参数名和参数值串在一起
             */
            SortedMap<String, String> parameters = new TreeMap<String, String>();
            parameters.put("app_id", "YOUR_APP_ID");
            parameters.put("image", imgString);
            parameters.put("nonce_str",timeStamp);
            parameters.put("time_stamp", timeStamp);
            StringBuffer sortedParams = new StringBuffer();
            for (Map.Entry<String, String> param : parameters.entrySet()) {
                sortedParams.append(param.getKey() + "=" + URLEncoder.encode(param.getValue(), "UTF-8")).append("&");
            }
            /**
             * 第二步：在第一步参数基础上拼接商家密钥，最终得到 stringSignTemp 字符串
             */
            String signStr = sortedParams + "app_key=YOUR_APP_KEY";

            /**
             * 第三步：对 stringSignTemp 做MD5签名，并将结果转换为大写
             */
            String sign = strToMD5(signStr).toUpperCase();
            // Posted values mirror those signed above but are added unencoded, while sign covers
            // their encoded form.
            OkHttpUtils.post()
                    .url("https://api.ai.qq.com/fcgi-bin/ocr/ocr_generalocr")
                    .addParams("app_id","YOUR_APP_ID")
                    .addParams("time_stamp",timeStamp)
                    .addParams("nonce_str",timeStamp)
                    .addParams("sign",sign)
                    .addParams("image",imgString)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Only logged, and the listener is not called on error.
                            e.printStackTrace();
                            Log.d(TAG,"识别错误:"+e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG,"识别成功："+response);
                            if (!TextUtils.isEmpty(response)){
                                Logger.d("TenXunAI:" + response);
                                TenXunOCRTextBean tenXunOCRTextBean = new ArrayGson().fromJson(response, TenXunOCRTextBean.class);
                                if (listener != null && tenXunOCRTextBean != null){
                                    listener.result(tenXunOCRTextBean);
                                }
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the lowercase hex MD5 of str's bytes in the platform default charset, or an empty
     * string if hashing throws.
     */
    public static String strToMD5(String str) {
        String MD5Str = new String();
        try {
            /**
             * 第四步：按照MD5算法，完成字符串签名
             */
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte byteData[] = md.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < byteData.length; i++) {
                // Java bytes are signed, so -1 becomes 255 and prints as ff, and values under 16
                // get a leading zero, so 10 prints as 0a, giving 32 characters.
                int val = byteData[i];
                if (val < 0) {
                    val += 256;
                }
                if (val < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(val));
            }
            MD5Str = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MD5Str;
    }

    public interface onOCRTextResultListener{
        void result(TenXunOCRTextBean tenXunOCRTextBean);
    }
}
