/*
 * Reads and rewrites spool file names, and renames or deletes spool files. Every parser first
 * turns dots into underscores and splits on underscores. A name like P_T_X.ext gives the parts P,
 * T, X, ext, and a retried name P_T_X_retry_N.ext gives P, T, X, retry, N, ext. Time, type, retry
 * count and key are read from fixed positions in that layout.
 */
package app.monitor;

import logging.Log2;

import java.io.File;
import java.io.IOException;

class SpoolFileOps {
    SpoolFileOps() {
    }

    File renameFile(File originalFile, File newFile) throws IOException {
        // An existing target is never overwritten; both that case and a failed renameTo throw
        // IOException instead of returning.
        if (newFile.exists()) {
            throw new IOException("Can't rename file " + originalFile.getAbsolutePath() + " to " + newFile + ", the file " + newFile.getAbsolutePath() + " already exist.");
        }
        if (originalFile.renameTo(newFile)) return newFile;
        throw new IOException("Can't rename file " + originalFile.getAbsolutePath() + " to " + newFile.getAbsolutePath());
    }

    boolean deleteFile(File file) {
        boolean result = file.delete();
        // When delete fails, the file is marked for deletion at JVM exit, and false is still
        // returned.
        if (!result) {
            file.deleteOnExit();
            Log2.verbose("ACME-EQ-SPOOLER", file.getName() + " will be deleted");
            return result;
        }
        Log2.verbose("ACME-EQ-SPOOLER", file.getName() + " is deleted");
        return result;
    }

    boolean isSpoolFileName(String name) {
        boolean matched = false;
        String[] results = name.replace(".", "_").split("_");
        try {
            String token = results[0];
            // throws when the second part is not a number
            Long.valueOf(results[1]);
            int length = token.length();
            // Valid only with a first part of 16 or 32 characters, a numeric second part and at
            // least three parts; too few parts or a non-number ends in false through the catch
            // blocks.
            if ((length != 16 && token.length() != 32 || results.length < 3)) return matched;
            return true;
        }
        catch (ArrayIndexOutOfBoundsException expt) {
            return matched;
        }
        catch (NumberFormatException expt) {
            return matched;
        }
    }

    public String getFilePrefix(File file) {
        String name = file.getName().replace(".", "_");
        return name.split("_")[0];
    }

    String getFileType(File file) {
        String name = file.getName().replace(".", "_");
        String[] fileNameItems = name.split("_");
        // contains checks the whole name, so the word retry anywhere selects the retried layout.
        // The type is then part 5, otherwise part 3, and null when there are not enough parts.
        if (!name.contains("retry")) {
            if (fileNameItems.length <= 3) return null;
            return fileNameItems[3];
        }
        if (fileNameItems.length <= 5) return null;
        return fileNameItems[5];
    }

    int getRetryCount(File file) {
        String name = file.getName().replace(".", "_");
        String[] fileNameItems = name.split("_");
        if (!name.contains("retry")) return 0;
        if (fileNameItems.length <= 4) return 0;
        // parseInt is not guarded, so a non-numeric count part throws NumberFormatException.
        return Integer.parseInt(fileNameItems[4]);
    }

    long getFileTime(File file) {
        String[] fileNameItems = file.getName().replace(".", "_").split("_");
        if (fileNameItems.length <= 1) return 0;
        return Long.parseLong(fileNameItems[1]);
    }

    long getFileTimestamp(File file) {
        long timestamp = 0;
        String fileName = file.getName().replace(".", "_");
        String[] fileNameItems = fileName.split("_");
        try {
            // Takes the third part from the end, so P_42_X.ext gives 42; a non-number or too few
            // parts logs a warning and gives 0.
            timestamp = Long.parseLong(fileNameItems[fileNameItems.length - 3]);
            return timestamp;
        }
        catch (NumberFormatException e) {
            Log2.warning("ACME-EQ-SPOOLER", "Failed to parse file timestamp from : " + fileName + " for reason : " + e.getMessage());
            return timestamp;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            Log2.warning("ACME-EQ-SPOOLER", "Failed to parse file timestamp from : " + fileName + " for reason : " + e.getMessage());
        }
        return timestamp;
    }

    String getFileKey(File file) {
        String[] fileNameItems = file.getName().replace(".", "_").split("_");
        // Needs at least two parts; a name with no dot or underscore throws
        // ArrayIndexOutOfBoundsException.
        return fileNameItems[0] + "_" + fileNameItems[1];
    }

    String nextRetryName(File file) {
        int nextRetry = this.getRetryCount(file) + 1;
        String fileName = file.getName().replace(".", "_");
        String[] fileNameItems = fileName.split("_");
        StringBuilder builder = new StringBuilder();
        builder.append(fileNameItems[0]);
        builder.append("_");
        builder.append(fileNameItems[1]);
        builder.append("_");
        builder.append(fileNameItems[2]);
        builder.append("_");
        // P_42_X.ext becomes P_42_X_retry_1.ext, and P_42_X_retry_1.ext becomes
        // P_42_X_retry_2.ext, reusing part 3 (the word retry) and part 5 (the extension).
        if (fileName.contains("retry")) {
            if (fileNameItems.length > 3) {
                builder.append(fileNameItems[3]);
                builder.append("_");
            }
            builder.append(nextRetry);
            builder.append(".");
            builder.append(fileNameItems[5]);
        } else {
            builder.append("retry");
            builder.append("_");
            builder.append(nextRetry);
            builder.append(".");
            builder.append(fileNameItems[3]);
        }
        return builder.toString();
    }
}
