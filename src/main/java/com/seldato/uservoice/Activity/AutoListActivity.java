// The stored custom commands by name; a tap opens the command's screen, and the list is read again on return.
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
        final List<AutoBean> autos = AutoBeanSqlUtil.getInstance().searchAll();
        List<String> rows = new ArrayList<>();
        for (AutoBean bean : autos) {
            // Any type other than talk, null included, is labelled as an action.
            rows.add(bean.getAutoName() + ("talk".equals(bean.getAutoType()) ? "（回答）" : "（动作）"));
        }
        showList(rows, "还没有自定义指令").setOnItemClickListener((parent, view, position, id) -> {
            // With no commands, showList adds a placeholder row at position 0, and this bound
            // makes a tap on it do nothing.
            if (position < autos.size()) {
                AutoBean bean = autos.get(position);
                // Uses the same type test as the row label, so a row marked as a reply opens
                // TalkActionActivity and every other row opens ActionActivity.
                Intent intent = new Intent(this, "talk".equals(bean.getAutoType()) ? TalkActionActivity.class : ActionActivity.class);
                intent.putExtra("flag", "edit");
                // The opened screen looks the command up by this name.
                intent.putExtra("autoName", bean.getAutoName());
                startActivity(intent);
            }
        });
    }
}
