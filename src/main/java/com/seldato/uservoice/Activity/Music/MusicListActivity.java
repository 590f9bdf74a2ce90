// The songs MusicSDK finds on the phone.
package com.seldato.uservoice.Activity.Music;

import com.seldato.uservoice.Activity.BaseActivity;
import com.xiaoyi.intentsdklibrary.SDK.Intent.MusicSDK;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        for (MusicSDK.Song song : MusicSDK.scanLoveMusic()) {
            rows.add(song.getTitle() + " - " + song.getArtist());
        }
        showList(rows, "没有找到音乐");
    }
}
