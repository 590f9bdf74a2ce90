// The songs MusicSDK finds on the phone; a tap plays a song, a tap on the one playing stops it.
package com.seldato.uservoice.Activity.Music;

import android.view.View;
import android.widget.AdapterView;

import com.seldato.uservoice.Activity.BaseActivity;
import com.xiaoyi.intentsdklibrary.SDK.Intent.MusicSDK;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Scanned again on every resume, so songs added in the meantime appear.
        final List<MusicSDK.Song> songs = MusicSDK.scanLoveMusic();
        List<String> rows = new ArrayList<>();
        for (MusicSDK.Song song : songs) {
            rows.add(song.getTitle() + " - " + song.getArtist());
        }
        showList(rows, "没有找到音乐").setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the placeholder row that showList adds when no songs were found.
                if (position >= songs.size()) return;
                String path = songs.get(position).getPath();
                // Compares by path: tapping the song now playing stops it, and any other song
                // starts. When nothing is playing, even the same path starts again.
                if (MusicSDK.isPlaying() && path.equals(MusicSDK.getPlayingPath())) {
                    MusicSDK.stop();
                } else {
                    MusicSDK.play(path);
                }
            }
        });
    }
}
