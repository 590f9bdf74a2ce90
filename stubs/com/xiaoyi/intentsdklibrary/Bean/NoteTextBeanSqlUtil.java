// Stand-in for the maker's intent library: the notes table, on its own small SQLite database.
package com.xiaoyi.intentsdklibrary.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldato.uservoice.App.MyApp;

import java.util.ArrayList;
import java.util.List;

public class NoteTextBeanSqlUtil extends SQLiteOpenHelper {
    private static NoteTextBeanSqlUtil sInstance;

    private NoteTextBeanSqlUtil(Context context) {
        super(context, "note_text.db", null, 1);
    }

    public static synchronized NoteTextBeanSqlUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NoteTextBeanSqlUtil(MyApp.getContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, noteID TEXT, time TEXT, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(NoteTextBean bean) {
        ContentValues values = new ContentValues();
        values.put("noteID", bean.getNoteID());
        values.put("time", bean.getTime());
        values.put("text", bean.getText());
        getWritableDatabase().insert("note", null, values);
    }

    public List<NoteTextBean> searchAll() {
        List<NoteTextBean> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("note", null, null, null, null, null, "id");
        while (c.moveToNext()) {
            list.add(new NoteTextBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return list;
    }
}
