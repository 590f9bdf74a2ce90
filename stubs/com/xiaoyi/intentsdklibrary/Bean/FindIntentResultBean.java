// Stand-in for the maker's intent library: one intent found in the user's text, with what it needs to run.
package com.xiaoyi.intentsdklibrary.Bean;

public class FindIntentResultBean {
    private IntentBean intentBean;
    private String text;
    private String noteText;
    private String remindText;
    private String param;

    public FindIntentResultBean(String intentID, int lever, String text) {
        this.intentBean = new IntentBean(intentID, lever);
        this.text = text;
    }

    public IntentBean getIntentBean() {
        return intentBean;
    }

    public String getText() {
        return text;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public static class IntentBean {
        private String intentID;
        private int lever;

        public IntentBean(String intentID, int lever) {
            this.intentID = intentID;
            this.lever = lever;
        }

        public String getIntentID() {
            return intentID;
        }

        public int getLever() {
            return lever;
        }
    }
}
