// Stand-in for the maker's float-window library: the one SQLite database behind its SqlUtils. Each row keeps a
// lookup key, a search column, a sort number and the bean as Gson JSON.
package com.yhao.floatwindow.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.seldato.uservoice.App.MyApp;

import java.util.ArrayList;
import java.util.List;

class SqlStore<T> {
    private static final String[] TABLES = {"voice", "action_bean", "auto_bean", "friend", "notic"};
    private static final Gson GSON = new Gson();
    private static SQLiteOpenHelper sHelper;
    private static Context sContext;

    private final String mTable;
    private final Class<T> mClass;
    private final boolean mUnique;

    // unique: a row added with a key already stored replaces that row.
    SqlStore(String table, Class<T> clazz, boolean unique) {
        mTable = table;
        mClass = clazz;
        mUnique = unique;
    }

    // A new application context (a fresh app start) opens its own helper.
    private static synchronized SQLiteDatabase db() {
        Context context = MyApp.getContext();
        if (sHelper == null || context != sContext) {
            if (sHelper != null) {
                sHelper.close();
            }
            sContext = context;
            sHelper = new SQLiteOpenHelper(context, "float_sql.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String table : TABLES) {
                        db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, k TEXT, f TEXT, s INTEGER, j TEXT)");
                        db.execSQL("CREATE INDEX " + table + "_k ON " + table + " (k)");
                        db.execSQL("CREATE INDEX " + table + "_f ON " + table + " (f)");
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    void put(String key, String find, long sort, T bean) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            if (mUnique && key != null) {
                db.delete(mTable, "k=?", new String[]{key});
            }
            ContentValues values = new ContentValues();
            values.put("k", key);
            values.put("f", find);
            values.put("s", sort);
            values.put("j", GSON.toJson(bean));
            db.insert(mTable, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    void deleteByKey(String key) {
        db().delete(mTable, "k=?", new String[]{key});
    }

    void deleteByFind(String find) {
        db().delete(mTable, "f=?", new String[]{find});
    }

    void deleteAll() {
        db().delete(mTable, null, null);
    }

    // column "k" or "f", or null for every row; in sort order, then in the order added.
    ArrayList<T> query(String column, String value) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db().query(mTable, new String[]{"j"}, column == null ? null : column + "=?",
                column == null ? null : new String[]{value}, null, null, "s, _id");
        try {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), mClass));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    T first(String column, String value) {
        List<T> list = query(column, value);
        return list.isEmpty() ? null : list.get(0);
    }
}
