package app.monitor;

/**
 * Every component is built from the same config and metadata. The constructor calls init, so all
 * getters are set after construction.
 */
public class ProbeComponents {
    private final DefaultConfig config;
    private final LicenceSettings metadata;
    private ProbeClient probeClient;
    private ProbeRequest probeRequest;
    private ProbeService probeService;
    private TicketRequest ticketRequest;
    private CouponRequest probeTask;
    private TraceUploader traceUploader;

    public ProbeComponents(ProbeSettings builderSettings, DefaultConfig config, LicenceSettings metadata) {
        this.config = config;
        this.metadata = metadata;
        this.init(builderSettings);
    }

    public CouponRequest getProbeTask() {
        return this.probeTask;
    }

    /**
     * Calling this again replaces every component. Getters then return the new instances.
     */
    public void init(ProbeSettings settings) {
        this.probeRequest = new ProbeRequest(settings.getContext(), this.config, this.metadata);
        this.probeClient = new ProbeClient(settings.getContext(), this.config, this.metadata);
        this.probeService = new ProbeService(settings.getContext(), this.config, this.metadata);
        this.ticketRequest = new TicketRequest(settings.getContext(), this.config, this.metadata);
        this.probeTask = new CouponRequest(settings.getContext(), this.config, this.metadata);
        this.traceUploader = new TraceUploader(settings.getContext(), this.config, this.metadata, settings.getUploadSettings());
    }

    public ProbeRequest getProbeRequest() {
        return this.probeRequest;
    }

    public ProbeClient getProbeClient() {
        return this.probeClient;
    }

    public ProbeService getProbeService() {
        return this.probeService;
    }

    public TraceUploader getTraceUploader() {
        return this.traceUploader;
    }

}
