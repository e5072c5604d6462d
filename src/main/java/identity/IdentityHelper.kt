/*
 * Turns the user controller's saved lines into identity records and analytics events, each time on
 * a fire-and-forget IO coroutine. launchSync builds one Identity per line, writes them all to the
 * cache store in a single call, then records the sync time. launchLogSync sends one count event
 * and then one event per line, labelled with getLoginType's classification of that line's login.
 * Nothing is kept between calls, and each launch makes its own CoroutineScope.
 */
package identity

import accounts.ProductTypes
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Identity
import app.core.CoreDataServiceInjector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.selfcare.prefs.BiometryHelper
import app.resources.ServiceLocator

object IdentityHelper {

    private val log: Logger = LoggerFactory.getLogger(IdentityHelper::class.java)
    /**
     * A getter rather than a stored value, so the store is resolved through the injector each time
     * pushIdentities runs, not when this object is first loaded.
     */
    private val identityApi get() = CoreDataServiceInjector.requireInstance().cacheStore

    @JvmStatic
    fun launchSync(injector: ServiceLocator) {
        // No Job is returned, so callers can neither cancel nor await the push, and any exception
        // other than UnsupportedOperationException ends the coroutine without reaching the caller.
        CoroutineScope(Dispatchers.IO).launch {
            pushIdentities(injector)
        }
    }

    fun launchLogSync(injector: ServiceLocator) {
        CoroutineScope(Dispatchers.IO).launch {
            logIdentities(injector)
        }
    }

    /**
     * The checks run in order and the first match wins, with length and prefix both required. For
     * example, "0612345678" (10 chars, "06") gives "msisdn" and "09-123456" (9 chars) gives
     * "contrat_mobile". A login ending in the wlan domain also contains "@", but it returns "ags"
     * because that check comes first. An empty login gives "unknown".
     */
    fun getLoginType(login: String): String {
        return if (login.length == 10 && (login.startsWith("06") || login.startsWith("07")))
            "msisdn"
        else if (login.length == 14 && (login.startsWith("06") || login.startsWith("07")))
            "msisdn_14"
        else if (login.length == 10 && (login.startsWith("01") || login.startsWith("02") || login.startsWith(
                "03"
            ) || login.startsWith("04") || login.startsWith("05"))
        )
            "ndi"
        else if (login.length == 9 && login.startsWith("09-"))
            "contrat_mobile"
        else if (login.length == 9 && login.startsWith("1-"))
            "contrat_fixe"
        else if (login.endsWith("@wlan.operator.example"))
            "ags"
        else if (login.endsWith("@operator.example"))
            "email_sfr"
        else if (login.contains("@"))
            "email_autre"
        else "unknown"
    }

    private fun logIdentities(injector: ServiceLocator) {
        // A null line list counts as empty, which still sends one event with action "0" and label
        // "false".
        val sessions = injector.getUserController().lines.orEmpty()

        val nbSessions = sessions.size
        val containsAgs = sessions.any { it.wlan }

        injector.getStatManager().sendCustomEvent(
            type = "identities",
            action = nbSessions.toString(),
            label = containsAgs.toString(),
        )

        // A null login is classified as "" (so "unknown"), while the raw login is still put in the
        // key-value store.
        for (line in sessions) {
            injector.getStatManager().applyTo(
                Event.newBuilder()
                    .type("data_identities")
                    .key("login_format")
                    .value(getLoginType(line.login ?: ""))
                    .addToKvStore("login", line.login)
            )
        }
    }

    /**
     * The only caller is launchSync, which never passes replaceExisting, so only the insert path
     * is reached from this object.
     */
    private fun pushIdentities(injector: ServiceLocator, replaceExisting: Boolean = false) {

        val identities: MutableList<Identity> = ArrayList()
        val sessions = injector.getUserController().lines.orEmpty()
        for (line in sessions) {
            // Every identity gets a non-null userId, which is "" when the login is null. Wlan
            // logins have their domain removed by ProductTypes first.
            val login = if (line.wlan) {
                ProductTypes.stripWlanDomain(line.login ?: "")
            } else {
                line.login
            }
            val identity = Identity.newBuilder()
                .userId(login ?: "")
                .type(2)
                .build()
            identities.add(identity)

        }
        // All identities go to the store in one spread call. An empty list still makes the call
        // and still records a sync time.
        try {
            if (replaceExisting) {
                identityApi.updateIdentities(*identities.toTypedArray())
            } else {
                identityApi.insertIdentities(*identities.toTypedArray())
            }
            // The sync time is saved only when the store call returns normally. It is skipped on
            // UnsupportedOperationException.
            BiometryHelper.saveLastSyncTime(injector.getAppContext(), System.currentTimeMillis())
        } catch (e: UnsupportedOperationException) {
            // ignored: the identity API does not support this operation
        }
    }

}
