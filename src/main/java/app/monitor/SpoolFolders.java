package app.monitor;

import android.content.Context;

import java.io.File;

/**
 * The spooler's folders, under the agent's root folder ("spooler" in the app's files).
 */
public class SpoolFolders {

    public static File getRootDir(Context context) {
        return new File(context.getFilesDir(), "spooler");
    }
}
