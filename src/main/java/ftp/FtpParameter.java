/*
 * An immutable value holder: both constructors end up setting the same seven final fields, the
 * first by reading them one by one from a portal step, and plain getters hand them back unchanged.
 */
package ftp;

import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptesturl;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import network.ParameterKey;

/**
 * One FTP test's parameters for one bearer, as the portal's step gives them: the server's URL and
 * account, the size to transfer, the timeout in seconds and the direction.
 */
public class FtpParameter {
    private final ParameterKey network;
    /**
     * FtpUploadTask reads this as thousands of bytes and multiplies it by 1000, so a size of 5
     * becomes 5000 bytes to send.
     */
    private final int size;
    private final int timeout;
    private final String login;
    private final String password;
    private final EQDirection direction;
    private final String url;

    /**
     * Delegates to the field-by-field constructor so both routes set the fields the same way; a
     * null step throws a NullPointerException on its first getter call.
     */
    public FtpParameter(Ftptesturl step) {
        this(step.getBearer(), step.getSize(), step.getTimeout(), step.getLogin(), step.getPassword(), step.getDirection(), step.getUrl());
    }

    /**
     * Stores each value as given, with no range or null checks.
     */
    public FtpParameter(ParameterKey network, int size, int timeout, String login, String password, EQDirection direction, String url) {
        this.network = network;
        this.size = size;
        this.timeout = timeout;
        this.login = login;
        this.password = password;
        this.direction = direction;
        this.url = url;
    }

    public ParameterKey getNetwork() {
        return network;
    }

    public int getSize() {
        return size;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public EQDirection getDirection() {
        return direction;
    }

    public String getUrl() {
        return url;
    }
}
