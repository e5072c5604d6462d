package app.monitor;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

import app.exception.CodedWrappedException;

/**
 * A {@link ContextWrapper} that points file storage to vallelix-specific directories.
 */
public class ValleLixContextWrapper extends ContextWrapper {
    public ValleLixContextWrapper(Context base) {
        super(base);
    }

    /**
     * Any exception from getExternalFilesDir becomes CodedWrappedException 10002. A null return, which
     * occurs when external storage is unavailable, is passed through unchanged.
     */
    public File getExternalValleLixDir() throws CodedWrappedException {
        File dir;

        try {
            dir = getBaseContext().getExternalFilesDir("vallelix");
        } catch (Exception e) {
            throw new CodedWrappedException(10002, "Failed to get External Files Dir");
        }

        return dir;
    }

    @Override
    public File getFilesDir() {
        // Every file-dir lookup through this wrapper gets the "vallelix" subdirectory. The directory
        // is not created here.
        return new File(getBaseContext().getFilesDir(), "vallelix");
    }
}
