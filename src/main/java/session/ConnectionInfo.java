package session;

/**
 * The gateway's internet access: its provider, offer, plan and state, and the access code it
 * reports (may be null).
 */
public final class ConnectionInfo {

    public final String provider;
    public final String offer;
    public final String plan;
    public final String status;
    public final Integer accessCode;

    public ConnectionInfo(String provider, String offer, String plan, String status, Integer accessCode) {
        this.provider = provider;
        this.offer = offer;
        this.plan = plan;
        this.status = status;
        this.accessCode = accessCode;
    }
}
