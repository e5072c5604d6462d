package app.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import logging.Log2;

/**
 * A serialized object kept as a file of its own, by name, in the app's files (the comlink messages
 * fetched and not yet stored).
 */
public final class FileStore {

    private FileStore() {
    }

    public static boolean exists(Context context, String name) {
        return new File(context.getFilesDir(), name).exists();
    }

    /**
     * The object kept under that name, or null when there is none or it can't be read.
     */
    public static Object read(Context context, String name) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), name)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log2.warning("V3D-EQ-FILESTORE", "Can't read " + name + " (" + e + ")");
            return null;
        }
    }

    public static boolean write(Context context, String name, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            Log2.warning("V3D-EQ-FILESTORE", "Can't write " + name + " (" + e + ")");
            return false;
        }
    }

    public static boolean delete(Context context, String name) {
        return new File(context.getFilesDir(), name).delete();
    }
}
