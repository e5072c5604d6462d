package util;

/**
 * Closes a resource and ignores the checked failure of closing it; a runtime failure still
 * propagates.
 */
public final class Closeables {
    private Closeables() {
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
