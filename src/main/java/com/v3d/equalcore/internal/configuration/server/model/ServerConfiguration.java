/*
 * Top-level Gson model of a server configuration reply, passed around as a SyncResult: it wraps a
 * Response under "response" and reaches the Configuration through it. Two public fields without
 * Expose, a path and a reception time, are not read or set here. Validity depends only on the
 * portal URL, while hasOneServiceEnabled scans the sections for any switched-on service.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.monitor.SyncResult;

public class ServerConfiguration implements SyncResult {

    public String mPath;

    public long mConfigReceptionDate;

    @Expose
    @SerializedName("response")
    @NonNull
    private Response response = new Response();

    @NonNull
    public Configuration getConfiguration() {
        return response.getConfiguration();
    }

    /**
     * Returns null when there is no portal URL, otherwise that URL's protocol.
     */
    public String getProtocol() {
        if(getConfiguration().getPortalurl() != null) {
            return getConfiguration().getPortalurl().getProtocol();
        }
        return null;
    }

    @NonNull
    public Response getResponse() {
        return response;
    }

    public boolean hasOneServiceEnabled() {
        // Branches are checked left to right and stop at the first true one; for example, a
        // non-null voice section with its SLM voice enabled ends the check at once. Each section
        // is null-checked before use, except the ticket, whose isEnable is read directly. The last
        // branch is true whenever the application statistics section and its getSlm() are both
        // non-null, whatever the enable flag says.
        return ((getConfiguration().getVoice() != null)
                && ((getConfiguration().getVoice().getSlmVoice().isEnable())))
                || ((getConfiguration().getChainedTests() != null)
                && ((getConfiguration().getChainedTests().getSsm().isEnable()))
                || ((getConfiguration().getChainedTests() != null))
                && ((getConfiguration().getChainedTests().getOcm().isEnabled())))
                || ((getConfiguration().getApplication() != null)
                && ((getConfiguration().getApplication().getSlm().isEnable())))
                || ((getConfiguration().getApplicationStatistics() != null)
                && ((getConfiguration().getApplicationStatistics().getSlm().isEnable())))
                || ((getConfiguration().getCoverage() != null)
                && ((getConfiguration().getCoverage().getSlm().isEnable())))
                || ((getConfiguration().getMscore() != null)
                && ((getConfiguration().getMscore().isLauncher())))
                || ((getConfiguration().getNetstat() != null)
                && ((getConfiguration().getNetstat().getSlm().isEnable())))
                || ((getConfiguration().getPdp() != null)
                && ((getConfiguration().getPdp().getSlm().isEnable())))
                || ((getConfiguration().getTimebasedmonitoring() != null)
                && (getConfiguration().getTimebasedmonitoring().getService().size() > 0))
                || getConfiguration().getTicket().isEnable()
                || ((getConfiguration().getApplicationStatistics() != null)
                    && (getConfiguration().getApplicationStatistics().getSlm() != null));
    }

    public boolean isValid() {
        // Valid means only that a portal URL is present; no service flag is consulted.
        return getConfiguration().getPortalurl() != null;
    }
}
