package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQBootKpi;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import boot.BootType;
import logging.Log2;

public abstract class KpiDispatcher{

  /*package*/ static void handleBootKpi(final ConfigWrapper envelope) {
    if (envelope.getPayload() instanceof EQBootKpi) {
      ((EQBootKpi) envelope.getPayload()).getEvent();
      final BootType type = BootType.UNKNOWN;
    }
  }

  /**
   * Spooling is on unless "isSpoolerEnabled" is explicitly false. The GPS update and boot check
   * run either way.
   */
  private static void spoolEnvelope(final ConfigWrapper envelope,
                                    final ManagerRegistry equalcoreManager) {
    // Check if the envelope should be spooled (only if isSpoolerEnabled is not false)
    if (envelope.getParams().getBoolean("isSpoolerEnabled", true)) {
      equalcoreManager.getSpoolerManager().updateOrDelete((EQKpiInterface) envelope.getPayload());
    } else {
      Log2.debug("V3D-EQ-KPI", "Envelop shouldn't be spooled : " + envelope.getPayload());
    }
    updateGpsInfo(envelope); // We have to update last gps info with given one
    handleBootKpi(envelope); // Check if it's a boot Kpi
  }

  private static void finalizeTask(final BootMessage bootMsg,
                                    final ManagerRegistry equalcoreManager) {
    final String LOG_TAG = "V3D-EQ-KPI";
    Log2.verbose(LOG_TAG, "finalizeTask()");

    // The result is spooled before it is saved.
    spoolEnvelope(new ConfigWrapper(bootMsg), equalcoreManager);

    if (bootMsg.getParams().getBoolean("isResult")) {
      try {
        // Mark result as sent if we don't need to spool it
        if (!bootMsg.getParams().getBoolean("isSpoolerEnabled", true)) {
          ((EQKpiBase)bootMsg.getPayload()).setSent(true);
        }

        // Save the result
        equalcoreManager.getResultsManager().saveResult((EQKpiInterface) bootMsg.getPayload());

      } catch (Exception e) {
        // A failed save is logged and not propagated to the caller.
        Log2.error(LOG_TAG, "Failed to save result (" + e + ")");
      }
    }
  }

  /**
   * ConfigWrapper envelopes are only spooled, and BootMessage is spooled through a wrapper and
   * then saved if it is a result. Other types are ignored.
   */
  public static void postEnvelope(ParameterizedEvent envelope,
                                  final ManagerRegistry equalcoreManager) {
    Log2.verbose("V3D-EQ-KPI",
            "Post envelop "
                    + envelope.toString()
                    + " Class type : "
                    + envelope.getClass());
    if (envelope instanceof ConfigWrapper) {
      spoolEnvelope((ConfigWrapper)envelope, equalcoreManager);
      return;
    }

    if (envelope instanceof BootMessage) {
      finalizeTask((BootMessage)envelope, equalcoreManager);
    }
  }

  /**
   * Passes the GPS information of the envelope's KPI, if any, to the shared GPS holder
   */
  /*package*/ static void updateGpsInfo(final ConfigWrapper envelope) {
    if(envelope.getPayload() != null && envelope.getPayload() instanceof EQKpiBase) {
      EQGpsKpiPart gpsKpiPartResult = ((EQKpiBase) envelope.getPayload()).getGpsInfos();
      if(gpsKpiPartResult != null){
        GpsKpiHolder.getInstance().updateGpsKpi(gpsKpiPartResult);
      }
    }
  }
}
