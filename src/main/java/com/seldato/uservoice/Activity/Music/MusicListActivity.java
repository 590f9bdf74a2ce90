// The songs MusicSDK finds on the phone; a tap plays one.
package com.seldato.uservoice.Activity.Music;

import com.seldato.uservoice.Activity.BaseActivity;
import com.xiaoyi.intentsdklibrary.SDK.Intent.MusicSDK;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        final List<MusicSDK.Song> songs = MusicSDK.scanLoveMusic();
        List<String> rows = new ArrayList<>();
        for (MusicSDK.Song song : songs) {
            rows.add(song.getTitle() + " - " + song.getArtist());
        }
        showList(rows, "没有找到音乐").setOnItemClickListener((parent, view, position, id) -> {
            if (position < songs.size()) {
                MusicSDK.play(songs.get(position).getPath());
            }
        });
    }
}
