// Decides the condition an IfBean holds, on the calling thread, with LoopUtils' screen capture, OCR and location check.
package com.seldato.uservoice.Method;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.seldato.uservoice.ActionDetailBean.DetailBean;
import com.seldato.uservoice.Bean.IfBean;
import com.seldato.uservoice.Bean.IfBeanColor;
import com.seldato.uservoice.Bean.OCRTextBean;
import com.seldato.uservoice.Util.LoopUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckIfAction {
    private static final CheckIfAction ourInstance = new CheckIfAction();

    private CheckIfAction() {
    }

    public static CheckIfAction getInstance() {
        return ourInstance;
    }

    public void check(IfBean ifBean, OnResultListener listener) {
        boolean match = false;
        try {
            match = decide(ifBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.result(match);
    }

    // Image conditions need template matching, which nothing here offers: they answer false.
    private boolean decide(IfBean ifBean) {
        DetailBean detail = ifBean.getDetail();
        switch (ifBean.getIfType()) {
            case "if_action_location":
                return LoopUtils.getLocation(ifBean);
            case "if_action_text":
                return !LoopUtils.OCRText(LoopUtils.cutFull(), detail.getText()).isEmpty();
            case "if_action_text_rect":
                return !LoopUtils.OCRText(LoopUtils.cutRect(detail.getRect()), detail.getText()).isEmpty();
            case "if_action_big":
                for (OCRTextBean textBean : LoopUtils.OCRText(LoopUtils.cutRect(detail.getRect()), "")) {
                    Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(textBean.getText());
                    if (m.find()) {
                        return compare(Double.parseDouble(m.group()), detail.getSign(), detail.getValue());
                    }
                }
                return false;
            case "if_action_color":
                IfBeanColor color = detail.getIfBeanColor();
                Bitmap bitmap = BitmapFactory.decodeFile(LoopUtils.cutFull());
                String want = color.getColor();
                int wantColor = want.startsWith("#") ? Color.parseColor(want) : (int) Long.parseLong(want);
                return (bitmap.getPixel(color.getLocationX(), color.getLocationY()) & 0xFFFFFF) == (wantColor & 0xFFFFFF);
        }
        return false;
    }

    private static boolean compare(double num, String sign, int value) {
        switch (sign) {
            case ">":
            case "大于":
                return num > value;
            case ">=":
            case "大于等于":
                return num >= value;
            case "<":
            case "小于":
                return num < value;
            case "<=":
            case "小于等于":
                return num <= value;
            default:
                return num == value;
        }
    }

    public interface OnResultListener {
        void result(boolean isMatch);
    }
}
