// Stand-in for the maker's float-window library: one chat row ("1" user, "0" reply).
package com.yhao.floatwindow.SQL;

public class SaveVoiceBean {
    private Long id;
    private String voice_id;
    private String voice_type;
    private String voice_detail;
    private String voice_time;
    private String json;

    public SaveVoiceBean(Long id, String voice_id, String voice_type, String voice_detail, String voice_time, String json) {
        this.id = id;
        this.voice_id = voice_id;
        this.voice_type = voice_type;
        this.voice_detail = voice_detail;
        this.voice_time = voice_time;
        this.json = json;
    }

    public String getVoice_id() {
        return voice_id;
    }

    public String getVoice_type() {
        return voice_type;
    }

    public String getVoice_detail() {
        return voice_detail;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public String getJson() {
        return json;
    }
}
