package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the chat SDK's download cache: the bytes of each URL in one file of a cache folder,
 * named by the URL's SHA-1.
 */
public class DiskCache {

    private final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
    }

    /** The cache folder of the chat's downloads, made when missing. */
    public static File create(Context context) {
        File dir = new File(context.getCacheDir(), "mitanix-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public synchronized byte[] get(String key) {
        File file = new File(directory, name(key));
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(directory, name(key)))) {
            out.write(bytes);
        } catch (IOException e) {
            // a cache that cannot be written is only a cache miss next time
        }
    }

    private static String name(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
