/*
 * Forwards each SQLCipher connection native to the platform SQLiteConnection native of the same
 * name through reflection, remembering opened paths and ATTACH targets so that a later
 * sqlcipher_export can be done as a file copy.
 */
package device;

import android.database.CursorWindow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A "device" piece for tests and local runs: a stand-in for SQLCipher's native library
 * (libsqlcipher.so), which exists for Android devices only. Under Robolectric, the JNI methods of
 * the library's Java side (net.zetetic.database.sqlcipher.SQLiteConnection) are handed to the
 * platform's own SQLiteConnection natives, which Robolectric runs on SQLite on this machine, so the
 * app's encrypted databases open, are read and written, and keep their data in their files.
 * Plain stand-in: a database's key is accepted and not applied (the files are not encrypted), so
 * the library's sqlcipher_export, which writes a database into an attached one under the attached
 * one's key, is a copy of the database's file into the attached file.
 * Registered in src/test/resources/robolectric.properties, with net.zetetic's classes instrumented.
 */
@Implements(className = "net.zetetic.database.sqlcipher.SQLiteConnection", isInAndroidSdk = false)
public class SqlCipherDevice {

    private static final int SQLITE_OK = 0;

    private static final Map<String, Method> PLATFORM_NATIVES = new ConcurrentHashMap<>();

    private static final Pattern ATTACH = Pattern.compile("(?is)\\s*ATTACH\\s+DATABASE\\s+'([^']*)'\\s+AS\\s+(\\w+).*");
    private static final Pattern EXPORT = Pattern.compile("(?is)\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*\\)\\s*;?\\s*");
    /** Each open connection's file, and the files attached to it by name ("connection:name"). */
    private static final Map<Long, String> PATHS = new ConcurrentHashMap<>();
    private static final Map<String, String> ATTACHED = new ConcurrentHashMap<>();

    /** Calls the platform SQLiteConnection's native method of that name and parameter types. */
    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = PLATFORM_NATIVES.get(name);
            if (method == null) {
                method = android.database.sqlite.SQLiteConnection.class.getDeclaredMethod(name, types);
                method.setAccessible(true);
                PLATFORM_NATIVES.put(name, method);
            }
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static long nativeOpen(String path, int openFlags, String label, boolean enableTrace, boolean enableProfile) {
        long connectionPtr = (Long) call("nativeOpen", new Class<?>[] {String.class, int.class, String.class, boolean.class, boolean.class, int.class, int.class},
                path, openFlags, label, enableTrace, enableProfile, 0, 0);
        PATHS.put(connectionPtr, path);
        return connectionPtr;
    }

    @Implementation
    protected static int nativeKey(long connectionPtr, byte[] key) {
        // Returns success without checking or using the key, where SQLCipher's native keys the
        // connection so pages are encrypted; a wrong key therefore never fails here.
        return SQLITE_OK;
    }

    @Implementation
    protected static int nativeReKey(long connectionPtr, byte[] key) {
        // Rekeying succeeds and changes nothing, where the library re-encrypts the database under
        // the new key.
        return SQLITE_OK;
    }

    @Implementation
    protected static boolean nativeHasCodec() {
        // Reports no codec, unlike a real SQLCipher build, whose native answers true.
        return false;
    }

    @Implementation
    protected static void nativeClose(long connectionPtr) {
        call("nativeClose", new Class<?>[] {long.class}, connectionPtr);
    }

    @Implementation
    protected static void nativeRegisterLocalizedCollators(long connectionPtr, String locale) {
        call("nativeRegisterLocalizedCollators", new Class<?>[] {long.class, String.class}, connectionPtr, locale);
    }

    @Implementation
    protected static long nativePrepareStatement(long connectionPtr, String sql) {
        Matcher attach = ATTACH.matcher(sql);
        if (attach.matches()) {
            ATTACHED.put(connectionPtr + ":" + attach.group(2), attach.group(1));
        }
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            try {
                // Replaces the attached file wholesale with the source file, where SQLCipher's
                // export writes the schema and rows into the attached database under that
                // database's key.
                Files.copy(Paths.get(PATHS.get(connectionPtr)), Paths.get(ATTACHED.get(connectionPtr + ":" + export.group(1))),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new android.database.sqlite.SQLiteException("sqlcipher_export failed: " + e);
            }
            // The export statement is swapped for a no-op because plain SQLite has no
            // sqlcipher_export function and would fail to prepare it.
            sql = "SELECT NULL";
        }
        return (Long) call("nativePrepareStatement", new Class<?>[] {long.class, String.class}, connectionPtr, sql);
    }

    @Implementation
    protected static void nativeFinalizeStatement(long connectionPtr, long statementPtr) {
        call("nativeFinalizeStatement", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static int nativeGetParameterCount(long connectionPtr, long statementPtr) {
        return (Integer) call("nativeGetParameterCount", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static boolean nativeIsReadOnly(long connectionPtr, long statementPtr) {
        return (Boolean) call("nativeIsReadOnly", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static int nativeGetColumnCount(long connectionPtr, long statementPtr) {
        return (Integer) call("nativeGetColumnCount", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static String nativeGetColumnName(long connectionPtr, long statementPtr, int index) {
        return (String) call("nativeGetColumnName", new Class<?>[] {long.class, long.class, int.class}, connectionPtr, statementPtr, index);
    }

    @Implementation
    protected static void nativeBindNull(long connectionPtr, long statementPtr, int index) {
        call("nativeBindNull", new Class<?>[] {long.class, long.class, int.class}, connectionPtr, statementPtr, index);
    }

    @Implementation
    protected static void nativeBindLong(long connectionPtr, long statementPtr, int index, long value) {
        call("nativeBindLong", new Class<?>[] {long.class, long.class, int.class, long.class}, connectionPtr, statementPtr, index, value);
    }

    @Implementation
    protected static void nativeBindDouble(long connectionPtr, long statementPtr, int index, double value) {
        call("nativeBindDouble", new Class<?>[] {long.class, long.class, int.class, double.class}, connectionPtr, statementPtr, index, value);
    }

    @Implementation
    protected static void nativeBindString(long connectionPtr, long statementPtr, int index, String value) {
        call("nativeBindString", new Class<?>[] {long.class, long.class, int.class, String.class}, connectionPtr, statementPtr, index, value);
    }

    @Implementation
    protected static void nativeBindBlob(long connectionPtr, long statementPtr, int index, byte[] value) {
        call("nativeBindBlob", new Class<?>[] {long.class, long.class, int.class, byte[].class}, connectionPtr, statementPtr, index, value);
    }

    @Implementation
    protected static void nativeResetStatementAndClearBindings(long connectionPtr, long statementPtr) {
        call("nativeResetStatementAndClearBindings", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static void nativeExecute(long connectionPtr, long statementPtr) {
        call("nativeExecute", new Class<?>[] {long.class, long.class, boolean.class}, connectionPtr, statementPtr, false);
    }

    /** A statement that may return rows (the library's PRAGMAs): its rows are stepped over. */
    @Implementation
    protected static void nativeExecuteRaw(long connectionPtr, long statementPtr) {
        call("nativeExecute", new Class<?>[] {long.class, long.class, boolean.class}, connectionPtr, statementPtr, true);
    }

    @Implementation
    protected static long nativeExecuteForLong(long connectionPtr, long statementPtr) {
        return (Long) call("nativeExecuteForLong", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static String nativeExecuteForString(long connectionPtr, long statementPtr) {
        return (String) call("nativeExecuteForString", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static int nativeExecuteForBlobFileDescriptor(long connectionPtr, long statementPtr) {
        return (Integer) call("nativeExecuteForBlobFileDescriptor", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static int nativeExecuteForChangedRowCount(long connectionPtr, long statementPtr) {
        return (Integer) call("nativeExecuteForChangedRowCount", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    @Implementation
    protected static long nativeExecuteForLastInsertedRowId(long connectionPtr, long statementPtr) {
        return (Long) call("nativeExecuteForLastInsertedRowId", new Class<?>[] {long.class, long.class}, connectionPtr, statementPtr);
    }

    /** The platform's cursor window under Robolectric is a native one: its rows are filled there. */
    @Implementation
    protected static long nativeExecuteForCursorWindow(long connectionPtr, long statementPtr, CursorWindow window,
                                                       int startPos, int requiredPos, boolean countAllRows) {
        return (Long) call("nativeExecuteForCursorWindow", new Class<?>[] {long.class, long.class, long.class, int.class, int.class, boolean.class},
                connectionPtr, statementPtr, window.mWindowPtr, startPos, requiredPos, countAllRows);
    }

    @Implementation
    protected static int nativeGetDbLookaside(long connectionPtr) {
        return (Integer) call("nativeGetDbLookaside", new Class<?>[] {long.class}, connectionPtr);
    }

    @Implementation
    protected static void nativeCancel(long connectionPtr) {
        call("nativeCancel", new Class<?>[] {long.class}, connectionPtr);
    }

    @Implementation
    protected static void nativeResetCancel(long connectionPtr, boolean cancelable) {
        call("nativeResetCancel", new Class<?>[] {long.class, boolean.class}, connectionPtr, cancelable);
    }
}
