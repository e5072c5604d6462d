/*
 * Exposes the manager registered under "agent_settings_manager" through a SettingsAidl.Stub,
 * fetching it again on each call. Most methods forward unchanged. The one-argument hasSubscription
 * and putSubscription pass null as the second argument, and both putOption overloads wrap the
 * remote KpiOverloadInterface in a PropertyLookup the manager can query.
 */
package app.monitor;

import android.os.RemoteException;

import agent.api.PropertyLookup;
import logging.Log2;

public class SettingsBinder extends AbstractProxyHolder {

  public SettingsBinder() {
    super();
    binder = new SettingsAidl.Stub() {

      @Override
      public String getStringValue(String netKey, int severity) {
        return getSettingsManager().getStringValue(netKey, severity);
      }

      @Override
      public boolean hasIntValue(String netKey, int valIndex) {
        return getSettingsManager().hasIntValue(netKey, valIndex);
      }

      @Override
      public boolean hasSubscription(String valueKey, int version) {
        return getSettingsManager().hasSubscription(valueKey, version);
      }

      @Override
      public boolean hasSubscription(String limit) {
        // Passes null where the two-argument overload passes version.
        return getSettingsManager().hasSubscription(limit, null);
      }

      @Override
      public boolean hasTriple(String analysisKey, int format, String sparse) {
        return getSettingsManager().hasTriple(analysisKey, format, sparse);
      }

      @Override
      public boolean isReady() {
        return getSettingsManager().isReady();
      }

      @Override
      public boolean putOption(final String key, final KpiOverloadInterface overload, final boolean flag) {
        // resolve calls back into the remote object on each lookup. A RemoteException is logged as
        // a warning and yields null, so the manager sees it as a null reply.
        PropertyLookup ret = new PropertyLookup() {
          @Override
          public String resolve(String namespace, String name) {
            try {
              return overload.getKpiOverload(namespace, name);
            } catch (RemoteException e) {
              Log2.warning("ProxyBinder", e.getMessage());
            }
            return null;
          }
        };
        // Passes null where the four-argument overload passes its index.
        return getSettingsManager().putOption(key, ret, flag, null);
      }

      @Override
      public boolean putSubscription(String key) {
        return getSettingsManager().putSubscription(key, null);
      }

      @Override
      public boolean putSubscription(String valueKey, int version) {
        return getSettingsManager().putSubscription(valueKey, version);
      }

      @Override
      public void setEnabled(boolean extra) {
        getSettingsManager().setEnabled(extra);
      }

      @Override
      public boolean isEnabled() {
        return getSettingsManager().isEnabled();
      }

      @Override
      public boolean putOption(final String key, final KpiOverloadInterface overload, final boolean flag, final int index) {
        PropertyLookup ret = new PropertyLookup() {
          @Override
          public String resolve(String namespace, String name) {
            try {
              return overload.getKpiOverload(namespace, name);
            } catch (RemoteException e) {
              Log2.warning("ProxyBinder", e.getMessage());
            }
            return null;
          }
        };
        return getSettingsManager().putOption(key, ret, flag, index);
      }
    };
  }

  private TelephonyStateStore getSettingsManager() {
    // Looked up on each call. The cast throws ClassCastException if another type is registered
    // under this name.
    return (TelephonyStateStore) KernelApi.getManager("agent_settings_manager");
  }

  @Override
  protected Object getBinder() {
    return binder;
  }
}
