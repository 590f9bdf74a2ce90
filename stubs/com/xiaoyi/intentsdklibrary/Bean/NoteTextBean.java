// Stand-in for the maker's intent library: a note the user asked to keep.
package com.xiaoyi.intentsdklibrary.Bean;

public class NoteTextBean {
    private Long id;
    private String noteID;
    private String time;
    private String text;

    public NoteTextBean(Long id, String noteID, String time, String text) {
        this.id = id;
        this.noteID = noteID;
        this.time = time;
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public String getNoteID() {
        return noteID;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
