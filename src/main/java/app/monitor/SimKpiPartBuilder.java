/*
 * Fills an existing SIM KPI part in place from extended SIM information and returns the same
 * object. A null SIM leaves the part untouched, and MCC/MNC are copied only when they parse as
 * digits.
 */
package app.monitor;

import android.text.TextUtils;

import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import app.probe.SimInformationExtended;

public class SimKpiPartBuilder {

   private final AgentSettingsManager2 settings;

   public SimKpiPartBuilder(AgentSettingsManager2 settings) {
      this.settings = settings;
   }

   /**
    * Always returns the kpiPart it was given, changed or not. A configured SIM006 string replaces
    * the SIM's own MSISDN only when it is non-null.
    */
   public EQSimKpiPart fillSimKpiPart(EQSimKpiPart kpiPart, SimInformationExtended sim) {
      if (sim != null) {
         kpiPart.setStatus(SimStatusMapper.convert(sim.getSimStatus()));
         kpiPart.setSubscriptionId(sim.getSubscriptionId());
         kpiPart.setSlotNumber(sim.getSlotIndex());
         kpiPart.setOperatorLabel(sim.getOperatorLabel());
         kpiPart.setImsi(sim.getImsi());
         // a configured MSISDN takes precedence over the SIM's one
         String msisdn = settings.getStringSetting("SIM006");
         kpiPart.setMsisdn(msisdn == null ? sim.getMsisdn() : msisdn);
         kpiPart.setUserPreferenceData(sim.getDataEnabled());
         kpiPart.setUserPreferenceVoice(sim.getVoiceEnabled());
         kpiPart.setUserPreferenceMessage(sim.getMessageEnabled());
         String mcc = sim.getMcc();
         // MCC and MNC are set only when non-empty and all digits. For example, "208" becomes 208,
         // while "" or "2a8" leave the field as it was. Integer.valueOf drops leading zeros, so an
         // MNC of "01" is stored as 1.
         if (!TextUtils.isEmpty(mcc) && TextUtils.isDigitsOnly(mcc)) {
            kpiPart.setMcc(Integer.valueOf(mcc));
         }
         String mnc = sim.getMnc();
         if (!TextUtils.isEmpty(mnc) && TextUtils.isDigitsOnly(mnc)) {
            kpiPart.setMnc(Integer.valueOf(mnc));
         }
      }
      return kpiPart;
   }
}
