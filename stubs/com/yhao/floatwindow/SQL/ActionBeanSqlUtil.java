// Stand-in for the maker's float-window library: the steps of custom commands, keyed by actionID, found by autoID.
package com.yhao.floatwindow.SQL;

import java.util.List;

public class ActionBeanSqlUtil {
    private static final ActionBeanSqlUtil INSTANCE = new ActionBeanSqlUtil();
    private final SqlStore<ActionBean> mStore = new SqlStore<>("action_bean", ActionBean.class, true);

    public static ActionBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    public void add(ActionBean bean) {
        mStore.put(bean.getActionID(), bean.getAutoID(), bean.getSortNum(), bean);
    }

    public void addList(List<ActionBean> list) {
        for (ActionBean bean : list) {
            add(bean);
        }
    }

    public void addList01(List<ActionBean> list) {
        addList(list);
    }

    // Deletes the steps of one command.
    public void delByID(String autoID) {
        mStore.deleteByFind(autoID);
    }

    // The steps of one command in sortNum order.
    public List<ActionBean> searchByID(String autoID) {
        return mStore.query("f", autoID);
    }
}
