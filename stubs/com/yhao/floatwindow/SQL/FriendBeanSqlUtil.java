// Stand-in for the maker's float-window library: the friend list, keyed by friendID.
package com.yhao.floatwindow.SQL;

import java.util.List;

public class FriendBeanSqlUtil {
    private static final FriendBeanSqlUtil INSTANCE = new FriendBeanSqlUtil();
    private final SqlStore<FriendBean> mStore = new SqlStore<>("friend", FriendBean.class, true);

    public static FriendBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    public void addList(List<FriendBean> list) {
        for (FriendBean bean : list) {
            mStore.put(bean.getFriendID(), null, 0, bean);
        }
    }

    public List<FriendBean> searchAll() {
        return mStore.query(null, null);
    }
}
