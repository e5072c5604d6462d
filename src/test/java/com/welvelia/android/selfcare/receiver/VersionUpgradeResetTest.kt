/*
 * Simulates installs by setting the package's version name, writing a marker file and sending the
 * package-replaced broadcast. It then checks whether the marker survives: from a recorded version
 * of 5.2.4, moving to 5.2.9 keeps the file, and moving to 5.3.0 deletes it.
 */
package com.welvelia.android.selfcare.receiver

import android.content.Intent
import android.os.Looper
import app.appmanager.AppManagerPrefs
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The system's "package replaced" broadcast, through the manifest's receiver, resets the local data on a minor upgrade only. */
@RunWith(RobolectricTestRunner::class)
class VersionUpgradeResetTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun installVersion(version: String) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = version
        app.openFileOutput("cached.json", 0).use { it.write('{'.code) }
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        // Idling the main looper lets the receiver run before the file list is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun minorUpgradeResetsTheLocalDataBuildUpdateKeepsThem() {
        AppManagerPrefs.swapUsedVersion(app, "5.2.4")
        installVersion("5.2.9")
        assertTrue("cached.json" in app.fileList())
        installVersion("5.3.0")
        assertFalse("cached.json" in app.fileList())
    }
}
