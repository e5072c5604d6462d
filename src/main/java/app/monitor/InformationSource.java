package app.monitor;

import java.net.URL;

/**
 * The agent's licence as the portal gave it: its identifier (v3d_id), cluster, portal, folder,
 * accepted EULA version, anonymous flag and the DQA version it was given for.
 */
public class InformationSource {

    private final String identifier;
    private final String clusterId;
    private final URL serverUrl;
    private final String folder;
    private final int eulaVersion;
    private final boolean anonymous;
    private final String dqaVersion;

    public InformationSource(String identifier, String clusterId, URL serverUrl, String folder, int eulaVersion, boolean anonymous, String dqaVersion) {
        this.identifier = identifier;
        this.clusterId = clusterId;
        this.serverUrl = serverUrl;
        this.folder = folder;
        this.eulaVersion = eulaVersion;
        this.anonymous = anonymous;
        this.dqaVersion = dqaVersion;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getClusterId() {
        return clusterId;
    }

    public URL getServerUrl() {
        return serverUrl;
    }

    public String getFolder() {
        return folder;
    }

    public int getEulaVersion() {
        return eulaVersion;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getDqaVersion() {
        return dqaVersion;
    }

    /**
     * The version the user agent names: the DQA version of the licence.
     */
    public String getVersion() {
        return dqaVersion;
    }

    /**
     * The variant the user agent names: the licence's folder.
     */
    public String getVariant() {
        return folder;
    }

    /**
     * A licence the portal gave: it has its identifier and cluster.
     */
    public boolean isValid() {
        return identifier != null && clusterId != null;
    }

    /**
     * Whether a licence is kept at all (the terms were accepted once).
     */
    public boolean getStore() {
        return identifier != null;
    }
}
