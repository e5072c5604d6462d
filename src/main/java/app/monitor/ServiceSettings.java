/*
 * Contract, extending KernelManager, for a service's settings and state. It covers session
 * capability and compatibility checks, lifecycle flags such as running, paused, ready and closed,
 * and connection and Wi-Fi flags. It also holds server URLs, factories for KPI and request
 * records, server-config listener registration and several counters and identifiers.
 */
package app.monitor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import measurement.IdentifierType;
import measurement.NodeRole;
import measurement.SessionMode;
import measurement.TestType;
import app.telemetry.NetworkRecord;
import kpi.KpiType;
import monitoring.MonitoringMode;

public interface ServiceSettings extends KernelManager
{
    /**
     * Takes any number of identifier types, including none.
     */
    public boolean hasCapabilities(IdentifierType... arrayOfSessionType);
    public ArrayList getEntries();
    public long getDuration();
    public boolean isCompatible(TestType testType, SessionMode sessionMode);
    public NodeRole getConfig();
    /**
     * Builds a NetworkRecord for an integer destination and a varargs list of KPI types.
     */
    public NetworkRecord createKpi(int kpiDestination, KpiType... kpiValue);
    public String getSessionId();
    public int getLevel();
    public boolean isWifiEnabled();
    public boolean isScanning();
    public boolean isConnected();
    public MonitoringMode getNetworkInfo();
    public boolean isRunning();
    public int getSize();
    public boolean isPaused();
    public void setLabel(String label);
    public String getTitle();
    public void setLevel(int level);
    public String getSummary();
    public void addListener(ServerConfigListener listener);
    public boolean isReady();
    public URL getUrl();
    public void putValue(String p1, CompletionListener p2);
    public void removeListener(ServerConfigListener paramServerConfigListener);
    public NetworkRecord createRequest(KpiType... kpiKinds);
    public String getDqaId();
    public int getCount();
    public boolean isEnabled4();
    public String getKey();
    public int getPriority();
    public List getItems();
    public boolean isValid();
    public boolean isClosed();
    /**
     * Takes the same two types as isCompatible but in the opposite parameter order.
     */
    public boolean isAllowed(SessionMode paramSessionMode, TestType paramTestType);
    public boolean isEmpty();
    public int getIndex();
    public URL getServerUrl();
    public int getMaxCount();
}
