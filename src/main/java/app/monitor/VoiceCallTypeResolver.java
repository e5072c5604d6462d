/*
 * Classifies a voice call's access as VoWiFi, VoLTE or circuit-switched using the telephony flags
 * for Wi-Fi calling, VoLTE IMS registration and IMS on the current call. Each flag is compared
 * with Boolean.TRUE, so a null flag counts as false. Both classifiers log the current flags first.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import logging.Log2;
import network.NetworkTechnology;
import voice.AccessType;

public class VoiceCallTypeResolver {

   private final TelephonyInternals telephony;

   public VoiceCallTypeResolver(TelephonyInternals telephony) {
      this.telephony = telephony;
   }

   private void logVoiceState() {
      Log2.info("ACME-EQ-VOICE-SLM", "isWifiCallingAvailable() : "+telephony.isWifiCallingAvailable()
            + ", isVoLTECapable() : "+telephony.isVolteAvailable()
            + ", isVolteImsRegistered() : "+telephony.isVolteImsRegistered()
            + ", isCurrentCallImsDetected() : "+telephony.isCurrentCallImsDetected()
            + ", getImsRegisteredFeature() : "+telephony.getImsRegisteredFeature()
      );
   }

   /**
    * Uses only availability and registration, not the current call. Wi-Fi calling availability
    * beats VoLTE registration, so a phone with both reports VOWIFI.
    */
   public AccessType getCallType() {
      logVoiceState();
      if (Boolean.TRUE.equals(telephony.isWifiCallingAvailable())) {
         return AccessType.VOWIFI;
      }
      if (Boolean.TRUE.equals(telephony.isVolteImsRegistered())) {
         return AccessType.VOLTE;
      }
      return AccessType.CIRCUIT_CALL;
   }

   /**
    * VoWiFi requires Wi-Fi calling plus IMS detected on the current call. VoLTE requires IMS on
    * the call together with either VoLTE IMS registration or a 4G network. For example, IMS on a
    * 4G network without registration still gives VOLTE. A null network type counts as not 4G.
    */
   AccessType getCallTypeForNetwork(EQNetworkType networkType) {
      logVoiceState();
      if (Boolean.TRUE.equals(telephony.isWifiCallingAvailable()) && Boolean.TRUE.equals(telephony.isCurrentCallImsDetected())) {
         return AccessType.VOWIFI;
      }

      // Operator precedence groups the test below as (registered && IMS) || (IMS && is4g); in both
      // branches IMS must be detected on the call.
      boolean is4g = networkType != null && networkType.getGeneration() == NetworkTechnology.NORM_4G;

      // Volte
      if ((Boolean.TRUE.equals(telephony.isVolteImsRegistered()) && Boolean.TRUE.equals(telephony
            .isCurrentCallImsDetected())) || Boolean.TRUE.equals(telephony.isCurrentCallImsDetected()) && is4g) {
         return AccessType.VOLTE;
      }

      // By default => circuit call
      return AccessType.CIRCUIT_CALL;
   }

   boolean isCallImsDetected() {
      return Boolean.TRUE.equals(telephony.isCurrentCallImsDetected());
   }

   public boolean isVolteCapable() {
      return Boolean.TRUE.equals(telephony.isVolteAvailable());
   }

   boolean isWifiCallingAvailable2() {
      return Boolean.TRUE.equals(telephony.isWifiCallingAvailable());
   }
}
