/*
 * Gives the agent one session identifier that lasts across restarts: the first call reads it from
 * the "session" file in the root folder, or makes a random UUID and writes it there, and every
 * later call returns the cached value.
 */
package app.monitor;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import logging.Log2;

/**
 * The agent's session towards its portal: an identifier made once and kept in the agent's root
 * folder ("session"), which its portal requests carry.
 */
public class ClientSession {

    private final File sessionFile;
    private String sessionId;

    public ClientSession(Context context, File rootDir) {
        this.sessionFile = new File(rootDir, "session");
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            try {
                if (sessionFile.exists()) {
                    // Trimmed, so whitespace around the stored text is not part of the identifier.
                    sessionId = new String(Files.readAllBytes(sessionFile.toPath()), StandardCharsets.UTF_8).trim();
                } else {
                    sessionId = UUID.randomUUID().toString();
                    sessionFile.getParentFile().mkdirs();
                    Files.write(sessionFile.toPath(), sessionId.getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // If reading or writing fails, the identifier is a fresh UUID kept only in this
                // object's memory and never written to the file.
                Log2.warning("V3D-EQ-SESSION", "Can't keep the session in " + sessionFile + " (" + e + ")");
                sessionId = UUID.randomUUID().toString();
            }
        }
        return sessionId;
    }
}
