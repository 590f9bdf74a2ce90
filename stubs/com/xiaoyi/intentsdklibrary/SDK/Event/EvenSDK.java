// Stand-in for the maker's intent library: holds the key and notification-text listeners that AsService feeds.
package com.xiaoyi.intentsdklibrary.SDK.Event;

import android.content.Context;

import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.NoticTextBean;

public class EvenSDK {
    private static final EvenSDK INSTANCE = new EvenSDK();
    private OnKeyClickListener mKeyListener;
    private OnNoticTextListener mNoticListener;

    public static EvenSDK getInstance() {
        return INSTANCE;
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        mKeyListener = listener;
    }

    public void setOnListenNoticText(Context context, OnNoticTextListener listener) {
        mNoticListener = listener;
    }

    public void dispatchKey(KeyClickBean bean) {
        if (mKeyListener != null) {
            mKeyListener.onResult(bean);
        }
    }

    public void dispatchNoticText(NoticTextBean bean) {
        if (mNoticListener != null) {
            mNoticListener.onResult(bean);
        }
    }

    public interface OnKeyClickListener {
        void onResult(KeyClickBean keyClickBean);
    }

    public interface OnNoticTextListener {
        void onResult(NoticTextBean noticTextBean);
    }
}
