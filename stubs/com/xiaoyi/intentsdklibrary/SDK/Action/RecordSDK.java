// Stand-in for the maker's intent library: the action recording. AsService hands it the clicks made in other apps;
// stopping hides the record window and saves them as a "click" command named DataUtil.mRecordName as it was when the
// recording started (a refused second recording sets it too).
package com.xiaoyi.intentsdklibrary.SDK.Action;

import com.seldato.uservoice.Util.AutoUtil;
import com.seldato.uservoice.Util.DataUtil;
import com.xiaoyi.intentsdklibrary.Bean.ToastBean;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.SQL.ActionBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecordSDK {
    private static final RecordSDK INSTANCE = new RecordSDK();
    public static boolean mIsRecord;
    private final List<ActionBean> mSteps = new ArrayList<>();
    private String mLastPack;
    private String mName;

    public static RecordSDK getInstance() {
        return INSTANCE;
    }

    public void startRecord() {
        mSteps.clear();
        mLastPack = null;
        mName = DataUtil.mRecordName;
        mIsRecord = true;
    }

    // A click on a view with text: the app is launched first when the click is in another app than the last one.
    public void click(String packName, String text) {
        if (!packName.equals(mLastPack)) {
            mLastPack = packName;
            mSteps.add(AutoUtil.appStep(packName));
        }
        mSteps.add(AutoUtil.step("key_click_text", "点击：" + text, null, text));
    }

    public void stopRecord() {
        if (!mIsRecord) {
            return;
        }
        mIsRecord = false;
        FloatWindow.get("floatViewRecord").hide();
        if (mSteps.isEmpty()) {
            EventBus.getDefault().post(new ToastBean("没有录制到动作，未保存"));
            return;
        }
        AutoUtil.save(mName, "click", "", new ArrayList<>(mSteps));
        EventBus.getDefault().post(new ToastBean("录制完成，已保存指令：" + mName));
    }
}
