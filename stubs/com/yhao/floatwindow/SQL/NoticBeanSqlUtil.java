// Stand-in for the maker's float-window library: the notification entries, keyed by noticID.
package com.yhao.floatwindow.SQL;

import java.util.List;

public class NoticBeanSqlUtil {
    private static final NoticBeanSqlUtil INSTANCE = new NoticBeanSqlUtil();
    private final SqlStore<NoticBean> mStore = new SqlStore<>("notic", NoticBean.class, true);

    public static NoticBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    public void add(NoticBean bean) {
        mStore.put(bean.getNoticID(), bean.getNoticType(), 0, bean);
    }

    public void delByID(String noticID) {
        mStore.deleteByKey(noticID);
    }

    public List<NoticBean> searchAll() {
        return mStore.query(null, null);
    }
}
