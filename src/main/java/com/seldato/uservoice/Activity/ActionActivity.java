// Custom command (extras "flag", "autoName"): the name, the steps in order and a button adding one; saving stores an
// AutoBean of autoType "click" with its steps.
package com.seldato.uservoice.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.uservoice.Util.AutoUtil;
import com.seldato.uservoice.Util.EditDialogUtil;
import com.seldato.uservoice.Util.ToastUtil;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.yhao.floatwindow.SQL.AutoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses the parent's onCreate layout and name field, but replaces its reply field through
 * addFields and its saving through save. The parent's mDetail is never created here, so only this
 * save may run.
 */
public class ActionActivity extends TalkActionActivity {
    /**
     * NAMES and TYPES are parallel arrays: menu index i picks TYPES[i] as the step type, so both
     * must keep the same order and length. addStep handles indexes 0 and 1 specially.
     */
    private static final String[] NAMES = {"打开应用", "点击文字", "打开闪光灯", "关闭闪光灯", "返回", "主页", "最近任务"};
    private static final String[] TYPES = {"key_app", "key_click_text", "setting_led_on", "setting_led_off", "key_back", "key_home", "key_recent"};
    /**
     * The steps in run order, saved exactly as held here, including those loaded from a stored
     * command.
     */
    private final List<ActionBean> mSteps = new ArrayList<>();
    private LinearLayout mList;

    @Override
    protected void addFields(LinearLayout layout, AutoBean old) {
        // Runs inside the parent's onCreate; mSteps is already built because field initializers
        // run at construction. Only a command stored as a click sequence brings its steps here, so
        // editing a talk command starts with no steps.
        if (old != null && "click".equals(old.getAutoType())) {
            mSteps.addAll(ActionBeanSqlUtil.getInstance().searchByID(old.getAutoID()));
        }
        // Container for the numbered rows, emptied and refilled by showSteps.
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mList);
        Button add = new Button(this);
        add.setText("添加步骤");
        // Choosing a menu item passes its index to addStep; for example, index 4 (返回) adds a step
        // of type key_back.
        add.setOnClickListener(v -> new AlertDialog.Builder(this).setItems(NAMES, (d, which) -> addStep(which)).show());
        layout.addView(add);
        showSteps();
    }

    // An app picked from the launcher apps, a text typed in, or a step of that type.
    private void addStep(int which) {
        // Lists launcher activities, so an app with several launcher entries shows once for each
        // entry.
        if (which == 0) {
            final List<ResolveInfo> apps = getPackageManager().queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
            String[] labels = new String[apps.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = apps.get(i).loadLabel(getPackageManager()).toString();
            }
            // apps is captured, so tapped index i maps back to the same ResolveInfo that supplied
            // labels[i].
            new AlertDialog.Builder(this).setItems(labels,
                    (d, i) -> add(AutoUtil.appStep(apps.get(i).activityInfo.packageName))).show();
        } else if (which == 1) {
            // The typed text becomes part of the step name, for example 点击：设置, and is also passed
            // as the step's last argument.
            EditDialogUtil.getInstance().edit(this, InputType.TYPE_CLASS_TEXT, NAMES[1], "请输入要点击的文字", "",
                    text -> add(AutoUtil.step(TYPES[1], "点击：" + text, null, text)), false);
        } else {
            // The remaining indexes 2 to 6 map straight to TYPES and carry no extra value.
            add(AutoUtil.step(TYPES[which], NAMES[which], null, null));
        }
    }

    private void add(ActionBean step) {
        mSteps.add(step);
        showSteps();
    }

    /**
     * Rebuilds every row from scratch, numbered from 1, so the third step reads "3. " followed by
     * its name.
     */
    private void showSteps() {
        mList.removeAllViews();
        for (int i = 0; i < mSteps.size(); i++) {
            TextView row = new TextView(this);
            row.setText((i + 1) + ". " + mSteps.get(i).getActionName());
            mList.addView(row);
        }
    }

    @Override
    protected void save() {
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.ToastMessage(this, "指令名称不能为空！");
            return;
        }
        // A command with no steps is never stored.
        if (mSteps.isEmpty()) {
            ToastUtil.ToastMessage(this, "请先添加步骤！");
            return;
        }
        // Stored with an empty detail, since the steps carry the actions.
        AutoUtil.save(name, "click", "", mSteps);
        ToastUtil.ToastMessage(this, "保存成功");
        finish();
    }
}
