package com.v3d.equalcore.external.bootstrap

import android.app.Application
import android.content.ComponentName
import android.app.Notification
import android.content.Intent
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import agent.api.Enabler
import app.monitor.CoreLifecycleCallbacks
import app.monitor.EqualIdListener
import app.monitor.ProxyStub
import listeners.ProgressListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's connection to the monitoring agent: it binds the agent's kernel binder, hears it initialised (state 2), then switches monitoring on through service 300. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionManagerTest {

    @Test
    fun bindsTheAgentAndSwitchesMonitoringOn() {
        val app = RuntimeEnvironment.getApplication()
        var on = false
        val monitoring = object : Enabler, IInterface {
            override fun isAvailable2() = on
            override fun setAvailable(available: Boolean): Boolean { on = available; return on }
            override fun asBinder(): IBinder? = null
        }
        // the agent's kernel binder (its service's answer to "SERVICE_PROXY"), initialised at once
        val agent = object : ProxyStub.Stub() {
            override fun queryLocalInterface(descriptor: String): IInterface? = if (descriptor == "300") monitoring else super.queryLocalInterface(descriptor)
            override fun initKernel(callbacks: CoreLifecycleCallbacks) = callbacks.onCoreStarted()
            override fun initForeground(callbacks: CoreLifecycleCallbacks, notification: Notification?) = callbacks.onCoreStarted()
            override fun release() {}
            override fun start() = true
            override fun getStatus() = 20
            override fun stop() = true
            override fun addListener(fragment: String?, listener: EqualIdListener) {}
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("SERVICE_PROXY").setClassName(app.packageName, "com.v3d.equalcore.inpc.server.EQualOneService"),
            ComponentName(app.packageName, "com.v3d.equalcore.inpc.server.EQualOneService"), agent)

        var connected = false
        val manager = ConnectionManager.Builder(app).setListener(object : ProgressListener {
            override fun setProgress(progress: Int) {}
            override fun complete() { connected = true }
        }).build()
        manager.connect2()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(connected && manager.isConnected)
        manager.setMonitoringEnabled(true)
        assertTrue(manager.isMonitoring)
        assertEquals(2, manager.state)
    }
}
