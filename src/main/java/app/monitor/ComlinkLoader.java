package app.monitor;

import android.os.Handler;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi;
import com.v3d.equalcore.internal.kpi.part.EQComlinkKpiPart;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import app.exception.CodedWrappedException;
import logging.Log2;
import measurement.SessionMode;

/**
 * Fetches the new comlink messages from the portal's "message" call, naming those the agent already
 * has, keeps them in the temporary file ComlinkMessageManager stores them from, and tells the
 * listener on the agent's looper: the messages, or the portal's error. The portal's line names no
 * expiration date, which the message store keeps: a message's is its reception date, as
 * MessageDatabase.updateMessage falls back to.
 */
public class ComlinkLoader implements Runnable {

    private final MessageRequest request;
    private final String received;
    private final KpiProviderService criteria;
    private final Handler handler;
    private final ComlinkLoaderListener listener;

    public ComlinkLoader(MessageRequest request, String received, KpiProviderService criteria, Looper looper, ComlinkLoaderListener listener) {
        this.request = request;
        this.received = received;
        this.criteria = criteria;
        this.handler = new Handler(looper);
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            HttpResponseWrapper response = request.execute(new MessageRequest.MessageRequestBuilder().setReceived(received));
            if (response.isError()) {
                CodedWrappedException error = new CodedWrappedException(response.getErrorCode(), response.getErrorMessage());
                handler.post(() -> listener.onResult(error));
                return;
            }
            ArrayList<EQComlinkKpi> messages = new ArrayList<>();
            // One message a line: its identifier, then its text.
            for (String line : response.getBodyString().split("\n")) {
                int at = line.indexOf(';');
                if (at > 0) {
                    EQComlinkKpiPart part = new EQComlinkKpiPart();
                    part.setMessageID(Long.parseLong(line.substring(0, at).trim()));
                    part.setContent(line.substring(at + 1));
                    part.setReceptionDate(new Date());
                    part.setExpirationDate(part.getReceptionDate());
                    EQComlinkKpi message = new EQComlinkKpi(SessionMode.SLM);
                    message.setComlinkKpiPart(part);
                    messages.add(message);
                }
            }
            FileStore.write(criteria.getContext(), "com.v3d.vallelix.newMessages", messages);
            handler.post(() -> listener.onResults(messages));
        } catch (IOException | NumberFormatException e) {
            Log2.warning("ACME-EQ-COMLINK", "Message fetch failed (" + e + ")");
            CodedWrappedException error = new CodedWrappedException(0, e.getMessage());
            handler.post(() -> listener.onResult(error));
        }
    }
}
