// Custom commands: their steps, and the one way the app saves a command (database and backup file).
package com.seldato.uservoice.Util;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.seldato.uservoice.ActionDetailBean.DetailBean;
import com.seldato.uservoice.App.MyApp;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;

import java.util.List;

/**
 * Builds steps for a custom command and stores the command. step fills an ActionBean with a JSON
 * DetailBean, and appStep makes a launch step named by the app's label. save writes the command
 * row, replaces its steps and writes the backup file.
 */
public class AutoUtil {

    // One enabled step, run a second after the one before.
    public static ActionBean step(String type, String name, String packName, String text) {
        DetailBean detail = new DetailBean();
        detail.setPackName(packName);
        detail.setText(text);
        ActionBean step = new ActionBean();
        step.setActionType(type);
        step.setActionName(name);
        // The detail is stored as a JSON string of DetailBean holding only the package name and
        // the text.
        step.setDetail(new Gson().toJson(detail));
        step.setDelay(1);
        step.setEnable(true);
        step.setCreateTime(TimeUtils.getCurrentTime());
        return step;
    }

    // Launching the app, named by its label.
    public static ActionBean appStep(String packName) {
        PackageManager pm = MyApp.getContext().getPackageManager();
        String name = packName;
        try {
            // When the package isn't installed, the step keeps the package name as its name.
            name = pm.getApplicationInfo(packName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return step("key_app", name, packName, null);
    }

    // Names are unique: saving under an existing name replaces that command and its steps. The backup file
    // XiaoBu/<autoID>.txt is written as TransformUtils.saveDb writes it.
    public static AutoBean save(String name, String autoType, String autoTypeDetail, List<ActionBean> steps) {
        AutoBeanSqlUtil sql = AutoBeanSqlUtil.getInstance();
        AutoBean bean = sql.searchByName(name);
        if (bean == null) {
            bean = new AutoBean();
            long id = System.currentTimeMillis();
            // The ID starts at the current time in milliseconds and counts up past any ID already
            // stored, so a save in the same millisecond as an earlier one still gets a new ID.
            while (sql.searchByID(String.valueOf(id)) != null) {
                id++;
            }
            bean.setAutoID(String.valueOf(id));
        }
        bean.setAutoName(name);
        bean.setAutoType(autoType);
        bean.setAutoTypeDetail(autoTypeDetail);
        bean.setCreateTime(TimeUtils.getCurrentTime());
        bean.setPhoneWidth(MyApp.mWidth);
        bean.setPhoneHeight(MyApp.mHeight);
        sql.add(bean);
        String autoID = bean.getAutoID();
        ActionBeanSqlUtil actions = ActionBeanSqlUtil.getInstance();
        // Old steps are deleted before the new ones are added, so a replaced command keeps none of
        // its former steps.
        actions.delByID(autoID);
        for (int i = 0; i < steps.size(); i++) {
            ActionBean step = steps.get(i);
            step.setAutoID(autoID);
            // Step IDs follow list order, e.g. the third step of command 1700 gets Action1700_2
            // and sort number 2.
            step.setActionID("Action" + autoID + "_" + i);
            step.setSortNum(i);
            actions.add(step);
        }
        // The backup holds the command JSON, a "\r##" separator, then the steps as read back from
        // the database.
        FileUtils.saveFile(autoID, new Gson().toJson(bean) + "\r##" + new Gson().toJson(actions.searchByID(autoID)));
        return bean;
    }
}
