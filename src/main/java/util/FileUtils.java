/*
 * File helpers on an okio FileSystem: creating an empty file, emptying a directory tree, and
 * reading a name's extension.
 */
package util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okio.FileSystem;
import okio.Path;

public abstract class FileUtils {

    /**
     * Opens and closes a sink at path, which leaves an empty file there. With mustNotExist set,
     * the sink is opened with mustCreate, which fails with an IOException when the file already
     * exists.
     */
    public static final void deleteOrThrow(FileSystem fileSystem, Path path, boolean mustNotExist) throws IOException {
        // When mustNotExist is false, sink is called only when exists(path) is false. Either returned
        // handle is closed at once.
        if (mustNotExist) {
            Closeables.closeQuietly(fileSystem.sink(path, true));
        } else if (!fileSystem.exists(path)) {
            Closeables.closeQuietly(fileSystem.sink(path));
        }
    }

    /**
     * Bit 2 of flags forces mustNotExist to false; thing is not read.
     */
    public static void deleteOrThrowDefault(FileSystem fileSystem, Path path, boolean mustNotExist, int flags, Object thing) throws IOException {
        if ((flags & 2) != 0) mustNotExist = false;
        deleteOrThrow(fileSystem, path, mustNotExist);
    }

    /**
     * Deletes every entry under fileOrDirectory depth first, each directory after its contents,
     * and leaves fileOrDirectory itself in place. A path whose listing raises
     * FileNotFoundException returns quietly.
     */
    public static final void deleteRecursively(FileSystem fileSystem, Path fileOrDirectory) {
        try {
            List fileList;
            try {
                // lets the catch compile; the call throws this without declaring it
                if (false) {
                    throw (FileNotFoundException) null;
                }
                fileList = fileSystem.list(fileOrDirectory);
            } catch (FileNotFoundException ignored) {
                return;
            }

            IOException rootException = null;
            for (Path child : (List<Path>) fileList) {
                try {
                    // lets the catch compile; the calls throw this without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    if (fileSystem.metadata(child).isDirectory())
                        deleteRecursively(fileSystem, child);
                    fileSystem.delete(child);
                } catch (IOException e) {
                    // Only the first failure is kept. Later children are still tried, and the kept
                    // error is thrown after the loop.
                    if (rootException == null) rootException = e;
                }
            }
            if (rootException != null) throw rootException;
        } catch (IOException e) {
            // Rethrows the checked IOException through exception without declaring it.
            throw exception(e);
        }

    }

    public static final String stripDots(Path path) {
        // Returns the text after the last dot of the name, or an empty string when there is no
        // dot; "a.tar.gz" gives "gz".
        return kotlin.text.StringsKt.substringAfterLast(path.name(), '.', "");
    }

    /**
     * The unchecked cast to T lets a checked throwable leave without a throws clause. The
     * RuntimeException return type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException exception(Throwable exception) throws T {
        throw (T) exception;
    }

}
