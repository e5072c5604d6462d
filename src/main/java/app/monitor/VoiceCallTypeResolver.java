package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import logging.Log2;
import network.NetworkTechnology;
import voice.AccessType;

/**
 * Classifies the current voice access as VoWiFi, VoLTE or a circuit call from telephony flags,
 * logging them on each check.
 */
public class VoiceCallTypeResolver {

   private final ConfigHelper telephony;

   public VoiceCallTypeResolver(ConfigHelper telephony) {
      this.telephony = telephony;
   }

   private void logVoiceState() {
      Log2.info("ACME-EQ-VOICE-SLM", "isWifiCallingAvailable() : "+telephony.isWifiCallingAvailable()
            + ", isVoLTECapable() : "+telephony.isVolteCapable()
            + ", isVolteImsRegistered() : "+telephony.isVolteImsRegistered()
            + ", isCurrentCallImsDetected() : "+telephony.isCurrentCallImsDetected()
            + ", getImsRegisteredFeature() : "+telephony.getImsRegisteredFeature()
      );
   }

   public AccessType getCallType() {
      logVoiceState();
      // Wi-Fi calling availability alone wins here, without checking whether the current call is
      // IMS.
      if (telephony.isWifiCallingAvailable()) {
         return AccessType.VOWIFI;
      }
      if (telephony.isVolteImsRegistered()) {
         return AccessType.VOLTE;
      }
      return AccessType.CIRCUIT_CALL;
   }

   AccessType getCallTypeForNetwork(EQNetworkType networkType) {
      logVoiceState();
      // VoWiFi also needs the current call to be IMS-detected.
      if (telephony.isWifiCallingAvailable() && telephony.isCurrentCallImsDetected()) {
         return AccessType.VOWIFI;
      }

      // A null network type counts as not 4G.
      boolean is4g = networkType != null && networkType.getGeneration() == NetworkTechnology.NORM_4G;

      // Volte
      if ((telephony.isVolteImsRegistered() && telephony
            .isCurrentCallImsDetected()) || telephony.isCurrentCallImsDetected() && is4g) {
         return AccessType.VOLTE;
      }

      // By default => circuit call
      return AccessType.CIRCUIT_CALL;
   }

   boolean isCallImsDetected() {
      return telephony.isCurrentCallImsDetected();
   }

   public boolean isVolteCapable() {
      return telephony.isVolteCapable();
   }

   boolean isWifiCallingAvailable2() {
      return telephony.isWifiCallingAvailable();
   }
}
