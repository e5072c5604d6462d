/*
 * Read view of one recorded measurement that joins Record and TimedRecord. It adds accessors for
 * id, date, duration, service, session mode, SIM, location, and the technology, battery and radio
 * state at the end, plus a CustomStringSetter from getCustom.
 */
package app.record;

import java.util.Date;

import network.NetworkTechnology;

import app.kpi.BatteryKpi;
import app.kpi.DataNetworkStatus;
import app.kpi.GpsKpi;
import app.kpi.SimKpi;

import measurement.SessionMode;
import measurement.TestType;

public interface ConnectivitySnapshot extends Record, records.TimedRecord {
    NetworkTechnology getAggregatedTechnologyEnd();

    BatteryKpi getBatteryEnd();

    CustomStringSetter getCustom();

    Date getDate();

    long getDuration();

    int getId();

    GpsKpi getLocation();

    SessionMode getMode();

    DataNetworkStatus getRadioEnd();

    TestType getService();

    SimKpi getSim();
}
