// The stored custom commands by name.
package com.seldato.uservoice.Activity;

import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoListActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        for (AutoBean bean : AutoBeanSqlUtil.getInstance().searchAll()) {
            rows.add(bean.getAutoName() + ("talk".equals(bean.getAutoType()) ? "（回答）" : "（动作）"));
        }
        showList(rows, "还没有自定义指令");
    }
}
