// The reminders RemindUtil stored, with their times.
package com.seldato.uservoice.Activity.Remind;

import com.seldato.uservoice.Activity.BaseActivity;
import com.seldato.uservoice.Util.RemindUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemindListActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Built once per resume and kept local. It formats in the device's time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<String> rows = new ArrayList<>();
        for (RemindUtil.RemindBean bean : RemindUtil.getAll(this)) {
            // getTime is taken as epoch milliseconds by new Date, then shown above the reminder
            // text.
            rows.add(format.format(new Date(bean.getTime())) + "\n" + bean.getText());
        }
        showList(rows, "暂无提醒");
    }
}
