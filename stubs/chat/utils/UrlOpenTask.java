/*
 * Downloads the URL on a new background thread into the cache's downloads folder, named by the
 * last path part of the name or "attachment", then posts its FileProvider URI, or null on any
 * failure, to the callback on the main thread.
 */
package utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

import app.media.UriCallback;

/**
 * Stand-in for the chat SDK's file opener: downloads the file at the
 * URL (first parameter) into the app's cache under its name (second parameter), then hands the
 * file's shareable URI (null on failure) to the callback on the main thread.
 */
public class UrlOpenTask {
    private final Activity activity;
    private final UriCallback callback;

    public UrlOpenTask(Activity activity, UriCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void execute(final String... params) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Uri uri = download(params[0], params.length > 1 && params[1] != null ? params[1] : "attachment");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUri(uri);
                    }
                });
            }
        });
    }

    private Uri download(String url, String name) {
        HttpURLConnection connection = null;
        try {
            File dir = new File(activity.getCacheDir(), "downloads");
            dir.mkdirs();
            File file = new File(dir, new File(name).getName());
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
