/*
 * Zips rolled log files into an outbox folder and uploads every file found there to a trace
 * endpoint, as a cancellable task. run() calls uploadLogs, which creates the outbox, zips the logs
 * in batches, then sends each outbox file. Zipped originals and uploaded zips are deleted as each
 * step succeeds. The outcome, either the number of bytes sent or an error, goes to an EventHandler
 * bound to the given looper. isCancelled() is checked between batches and between files, so a
 * cancel stops further work but not a zip or upload already under way.
 */
package app.monitor;

import android.os.Looper;

import app.exception.CodedWrappedException;
import app.monitor.TraceUploader.TraceRequestBuilder;
import logging.Log2;
import logging2.FileLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class LogUploader extends CancellableTask {
    private final File logDirectory;
    private final EventHandler uploadHandler;
    private final TraceUploader traceEndPoint;

    public LogUploader(AlarmCallback alarmCallback, TraceUploader traceUploader, File file, Looper looper) {
        this.uploadHandler = new EventHandler(alarmCallback, looper);
        this.traceEndPoint = traceUploader;
        this.logDirectory = file;
    }

    /**
     * Groups files five at a time and puts each group in its own zip, so 12 files give zips of 5,
     * 5 and 2. Returns the sum of the zip sizes.
     */
    private long zipLogsInDirectory(File source, File destination) throws CodedWrappedException {
        long totalBytes = 0;
        ArrayList batch = new ArrayList();
        File[] fileArrListLogFiles = listLogFiles(source);
        if (fileArrListLogFiles != null) {
            for (int i = 0; i < fileArrListLogFiles.length; i++) {
                batch.add(fileArrListLogFiles[i]);
                // The last index forces the final partial batch out. Once cancelled, no further
                // batch is zipped, and the unzipped files stay in place for a later run.
                if (!isCancelled() && (batch.size() >= 5 || i == fileArrListLogFiles.length - 1)) {
                    totalBytes += zipBatch(batch, destination);
                    batch.clear();
                }
            }
        }
        return totalBytes;
    }

    private void deleteFiles(ArrayList files) {
        Iterator it = files.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            if (!file.delete()) {
                Log2.warning("V3D-EQ-LOG", "Can't delete file " + file);
            }
        }
    }

    /**
     * Returns null for an empty or unreadable directory. Otherwise it returns only regular files
     * not ending in .zip, which may be an empty array.
     */
    private File[] listLogFiles(File logDirectory) {
        File[] listFilesDetect = logDirectory.listFiles();
        if (listFilesDetect == null || listFilesDetect.length <= 0) {
            return null;
        }
        return logDirectory.listFiles(file -> isLogFile(file));
    }

    private static boolean isLogFile(File file) {
        return file.isFile() && !file.getName().endsWith(".zip");
    }

    long zipBatch(ArrayList sourceFiles, File outputDirectory) throws CodedWrappedException {
        Log2.verbose("V3D-EQ-LOG", "Compress " + sourceFiles.size() + " file(s) in " + outputDirectory);
        if (sourceFiles.size() <= 0) {
            return 0L;
        }
        File zipFile;
        // The name comes from the current time in milliseconds, and the loop retries until that
        // name is not already taken in the output folder.
        do {
            zipFile = new File(outputDirectory, System.currentTimeMillis() + "-logs.zip");
        } while (zipFile.exists());
        try {
            FileUtils.zip(sourceFiles, zipFile);
        } catch (Exception e) {
            Log2.debug("V3D-EQ-LOG", e.getMessage());
            throw new CodedWrappedException(6001, "Error during the zip process", e);
        }
        // Sources are deleted only after the zip succeeded, so a failed zip leaves them for the
        // next attempt.
        deleteFiles(sourceFiles);
        Log2.info("V3D-EQ-LOG", "All logs are zipped");
        return zipFile.length();
    }

    void uploadLogs(EventHandler handler, File logDirectory) {
        File outboxFile = new File(logDirectory, "outbox");
        if (!ensureDirectory(outboxFile)) {
            handler.sendEvent(new CodedWrappedException(6001, "Failed to create outbox folder"));
            return;
        }
        // A zip failure is held back so that files already in the outbox, including zips left by
        // earlier runs, are still sent.
        CodedWrappedException zipError = null;
        try {
            zipLogs(FileLogger.rolledFolder(logDirectory), outboxFile);
        } catch (CodedWrappedException e) {
            zipError = e;
        }
        try {
            long sent = sendAllFiles(outboxFile);
            // The zip error is reported only when nothing was sent; if some bytes went out, the
            // run counts as a success.
            if (sent == 0 && zipError != null) {
                throw zipError;
            }
            handler.sendTimestamp(sent);
        } catch (CodedWrappedException e2) {
            Log2.debug("V3D-EQ-LOG", e2.getMessage());
            handler.sendEvent(e2);
        }
    }

    long zipLogs(File rolledLogs, File outboxFile) throws CodedWrappedException {
        Log2.debug("V3D-EQ-LOG", "zipLogsFiles");
        return zipLogsInDirectory(rolledLogs, outboxFile);
    }

    boolean ensureDirectory(File outboxFile) {
        return outboxFile.exists() || outboxFile.mkdir();
    }

    /**
     * An upload counts only when the response is not an error and its body starts with "OK". The
     * length is read before the file is deleted, and a rejected upload returns 0 and keeps the
     * file.
     */
    long sendFile(File outboxFile) throws IOException {
        Log2.info("V3D-EQ-LOG", "Send the file " + outboxFile);
        TraceRequestBuilder builderUploadTrace = new TraceRequestBuilder().setApplication("com.v3d.equalcore").setVersion("9.9.3.12").addFile(outboxFile);
        TraceUploader workTraceEndPoint = this.traceEndPoint;
        if (workTraceEndPoint != null) {
            HttpResponseWrapper responseString = workTraceEndPoint.uploadTrace(builderUploadTrace);
            if (responseString.isError() || !responseString.getBodyString().startsWith("OK")) {
                return 0L;
            }
            long sentLength = outboxFile.length();
            if (!outboxFile.delete()) {
                Log2.info("V3D-EQ-LOG", "Can't delete " + outboxFile);
            }
            return sentLength;
        }
        // Reached only without an endpoint; sendAllFiles catches it and moves on to the next file.
        throw new IOException("TraceEndPoint is null");
    }

    long sendAllFiles(File outboxFile) throws CodedWrappedException {
        File[] fileArrListFiles = outboxFile.listFiles();
        long logSize = 0;
        // An empty outbox returns 0 without error, so uploadLogs reports a zero byte count unless
        // zipping failed.
        if (fileArrListFiles == null || fileArrListFiles.length == 0) {
            Log2.verbose("V3D-EQ-LOG", "Can't be send logs, files is null or empty");
            return 0L;
        }
        for (File file : fileArrListFiles) {
            try {
                if (!isCancelled()) {
                    logSize += sendFile(file);
                }
            } catch (IOException e) {
                Log2.debug("V3D-EQ-LOG", "Failed to send file " + file + "(" + e + ")");
            }
        }
        // Files were present but none yielded bytes, for example all were rejected or skipped
        // after a cancel, so error 5000 is raised.
        if (logSize == 0) {
            throw new CodedWrappedException(5000, "Failed to send log files");
        }
        return logSize;
    }

    @Override
    public void run() {
        // The millisecond suffix tells runs apart in thread listings.
        Thread.currentThread().setName("ASYNCTASK_LogLoader_" + System.currentTimeMillis());
        uploadLogs(this.uploadHandler, this.logDirectory);
    }
}
