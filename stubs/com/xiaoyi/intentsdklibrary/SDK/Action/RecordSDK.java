// Stand-in for the maker's intent library: the action-recording state.
package com.xiaoyi.intentsdklibrary.SDK.Action;

public class RecordSDK {
    private static final RecordSDK INSTANCE = new RecordSDK();
    public static boolean mIsRecord;

    public static RecordSDK getInstance() {
        return INSTANCE;
    }

    public void stopRecord() {
        mIsRecord = false;
    }
}
