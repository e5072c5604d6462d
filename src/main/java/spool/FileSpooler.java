package spool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps elements as files in a folder, one file an element: a subclass gives each element's bytes
 * and its file (TicketSpooler: the request's bytes, named by the time and the request's kind).
 * An element with no file is not kept.
 */
public abstract class FileSpooler<T> {
    protected final File folder;

    public FileSpooler(File folder) {
        this.folder = folder;
    }

    protected abstract byte[] serialize(T element);

    protected abstract File fileFor(T element);

    public void spool(T element) throws IOException {
        File file = fileFor(element);
        if (file == null) {
            return;
        }
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(serialize(element));
        }
    }
}
