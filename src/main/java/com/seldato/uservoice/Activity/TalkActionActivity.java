// Custom reply (extras "flag", "autoName"): saying the name makes the assistant answer with the reply, an AutoBean of autoType "talk".
package com.seldato.uservoice.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seldato.uservoice.Util.AutoUtil;
import com.seldato.uservoice.Util.ToastUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;

import java.util.ArrayList;

/**
 * ActionActivity extends this class and overrides addFields and save, while sharing this onCreate.
 */
public class TalkActionActivity extends BaseActivity {
    /**
     * Protected so that a subclass's save can read the name.
     */
    protected EditText mName;
    /**
     * Created only by this class's addFields, so it stays null in a subclass that overrides that
     * method.
     */
    private EditText mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent, which leaves the name field empty.
        String name = getIntent().getStringExtra("autoName");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, for example 32 on a screen of density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mName = new EditText(this);
        mName.setHint("指令名称（说出这句话时触发）");
        mName.setText(name);
        layout.addView(mName);
        // Called before the save button is added, so subclass fields sit between the name and the
        // button. The command stored under this name fills them.
        addFields(layout, AutoBeanSqlUtil.getInstance().searchByName(name));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        layout.addView(save);
        setContentView(layout);
    }

    // The fields between the name and the save button, filled from the stored command of that name.
    protected void addFields(LinearLayout layout, AutoBean old) {
        mDetail = new EditText(this);
        mDetail.setHint("回答内容");
        // A click command stored under this name leaves the reply field empty.
        if (old != null && "talk".equals(old.getAutoType())) {
            mDetail.setText(old.getAutoTypeDetail());
        }
        layout.addView(mDetail);
    }

    protected void save() {
        String name = mName.getText().toString().trim();
        String detail = mDetail.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(detail)) {
            ToastUtil.ToastMessage(this, "内容不能为空！");
            return;
        }
        // An empty step list, because a reply command runs no actions.
        AutoUtil.save(name, "talk", detail, new ArrayList<>());
        ToastUtil.ToastMessage(this, "保存成功");
        finish();
    }
}
