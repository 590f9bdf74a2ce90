/*
 * Launches the app through startMain() and prints each laid-out row of the home chat list with one
 * of two fixed prefixes, chosen by which side of the row is visible.
 */
package com.seldato.uservoice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldato.uservoice.Activity.MainActivity;

import org.junit.Test;

/** The README's start command: the app from its launcher intent, printing the home screen's chat rows. */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is the user's when its right-hand layout is visible; its text then comes from
            // id_user_text, otherwise from id_talk_text.
            boolean user = row.findViewById(R.id.id_right_layout).getVisibility() == View.VISIBLE;
            TextView text = (TextView) row.findViewById(user ? R.id.id_user_text : R.id.id_talk_text);
            System.out.println((user ? "用户: " : "小布: ") + text.getText());
        }
    }
}
