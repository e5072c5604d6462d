/*
 * Loads the plugins that the app's default configuration names and keeps those of the KPI
 * enrichment type. It checks that exactly one is found, that it refuses a KPI before consent, and
 * that it keeps the same KPI once the speed test's consent is saved as accepted. The KPI is a
 * dynamic proxy whose every method returns null, so only the stored consent changes between the
 * two checks.
 */
package com.welvelia.android.selfcare.data.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.v3d.equalcore.internal.plugin.KpiEnrichmentPlugin;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.monitor.DefaultConfig;
import app.monitor.PluginLoader;
import app.record.ConnectivitySnapshot;
import speedtest4.ConsentStatus;

/** The agent loads the app's plugin named in equalone_config; the plugin keeps a KPI only with the speed test's consent. */
@RunWith(RobolectricTestRunner.class)
public class V3DPluginTest {

    @Test
    public void theConfiguredPluginKeepsKpisOnlyWithTheSpeedTestConsent() {
        Application app = RuntimeEnvironment.getApplication();
        List<KpiEnrichmentPlugin> plugins = PluginLoader.loadPlugins(app, new DefaultConfig(app).getPlugins())
                .getElementsOfType(KpiEnrichmentPlugin.class);
        assertEquals(1, plugins.size());
        ConnectivitySnapshot kpi = (ConnectivitySnapshot) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ConnectivitySnapshot.class}, (proxy, method, args) -> null);

        // No consent has been saved yet at this point, so the KPI is expected to be dropped.
        assertFalse(plugins.get(0).shouldSaveKpi(kpi));
        SpeedTestConsentController.INSTANCE.saveConsentStatus(app, ConsentStatus.ACCEPTED);
        assertTrue(plugins.get(0).shouldSaveKpi(kpi));
    }
}
