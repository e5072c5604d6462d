/*
 * Runs on a worker thread and lists the spool directory files with the configured extension. It
 * sends them one by one through SpoolRequestSender after SpoolerPostProcessorChain prepares each
 * one. The total bytes sent, or an error, is posted back through a TimeEventHandler bound to the
 * given Looper. SpoolFileProcessor turns each response or exception into a flag that decides
 * whether the next file is sent. Leftover base64, kpi and lz4 files are removed after each pass.
 */
package app.monitor;

import android.os.Looper;

import app.exception.CodedWrappedException;
import logging.Log2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Asynchronous file spool loading task
 */
public class SpoolerLoader implements Runnable {
    /**
     * SuffixFilter matches these as plain, case-sensitive name suffixes with no dot.
     */
    private static final String[] EXTENSIONS_TO_DELETE = {"base64", "kpi", "lz4"};
    private final TimeEventHandler callback;
    private final SpoolRequestSender sender;
    private final File spoolDir;
    private final SpoolerPostProcessorChain encoder;
    private final InfoProvider infoProvider;
    private final String extension;
    private final FileSorter fileSorter;
    private final SpoolFileProcessor resultFactory;

    /**
     * Wraps the listener and Looper into a TimeEventHandler and supplies a default FileSorter and
     * SpoolFileProcessor; the other constructor takes these directly.
     */
    public SpoolerLoader(
                  TimeEventListener timeEventListener,
                  SpoolRequestSender sender,
                  File spoolDir,
                  SpoolerPostProcessorChain encoder,
                  InfoProvider infoProvider,
                  String extension,
                  Looper looper,
                  SpoolFolders folders) {
        this(
                        new TimeEventHandler(timeEventListener, looper),
                        sender,
                        spoolDir,
                        encoder,
                        infoProvider,
                        extension,
                        new FileSorter(),
                        new SpoolFileProcessor(folders));
    }

    SpoolerLoader(
                  TimeEventHandler callback,
                  SpoolRequestSender sender,
                  File spoolDir,
                  SpoolerPostProcessorChain encoder,
                  InfoProvider infoProvider,
                  String extension,
                  FileSorter fileSorter,
                  SpoolFileProcessor resultFactory) {
        this.callback = callback;
        this.sender = sender;
        this.spoolDir = spoolDir;
        this.encoder = encoder;
        this.infoProvider = infoProvider;
        this.extension = extension;
        this.fileSorter = fileSorter;
        this.resultFactory = resultFactory;
    }

    /**
     * The return value is unused; the outcome is posted through callback.
     */
    private Object loadSpool() {
        File[] files = listSpoolFiles(new SpoolFileOps(), extension);
        sendAndReport(spoolDir, callback, sender, files);
        return null;
    }

    /**
     * Files that cannot be deleted are only logged. A null listing deletes nothing.
     */
    private void deleteFiles(File directory, String... extensions) {
        File[] listFiles = directory.listFiles(new SuffixFilter(extensions));
        if (listFiles != null) {
            for (File file : listFiles) {
                if (!file.delete())
                    Log2.debug("V3D-EQ-SPOOLER", "File " + file.getName() + " can't be deleted");
            }
        }
    }

    private class SuffixFilter implements FilenameFilter {
        private String[] suffixes;

        SuffixFilter(String... suffixes) {
            this.suffixes = suffixes;
        }

        /**
         * Suffix match without a dot: "lz4" accepts both "a.lz4" and "alz4".
         */
        @Override
        public boolean accept(File dir, String filename) {
            for (String suffix : suffixes) {
                if (filename.endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        }
    }

    private File[] listSpoolFiles(final SpoolFileOps fileOps, final String ext) {
        return spoolDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return matchesExtension(fileOps, ext, name);
            }
        });
    }

    /**
     * Only the name is lowercased, using locale-neutral rules, so the extension must be given in
     * lower case. For example, "kpi" matches "A.KPI" if isSpoolFileName accepts that name.
     */
    boolean matchesExtension(SpoolFileOps fileOps, String extension, String name) {
        return fileOps.isSpoolFileName(name) && name.toLowerCase(Locale.ROOT).endsWith("." + extension);
    }

    @Override
    public void run() {
        // The thread name carries the start time in milliseconds.
        Thread.currentThread().setName("ASYNCTASK_SpoolerLoader_" + System.currentTimeMillis());
        Log2.measureTime("EQSpoolerLoader::run()", this::loadSpool);
    }

    /**
     * Posts 0 when there is nothing to send, the byte count after a send, or the
     * CodedWrappedException as an event. Other exception types are not caught here.
     */
    void sendAndReport(File rootDir, TimeEventHandler callback, SpoolRequestSender sender, File[] files) {
        try {
            if (files == null || files.length <= 0) {
                callback.postTimestamp(0L);
                return;
            }
            long timestamp = sendFiles(rootDir, sender, files);
            callback.postTimestamp(timestamp);
        } catch (CodedWrappedException e) {
            callback.postEvent(e);
        }
    }

    /**
     * Files are sent in FileSorter's order, and a failing file does not stop the loop; only a
     * disabled result flag does. Example: if the first of three files fails and the others send 40
     * and 60 bytes, the result is 100 with no exception. If all three fail, code 5000 is thrown. A
     * null array throws 6001.
     */
    long sendFiles(File rootDir, SpoolRequestSender sender, File[] files) throws CodedWrappedException {
        if (files != null) {
            boolean hadFailures = false;
            long sentLength = 0L;
            FlagHolder result;
            for (Object item : fileSorter.sort(files)) {
                File file = (File) item;
                try {
                    SpoolerFile spoolFile = encoder.process(rootDir, file);
                    SpoolRequestSender.Builder builder = createRequest(spoolFile);
                    HttpResponseWrapper response = sender.execute(builder);
                    result = resultFactory.handleResponse(response, file);
                    // The length is read inside try, before the finally block deletes processed
                    // files.
                    sentLength += spoolFile.file.length();
                } catch (Exception e) {
                    Log2.debug("V3D-EQ-SPOOLER", e.toString());
                    result = resultFactory.handleException(e, file);
                    hadFailures = true;
                } finally {
                    // Runs after success and failure alike, so processed files do not carry over
                    // to the next file.
                    encoder.deleteProcessedFiles();
                }

                if (!result.getEnabled()) {
                    break;
                }
            }
            // Clears leftovers in spoolDir, not rootDir, even when the loop stopped early.
            deleteFiles(spoolDir, EXTENSIONS_TO_DELETE);
            // Failures count only when nothing at all was sent.
            hadFailures = hadFailures && sentLength == 0L;
            if (hadFailures) {
                throw new CodedWrappedException(5000, "Failed to send data");
            }
            return sentLength;
        }
        throw new CodedWrappedException(6001, "Failed to access data folder");
    }

    /**
     * File, file key and payload are always set; name, key and timestamp are added only for a
     * valid record.
     */
    SpoolRequestSender.Builder createRequest(SpoolerFile spoolerFile) {
        SpoolRequestSender.Builder builder = new SpoolRequestSender.Builder();
        builder
                .withFile(spoolerFile.file)
                .withFileKey(new SpoolFileOps().getFileKey(spoolerFile.file))
                .withPayload(infoProvider.provide(spoolerFile));
        if (isValidRecord(spoolerFile)) {
            builder.withName(spoolerFile.name);
            builder.withKey(spoolerFile.key);
            builder.withTimestamp(spoolerFile.timestamp);
        }
        return builder;
    }

    /**
     * Valid means a non-empty name, a non-empty key and a positive timestamp.
     */
    private boolean isValidRecord(SpoolerFile file) {
        return file.name != null && file.name.length() > 0 && file.key != null && file.key.length() > 0 && file.timestamp > 0;
    }
}
