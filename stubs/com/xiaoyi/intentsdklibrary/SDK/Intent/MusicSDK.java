// Stand-in for the maker's intent library: the phone's songs (MediaStore) and one MediaPlayer to play them.
package com.xiaoyi.intentsdklibrary.SDK.Intent;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import com.seldato.uservoice.App.MyApp;

import java.util.ArrayList;
import java.util.List;

public class MusicSDK {
    static List<Song> sSongs = new ArrayList<>();
    private static MediaPlayer sPlayer;
    private static String sPath;
    private static boolean sPausedLater;

    // Reads every song on the phone; the list is kept for the play intent.
    public static List<Song> scanLoveMusic() {
        List<Song> list = new ArrayList<>();
        try {
            Cursor c = MyApp.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
            if (c != null) {
                while (c.moveToNext()) {
                    list.add(new Song(c.getString(0), c.getString(1), c.getString(2)));
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sSongs = list;
        return list;
    }

    public static boolean play(String path) {
        stop();
        try {
            sPlayer = new MediaPlayer();
            sPlayer.setDataSource(path);
            sPlayer.prepare();
            sPlayer.start();
            sPath = path;
            return true;
        } catch (Exception e) {
            stop();
            return false;
        }
    }

    public static void stop() {
        sPausedLater = false;
        sPath = null;
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }

    // The song play() started, until stop().
    public static String getPlayingPath() {
        return sPath;
    }

    public static boolean isPlaying() {
        return sPlayer != null && sPlayer.isPlaying();
    }

    // Pauses for a while (e.g. while the assistant listens); resume() goes on.
    public static void pauseLater() {
        sPlayer.pause();
        sPausedLater = true;
    }

    public static boolean isPlayingLater() {
        return sPausedLater && sPlayer != null;
    }

    public static void resume() {
        sPausedLater = false;
        sPlayer.start();
    }

    public static class Song {
        private final String title;
        private final String artist;
        private final String path;

        public Song(String title, String artist, String path) {
            this.title = title;
            this.artist = artist;
            this.path = path;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getPath() {
            return path;
        }
    }
}
