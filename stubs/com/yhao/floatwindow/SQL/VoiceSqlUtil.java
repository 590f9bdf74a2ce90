// Stand-in for the maker's float-window library: the chat rows, deleted by voice_id, in the order added.
package com.yhao.floatwindow.SQL;

import java.util.List;

public class VoiceSqlUtil {
    private static final VoiceSqlUtil INSTANCE = new VoiceSqlUtil();
    private final SqlStore<SaveVoiceBean> mStore = new SqlStore<>("voice", SaveVoiceBean.class, false);

    public static VoiceSqlUtil getInstance() {
        return INSTANCE;
    }

    public void add(SaveVoiceBean bean) {
        mStore.put(bean.getVoice_id(), bean.getVoice_type(), 0, bean);
    }

    public void addList(List<SaveVoiceBean> list) {
        for (SaveVoiceBean bean : list) {
            add(bean);
        }
    }

    public List<SaveVoiceBean> searchAll() {
        return mStore.query(null, null);
    }

    public void del(String voiceId) {
        mStore.deleteByKey(voiceId);
    }

    public void delAll() {
        mStore.deleteAll();
    }
}
