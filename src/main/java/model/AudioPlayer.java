package model;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.rate.DbConfig;

/**
 * Plays a phrase's recorded audio by writing it to a file in the audio cache, since MediaPlayer
 * reads from a source and not from bytes.
 */
public class AudioPlayer {
    /**
     * Screen.start resets this field by its name through reflection.
     */
    static AudioPlayer instance = null;

    private final Context context;

    private MediaPlayer mediaPlayer;

    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context.getApplicationContext());
        }
        return instance;
    }

    private AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Stops the clip before, then plays this one; a phrase with no audio plays nothing.
     */
    public void play(byte[] audio) {
        if (mediaPlayer != null) {
            // The previous player is released before phrase.wav is overwritten, since both clips
            // share that one file.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audio == null) {
            return;
        }
        try {
            // The file name is fixed, so each play replaces the last clip on disk.
            File file = new File(DbConfig.getInstance(context).audioCache, "phrase.wav");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(audio);
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare blocks until the local file is read, so start can follow right away.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
