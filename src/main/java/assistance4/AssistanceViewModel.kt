/*
 * Builds the card models of the assistance screen and turns clicks into AssistanceEvents sent
 * through the events flow from BaseViewModel. The list builders attach click lambdas that call
 * emitEvent, so navigation happens wherever events is collected. buildAssistanceItems reads the
 * currently selected line from the controller and picks links by line type, activation state and
 * remote feature flags. openChatFromAssistance uses the controller directly and records an
 * analytics event.
 */
package assistance4

import analytics.SimpleEvent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.MonCompteLinkModel
import app.activation5.LineType
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import assistance2.AssistanceRubriqueNode
import com.welvelia.android.selfcare.data.controller.SdkController
import kotlinx.collections.immutable.toImmutableList
import org.slf4j.LoggerFactory
import kotlinx.collections.immutable.ImmutableList

class AssistanceViewModel(application: SelfcareApplication) : BaseViewModel() {
    companion object {
        private val LOG = LoggerFactory.getLogger(AssistanceViewModel::class.java)

        /**
         * The factory reads the application from CreationExtras, so it needs a provider that
         * supplies APPLICATION_KEY with a SelfcareApplication; any other value makes the cast
         * throw.
         */
        private val viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return AssistanceViewModel(application) as T
            }
        }

        val factory get() = viewModelFactory
    }

    private val dataController = application.controller

    fun openAssistance(assistance: AssistanceRubriqueNode) {
        emitEvent(AssistanceEvent.OpenAssistanceEvent(assistance))
    }

    /**
     * Returns one card holding the forum links; the card from buildAssistanceItems is not part of
     * this list.
     */
    fun buildPageItems(): ImmutableList<AssistanceCardUiModel> {
        return buildList {
            add(AssistanceCardUiModel(ResourceIds.U0, buildForumItems()))
        }.toImmutableList()
    }

    fun getItemId(): String = "0"

    /**
     * Links appear in the order they are added: the line-type link first, then speed test,
     * fixed-line optimisation and file links. Because buildList is inline, the return null inside
     * it leaves the whole function.
     */
    fun buildAssistanceItems(): AssistanceCardUiModel? {
        val sessionUserController = dataController.lineSelectionController
        val activeLine = sessionUserController.currentStateItem
        val activeLineType = activeLine?.lineType

        val links = buildList<MonCompteLinkModel> {
            val linkClickListener: (String, String?) -> Unit = { link, label ->
                emitEvent(AssistanceEvent.LinkEvent(link, label))
            }

            // Stops only when the derived flag is exactly false; a null state, account or flag
            // still builds the card.
            if (sessionUserController.currentState?.account?.derived == false) return null

            // A null line type, or any type not listed, falls to else and adds no line-specific
            // link. For the three mobile types and fixed lines, a link is added only when the line
            // exists and is not pending activation.
            when(activeLineType) {
                LineType.MobileLine.MobileStandard, LineType.MobileLine.MobilePro, LineType.MobileLine.MobilePrepaid -> {
                    if(activeLine == null) {          //// Pas de ligne active
                       // aucun service disponible
                    }
                    else if(activeLine.isActivationPending) { // ligne en cours de creation

                    }
                    else { // ligne active
                        add(
                            MonCompteLinkModel(
                                "/assistance/arbo/depannage_mobile",
                                onClick = linkClickListener,
                                labelResId = ResourceIds.W0,
                                leftDrawable = DrawableIds2.s0
                            )
                        )
                    }
                }
                is LineType.FixedLine -> {
                    if(activeLine == null) {           // Pas de ligne active
                       // aucun service disponible
                    }
                    else if(activeLine.isActivationPending) {   // ligne en cours de creation

                    }
                    else { // ligne active
                        add(
                            MonCompteLinkModel(
                                "/diag", onClick = linkClickListener,
                                labelResId = ResourceIds.L0, leftDrawable = DrawableIds2.i,
                                leftDrawableSupportTint = false
                            )
                        )
                    }
                }
                is LineType.MobileLine.MobileBox4G -> {
                    // Unlike the other types, the 4G box link is added even while activation is
                    // pending.
                    add(
                        MonCompteLinkModel("/assistance/arbo/401",
                            onClick = linkClickListener,
                            labelResId = ResourceIds.pe, leftDrawable = DrawableIds2.s0,
                            leftDrawableSupportTint = false
                        )
                    )
                }

                else -> Unit
            }

            // SPEEDTEST
            if (dataController.remoteConfigBase.isFeatureEnabled("firebase_feature_v3d")
                && dataController.remoteConfigBase.isFeatureEnabled("firebase_feature_speedtest_foreground")
                && SdkController.VERSION_CHECK.isAndroid10OrLater()
            ) {
                //// Test de débit
                add(
                    MonCompteLinkModel(
                        onClick = { _,_ ->
                            emitEvent(AssistanceEvent.OpenViewEvent("/assistance/speedtest"))
                        },
                        labelResId = ResourceIds.P0,
                        leftDrawable = DrawableIds2.m
                    )
                )
            }

            // Uses the same fixed-line, ready-line test as the when above, so a ready fixed line
            // gets both the diagnostic link and this one.
            if(activeLine != null && !activeLine.isActivationPending &&  activeLine.lineType is LineType.FixedLine) {
                //// OPTIMISATION FIXE
                add(
                    MonCompteLinkModel(
                        "https://links.example/AssistanceImproveCoverage",
                        onClick = linkClickListener,
                        labelResId = ResourceIds.N0, leftDrawable = DrawableIds2.k,
                        leftDrawableSupportTint = false
                    )
                )            }

            // Added for any line type once the line exists and its activation is no longer
            // pending.
            if(activeLine != null && !activeLine.isActivationPending) {
                add(
                    MonCompteLinkModel("/dossier",
                        onClick = linkClickListener,
                        labelResId = ResourceIds.O0, leftDrawable = DrawableIds2.l,
                        leftDrawableSupportTint = false
                    )
                )
            }

        }.toImmutableList()

        // Links may be empty, for example for a pending mobile line with the speed-test flags off,
        // yet a card is still returned.
        return AssistanceCardUiModel(ResourceIds.V0, links)
    }

    fun buildForumItems(): ImmutableList<MonCompteLinkModel> {
        return buildList {
            add(MonCompteLinkModel("https://links.example/HelpForum", onClick = { link, label ->
                emitEvent(AssistanceEvent.LinkEvent(link, label))
                    }, labelResId = ResourceIds.T0, leftDrawable = DrawableIds2.j,
                    leftDrawableSupportTint = false))
        }.toImmutableList()
    }

    //bouton chat
    fun openChatFromAssistance() {
        // Wraps an empty bundle into chat request data and dispatches it, then records the chat
        // selection as a user-action event.
        val info = dataController.callActions.wrapChatData(Bundle())
        dataController.callActions.dispatchRequest(info)
        dataController.statisticsTracker.track(
            SimpleEvent(
                "user_action",
                "select_chat_from_assistance",
                null
            )
        )
    }
}
