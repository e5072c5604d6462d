/*
 * Gives a call an integer type from the access types seen in its call events. Flags for VoWiFi,
 * VoLTE and circuit are gathered first, then a fixed order of checks picks the result.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import java.util.ArrayList;

import logging.Log2;

public class VolteCallClassifier
{
    private final VoiceCallTypeResolver voLteApi;

    public VolteCallClassifier(VoiceCallTypeResolver voLteApi)
    {
        this.voLteApi = voLteApi;
    }

    public int classifyCallType(long networkType, long roamingType, EQDirection duplexMode, ArrayList callEvents)
    {
        // Returns 1 early only when the device is neither VoLTE capable nor has Wi-Fi calling
        // available.
        if (!this.voLteApi.isVolteCapable() && !this.voLteApi.isWifiCallingAvailable2())
        {
            Log2.debug("V3D-EQ-VOICE-SLM", "voLTE API not available");
            return 1;
        }

        Log2.verbose("V3D-EQ-VOICE-SLM", "VoLTE Events : " + callEvents);

        boolean hasVowifi = false;
        boolean hasVolte = false;
        boolean hasCircuit = false;

        for (Object callEventObj : callEvents)
        {
            CallEventRecord event = (CallEventRecord) callEventObj;
            switch (event.getAccessType())
            {
                // A circuit event is skipped only when the call is not incoming, its timestamp is
                // at or before networkType, and networkType differs from roamingType. Any one of
                // those failing counts it.
                case CIRCUIT_CALL:
                    if (duplexMode != EQDirection.INCOMING && event.getTimestamp() <= networkType && networkType != roamingType)
                        break;
                    hasCircuit = true;
                    break;
                case VOLTE:
                    hasVolte = true;
                    break;
                case VOWIFI:
                    hasVowifi = true;
                    break;
            }
        }

        // Checks run in order: VoWiFi alone gives 5, VoWiFi with anything else 6, VoLTE without
        // circuit 3, VoLTE with circuit 4, IMS detected 2, and otherwise 1. For example, VOLTE
        // plus CIRCUIT_CALL gives 4.
        if (hasVowifi && !hasVolte && !hasCircuit)
            return 5;
        if (hasVowifi)
            return 6;
        if (hasVolte && !hasCircuit)
            return 3;
        if (hasVolte)
            return 4;
        if (this.voLteApi.isCallImsDetected())
            return 2;

        return 1;
    }
}
