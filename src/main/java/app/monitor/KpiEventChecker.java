package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;

import logging.Log2;
import voice.AccessType;

import java.util.ArrayList;

import app.network5.ToggleState;

import voice.AccessType;

/**
 * This class is use to check if some kpi event is available
 */
public class KpiEventChecker {

    /**
     * call this method to check if we have a volte call
     */
    public boolean hasVolte(ArrayList formattedCallEvent) {
        // Every element must be a CallEventRecord, or the cast throws ClassCastException. An empty
        // list returns false.
        for(Object obj:formattedCallEvent)
        {
            CallEventRecord  event = (CallEventRecord)obj;
            if(event.getAccessType().equals(AccessType.VOLTE))
                return true;
        }
        return false;
    }

    /**
     * call this method to check if an event has a disabled setting
     */
    public boolean hasDisabled(ArrayList formattedCallEvent) {
        for(Object obj:formattedCallEvent)
        {
            CallEventRecord  event = (CallEventRecord)obj;

            if(event.getCallSettings().getToggleState() == ToggleState.DISABLED)
                return true;
        }

        return false;
    }

    /**
     * call this method to check if we have a volte wifi call
     */
    public boolean hasVowifi(ArrayList formattedCallEvent) {
        for(Object obj:formattedCallEvent)
        {
            CallEventRecord  event = (CallEventRecord)obj;

            if(event.getAccessType().equals(AccessType.VOWIFI))
                return true;
        }

        return false;
    }

    /**
     * call this method to check if we have a circuit call after a volte wifi call
     */
    public boolean hasVowifiToCircuitCall(ArrayList formattedCallEvent) {

        AccessType lastCallType = null;
        for(Object obj:formattedCallEvent)
        {
            CallEventRecord  event = (CallEventRecord)obj;

            // Only adjacent events count: VOWIFI then CIRCUIT_CALL returns true, but VOWIFI,
            // VOLTE, CIRCUIT_CALL returns false because the VOLTE event replaces the remembered
            // type.
            if(lastCallType != null && lastCallType.equals(AccessType.VOWIFI) && event.getAccessType().equals(AccessType.CIRCUIT_CALL))
                return true;

            lastCallType = event.getAccessType();
        }

        return false;
    }


    /**
     * call this method to check if we had an ssid change
     */
    public boolean hasSsidMismatch(ArrayList formattedCallEvent) {

        String lastSsid = null;
        for(Object obj:formattedCallEvent)
        {
            CallEventRecord  event = (CallEventRecord)obj;

            EQWiFiKpiPart wifiInfo = event.getWifiKpiPart();
            // Events without Wi-Fi info are skipped and leave the reference SSID unchanged.
            if(wifiInfo != null) {
                // The first event carrying Wi-Fi info sets the reference SSID. If that SSID is
                // null, the next Wi-Fi event becomes the reference instead.
                if (lastSsid == null)
                    lastSsid = wifiInfo.getSsid();
                else if (wifiInfo.getProtoSsid() != null && !lastSsid.equals(wifiInfo.getSsid()))
                    return true;
            }
        }
        return false;
    }

}
