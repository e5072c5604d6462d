/*
 * Decides on a background coroutine whether a deeplink needs a line selector. It gathers the
 * active lines from every session whose settings are a UserCogere and counts the lines that match
 * the kind of path. If more than one matches, it navigates to the selector view.
 */
package com.welvelia.android.selfcare.views

import accounts.isDiagPath
import accounts.isExcludedPath
import app.account.Session
import app.activation5.LineType
import app.bravatix.BravaTixFragment
import app.resources.MainActivity
import app.telecom.Line
import app.telecom.UserCogere
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

object BravaTixHelper {
    private val LOGGER = LoggerFactory.getLogger(BravaTixHelper::class.java)

    /**
     * Opens the line selector when more than one active line matches the deeplink.
     */
    fun checkDeeplinkLines(viewId: String, accounts: List<Session>, activity: MainActivity){
        // The new IO scope is not tied to any lifecycle. Navigation is called from within this
        // coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            val isDiag = viewId.isDiagPath()
            val isCarte = viewId.isExcludedPath()
            val lines = ArrayList<Line>()
            accounts.forEach{
                lines.addAll((it.settings as? UserCogere)?.lignesActives?.asSequence() ?: emptySequence())
            }
            var count = 0
            lines.forEach {
                // Diag paths count only fixed lines, excluded paths count only mobile lines, and
                // other paths count every line. For example, two mobile lines and one fixed line
                // under a diag path give a count of 1, so no selector opens.
                if (isDiag && it.lineType is LineType.FixedLine) count++
                else if (isCarte && it.lineType is LineType.MobileLine) count++
                else if (!isDiag && !isCarte) count++
            }
            if (count > 1) {
                activity.navigateToView(
                    "line_",
                    BravaTixFragment.createArguments(BravaTixFragment.SelectorOrigin.SELECTOR_FROM_DEEPLINK)
                )
            }
        }
    }

}
