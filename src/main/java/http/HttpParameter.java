package http;

import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtesturl;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import network.ParameterKey;

/**
 * One HTTP throughput test's parameters for one bearer, as the portal's step gives them: the URL,
 * the size to transfer, the timeout in seconds, the content type, the number of sockets and the
 * direction.
 */
public class HttpParameter {
    private final ParameterKey networkType;
    private final int size;
    private final int timeout;
    private final int type;
    private final int socket;
    private final EQDirection direction;
    private final String url;

    public HttpParameter(Throughputtesturl step) {
        this(step.getBearer(), step.getSize(), step.getTimeout(), step.getType(), step.getSocket(), step.getDirection(), step.getUrl());
    }

    public HttpParameter(ParameterKey networkType, int size, int timeout, int type, int socket, EQDirection direction, String url) {
        this.networkType = networkType;
        this.size = size;
        this.timeout = timeout;
        this.type = type;
        this.socket = socket;
        this.direction = direction;
        this.url = url;
    }

    public ParameterKey getNetworkType() {
        return networkType;
    }

    public int getSize() {
        return size;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getType() {
        return type;
    }

    public int getSocket() {
        return socket;
    }

    public EQDirection getDirection() {
        return direction;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Whether a volume test (type 0) that moved less than its size counts as dropped (1), as the
     * socket tasks check it: always 1 (no step field holds it).
     */
    public int getSizeCheck() {
        return 1;
    }
}
