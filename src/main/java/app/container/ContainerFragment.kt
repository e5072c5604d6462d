/*
 * Gives a concrete, instantiable ConsoFacturesTabAbstractFragment. The only addition is a factory
 * that passes navigation arguments along without a back type.
 */
package app.container

import android.os.Bundle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import views.conso_factures.ConsoFacturesTabAbstractFragment

class ContainerFragment : ConsoFacturesTabAbstractFragment() {
    companion object {
        private val log: Logger = LoggerFactory.getLogger(
            ContainerFragment::class.java
        )

        @JvmStatic
        fun create(
            newOpenedUniversIdentifier: String?,
            newOpenedFragmentType: Bundle?
        ): ContainerFragment {
            val fragment = ContainerFragment()
            // When both the universe identifier and the fragment type are null, no arguments are
            // applied and the fragment is returned with none set.
            if (newOpenedUniversIdentifier != null || newOpenedFragmentType != null) {
                applyArguments(
                    fragment,
                    newOpenedUniversIdentifier,
                    newOpenedFragmentType,
                    null
                )
            }
            return fragment
        }
    }
}
