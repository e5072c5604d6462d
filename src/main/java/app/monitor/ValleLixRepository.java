/*
 * Declares queries for alert data. There are current snapshots of cell, network, voice, data,
 * traffic, Wi-Fi and location alerts, and the same alert types looked up by a long time or slot
 * value. There are also lists such as sessions, records, tests and events, plus flushing and
 * listener registration.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

import alerts.AlertListener;
import alerts.CellAlert;
import alerts.DataVolumeAlert;
import alerts.GeoAlert;
import alerts.NetworkAlert;
import alerts.TrafficAlert;
import alerts.VoiceAlert;
import alerts.WifiAlert;

public interface ValleLixRepository extends KernelManager {
    CellAlert getCellInfo();

    ArrayList getCellInfoList();

    boolean isSlotClosed(long uiSlot);

    CellAlert getCellAt(long date);

    /**
     * Names and return types differ here: getNetworkInfo returns a VoiceAlert, getSignalInfo a
     * DataVolumeAlert and getCallInfo a WifiAlert.
     */
    VoiceAlert getNetworkInfo();

    DataVolumeAlert getSignalInfo();

    TrafficAlert getTrafficAt(long detectedLastUiSlot);

    ArrayList getSessions();

    List getRecords();

    ArrayList getRatInfos();

    WifiAlert getWifiAt(long time);

    boolean isWifiActive(long time);

    ArrayList getProbes();

    void flush();

    NetworkAlert getNetworkAt(long time);

    NetworkAlert getPrimaryInfo();

    TrafficAlert getScreenInfo();

    ArrayList getGpsRecords();

    void addListener(AlertListener callback);

    void removeListener(AlertListener callback);

    ArrayList getTests();

    GeoAlert getGeoAt(long uiSlotToRead);

    boolean isExpired(long time);

    GeoAlert getGeoInfo();

    VoiceAlert getVoiceAt(long uiSlot);

    DataVolumeAlert getDataAt(long uiSlot);

    ArrayList getEvents();

    WifiAlert getCallInfo();
}
