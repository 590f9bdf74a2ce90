// The stored custom commands by name; a tap opens the reply or command editor for it.
package com.seldato.uservoice.Activity;

import android.content.Intent;

import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoListActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        final List<AutoBean> autoBeans = AutoBeanSqlUtil.getInstance().searchAll();
        List<String> rows = new ArrayList<>();
        for (AutoBean bean : autoBeans) {
            rows.add(bean.getAutoName() + ("talk".equals(bean.getAutoType()) ? "（回答）" : "（动作）"));
        }
        showList(rows, "还没有自定义指令").setOnItemClickListener((parent, view, position, id) -> {
            if (position < autoBeans.size()) {
                AutoBean bean = autoBeans.get(position);
                Intent intent = new Intent(this, "talk".equals(bean.getAutoType()) ? TalkActionActivity.class : ActionActivity.class);
                intent.putExtra("flag", "edit");
                intent.putExtra("autoName", bean.getAutoName());
                startActivity(intent);
            }
        });
    }
}
