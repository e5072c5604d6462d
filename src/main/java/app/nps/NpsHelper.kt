/*
 * Puts the NPS flow into a ComposeView. forApplication returns one helper per application, backed
 * by the companion map. initNps sets themed content built around NpsBackground. It hands
 * NpsBackground three content lambdas built from the private dialog builders. Each builder chooses
 * its strings by the new-layout flag, and all of them share the same title resource and header
 * background.
 */
package app.nps

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.nps2.NpsBackground
import app.nps2.NpsDialog
import app.nps2.NpsDialogCallbacks
import app.nps2.NpsPromoteDialog
import app.nps2.NpsPromoteDialogCallbacks
import app.nps2.NpsScreenDialog
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.theme.nps.SelfcareNpsTheme
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import resources.StringRes2
import flavor.FeatureFlags
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale

class NpsHelper private constructor() {

    private val titleId = ResourceIds.F0

    companion object {

        private val LOG: Logger = LoggerFactory.getLogger(NpsHelper::class.java)

        // One helper per application
        private val instances: MutableMap<SelfcareApplication, NpsHelper> = mutableMapOf()

        /**
         * The first call for an application creates and stores a helper, and later calls return
         * that same one. Entries are never removed.
         */
        fun forApplication(application: SelfcareApplication): NpsHelper {
            var npsHelper = instances[application]
            if (npsHelper == null) {
                npsHelper = NpsHelper()
                instances[application] = npsHelper
            }
            return npsHelper
        }
    }

    /**
     * Always returns success with Unit. The result is exposed as the toolbar screenshot callback.
     */
    private fun createSuccessResult(): DataResult<Unit, DataError<*>> {
        return DataResult.Success(Unit)
    }

    @Composable
    private fun showNpsDialog(callbacks: NpsPromoteDialogCallbacks) {
        NpsDialog(
            callbacks = callbacks,

            headerBackground = headerBackground(),
            title = stringResource(id = titleId),
            body1 = if(FeatureFlags.isNpsNewLayout()) stringResource(id = ResourceIds.Wc) else null,
            body2 = if(FeatureFlags.isNpsNewLayout()) stringResource(id = ResourceIds.Vc) else stringResource(
                id = StringRes2.z,
                stringResource(id = titleId)
            ),
            secondaryButtonLabel = if(FeatureFlags.isNpsNewLayout()) stringResource(id = ResourceIds.Uc).uppercase(Locale.ROOT) else stringResource(id = ResourceIds.G0),
        )
    }

    @Composable
    private fun showNpsScreen(callbacks: NpsDialogCallbacks) {
        NpsScreenDialog(
            npsScreenActionListener = callbacks,
            serviceName = stringResource(id = titleId)
        )
    }

    @Composable
    fun showNpsPromoteDialog(npsPromoteActionListener: NpsPromoteDialogCallbacks) {
        NpsPromoteDialog(
            callbacks = npsPromoteActionListener,
            background = headerBackground(),
            title = stringResource(id = titleId),
            body1 = if(FeatureFlags.isNpsNewLayout()) stringResource(id = ResourceIds.Yc) else null,
            body2 = stringResource(id = ResourceIds.Xc),
        )
    }

    @Composable
    private fun headerBackground() = NpsComposableSingletons.npsLambda

    fun initNps(view: ComposeView?) {
        // A null view returns quietly, and no content is set.
        if (view == null) return
        view.run {
            setContent {
                SelfcareNpsTheme {
                    val title = stringResource(id = titleId)
                    // The remember key is this helper, so the same suspend lambda survives
                    // recomposition.
                    val getDataResult = remember(this@NpsHelper) { suspend { createSuccessResult() } }
                    // npsPromoteDialogContent is served by showNpsDialog, and
                    // votePromptDialogContent by showNpsPromoteDialog.
                    NpsBackground(
                        deviceId = title,
                        orgId = 0,
                        toolbarScreenshotCallback = getDataResult,
                        npsPromoteDialogContent = { showNpsDialog(it) },
                        votePromptDialogContent = { showNpsPromoteDialog(it) },
                        npsDialogContent = { showNpsScreen(it) }
                    )
                }
            }
        }
    }
}
