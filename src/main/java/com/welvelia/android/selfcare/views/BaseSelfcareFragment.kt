/*
 * Base fragment for the selfcare screens. After its view is created, and only if a subclass opts
 * in, it clears any deeplink lines from the navigation data. It then asks BravaTixHelper whether
 * the user's lines call for a line selector.
 */
package com.welvelia.android.selfcare.views

import android.os.Bundle
import android.view.View
import org.slf4j.LoggerFactory

abstract class BaseSelfcareFragment : BaseFragment() {

    companion object  {
        private val LOGGER = LoggerFactory.getLogger(BaseSelfcareFragment::class.java)
    }

    /**
     * Subclasses return true to turn on the deeplink line check; it is off by default.
     */
    open fun shouldCheckDeeplink(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(shouldCheckDeeplink()){
            navigationData?.let{
                if(hasDeeplinkLines(it)){
                    navigationData?.let{
                        navigationData -> clearDeeplinkLines(navigationData)
                    }
                    // An absent navigation key becomes an empty string, which the helper then
                    // treats as neither a diag nor an excluded path.
                    BravaTixHelper.checkDeeplinkLines(
                        navigationKey ?: "",
                        serviceLocator.accountSessionController.sessions.value,
                        navigator)
                }
            }

        }
    }
}
