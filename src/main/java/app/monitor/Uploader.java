package app.monitor;

import android.content.Context;
import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.Future;

import app.exception.CodedWrappedException;

/**
 * Uploads the spool: closes the current file, moves what is closed to the outbox and sends the
 * outbox to the portal's "kpi" request (each file Base64, as the form post carries it), on the
 * given executor; the listener hears the end on the looper. A file the portal refused or could not
 * take stays in the outbox and goes at the next upload.
 */
public class Uploader {

    private final ExtendedThreadPoolExecutor executor;
    private final SpoolRequestSender request;
    private final SpoolFolders folders;
    private final Looper looper;

    public Uploader(Context context, ExtendedThreadPoolExecutor executor, ProbeTaskC request, SpoolerConfig config,
            SpoolFolders folders, ManagerRegistry registry, boolean autoSend, boolean compression, Looper looper) {
        this.executor = executor;
        this.request = request;
        this.folders = folders;
        this.looper = looper;
    }

    public Future upload(final KpiSendListener listener) {
        final SpoolerLoader loader = new SpoolerLoader(new TimeEventListener() {
            @Override
            public void onEvent(CodedWrappedException exception) {
                if (listener != null) {
                    listener.onWrappedFailure(exception);
                }
            }

            @Override
            public void onTime(long sentBytes) {
                if (listener == null) {
                    return;
                }
                if (sentBytes > 0) {
                    listener.onSuccess();
                } else {
                    listener.onNoDataToSend();
                }
            }
        }, request, folders.getOutbox(),
                new SpoolerPostProcessorChain(Collections.singletonList(new Base64PostProcessor())),
                new InfoProvider(), "kpis", looper, folders);
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                folders.closeCurrentFile();
                folders.moveToOutbox();
                loader.run();
            }
        });
    }
}
