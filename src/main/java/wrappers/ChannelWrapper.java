/*
 * Implements ScanSettings by forwarding each call unchanged to the agreement manager fetched from
 * the locator at construction, and reports itself available regardless of that manager's state.
 */
package wrappers;

import agent.api.ScanSettings;

import agreement2.AgreementManagerService;

import app.monitor.Availability;
import vallelix.ServiceLocator;

public class ChannelWrapper implements ScanSettings, Availability {

    private AgreementManagerService channel;

    public ChannelWrapper(ServiceLocator locator) {
        super();

        // The manager is looked up only here, so this wrapper keeps using this instance even if
        // the locator later returns another.
        this.channel = locator.getAgreementManager();
    }

    @Override
    public int getStatus() {
        return channel.getStatus();
    }

    @Override
    public boolean isSupported(int type) {
        return channel.isSupported(type);
    }

    @Override
    public int getCount() {
        return channel.getCount();
    }

    @Override
    public void setCount(int count) {
        channel.setCount(count);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEnabled2(int kpiId) {
        return channel.isEnabled2(kpiId);
    }

    @Override
    public void setEnabled(int kpiId) {
        channel.setEnabled(kpiId);
    }
}
