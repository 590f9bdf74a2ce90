// Decides the condition an IfBean holds, on the calling thread, with LoopUtils' screen capture (text, numbers, colours,
// pictures), OCR and location check.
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

/**
 * Turns an IfBean condition into a yes or no and hands it to a listener on the calling thread.
 * check wraps decide, which switches on the condition type. Location goes to LoopUtils, the text
 * kinds OCR a full or rect capture, and the number kind compares the first number OCR finds. The
 * colour kind reads one pixel, and the picture kinds shrink capture and picture and slide one over
 * the other in found.
 */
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
        // The listener is called exactly once and gets false both for a condition not met and for
        // any exception, such as a capture that fails to decode.
        listener.result(match);
    }

    private boolean decide(IfBean ifBean) {
        DetailBean detail = ifBean.getDetail();
        // An unknown condition type falls out of the switch and yields false.
        switch (ifBean.getIfType()) {
            case "if_action_location":
                return LoopUtils.getLocation(ifBean);
            case "if_action_text":
                return !LoopUtils.OCRText(LoopUtils.cutFull(), detail.getText()).isEmpty();
            case "if_action_text_rect":
                return !LoopUtils.OCRText(LoopUtils.cutRect(detail.getRect()), detail.getText()).isEmpty();
            case "if_action_big":
                // Texts are taken in the order OCRText returns them, and those without a number
                // are skipped. The first text holding a number decides, e.g. "Lv.12" gives 12.0
                // and "-3.5 km" gives -3.5.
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
                // A colour starting with # goes through Color.parseColor; otherwise it is parsed
                // as a decimal number and cut to int, so 4294901760 wraps to the same bits as
                // #FFFF0000.
                int wantColor = want.startsWith("#") ? Color.parseColor(want) : (int) Long.parseLong(want);
                // Masking with 0xFFFFFF compares only red, green and blue, so alpha never matters.
                return (bitmap.getPixel(color.getLocationX(), color.getLocationY()) & 0xFFFFFF) == (wantColor & 0xFFFFFF);
            case "if_action_pic_rect": {
                Bitmap pic = BitmapFactory.decodeFile(detail.getImgPath());
                Bitmap screen = BitmapFactory.decodeFile(LoopUtils.cutRect(detail.getRect()));
                // Both are scaled to the picture size capped at SIDE, e.g. a 100x20 picture gives
                // 32x20. Screen and picture end up the same size, so found tests a single place.
                int w = Math.min(SIDE, pic.getWidth()), h = Math.min(SIDE, pic.getHeight());
                return found(pixels(Bitmap.createScaledBitmap(screen, w, h, true)), w, pixels(Bitmap.createScaledBitmap(pic, w, h, true)), w);
            }
            case "if_action_pic": {
                Bitmap pic = BitmapFactory.decodeFile(detail.getImgPath());
                Bitmap screen = BitmapFactory.decodeFile(LoopUtils.cutFull());
                // Both are shrunk by SCALE on each side, to at least 1 pixel. A 1080x2340 screen
                // gives 270x585 and an 80x80 picture gives 20x20, and found then tries every
                // place.
                int sw = Math.max(1, screen.getWidth() / SCALE), tw = Math.max(1, pic.getWidth() / SCALE);
                return found(pixels(Bitmap.createScaledBitmap(screen, sw, Math.max(1, screen.getHeight() / SCALE), true)), sw,
                        pixels(Bitmap.createScaledBitmap(pic, tw, Math.max(1, pic.getHeight() / SCALE), true)), tw);
            }
        }
        return false;
    }

    // Pictures are compared on a reduced scale: a rect at most SIDE pixels a side, a search 1/SCALE of the screen.
    private static final int SIDE = 32;
    private static final int SCALE = 4;
    // The largest mean difference of one colour channel (0-255) that still counts as the same picture.
    private static final int TOLERANCE = 16;

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    // Whether the picture (width pw) stands somewhere in the screen (width sw): a place where the mean channel
    // difference stays under TOLERANCE.
    private static boolean found(int[] screen, int sw, int[] pic, int pw) {
        // Heights come from array length over width; if the picture is wider or taller than the
        // screen, no place is tried and the result is false.
        int sh = screen.length / sw, ph = pic.length / pw;
        // The limit allows TOLERANCE per channel, over three channels and every pixel, e.g. a
        // 20x20 picture gives 16*3*400 = 19200.
        long limit = (long) TOLERANCE * 3 * pic.length;
        for (int y = 0; y + ph <= sh; y++) {
            for (int x = 0; x + pw <= sw; x++) {
                long diff = 0;
                // The sum stops once it reaches the limit, since that place can no longer match. i
                // / pw and i % pw turn the flat picture index into row and column.
                for (int i = 0; i < pic.length && diff < limit; i++) {
                    int a = screen[(y + i / pw) * sw + x + i % pw], b = pic[i];
                    diff += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                            + Math.abs(Color.blue(a) - Color.blue(b));
                }
                if (diff < limit) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each sign is accepted as a symbol or its word form; any other sign means equality. num is
     * compared as a double against the int value.
     */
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
