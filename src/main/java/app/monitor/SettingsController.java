/*
 * Exposes stored privacy and collection preferences through getter and setter pairs backed by
 * UserPreferences. Each setter first compares the requested value with its paired getter. Only
 * when the value changes does it write the preference and post a change to the config handler.
 * Some setters attach a completion callback that emits a boot KPI through the current registry.
 * Consent query arguments are kept in a file store rather than in preferences.
 */
package app.monitor;

import android.content.Context;
import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.base.EQBootKpi;

import boot.BootType;
import app.monitor.ConfigurationManager.ConfigHandler;
import logging.Log2;
import measurement.SessionMode;
import measurement.TestType;
import query.QueryArgs;
import app.exception.CodedException;
import app.exception.CodedWrappedException;

public class SettingsController implements PrivacyOptions, SyncResult
{

  private final UserPreferences settings;

  private final Context context;
  private final ConfigHandler eventSink;
  private final Broadcaster broadcastSender;
  /**
   * May be null, in which case completion callbacks skip KPI creation. It is assigned through
   * setListener after construction.
   */
  private ManagerRegistry listener;


  public SettingsController(Context ctx, ConfigHandler sink, Broadcaster br)
  {
    settings = new UserPreferences(ctx);
    context = ctx;
    eventSink = sink;
    broadcastSender = br;
  }

  /**
   * With no handler the change is dropped, so completion callbacks never run and no KPI or
   * broadcast is produced.
   */
  private void notifyCallback(ConfigHandler.ChangeCallback callback)
  {
    if (eventSink != null) {
      eventSink.postChange(this, callback);
    }
  }

  private void notifyStateChanged()
  {
    notifyCallback(null);
  }

  @Override
  public boolean isAdvertisingAllowed()
  {
    return settings.isDataCollectEnabled();
  }

  @Override
  public boolean matchesConsent(final QueryArgs args)
  {
    if (args != null) {
      // A non-null value is saved and can be read back through getConsentState, and null removes
      // the stored value. Either way the method returns true.
      FileStore.write(context, "com.v3d.equalone.billing_period", args);
    } else {
      FileStore.delete(context, "com.v3d.equalone.billing_period");
    }
    return true;
  }

  @Override
  public boolean setCrashReporting(final boolean enabled)
  {
    // Compared with isDataSharingAllowed because both read or write the comlink preference. An
    // unchanged value returns true without notifying.
    if (isDataSharingAllowed() != enabled) {
      settings.setComlinkEnabled(enabled);
      notifyStateChanged();
    }
    return true;
  }

  @Override
  public boolean isLocationAllowed()
  {
    return settings.isOcmSyncEnabled();
  }

  @Override
  public boolean setAnalytics(final boolean enabled)
  {
    // This setter and isReady both use the roaming data-collect preference.
    if (isReady() != enabled)
    {
      settings.setDataCollectInRoamingEnabled(enabled);
      // The registry is captured now, so a later setListener call does not change where the
      // pending callback reports.
      final ManagerRegistry relistener = this.listener;
      this.notifyCallback(new ConfigHandler.ChangeCallback()
      {
        @Override
        public void onComplete()
        {
          if(relistener != null)
          {
            Bundle eventBundle = new Bundle();
            eventBundle.putSerializable("isResult", false);
            EQBootKpi eventKPI = KpiCollector.getInstance().createBootKpi(enabled?BootType.ACCEPT_COLLECT_ON_ROAMING:BootType.DENY_COLLECT_ON_ROAMING, relistener.getProviderManager());
            KpiDispatcher.postEnvelope(new BootMessage(eventKPI, eventBundle), relistener);
          }
        }
      });
    }
    return true;
  }

  @Override
  public boolean isDataSharingAllowed()
  {
    return settings.isComlinkEnabled();
  }

  @Override
  public boolean setMarketing(final boolean enabled)
  {
    // This setter and isOptedOut share the location preference.
    if (isOptedOut() != enabled) {
      settings.setLocationEnabled(enabled);
      notifyStateChanged();
    }

    return true;
  }

  @Override
  public boolean setPersonalization(boolean enabled)
  {
    // Paired with isLocationAllowed through the OCM sync preference.
    if (isLocationAllowed() != enabled) {
      settings.setOcmSyncEnabled(enabled);
      notifyStateChanged();
    }

    return true;
  }

  public void setListener(ManagerRegistry listener)
  {
    this.listener = listener;
  }

  @Override
  public boolean isConsentRequired()
  {
    return settings.isQuestionnaireEnabled();
  }

  @Override
  public boolean canUseSource(SessionMode mode, TestType type)
  {
    return settings.isLocationForModeEnabled(type, mode);
  }

  public boolean isReportingEnabled()
  {
    return settings.hasDataCollectSetting();
  }

  @Override
  public QueryArgs getConsentState()
  {
    return (QueryArgs) FileStore.read(context, "com.v3d.equalone.billing_period");
  }

  @Override
  public boolean isOptedOut()
  {
    return settings.isLocationEnabled();
  }

  @Override
  public boolean setDiagnostics(final boolean enabled)
  {
    // Paired with isConsentRequired through the questionnaire preference.
    if (isConsentRequired() != enabled) {
      settings.setQuestionnaireEnabled(enabled);
      notifyStateChanged();
    }

    return true;
  }

  @Override
  public boolean isReady()
  {
    return settings.isDataCollectInRoamingEnabled();
  }

  @Override
  public boolean setNotifications(final boolean enabled)
  {
    // Unlike the other setters, this one returns false when the value is unchanged. True means the
    // change was stored and posted.
    if (isAdvertisingAllowed() == enabled) return false;

    settings.setDataCollectEnabled(enabled);
    final ManagerRegistry relistener = this.listener;
    notifyCallback(new ConfigHandler.ChangeCallback()
    {

      @Override
      public void onComplete()
      {
        if (relistener != null) {
          BootType bootType = enabled ? BootType.OPTIN : BootType.OPTOUT;
          EQBootKpi eventKPI = KpiCollector.getInstance().createBootKpi(bootType, relistener.getProviderManager());
          // The KPI is updated or removed in the spooler, and then every spooled KPI is sent with
          // a listener that only logs the outcome.
          if (eventKPI != null) {
            relistener.getSpoolerManager().updateOrDelete(eventKPI);
            relistener.getSpoolerManager().sendAllKpis(new KpiSendListener() {

              @Override
              public void onFailure(CodedException exception)
              {
                Log2.info("CORE-KPI", "onFailed (" + exception + ")");
              }

              @Override
              public void onWrappedFailure(CodedWrappedException exception)
              {
                Log2.info("CORE-KPI", "onFailed (" + exception + ")");
              }

              @Override
              public void onNoDataToSend()
              {
                Log2.info("CORE-KPI", "onNoDataToSend");
              }

              @Override
              public void onSuccess()
              {
                Log2.info("CORE-KPI", "onSuccess");
              }
            }, true);
          }
        }
        // The status-change broadcast goes out whether or not a registry is set, carrying the new
        // enabled state and an event extra.
        Broadcaster mm = SettingsController.this.broadcastSender;
        Context mc = SettingsController.this.context;
        String mstr = "com.v3d.equalone.ACTION_MONITORING_STATUS_CHANGED";
        String mStrext = "com.v3d.vallelix.equalone.EXTRA_EVENT";
        String mStrValue = "REPORT_DATA";
        mm.sendBroadcast(mc, mstr, new BundleBuilder().putBoolean("com.v3d.vallelix.equalone.EXTRA_ACTIVATED", enabled).putString(mStrext, mStrValue).build());
      }
    });
    return true;
  }

  @Override
  public boolean canUseSourceWith(SessionMode mode, TestType type, boolean enabled)
  {
    // The flag is stored separately for each test type and session mode, and is written only when
    // it differs from the current value.
    if (canUseSource(mode, type) != enabled) {
      settings.setLocationForMode(type, mode, enabled);
      notifyStateChanged();
    }
    return true;
  }

  @Override
  public boolean isEnabledFlag()
  {
    return settings.isWifiModeEnabled();
  }

  @Override
  public boolean setUsageTracking(final boolean enabled)
  {
    // Paired with isEnabledFlag through the Wi-Fi mode preference. The callback reports enabled or
    // disabled as a boot KPI.
    if (isEnabledFlag() != enabled) {
      settings.setWifiModeEnabled(enabled);
      final ManagerRegistry relistener = this.listener;
      this.notifyCallback(new ConfigHandler.ChangeCallback()
      {
        @Override
        public void onComplete()
        {
          if(relistener != null)
          {
            Bundle eventBundle = new Bundle();
            eventBundle.putSerializable("isResult", false);
            EQBootKpi eventKPI = KpiCollector.getInstance().createBootKpi(enabled?BootType.WIFI_MODE_ENABLED:BootType.WIFI_MODE_DISABLED, relistener.getProviderManager());
            KpiDispatcher.postEnvelope(new BootMessage(eventKPI, eventBundle), relistener);
          }
        }
      });
    }
    return true;
  }
}
