// Stand-in for the maker's float-window library: the custom commands, keyed by autoID, found by whole name.
package com.yhao.floatwindow.SQL;

import java.util.List;

public class AutoBeanSqlUtil {
    private static final AutoBeanSqlUtil INSTANCE = new AutoBeanSqlUtil();
    private final SqlStore<AutoBean> mStore = new SqlStore<>("auto_bean", AutoBean.class, true);

    public static AutoBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    public void add(AutoBean bean) {
        mStore.put(bean.getAutoID(), bean.getAutoName(), 0, bean);
    }

    public void addList(List<AutoBean> list) {
        for (AutoBean bean : list) {
            add(bean);
        }
    }

    public List<AutoBean> searchAll() {
        return mStore.query(null, null);
    }

    public AutoBean searchByID(String autoID) {
        return mStore.first("k", autoID);
    }

    public AutoBean searchByName(String name) {
        return mStore.first("f", name);
    }
}
