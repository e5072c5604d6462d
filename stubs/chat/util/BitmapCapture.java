package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the chat SDK's camera capture: the camera writes its photo into a file of the app's
 * cache (shared through the app's
 * FileProvider), which is read back as a bitmap once the capture is done.
 */
public final class BitmapCapture {
    private static File captureFile;

    private BitmapCapture() {
    }

    /** Starts the camera on a new capture file; the file's URI, or null when it can't be made. */
    public static Uri captureImage(Activity activity, ActivityResultLauncher<Intent> launcher) {
        try {
            File dir = new File(activity.getCacheDir(), "captures");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            captureFile = File.createTempFile("capture_", ".jpg", dir);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", captureFile);
            launcher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            return uri;
        } catch (IOException | IllegalArgumentException e) {
            captureFile = null;
            return null;
        }
    }

    public static Bitmap getBitmap() {
        return captureFile == null ? null : BitmapFactory.decodeFile(captureFile.getAbsolutePath());
    }

    public static String getFileName() {
        return captureFile == null ? null : captureFile.getName();
    }

    /** Deletes the capture file. */
    public static void clear(Context context) {
        if (captureFile != null) {
            captureFile.delete();
            captureFile = null;
        }
    }
}
