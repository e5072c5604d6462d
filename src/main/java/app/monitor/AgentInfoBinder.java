/*
 * Exposes the manager registered under "agent_info_manager" over Binder. The constructor builds a
 * ServiceSettingsAidl.Stub, and each of its methods fetches the manager again and forwards the
 * call. Enums cross the boundary as ints: IdentifierType, KpiType, NodeRole and SessionMode travel
 * as ordinals, while TestType is decoded through fromValue. Results that are not primitives are
 * wrapped in Bundles. Remote callbacks are wrapped in local adapters that forward events and log
 * any RemoteException under "ProxyBinder" instead of throwing it. registeredListeners links each
 * remote listener's binder to its adapter, so removeListener can hand the manager the same adapter
 * that addListener registered.
 */
package app.monitor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import app.telemetry.NetworkRecord;
import kpi.KpiType;
import logging.Log2;
import measurement.IdentifierType;
import measurement.NodeRole;
import measurement.SessionMode;
import measurement.TestType;
import services.ServiceProvider;

public class AgentInfoBinder extends AbstractProxyHolder {

  private CouponListener callback;

  /**
   * Keyed by listener.asBinder() rather than by the listener proxy, so the same remote object is
   * found again even when removeListener receives a different proxy instance. A concurrent map is
   * used because binder calls can arrive on several binder pool threads at once.
   */
  private final Map<IBinder, ServerConfigListener> registeredListeners =
      new ConcurrentHashMap<IBinder, ServerConfigListener>();

  public AgentInfoBinder() {

    // The binder field comes from AbstractProxyHolder, and getBinder returns it to whoever
    // publishes this proxy.
    binder = new ServiceSettingsAidl.Stub() {
      @Override
      public List getEntries() {
        List<ServiceProvider> entries = getAgentInfoManager().getEntries();
        // If the manager returns null, the remote side receives an empty list instead of null.
        if (entries == null) {
          entries = new ArrayList<ServiceProvider>();
        }

        List<Bundle> bundleList = new ArrayList<Bundle>(entries.size());
        // Each ServiceProvider gets its own Bundle under the key "DATA", so readers must call
        // getSerializable("DATA") on each element. For example, three providers yield a list of
        // three one-entry Bundles.
        for (ServiceProvider caller : entries) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("DATA", caller);
          bundleList.add(bundle);
        }
        return bundleList;
      }

      @Override
      public long getDuration() {
        return getAgentInfoManager().getDuration();
      }

      @Override
      public boolean isWifiEnabled() {
        return getAgentInfoManager().isWifiEnabled();
      }

      @Override
      public boolean isScanning() {
        return getAgentInfoManager().isScanning();
      }

      @Override
      public boolean isConnected() {
        return getAgentInfoManager().isConnected();
      }

      @Override
      public Bundle createRequestBundle(int[] reqIndices) {
        // Each int is a KpiType ordinal, so [0, 2] selects the first and third constants. An
        // out-of-range index throws ArrayIndexOutOfBoundsException, and reordering KpiType
        // changes the meaning on both sides.
        KpiType[] request = new KpiType[reqIndices.length];

        for (int i = 0; i < reqIndices.length; i++) {
          request[i] = KpiType.values()[reqIndices[i]];
        }
        
        // The manager's NetworkRecord is wrapped by packLiveData and read back under
        // "BUNDLE_KEY_LIVE_DATA".
        return packLiveData(getAgentInfoManager().createRequest(request));
      }

      @Override
      public String getTitle() {
        return getAgentInfoManager().getTitle();
      }

      @Override
      public String getSummary() {
        return getAgentInfoManager().getSummary();
      }

      @Override
      public String getUrl() {
        // The URL is converted with toString, so the manager must return a non-null URL here.
        return getAgentInfoManager().getUrl().toString();
      }

      @Override
      public String getEndpoint() {
        // As with getUrl, the server URL must be non-null before it is converted to a string.
        return getAgentInfoManager().getServerUrl().toString();
      }

      @Override
      public void putValue(String eventName, final CouponListener couponListener) {
        // The field holds the most recent listener; each pending putValue reports to its own.
        AgentInfoBinder.this.callback = couponListener;

        // Reports to the listener passed to this call
        CompletionListener callback = new CompletionListener() {
          @Override
          public void onSuccess() {
            try {
              // Only the listener captured for this call is notified. A failed remote delivery is
              // logged and otherwise dropped.
              couponListener.onSuccess();
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }

          @Override
          public void onError(CodedWrappedException cwException) {
            try {
              // Failures reach the remote side through onCoupon, carrying the wrapped exception in
              // an InformationError.
              couponListener.onCoupon(new InformationError(cwException));
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }
        };

        // The manager invokes the adapter once the value is stored or fails.
        getAgentInfoManager().putValue(eventName, callback);
      }

      @Override
      public String getSessionId() {
        return getAgentInfoManager().getSessionId();
      }

      @Override
      public int getConfig() {
        NodeRole ret = getAgentInfoManager().getConfig();
        // -1 is the "no role" signal, because no ordinal is negative. Otherwise the role's
        // position in NodeRole is returned, for example 0 for the first constant.
        if (ret != null) {
          return ret.ordinal();
        }
        return -1;
      }

      @Override
      public int getNetworkInfo() {
        // Unlike getConfig there is no null check, so the manager must always return a value.
        return getAgentInfoManager().getNetworkInfo().ordinal();
      }

      @Override
      public Bundle createKpiBundle(int kpiType, int[] probeFieldOrdinals) {
        KpiType[] fields = new KpiType[probeFieldOrdinals.length];

        for (int i = 0; i < probeFieldOrdinals.length; i++) {
          // Decoded the same way as in createRequestBundle. kpiType itself is passed through
          // unchanged as an int.
          fields[i] = KpiType.values()[probeFieldOrdinals[i]];
        }

        return packLiveData(getAgentInfoManager().createKpi(kpiType, fields));
      }

      @Override
      public boolean isValid() {
        return getAgentInfoManager().isValid();
      }

      @Override
      public boolean isEmpty() {
        return getAgentInfoManager().isEmpty();
      }

      @Override
      public int getPriority() {
        return getAgentInfoManager().getPriority();
      }

      @Override
      public int getLevel() {
        return getAgentInfoManager().getLevel();
      }

      @Override
      public void setLevel(int level) {
        getAgentInfoManager().setLevel(level);
      }

      @Override
      public void setLabel(String label) {
        getAgentInfoManager().setLabel(label);
      }

      @Override
      public int[] getItems() {
        List<IdentifierType> caps = getAgentInfoManager().getItems();
        int[] capsInt = new int[caps.size()];
        // Each capability becomes its IdentifierType ordinal, for example [first, third] → [0, 2].
        // The receiver must decode with the same enum order.
        for (int i = 0; i < caps.size(); i++) {
          capsInt[i] = caps.get(i).ordinal();
        }
        return capsInt;
      }

      @Override
      public int getMaxCount() {
        return getAgentInfoManager().getMaxCount();
      }

      @Override
      public int getCount() {
        return getAgentInfoManager().getCount();
      }

      @Override
      public int getSize() {
        return getAgentInfoManager().getSize();
      }

      @Override
      public int getIndex() {
        return getAgentInfoManager().getIndex();
      }

      @Override
      public String getKey() {
        return getAgentInfoManager().getKey();
      }

      @Override
      public String getDqaId() {
        return getAgentInfoManager().getDqaId();
      }

      @Override
      public boolean hasCapabilities(int[] capsInt) {
        IdentifierType[] caps = new IdentifierType[capsInt.length];
        for (int i = 0; i < capsInt.length; i++) {
          // This is the reverse of getItems. An index outside IdentifierType throws
          // ArrayIndexOutOfBoundsException.
          caps[i] = IdentifierType.values()[capsInt[i]];
        }
        return getAgentInfoManager().hasCapabilities(caps);
      }

      @Override
      public boolean isAllowed(int accessType, int simId) {
        // accessType is a SessionMode ordinal, while simId is resolved by value through
        // TestType.fromValue.
        return getAgentInfoManager()
            .isAllowed(SessionMode.values()[accessType], TestType.fromValue(simId));
      }

      @Override
      public boolean isReady() {
        return getAgentInfoManager().isReady();
      }

      @Override
      public boolean isRunning() {
        return getAgentInfoManager().isRunning();
      }

      @Override
      public boolean isPaused() {
        return getAgentInfoManager().isPaused();
      }

      @Override
      public boolean isClosed() {
        return getAgentInfoManager().isClosed();
      }

      @Override
      public boolean isActive() {
        return getAgentInfoManager().isEnabled4();
      }

      @Override
      public boolean isCompatible(int generation, int networkType) {
        // The argument order is the reverse of isAllowed: the first int goes to TestType.fromValue
        // and the second is a SessionMode ordinal.
        return getAgentInfoManager().isCompatible(TestType.fromValue(generation), SessionMode.values()[networkType]);
      }

      @Override
      public void addListener(final ConfigurationListener listener) {
        ServerConfigListener ret = new ServerConfigListener() {
          @Override
          public void onTaskStarted(CodedWrappedException cwException) {
            try {
              listener.onConfigurationChanged(new InformationError(cwException));
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }

          @Override
          public void onTaskStopped(CodedException exception) {
            try {
              listener.onConfigurationChanged(new InformationError(exception));
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }

          @Override
          public void reset() {
            try {
              listener.notifyReset();
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }

          @Override
          public void applyConfiguration(ServerConfiguration serverConfiguration) {
            try {
              // Only the configuration's version is forwarded, and it goes to setInterval.
              listener.setInterval(serverConfiguration.getConfiguration().getVersion());
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }
        };
        // The adapter is recorded under the listener's binder before the manager sees it. Adding
        // the same listener twice leaves only the newer adapter in this map.
        registeredListeners.put(listener.asBinder(), ret);
        getAgentInfoManager().addListener(ret);
      }

      @Override
      public void removeListener(final ConfigurationListener listener) {
        // Hands the manager the adapter registered by addListener, or a new one if none is known.
        ServerConfigListener ret = new ServerConfigListener() {
          @Override
          public void onTaskStarted(CodedWrappedException cwException) {
            try {
              listener.onConfigurationChanged(new InformationError(cwException));
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }

          @Override
          public void onTaskStopped(CodedException exception) {
            try {
              listener.onConfigurationChanged(new InformationError(exception));
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }

          @Override
          public void reset() {
            try {
              listener.notifyReset();
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }

          @Override
          public void applyConfiguration(ServerConfiguration serverConfiguration) {
            try {
              listener.setInterval(serverConfiguration.getConfiguration().getVersion());
            } catch (RemoteException e) {
              Log2.error("ProxyBinder", e.getMessage());
            }
          }
        };
        // The entry is removed from the map before the manager call, so a second removeListener
        // for the same binder falls back to the fresh adapter.
        ServerConfigListener registered = registeredListeners.remove(listener.asBinder());
        getAgentInfoManager().removeListener(registered != null ? registered : ret);
      }
    };
  }

  @Override
  protected Object getBinder() {
    return binder;
  }

  /**
   * NetworkRecord is stored as a Parcelable, so it is rebuilt through its Parcelable creator on
   * the receiving side.
   */
  private Bundle packLiveData(NetworkRecord liveData) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("BUNDLE_KEY_LIVE_DATA", liveData);
    return bundle;
  }

  /**
   * The manager is looked up on every call rather than cached. The cast throws ClassCastException
   * if something other than a ServiceSettings is registered under that name.
   */
  private ServiceSettings getAgentInfoManager() {
    return (ServiceSettings) KernelApi.getManager("agent_info_manager");
  }
}
