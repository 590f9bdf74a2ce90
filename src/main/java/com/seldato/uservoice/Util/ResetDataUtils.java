// Restores one backup .txt file (as written by FileUtils.saveFile) into the database.
package com.seldato.uservoice.Util;

import com.google.gson.Gson;
import com.xiaoyi.gsonlibrary.ArrayGson;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBean;
import com.xiaoyi.intentsdklibrary.Bean.NoteTextBeanSqlUtil;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;
import com.yhao.floatwindow.SQL.FriendBean;
import com.yhao.floatwindow.SQL.FriendBeanSqlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class ResetDataUtils {
    // "#Note#" + notes list JSON, "#Friend#" + friends list JSON, or AutoBean JSON "##" ActionBean list JSON.
    // Lines are joined without separators, which drops the "\r" that TransformUtils.saveDb puts before "##".
    public static synchronized void ReadFile(File file) {
        StringBuilder sb = new StringBuilder();
        // Read as UTF-8; try-with-resources closes the reader even when parsing throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // trim removes leading and trailing spaces so they cannot hide the prefix checks
            // below.
            String data = sb.toString().trim();
            if (data.startsWith("#Note#")) {
                // Notes already in the table (same noteID) are skipped, so restoring twice adds nothing.
                Set<String> have = new HashSet<>();
                for (NoteTextBean bean : NoteTextBeanSqlUtil.getInstance().searchAll()) {
                    have.add(bean.getNoteID());
                }
                // substring(6) skips the six characters of "#Note#". Because have.add also records
                // each newly added noteID, a note repeated inside the file is added only once.
                for (NoteTextBean bean : new ArrayGson().fromJsonList(data.substring(6), NoteTextBean.class)) {
                    if (have.add(bean.getNoteID())) {
                        NoteTextBeanSqlUtil.getInstance().add(bean);
                    }
                }
            } else if (data.startsWith("#Friend#")) {
                // substring(8) skips "#Friend#"; the friends are not checked here against rows
                // already in the table.
                FriendBeanSqlUtil.getInstance().addList(new ArrayGson().fromJsonList(data.substring(8), FriendBean.class));
            } else {
                // The split is at the first "##": in "{...}##[...]" the command is the JSON before
                // it and its steps are the JSON after it.
                int split = data.indexOf("##");
                if (split < 0) {
                    // Content with neither prefix nor "##" is ignored and nothing is written.
                    return;
                }
                AutoBean auto = new Gson().fromJson(data.substring(0, split), AutoBean.class);
                // fromJson returns null for empty text, as when the file begins with "##"; the
                // steps are still added in that case.
                if (auto != null) {
                    AutoBeanSqlUtil.getInstance().add(auto);
                }
                ActionBeanSqlUtil.getInstance().addList(new ArrayGson().fromJsonList(data.substring(split + 2), ActionBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
