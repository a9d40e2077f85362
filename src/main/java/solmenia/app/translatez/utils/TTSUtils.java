package solmenia.app.translatez.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;

import solmenia.app.translatez.application.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Downloads spoken audio for a text from the translate TTS endpoint and plays it. Only the latest
 * download is kept in the static task field.
 */
public class TTSUtils {

    private static AsyncTask<Void, Void, String> downloadTask;
    private static SoundPool lastSoundPool;

    /** Downloads and plays the spoken form of the text in the given language, cancelling any running download. */
    public static void speak(String lang, String text) {
        // cancel(true) may interrupt the running download, and a cancelled AsyncTask runs
        // onCancelled instead of onPostExecute, so its audio is never played. Failures here are
        // swallowed so a new request always starts.
        try {
            if(downloadTask != null)
                downloadTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadTask = null;
        // An AsyncTask instance can execute only once, so each call builds a new one.
        downloadTask = new DownloadTtsMp3Async(text, lang);
        downloadTask.execute();
    }

    private static void playAudio(final byte[] downloadedData) throws Exception {
        final File tempMp3 = File.createTempFile("translate_tts", "mp3", MainApplication.getAppContext().getCacheDir());
        tempMp3.deleteOnExit();
        FileOutputStream fos = new FileOutputStream(tempMp3);
        fos.write(downloadedData);
        fos.close();

        // API 23 and above: play with a MediaPlayer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            // MediaPlayer reads the temp file through its file descriptor, which it keeps a copy
            // of, so the stream is closed at once.
            FileInputStream fis = new FileInputStream(tempMp3);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            // The player and its file are let go once the speech has ended.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    tempMp3.delete();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        // Below API 23: play with a SoundPool
        else {
            int maxCount = 4;
            @SuppressWarnings("deprecation")
            final SoundPool soundPool = new SoundPool(maxCount, AudioManager.STREAM_MUSIC, 100);
            // Each pool lives until the next request, which releases it.
            if (lastSoundPool != null)
                lastSoundPool.release();
            lastSoundPool = soundPool;
            // SoundPool loads asynchronously, and playing before loading finishes does nothing, so
            // playback waits for the load-complete listener. Only this one sample is loaded, so
            // loadId is the sample that completes.
            final int loadId = soundPool.load(tempMp3.getAbsolutePath(), 1);
            AudioManager audioManager = (AudioManager)MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            final float volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                     public void onLoadComplete(SoundPool sPool, int sampleId, int status) {
                           sPool.play(loadId, volume, volume, 1, 0, 1.0f);
                           // The pool holds the loaded sample, so the file is no longer needed.
                           tempMp3.delete();
                }
           });
        }
    }

    /**
     * Downloads the MP3 audio of the given text spoken in the given language.
     */
    private static synchronized byte[] downloadTtsMp3(String lang, String text) throws IOException {
        // Generate MP3 link.
        String url = String.format(Locale.ENGLISH,
                Const.ttsUrl + "/translate_tts?client=gtx&ie=UTF-8&tl=%s&q=%s",
                lang, URLEncoder.encode(text, "UTF-8"));

        // Download the MP3 file.
        URL urlObj = new URL(url);
        URLConnection conn;
        conn = urlObj.openConnection();
        // Every request carries this fixed desktop browser User-Agent instead of the platform
        // default.
        conn.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB;" +
                "     rv:1.9.2.13) Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)");

        conn.connect();

        InputStream is = conn.getInputStream();

        // Reads 2048-byte chunks until read returns -1. The whole response is held in memory and
        // returned as one array.
        byte[] buffer = new byte[2048];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        baos.close();

        return baos.toByteArray();
    }

    // Run downloadTtsMp3 on an ASync Thread.
    static class DownloadTtsMp3Async extends AsyncTask<Void, Void, String> {
        private String text;
        /**
         * Written by doInBackground and read by onPostExecute on the UI thread. It stays null when
         * the download threw.
         */
        private byte[] downloadedData;
        private String lang;

        DownloadTtsMp3Async(String text, String lang){
            this.text = text;
            this.lang = lang;
        }

        @Override
        protected void onPreExecute(){} // No need to show a prompt

        @Override
        protected String doInBackground(Void... params) {
            try {
                downloadedData = downloadTtsMp3(lang, text);
            } catch(Exception e) {
                e.printStackTrace();
            }
            // The result string is always null, so nothing is passed on to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null array means the download failed, and nothing is played.
                if (downloadedData != null)
                    playAudio(downloadedData); // Play the downloaded TTS audio in the UI thread
            } catch(Exception e){
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
