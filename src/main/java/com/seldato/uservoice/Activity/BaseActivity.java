// Base of every screen: an AppCompatActivity counted by Umeng; "up" in an action bar goes back, and list screens share showList.
package com.seldato.uservoice.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is null when the theme has none, and then no up arrow appears.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng times each screen between this call and onPause, so subclasses must call super in
        // both methods to be counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes only this screen rather than moving to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The list screens: one ListView of text rows as the whole screen; "empty" shows when there are none.
    protected ListView showList(List<String> rows, String empty) {
        // Changes the caller's list: the empty text becomes its only row. Callers must therefore
        // bound taps by their own data size, not by the row count.
        if (rows.isEmpty()) {
            rows.add(empty);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Replaces any earlier content, so calling this on every onResume rebuilds the screen.
        setContentView(listView);
        return listView;
    }
}
