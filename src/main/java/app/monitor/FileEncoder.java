/*
 * Base64-encodes a file into another in one pass: the source streams through the JDK's basic
 * encoder wrapped round the target, and any read or write failure is logged, then rethrown
 * unchecked.
 */
package app.monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Base64;

import logging.Log2;

/**
 * Writes a file's bytes Base64-encoded into another file.
 */
public final class FileEncoder {

    private FileEncoder() {
    }

    public static void encodeFile(File source, File target) {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = Base64.getEncoder().wrap(new FileOutputStream(target))) {
            // Leaving the try closes the encoder, which writes the final padding; the target is
            // replaced, and a failure may leave it partly written.
            in.transferTo(out);
        } catch (IOException e) {
            Log2.warning("V3D-EQ-SPOOLER", "Failed to encode " + source + " (" + e + ")");
            throw new UncheckedIOException("Failed to encode " + source, e);
        }
    }
}
