// The notes kept by voice, newest last.
package com.seldato.uservoice.Activity.Remind;

import com.seldato.uservoice.Activity.BaseActivity;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBean;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBeanSqlUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteListActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        // Rows follow the order searchAll returns; each shows the time on one line and the text
        // below it.
        for (NoteTextBean bean : NoteTextBeanSqlUtil.getInstance().searchAll()) {
            rows.add(bean.getTime() + "\n" + bean.getText());
        }
        // Rebuilt on every resume, so notes added by voice meanwhile appear.
        showList(rows, "暂无备忘");
    }
}
