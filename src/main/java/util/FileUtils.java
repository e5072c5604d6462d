package util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okio.c0_2;

public abstract class FileUtils {

    public static final void deleteOrThrow(okio.l fileSystem, c0_2 path, boolean mustNotExist) {
        // When mustNotExist is false, y is called only when o(path) is false. Either returned
        // handle is closed at once.
        if (mustNotExist) {
            Closeables.closeQuietly(fileSystem.A(path, true));
        } else if (!fileSystem.o(path)) {
            Closeables.closeQuietly(fileSystem.y(path));
        }
    }

    public static void deleteOrThrowDefault(okio.l fileSystem, c0_2 path, boolean mustNotExist, int flags, Object thing) {
        // Flag bit 2 forces mustNotExist to false.
        if ((flags & 2) != 0) mustNotExist = false;
        deleteOrThrow(fileSystem, path, mustNotExist);
    }

    /**
     * A listing that doesn't exist returns quietly. Every child is tried, and only the first
     * failure is rethrown afterwards.
     */
    public static final void deleteRecursively(okio.l fileSystem, c0_2 fileOrDirectory) {
        try {
            List fileList;
            try {
                // lets the catch compile; the call throws this without declaring it
                if (false) {
                    throw (FileNotFoundException) null;
                }
                fileList = fileSystem.p(fileOrDirectory);
            } catch (FileNotFoundException ignored) {
                return;
            }

            IOException rootException = null;
            for (c0_2 child : (List<c0_2>) fileList) {
                try {
                    // lets the catch compile; the calls throw this without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    // Directories are emptied before they are removed themselves.
                    if (fileSystem.r(child).f())
                        deleteRecursively(fileSystem, child);
                    fileSystem.m(child);
                } catch (IOException e) {
                    if (rootException == null) rootException = e;
                }
            }
            if (rootException != null) throw rootException;
        } catch (IOException e) {
            throw exception(e);
        }

    }

    public static final String stripDots(c0_2 path) {
        return f10.s_2.i1(path.h(), '.', "");
    }

    /**
     * Rethrows a checked exception without declaring it, since the cast to T is erased at runtime.
     */
    private static <T extends Throwable> RuntimeException exception(Throwable exception) throws T {
        throw (T) exception;
    }

}
