/*
 * Creates and holds a set of portal request objects, all built from the same portal URL, default
 * config and licence settings. The constructor calls init once. init can be called again with new
 * settings to replace all six objects, and the getters hand out whichever set is current.
 */
package app.monitor;

public class ProbeComponents {
    private final DefaultConfig config;
    private final LicenceSettings metadata;
    /**
     * These fields are not final because init replaces them; a caller holding an object from an
     * earlier init keeps using that object.
     */
    private MessageRequest probeClient;
    private ProbeTaskA probeRequest;
    private ProbeTaskC probeService;
    private TicketRequest ticketRequest;
    private CouponRequest probeTask;
    private TraceUploader traceUploader;

    public ProbeComponents(LogUrlConfig builderSettings, DefaultConfig config, LicenceSettings metadata) {
        this.config = config;
        this.metadata = metadata;
        this.init(builderSettings);
    }

    public CouponRequest getProbeTask() {
        return this.probeTask;
    }

    /**
     * Of the objects built here, only the TraceUploader also receives the log URL.
     */
    public void init(LogUrlConfig settings) {
        this.probeRequest = new ProbeTaskA(settings.getPortalUrl(), this.config, this.metadata);
        this.probeClient = new MessageRequest(settings.getPortalUrl(), this.config, this.metadata);
        this.probeService = new ProbeTaskC(settings.getPortalUrl(), this.config, this.metadata);
        this.ticketRequest = new TicketRequest(settings.getPortalUrl(), this.config, this.metadata);
        this.probeTask = new CouponRequest(settings.getPortalUrl(), this.config, this.metadata);
        this.traceUploader = new TraceUploader(settings.getPortalUrl(), this.config, this.metadata, settings.getLogUrl());
    }

    public ProbeTaskA getTaskA() {
        return this.probeRequest;
    }

    public MessageRequest getTaskB() {
        return this.probeClient;
    }

    public ProbeTaskC getTaskC() {
        return this.probeService;
    }

    public TraceUploader getTraceUploader() {
        return this.traceUploader;
    }

}
