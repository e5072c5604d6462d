package loader;

import android.content.Context;

/**
 * Loads a native library of the app (the agent's databases load "sqlcipher" before their first
 * SQLCipher call).
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    public static void load(Context context, String library) {
        System.loadLibrary(library);
    }
}
