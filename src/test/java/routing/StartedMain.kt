package routing

import android.os.Bundle
import android.os.Looper
import com.welvelia.android.redmoncompte.MonCompteMain
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen as Android starts it: MonCompteMain from the launcher's intent, set up and idle. */
fun startMain(): MonCompteMain {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().get().also { idleMain() }
}

/** Opens [route] through the started main screen's router, as a link in the app does. */
fun MonCompteMain.open(route: String, args: Bundle? = null) {
    navigateToView(route, args)
    idleMain()
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()
