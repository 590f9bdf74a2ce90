// Custom reply (extras "flag", "autoName"): saying the name makes the assistant answer with the reply, an AutoBean of autoType "talk".
package com.seldato.uservoice.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.Util.TimeUtils;
import com.seldato.uservoice.Util.ToastUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;

public class TalkActionActivity extends BaseActivity {
    private EditText mName;
    private EditText mDetail;

    // The autoType this screen saves; "talk" also asks for the reply text.
    protected String autoType() {
        return "talk";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("autoName");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mName = new EditText(this);
        mName.setHint("指令名称（说出这句话时触发）");
        mName.setText(name);
        layout.addView(mName);
        if (autoType().equals("talk")) {
            mDetail = new EditText(this);
            mDetail.setHint("回答内容");
            AutoBean old = AutoBeanSqlUtil.getInstance().searchByName(name);
            if (old != null && "talk".equals(old.getAutoType())) {
                mDetail.setText(old.getAutoTypeDetail());
            }
            layout.addView(mDetail);
        }
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        layout.addView(save);
        setContentView(layout);
    }

    // Names are unique: saving under an existing name replaces that command.
    private void save() {
        String name = mName.getText().toString().trim();
        String detail = mDetail == null ? "" : mDetail.getText().toString().trim();
        if (TextUtils.isEmpty(name) || (mDetail != null && TextUtils.isEmpty(detail))) {
            ToastUtil.ToastMessage(this, "内容不能为空！");
            return;
        }
        AutoBeanSqlUtil sql = AutoBeanSqlUtil.getInstance();
        AutoBean bean = sql.searchByName(name);
        if (bean == null) {
            bean = new AutoBean();
            long id = System.currentTimeMillis();
            while (sql.searchByID(String.valueOf(id)) != null) {
                id++;
            }
            bean.setAutoID(String.valueOf(id));
        }
        bean.setAutoName(name);
        bean.setAutoType(autoType());
        bean.setAutoTypeDetail(detail);
        bean.setCreateTime(TimeUtils.getCurrentTime());
        bean.setPhoneWidth(MyApp.mWidth);
        bean.setPhoneHeight(MyApp.mHeight);
        sql.add(bean);
        ToastUtil.ToastMessage(this, "保存成功");
        finish();
    }
}
