package com.v3d.android.library.wifi.wifi.provider;

import com.v3d.android.library.core.provider.ProviderListener;

import app.wifi2.WifiInformation;

public interface WifiInformationListener extends ProviderListener {
    /**
     * Receives the previous and the current WifiInformation on each change.
     */
    void onWifiInformationChanged(WifiInformation previous, WifiInformation current);
}
