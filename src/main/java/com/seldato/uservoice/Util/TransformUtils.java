/*
 * Imports automation backups from the XiaoBu folder on external storage into the local databases,
 * and converts stored float-window gesture entries into serialized actions. translateAutoFile
 * passes each non-directory .txt file there to ReadFileAndTranslate. That method either bulk-adds
 * friend records or splits the text at "##" into one automation JSON object and one action JSON
 * list. Each action goes through getNewAction, which turns its '#'-delimited detail string into a
 * DetailBean serialized with Gson; for conditional types it recurses into the if/else actions that
 * changeToRealBean parses out of '####'-delimited details. Once an automation's actions are
 * stored, saveDb hands the stored records to FileUtils on a background thread. Separately,
 * translateDirectData runs translateFloatData for ten fixed gesture keys, turning each
 * "sign#value" entry into action JSON.
 */
package com.seldato.uservoice.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.seldato.uservoice.ActionDetailBean.DetailBean;
import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.Bean.IfBeanBig;
import com.seldato.uservoice.Bean.IfBeanColor;
import com.seldato.uservoice.Bean.IfBeanLocation;
import com.seldato.uservoice.Bean.IfBeanPic;
import com.seldato.uservoice.Bean.IfBeanPicRect;
import com.seldato.uservoice.Bean.IfBeanText;
import com.seldato.uservoice.Bean.IfBeanTextRect;
import com.seldato.uservoice.Bean.IfRealBeanBigRect;
import com.seldato.uservoice.Bean.IfRealBeanColor;
import com.seldato.uservoice.Bean.IfRealBeanLocation;
import com.seldato.uservoice.Bean.IfRealBeanPic;
import com.seldato.uservoice.Bean.IfRealBeanPicRect;
import com.seldato.uservoice.Bean.IfRealBeanText;
import com.seldato.uservoice.Bean.IfRealBeanTextRect;
import com.seldato.uservoice.Bean.TextLibBean;
import com.google.gson.Gson;
import com.xiaoyi.gsonlibrary.ArrayGson;
import com.orhanobut.logger.Logger;
import com.xiaoyi.intentsdklibrary.Bean.PointBean;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;
import com.yhao.floatwindow.SQL.FriendBean;
import com.yhao.floatwindow.SQL.FriendBeanSqlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so all state lives in the databases, files and preference
 * data that the methods read and write.
 */
public class TransformUtils {

    /**
     * Restores automations by creating the folder if it is absent and then processing every
     * matching file in listing order. Failures inside one file are caught by ReadFileAndTranslate,
     * so a bad file does not stop the loop; only an error in the folder handling itself ends the
     * scan.
     */
    public static void translateAutoFile() {
        Log.d("TransformUtils", "恢复自动化");
        try {
            File fProfile = new File(Environment.getExternalStorageDirectory() + "/XiaoBu");
            // A folder created here is empty, so listFiles returns an empty array and nothing is
            // imported on that run.
            if (!fProfile.exists()) {
                fProfile.mkdirs();
            }

            File[] files = fProfile.listFiles();
            // listFiles returns null when the path cannot be listed as a directory, hence the
            // guard.
            if (files != null) {
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File f = files[i];
                    // Only the name suffix is checked, and the check is case-sensitive, so a file
                    // ending in ".TXT" is skipped.
                    if (!f.isDirectory() && f.getName().endsWith(".txt")) {
                        ReadFileAndTranslate(f);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so imports run one at a time and share a lock with initAuto and
     * initAutoAction, which it calls while holding it. The whole file is read into one string with
     * line breaks dropped, because readLine strips them and the concatenation adds none: the lines
     * "{a}" and "##[b]" become "{a}##[b]".
     */
    private synchronized static void ReadFileAndTranslate(File file) {
        FileInputStream inputStream = null;
        BufferedReader reader = null;
        String data = "";

        try {
            inputStream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String temp;
            while ((temp = reader.readLine()) != null) {
                data = data + temp;
            }
            // Friend backups are marked by a "#Friend#" prefix. replace strips every occurrence of
            // the marker and trim removes the surrounding whitespace before the rest is parsed as
            // a FriendBean JSON list.
            if (data.startsWith("#Friend#")) {
                data = data.replace("#Friend#", "");
                data = data.trim();
                ArrayList<FriendBean> beanList = new ArrayGson().fromJsonList(data, FriendBean.class);
                FriendBeanSqlUtil.getInstance().addList(beanList);
            } else {
                // Part 0 is the automation JSON and the rest is the action list. Conditional
                // details contain "####", which split also cuts, so in that case the list is
                // rebuilt by removing the first part and its separator. Example: "A##B####C"
                // splits to ["A","B","","C"], and the else branch yields "B####C". With no "##" at
                // all, strings has one element and initAutoAction receives the unchanged text.
                String[] strings = data.split("##");
                if (strings.length == 2) {
                    initAuto(strings[0]);
                    initAutoAction(strings[1]);
                } else {
                    initAuto(strings[0]);
                    String otherString = data.replace(strings[0] + "##", "");
                    initAutoAction(otherString);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed before its underlying stream; closing an already closed
            // FileInputStream again has no effect.
            try {
                reader.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Parses one AutoBean and stores it through AutoBeanSqlUtil. Gson returns null for empty
     * input, and nothing is stored in that case. Parse errors are caught here, so the action list
     * is still imported even if the automation itself fails.
     */
    private synchronized static void initAuto(String data) {
        try {
            AutoBean bean = new Gson().fromJson(data, AutoBean.class);
            if (bean != null) {
                // Both conditions are required: a record with height 0 that already has a group ID
                // keeps height 0. A record that matches gets group "666" and the current screen
                // size from MyApp.
                if (bean.getPhoneHeight() == 0 && TextUtils.isEmpty(bean.getGroupID())) {
                    bean.setGroupID("666");
                    bean.setPhoneWidth(MyApp.mWidth);
                    bean.setPhoneHeight(MyApp.mHeight);
                }
                AutoBeanSqlUtil.getInstance().add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts and stores every action in the list in order, then calls saveDb with the auto ID of
     * the first element. getNewAction changes beans in place and leaves the auto ID alone, so that
     * is the ID from the backup. A null or empty list stores nothing and skips saveDb. A parse
     * error in any action ends the loop with the earlier actions already stored and saveDb
     * skipped.
     */
    private synchronized static void initAutoAction(String data) {
        try {
            List<ActionBean> beanList = new ArrayGson().fromJsonList(data, ActionBean.class);
            if (beanList != null && beanList.size() > 0) {
                for (int i = 0; i < beanList.size(); i++) {
                    ActionBean bean = beanList.get(i);
                    ActionBean newBean = getNewAction(bean);
                    ActionBeanSqlUtil.getInstance().add(newBean);
                }
                saveDb(beanList.get(0).getAutoID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates and returns the same bean. It clears the id, enables the action and blanks the mark,
     * so imported actions start enabled whatever the backup held. It then parses the old
     * '#'-delimited detail by action type into a DetailBean and replaces the detail with that
     * JSON. Parse errors such as NumberFormatException or ArrayIndexOutOfBoundsException are not
     * caught here and reach the caller. A null bean yields null, and an empty detail is returned
     * unconverted.
     */
    private static ActionBean getNewAction(ActionBean newBean) {
        if (newBean == null) {
            return null;
        }
        newBean.setId(null);
        newBean.setEnable(true);
        newBean.setMark("");

        String detail = newBean.getDetail();
        if (TextUtils.isEmpty(detail)) {
            return newBean;
        }

        DetailBean bean = new DetailBean();
        // A Java string switch throws NullPointerException on a null action type. Types not listed
        // below match no case and still get the JSON of an empty DetailBean.
        switch (newBean.getActionType()) {
            case "key_location":
            case "key_long_click": {
                // Detail is "x#y": "540#1200" gives the point (540,1200).
                int x = Integer.parseInt(detail.split("#")[0]);
                int y = Integer.parseInt(detail.split("#")[1]);
                PointBean pointBean = new PointBean(x, y);
                bean.setPointBean(pointBean);
                break;
            }
            case "past_text": {
                int x = Integer.parseInt(detail.split("#")[0]);
                int y = Integer.parseInt(detail.split("#")[1]);
                PointBean pointBean = new PointBean(x, y);
                bean.setPointBean(pointBean);
                break;
            }
            case "key_long_click_user": {
                int x = Integer.parseInt(detail.split("#")[0]);
                int y = Integer.parseInt(detail.split("#")[1]);
                // Detail is "x#y#duration": "540#1200#800" gives the point (540,1200) and a
                // duration of 800.
                int druation = Integer.parseInt(detail.split("#")[2]);
                PointBean pointBean = new PointBean(x, y);
                bean.setPointBean(pointBean);
                bean.setDruation(druation);
                break;
            }
            case "key_location_time": {
                int x = Integer.parseInt(detail.split("#")[0]);
                int y = Integer.parseInt(detail.split("#")[1]);
                // The third field is the repeat count, as in "540#1200#5".
                int repeat = Integer.parseInt(detail.split("#")[2]);
                PointBean pointBean = new PointBean(x, y);
                bean.setPointBean(pointBean);
                bean.setRepeat(repeat);
                break;
            }
            case "key_random_delay_time": {
                // Two fields give a range: "100#500" sets min 100 and max 500. One number sets the
                // upper bound with the lower bound at 0: "300" gives 0 to 300.
                if (detail.contains("#")) {
                    int min = Integer.parseInt(detail.split("#")[0]);
                    int max = Integer.parseInt(detail.split("#")[1]);
                    bean.setMinNum(min);
                    bean.setMaxNum(max);
                } else {
                    int delayTime = Integer.parseInt(detail);
                    bean.setMinNum(0);
                    bean.setMaxNum(delayTime);
                }
                break;
            }
            case "key_rect_click": {
                // Fields are read as left, right, top, bottom, repeat: "100#300#200#400#3" gives
                // Rect(100,200,300,400) with repeat 3. copy_rect_text below uses a different
                // order.
                int x1 = Integer.parseInt(detail.split("#")[0]);
                int y1 = Integer.parseInt(detail.split("#")[2]);
                int x2 = Integer.parseInt(detail.split("#")[1]);
                int y2 = Integer.parseInt(detail.split("#")[3]);

                int num = Integer.parseInt(detail.split("#")[4]);
                Rect rect = new Rect(x1, y1, x2, y2);
                bean.setRect(rect);
                bean.setRepeat(num);
                break;
            }
            case "copy_rect_text": {
                // Fields are left, top, right, bottom: "100#200#300#400" gives
                // Rect(100,200,300,400).
                int x1 = Integer.parseInt(detail.split("#")[0]);
                int y1 = Integer.parseInt(detail.split("#")[1]);
                int x2 = Integer.parseInt(detail.split("#")[2]);
                int y2 = Integer.parseInt(detail.split("#")[3]);
                Rect rect = new Rect(x1, y1, x2, y2);
                bean.setRect(rect);
                break;
            }
            case "key_app":
            case "key_app_resume": {
                // Only the second field is kept as the package name; the first field is ignored.
                String packageName = detail.split("#")[1];
                bean.setPackName(packageName);

                break;
            }
            case "key_input": {
                int x = Integer.parseInt(detail.split("#")[0]);
                int y = Integer.parseInt(detail.split("#")[1]);
                // Only field 2 is taken as the text, so text that contains '#' is cut at its first
                // '#'.
                String text = detail.split("#")[2];
                PointBean pointBean = new PointBean(x, y);
                bean.setPointBean(pointBean);
                bean.setText(text);
                break;
            }
            case "key_shortcut": {
                // The image at the path is recompressed in place before the path is recorded; the
                // detail string itself is not changed by this call.
                resetImgSize(detail.split("#")[0]);
                String imgPath = detail.split("#")[0];
                bean.setImgPath(imgPath);
                break;
            }
            case "key_shortcut_repeat": {
                resetImgSize(detail.split("#")[0]);
                String imgPath = detail.split("#")[0];
                // Detail is "path#repeat", for example "img.png#3" gives repeat 3.
                int repeat = Integer.parseInt(detail.split("#")[1]);
                bean.setImgPath(imgPath);
                bean.setRepeat(repeat);
                break;
            }
            case "key_shortcut_repeat_rect": {
                resetImgSize(detail.split("#")[0]);
                // Fields are path, repeat, left, top, right, bottom, with the rectangle given in
                // Rect's own argument order.
                String imgPath = detail.split("#")[0];
                int repeat = Integer.parseInt(detail.split("#")[1]);
                int x1 = Integer.parseInt(detail.split("#")[2]);
                int y1 = Integer.parseInt(detail.split("#")[3]);
                int x2 = Integer.parseInt(detail.split("#")[4]);
                int y2 = Integer.parseInt(detail.split("#")[5]);
                Rect rect = new Rect(x1, y1, x2, y2);
                bean.setImgPath(imgPath);
                bean.setRepeat(repeat);
                bean.setRect(rect);
                break;
            }
            case "key_click_text_ocr": {
                // The whole detail is used as the image path, with no splitting.
                bean.setImgPath(detail);
                break;
            }
            case "random_input_text_library": {
                // The click point comes from the first two fields. The candidate texts are copied
                // from the text library at import time, so later edits to the library do not reach
                // this action. An empty or unparsable library leaves the list unset.
                int x = Integer.parseInt(detail.split("#")[0]);
                int y = Integer.parseInt(detail.split("#")[1]);
                PointBean pointBean = new PointBean(x, y);
                bean.setPointBean(pointBean);

                String text = FloatUtil.getTextLib(MyApp.getContext());
                List<TextLibBean> textLibBeans = new ArrayGson().fromJsonList(text, TextLibBean.class);
                if (textLibBeans != null && textLibBeans.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (TextLibBean textLibBean : textLibBeans) {
                        list.add(textLibBean.getText());
                    }
                    bean.setStringList(list);
                }
                break;
            }
            case "if_action_pic": {
                // changeToRealBean returns null on any parse failure, and then this case leaves
                // the DetailBean empty. Both branch actions go through getNewAction recursively,
                // so their details are converted too. A missing else branch gives null.
                IfRealBeanPic realBeanPic = (IfRealBeanPic) changeToRealBean("if_action_pic", detail);
                if (realBeanPic != null) {
                    bean.setImgPath(realBeanPic.getImgPath());
                    bean.setIFActionBean(getNewAction(realBeanPic.getActionBean()));
                    bean.setElseActionBean(getNewAction(realBeanPic.getActionBeanOther()));
                }

                break;
            }
            case "if_action_pic_rect": {
                IfRealBeanPicRect realBeanPicRect = (IfRealBeanPicRect) changeToRealBean("if_action_pic_rect", detail);
                if (realBeanPicRect != null) {
                    bean.setImgPath(realBeanPicRect.getImgPath());

                    bean.setIFActionBean(getNewAction(realBeanPicRect.getActionBean()));
                    bean.setElseActionBean(getNewAction(realBeanPicRect.getActionBeanOther()));

                    // The stored rectangle uses the parsed condition's left, top, right and
                    // bottom.
                    Rect rect = new Rect(realBeanPicRect.getLeft(), realBeanPicRect.getTop(), realBeanPicRect.getRight(), realBeanPicRect.getBottom());
                    bean.setRect(rect);
                }
                break;
            }
            case "if_action_text": {
                IfRealBeanText realBeanText = (IfRealBeanText) changeToRealBean("if_action_text", detail);
                if (realBeanText != null) {
                    // Text conditions keep the matched word in text and reuse the repeat field to
                    // hold the condition's num value.
                    bean.setText(realBeanText.getWord());
                    bean.setRepeat(realBeanText.getNum());

                    bean.setIFActionBean(getNewAction(realBeanText.getActionBean()));
                    bean.setElseActionBean(getNewAction(realBeanText.getActionBeanOther()));
                }
                break;
            }
            case "if_action_text_rect": {
                IfRealBeanTextRect realBeanTextRect = (IfRealBeanTextRect) changeToRealBean("if_action_text_rect", detail);
                if (realBeanTextRect != null) {
                    bean.setText(realBeanTextRect.getWord());
                    bean.setRepeat(realBeanTextRect.getNum());

                    bean.setIFActionBean(getNewAction(realBeanTextRect.getActionBean()));
                    bean.setElseActionBean(getNewAction(realBeanTextRect.getActionBeanOther()));

                    Rect rect = new Rect(realBeanTextRect.getLeft(), realBeanTextRect.getTop(), realBeanTextRect.getRight(), realBeanTextRect.getBottom());
                    bean.setRect(rect);
                }
                break;
            }
            case "if_action_location": {
                IfRealBeanLocation realBeanLocation = (IfRealBeanLocation) changeToRealBean("if_action_location", detail);
                if (realBeanLocation != null) {
                    // The coordinates and distance are copied into a fresh IfBeanLocation, which
                    // is the form DetailBean holds.
                    IfBeanLocation locationBean = new IfBeanLocation();
                    locationBean.setLongitude(realBeanLocation.getLongitude());
                    locationBean.setLatitude(realBeanLocation.getLatitude());
                    locationBean.setDistance(realBeanLocation.getDistance());
                    bean.setIfBeanLocation(locationBean);

                    bean.setIFActionBean(getNewAction(realBeanLocation.getActionBean()));
                    bean.setElseActionBean(getNewAction(realBeanLocation.getActionBeanOther()));
                }
                break;
            }
            case "if_action_color": {
                //检测颜色的数据
                IfRealBeanColor realBeanColor = (IfRealBeanColor) changeToRealBean("if_action_color", detail);
                if (realBeanColor != null) {
                    IfBeanColor colorBean = new IfBeanColor();
                    colorBean.setLocationX(realBeanColor.getLocationX());
                    colorBean.setLocationY(realBeanColor.getLocationY());
                    colorBean.setColor(realBeanColor.getColor());
                    bean.setIfBeanColor(colorBean);

                    bean.setIFActionBean(getNewAction(realBeanColor.getActionBean()));
                    bean.setElseActionBean(getNewAction(realBeanColor.getActionBeanOther()));
                }
                break;
            }
            case "if_action_big": {
                IfRealBeanBigRect realBeanBigRect = (IfRealBeanBigRect) changeToRealBean("if_action_big", detail);
                if (realBeanBigRect != null) {
                    bean.setSign(realBeanBigRect.getSign());
                    // The compared number is parsed to an int. A non-numeric value throws
                    // NumberFormatException out of getNewAction, which ends the import of the
                    // remaining actions in initAutoAction.
                    bean.setValue(Integer.parseInt(realBeanBigRect.getNumValue()));

                    bean.setIFActionBean(getNewAction(realBeanBigRect.getActionBean()));
                    bean.setElseActionBean(getNewAction(realBeanBigRect.getActionBeanOther()));

                    Rect rect = new Rect(realBeanBigRect.getLeft(), realBeanBigRect.getTop(), realBeanBigRect.getRight(), realBeanBigRect.getBottom());
                    bean.setRect(rect);
                }
                break;
            }


            case "key_auto": {
                // The whole detail is the ID of the automation this action starts.
                bean.setAutoID(detail);
                break;
            }
            case "key_system": {
                // The action type is replaced by the second field, so "label#key_home" becomes
                // type key_home. The switch does not run again for the new type, so the DetailBean
                // stays empty.
                String systemAction = detail.split("#")[1];
                newBean.setActionType(systemAction);
                break;
            }

            case "key_swip_to": {
                // The swipe start comes from fields 0 and 1 and the end from fields 2 and 3:
                // "100#800#100#200" gives the points (100,800) and (100,200).
                List<PointBean> list = new ArrayList<>();

                int x1 = Integer.parseInt(detail.split("#")[0]);
                int y1 = Integer.parseInt(detail.split("#")[1]);
                list.add(new PointBean(x1, y1));

                int x2 = Integer.parseInt(detail.split("#")[2]);
                int y2 = Integer.parseInt(detail.split("#")[3]);
                list.add(new PointBean(x2, y2));

                bean.setPointBeanList(list);
                break;
            }
        }
        // Every action that reaches this line, whether its type is known or not, ends up with the
        // JSON of the DetailBean in place of its old detail string.
        newBean.setDetail(new Gson().toJson(bean));
        return newBean;
    }

    /**
     * 重置分辨率
     *
     * @param path
     */
    private static void resetImgSize(String path) {
        // Decodes the image, compresses it through ImgUtil.CompressBitmap with the argument 5, and
        // writes the result back over the same file. Any exception, for example from a path that
        // does not decode, is swallowed, so the action is still imported with its original path.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap compressed = ImgUtil.CompressBitmap(bitmap, 5);
            File file = new File(path);
            ImgUtil.saveBitmapToFile(compressed, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread, so it returns before the write happens. It looks up the automation and
     * its actions by ID and passes FileUtils.saveFile the text autoJson + "\r##" + actionsJson,
     * keyed by the auto ID. readLine treats a lone "\r" as a line end, so ReadFileAndTranslate
     * reads this text back as autoJson##actionsJson.
     */
    private static void saveDb(final String autoId) {

        try {
            // The try covers only creating and starting the thread; exceptions thrown inside run
            // are not caught here.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    AutoBean bean = AutoBeanSqlUtil.getInstance().searchByID(autoId);
                    List<ActionBean> actionBeans = ActionBeanSqlUtil.getInstance().searchByID(autoId);
                    // Nothing is written when no automation with this ID is stored, for example
                    // when initAuto failed to parse it.
                    if (bean != null) {
                        FileUtils.saveFile(bean.getAutoID(), new Gson().toJson(bean) + "\r##" + new Gson().toJson(actionBeans));
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 更改类型
     *
     * @param sign
     * @param baseDetail
     * @return
     */
    private static Object changeToRealBean(String sign, String baseDetail) {
        // A conditional detail has five "####"-separated fields: the condition JSON, num,
        // interval, the if-action JSON, and the else-action JSON. The -1 limit keeps trailing
        // empty strings, so an empty else field still exists at index 4. Example:
        // "{c}####3####500####{a}####-" gives num 3, interval 500 and no else action. Fewer
        // fields, a non-numeric count, or bad JSON is caught, and the method returns null.
        Logger.d("changeToRealBean: " + baseDetail);
        try {
            String[] strings = baseDetail.split("####", -1);
            int num = Integer.parseInt(strings[1]);
            int interval = Integer.parseInt(strings[2]);
            ActionBean actionBean = new Gson().fromJson(strings[3], ActionBean.class);
            ActionBean actionBeanOther = null;
            // An empty else slot or a "-" means there is no else action, and null is passed on in
            // its place.
            if (!TextUtils.isEmpty(strings[4]) && !strings[4].equals("-")) {
                actionBeanOther = new Gson().fromJson(strings[4], ActionBean.class);
            }


            // Maps the sign to a type index and then to a constructor. An unknown sign leaves -1,
            // matches no case below, and falls through to the null return.
            int type = -1;
            switch (sign) {
                case "if_action_text":
                    type = 0;
                    break;
                case "if_action_text_rect":
                    type = 1;
                    break;
                case "if_action_big":
                    type = 2;
                    break;
                case "if_action_pic":
                    type = 3;
                    break;
                case "if_action_pic_rect":
                    type = 4;
                    break;
                case "if_action_color":
                    type = 5;
                    break;
                case "if_action_location":
                    type = 6;
                    break;
            }
            //获取到 具体的对象啊
            switch (type) {
                case 0://文字判断
                    // Each case parses field 0 into its condition class and combines it with the
                    // shared num, interval and branch actions. If field 0 is empty, Gson returns
                    // null, the getter call throws, and the catch makes the method return null.
                    IfBeanText textBean = new Gson().fromJson(strings[0], IfBeanText.class);
                    return new IfRealBeanText(textBean.getWord(), num, interval, actionBean, actionBeanOther);
                case 1://区域文字判断
                    IfBeanTextRect textRect = new Gson().fromJson(strings[0], IfBeanTextRect.class);
                    return new IfRealBeanTextRect(textRect.getWord(), num, interval, actionBean, actionBeanOther,
                            textRect.getLeft(),
                            textRect.getTop(),
                            textRect.getRight(),
                            textRect.getBottom());
                case 2://区域大小判断
                    IfBeanBig bigBean = new Gson().fromJson(strings[0], IfBeanBig.class);
                    // The condition's own getNum value is passed first, separately from the shared
                    // num count taken from field 1.
                    return new IfRealBeanBigRect(bigBean.getNum(),
                            bigBean.getSign(),
                            num,
                            interval,
                            actionBean,
                            actionBeanOther,
                            bigBean.getLeft(),
                            bigBean.getTop(),
                            bigBean.getRight(),
                            bigBean.getBottom());
                case 3://图片判断
                    IfBeanPic picBean = new Gson().fromJson(strings[0], IfBeanPic.class);
                    return new IfRealBeanPic(picBean.getImgPath(), num, interval, actionBean, actionBeanOther);
                case 4://区域图片判断
                    IfBeanPicRect picRectBean = new Gson().fromJson(strings[0], IfBeanPicRect.class);
                    return new IfRealBeanPicRect(picRectBean.getImgPath(), num, interval, actionBean, actionBeanOther,
                            picRectBean.getLeft(),
                            picRectBean.getTop(),
                            picRectBean.getRight(),
                            picRectBean.getBottom());
                case 5://区域颜色判断
                    IfBeanColor colorBean = new Gson().fromJson(strings[0], IfBeanColor.class);
                    return new IfRealBeanColor(
                            colorBean.getLocationX(),
                            colorBean.getLocationY(),
                            colorBean.getColor(),
                            num,
                            interval,
                            actionBean, actionBeanOther);
                case 6://位置判断
                    IfBeanLocation locationBean = new Gson().fromJson(strings[0], IfBeanLocation.class);
                    return new IfRealBeanLocation(
                            locationBean.getLongitude(),
                            locationBean.getLatitude(),
                            locationBean.getDistance(),
                            num,
                            interval,
                            actionBean,
                            actionBeanOther);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转换快捷方式
     *
     * @param key
     */
    public static void translateFloatData(String key) {
        // Reads the "sign#value" entry stored for the gesture key, builds an action from it, and
        // saves that action's JSON under the same key through DataUtil.setDirectData. Sign "0" is
        // an automation or stop, "1" a system key or setting, "2" an app launch, and "3" a tool.
        // Empty data writes nothing.
        ActionBean actionBean = new ActionBean();
        actionBean.setEnable(true);
        DetailBean bean = new DetailBean();
        String data = DataUtil.getFloatData(MyApp.getContext(), key);//获取到 需要改变的数据

        Log.d("TransformUtils", "保存前：" + key + ":" + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }
        // These splits run outside the try, so data without '#' throws
        // ArrayIndexOutOfBoundsException to the caller. In translateDirectData, that stops the
        // conversion of the keys after this one.
        String sign = data.split("#")[0];
        String value = data.split("#")[1];
        try {
            switch (sign) {
                case "0":
                    // "0#stop_all_auto" becomes key_stop_now_auto; any other value, as in "0#abc",
                    // becomes key_auto with abc as the automation ID.
                    if (value.equals("stop_all_auto")) {
                        actionBean.setActionType("key_stop_now_auto");
                    } else {
                        actionBean.setActionType("key_auto");
                        bean.setAutoID(value);
                    }
                    break;
                case "2": {
                    actionBean.setActionType("key_app");
                    // "2#pkg" becomes key_app with pkg as the package name.
                    bean.setPackName(value);
                    break;
                }
                case "3": {

                    // The value is mapped to an index and then to an action type. "3#kuai_call"
                    // becomes tool_call with the phone number from DataUtil.getPhoneNum as its
                    // text. An unknown value leaves the type unset, but the action is still saved
                    // with an empty detail.
                    int action = -1;
                    switch (value) {
                        case "wx_sao":
                            action = 0;
                            break;
                        case "zf_sao":
                            action = 1;
                            break;
                        case "zf_pay":
                            action = 2;
                            break;
                        case "zf_shou":
                            action = 3;
                            break;
                        case "kuai_call":
                            action = 4;
                            break;
                        case "tool_zxing":
                            action = 5;
                            break;
                    }
                    switch (action) {
                        case 0:
                            actionBean.setActionType("tool_wx_zxing");
                            break;
                        case 1:
                            actionBean.setActionType("tool_zfb_zxing");
                            break;
                        case 2:
                            actionBean.setActionType("tool_zfb_fu");
                            break;
                        case 3:
                            actionBean.setActionType("tool_zfb_shou");
                            break;
                        case 4:
                            String phone = DataUtil.getPhoneNum(MyApp.getContext());
                            actionBean.setActionType("tool_call");
                            bean.setText(phone);
                            break;
                        case 5:
                            actionBean.setActionType("tool_zxing");
                            break;
                    }
                    break;
                }
                case "1": {
                    // Indexes 0 to 10 map to fixed action types, for example "1#key_power" becomes
                    // key_long_power. Indexes 11 to 25 use the value itself as the type, so
                    // "1#setting_wifi_on" stays setting_wifi_on. An unlisted value leaves the type
                    // unset.
                    int action = -1;
                    switch (value) {
                        case "key_back":
                            action = 0;
                            break;
                        case "key_home":
                            action = 1;
                            break;
                        case "key_power":
                            action = 2;
                            break;
                        case "key_task":
                            action = 3;
                            break;
                        case "key_notic":
                            action = 4;
                            break;
                        case "key_setting":
                            action = 5;
                            break;
                        case "setting_wifi":
                            action = 6;
                            break;
                        case "setting_data":
                            action = 7;
                            break;
                        case "setting_blue":
                            action = 8;
                            break;
                        case "setting_led":
                            action = 9;
                            break;
                        case "setting_dev":
                            action = 10;
                            break;
                        case "setting_wifi_on":
                            action = 11;
                            break;
                        case "setting_wifi_off":
                            action = 12;
                            break;
                        case "setting_blue_on":
                            action = 13;
                            break;
                        case "setting_blue_off":
                            action = 14;
                            break;
                        case "setting_led_on":
                            action = 15;
                            break;
                        case "setting_led_off":
                            action = 16;
                            break;
                        case "setting_notic_open":
                            action = 17;
                            break;
                        case "setting_notic_close":
                            action = 18;
                            break;
                        case "setting_set_wifi":
                            action = 19;
                            break;
                        case "setting_save":
                            action = 20;
                            break;
                        case "setting_app":
                            action = 21;
                            break;
                        case "setting_queit":
                            action = 22;
                            break;
                        case "setting_vibrate":
                            action = 23;
                            break;
                        case "setting_standard":
                            action = 24;
                            break;
                        case "setting_system":
                            action = 25;
                            break;
                    }
                    switch (action) {
                        case 0:
                            actionBean.setActionType("key_back");
                            break;
                        case 1:
                            actionBean.setActionType("key_home");
                            break;
                        case 2:
                            actionBean.setActionType("key_long_power");
                            break;
                        case 3:
                            actionBean.setActionType("key_recent");
                            break;
                        case 4:
                            actionBean.setActionType("key_recent");
                            break;
                        case 5:
                            actionBean.setActionType("setting_system");
                            break;
                        case 6:
                            actionBean.setActionType("setting_set_wifi");
                            break;
                        case 7:
                            actionBean.setActionType("setting_app");
                            break;
                        case 8:
                            actionBean.setActionType("setting_blue_on");
                            break;
                        case 9:
                            actionBean.setActionType("setting_led_on");
                            break;
                        case 10:
                            actionBean.setActionType("setting_app_devlop");
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                            actionBean.setActionType(value);
                            break;
                    }
                }
            }

            // The detail is serialized after the switch, so the fields that any branch set on the
            // DetailBean are included. An unrecognized sign still saves an enabled action with no
            // type and an empty detail.
            actionBean.setDetail(new Gson().toJson(bean));
            DataUtil.setDirectData(MyApp.getContext(), key, new Gson().toJson(actionBean));

            Log.d("TransformUtils", "保存后：" + new Gson().toJson(actionBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 转换 快捷方式
     */
    public static void translateDirectData() {
        // Converts ten fixed gesture keys in order, each with its own read and write. Order only
        // matters because an exception thrown by one call skips the keys after it.
        Log.d("TransformUtils", "translateDirectData");
        translateFloatData("click");
        translateFloatData("double");
        translateFloatData("left");
        translateFloatData("right");
        translateFloatData("up");
        translateFloatData("down");
        translateFloatData("left_down");
        translateFloatData("left_up");
        translateFloatData("right_up");
        translateFloatData("right_down");

    }


}
