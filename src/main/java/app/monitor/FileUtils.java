package app.monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The agent's file helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Writes the files into one zip archive, each as an entry under its own name.
     */
    public static void zip(List<File> files, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
    }

    /**
     * The MD5 of the file's bytes, in hexadecimal (null when the file cannot be read).
     */
    public static String checksum(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Writes the stream's bytes, to its end, into the file (replaced if it exists). */
    public static void copyToFile(InputStream in, File target) throws IOException {
        try (FileOutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
    }

    /** Writes the bytes into the file (replaced if it exists). */
    public static void writeBytes(File target, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
        }
    }

    /** Copies the file's bytes to the target; an existing target is replaced only when overwrite is set. */
    public static void copyFile(File source, File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            return;
        }
        try (InputStream in = new FileInputStream(source); FileOutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
    }

    /** Deletes the file, or the folder with all it holds; what cannot be deleted now goes when the VM exits. */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    /** Deletes what the folder holds and keeps the folder. */
    public static void cleanDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
    }

    /** The bytes of every file in the folder and its subfolders (a file: its own length). */
    public static long getDirectorySize(File directory) {
        File[] children = directory.listFiles();
        if (children == null) {
            return directory.length();
        }
        long size = 0;
        for (File child : children) {
            size += getDirectorySize(child);
        }
        return size;
    }
}
