package app.monitor;

import java.io.File;
import java.io.IOException;

import app.exception.CodedWrappedException;
import logging.Log2;

/**
 * Settles a spooled file once the portal answered its upload: taken, it is deleted; refused or
 * not sent, it stays in the spool under its next retry name, and the pass stops (the next upload
 * takes it again).
 */
class SpoolFileProcessor {

    private final SpoolFileOps fileOps = new SpoolFileOps();

    /** The spooled files it settles stay in their folder (the folders' outbox). */
    SpoolFileProcessor(SpoolFolders folders) {
    }

    FlagHolder handleResponse(HttpResponseWrapper response, File file) throws CodedWrappedException {
        if (response.isError()) {
            throw new CodedWrappedException(response.getErrorCode() != -1 ? response.getErrorCode() : response.getStatusCode(),
                    "The portal refused " + file.getName() + " (" + response.getStatusCode() + ")");
        }
        fileOps.deleteFile(file);
        return new FlagHolder(true);
    }

    FlagHolder handleException(Exception e, File file) {
        try {
            fileOps.renameFile(file, new File(file.getParentFile(), fileOps.nextRetryName(file)));
        } catch (IOException renameError) {
            Log2.warning("V3D-EQ-SPOOLER", renameError.getMessage());
        }
        return new FlagHolder(false);
    }
}
