/*
 * Builds the account actions offered to a logged-in user and turns each tap into a one-shot event
 * for the screen to handle. The constructor flags decide which items go into the state, which is
 * built once at construction and not updated by any code here. Each item's click handler calls one
 * of the public action methods. Each of those methods launches a coroutine in viewModelScope that
 * sends a BuddyAction through the channel exposed as events. The factory reads shortcut and widget
 * pin support from the application in the creation extras, then builds the model.
 */
package buddy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.MonCompteLinkModel
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText.ResourceString
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import shortcut.ShortcutHelper

class LoginViewModel(
    login: String,
    isAccountEnabled: Boolean,
    isShortcutSupported: Boolean,
    isWidgetSupported: Boolean,
) : ViewModel() {

    /**
     * Created with the default capacity, so this is a rendezvous channel: each send suspends until
     * a collector takes the event. Through receiveAsFlow, each event reaches only one collector,
     * so events are not replayed to later collectors.
     */
    private val channel = Channel<BuddyAction>()
    val events = channel.receiveAsFlow()

    /**
     * Set once from the constructor arguments; state is its read-only view.
     */
    private val mutableState: MutableStateFlow<BuddyActionsUiModel> =
        MutableStateFlow(
            BuddyActionsUiModel(
                login = login,
                links = buildItems(isAccountEnabled, isShortcutSupported, isWidgetSupported),
            )
        )

    val state: StateFlow<BuddyActionsUiModel> = mutableState.asStateFlow()

    /**
     * Items come in a fixed order: the four navigation links, shortcut, widget, remove account,
     * disconnect. For example, with account enabled, shortcut unsupported and widget supported,
     * the list has 7 items. With account disabled, it holds only the remove-account item and the
     * other two flags are ignored.
     */
    private fun buildItems(
        isAccountEnabled: Boolean,
        isShortcutSupported: Boolean,
        isWidgetSupported: Boolean,
    ): List<MonCompteLinkModel> = buildList {
        if (isAccountEnabled) {
            // onClick is the navigateWithLink function reference, whose two parameters match this
            // item's link and linkPageRef. The label is a resource string with a possessive-form
            // string nested as its argument.
            add(
                MonCompteLinkModel(
                    link = "/account/change_password",
                    linkPageRef = "Comptes",
                    onClick = ::navigateWithLink,
                    label = ResourceString(
                        ResourceIds.changePasswordLabel,
                        ResourceString(PossessiveForm.MON.getStringId(false)),
                    ),
                    isExternalLink = false,
                )
            )
            add(
                MonCompteLinkModel(
                    link = "/rescue",
                    linkPageRef = "Comptes",
                    onClick = ::navigateWithLink,
                    label = ResourceString(
                        ResourceIds.rescueLabel,
                        ResourceString(PossessiveForm.MES.getStringId(false)),
                    ),
                    isExternalLink = false,
                )
            )
            add(
                MonCompteLinkModel(
                    link = "/empreintes",
                    linkPageRef = "Comptes",
                    onClick = ::navigateWithLink,
                    label = ResourceString(
                        ResourceIds.fingerprintLabel,
                        ResourceString(PossessiveForm.MES.getStringId(false)),
                    ),
                    isExternalLink = false,
                )
            )
            add(
                MonCompteLinkModel(
                    link = "/account/pseudos",
                    linkPageRef = "Comptes",
                    onClick = ::navigateWithLink,
                    label = ResourceString(
                        ResourceIds.pseudosLabel,
                        ResourceString(PossessiveForm.MES.getStringId(false)),
                    ),
                    isExternalLink = false,
                )
            )
            // Nested inside the account check, so an item appears only when the account is enabled
            // and the platform supports pinning it.
            if (isShortcutSupported) {
                add(
                    MonCompteLinkModel(
                        onClick = { _, _ -> pinShortcut() },
                        labelResId = ResourceIds.shortcutLabel,
                        isExternalLink = false,
                    )
                )
            }
            if (isWidgetSupported) {
                add(
                    MonCompteLinkModel(
                        onClick = { _, _ -> pinWidget() },
                        labelResId = ResourceIds.widgetLabel,
                        isExternalLink = false,
                    )
                )
            }
        }
        // Added for every combination of flags.
        add(
            MonCompteLinkModel(
                onClick = { _, _ -> removeAccount() },
                labelResId = ResourceIds.removeAccountLabel,
                isExternalLink = false,
            )
        )
        // Kept last in the list and shown only for an enabled account.
        if (isAccountEnabled) {
            add(
                MonCompteLinkModel(
                    onClick = { _, _ -> disconnect() },
                    labelResId = ResourceIds.disconnectLabel,
                    isExternalLink = false,
                )
            )
        }
    }

    /**
     * Every action method follows this pattern: launching its own coroutine keeps the caller from
     * blocking while send waits for a collector.
     */
    fun disconnect() {
        viewModelScope.launch { channel.send(BuddyAction.DisconnectAccount) }
    }

    fun navigateWithLink(link: String, linkPageRef: String?) {
        viewModelScope.launch { channel.send(BuddyAction.NavigateWithLink(link, linkPageRef)) }
    }

    fun pinShortcut() {
        viewModelScope.launch { channel.send(BuddyAction.PinShortcut) }
    }

    fun pinWidget() {
        viewModelScope.launch { channel.send(BuddyAction.PinWidget) }
    }

    fun removeAccount() {
        viewModelScope.launch { channel.send(BuddyAction.RemoveAccount) }
    }

    companion object {
        /**
         * login and isAccountEnabled are captured from the caller, while pin support is checked
         * against the application each time create runs.
         */
        fun createFactory(login: String, isAccountEnabled: Boolean): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // Requires the extras to carry the application under APPLICATION_KEY as a
                    // SelfcareApplication; otherwise the cast throws.
                    val selfcareApplication =
                        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    val isShortcutSupported = ShortcutHelper.isShortcutPinSupported(selfcareApplication)
                    val isWidgetSupported = ShortcutHelper.isWidgetPinSupported(selfcareApplication)
                    // modelClass is not consulted, so the result is cast to T unchecked, which the
                    // suppression above covers.
                    return LoginViewModel(
                        login = login,
                        isAccountEnabled = isAccountEnabled,
                        isShortcutSupported = isShortcutSupported,
                        isWidgetSupported = isWidgetSupported,
                    ) as T
                }
            }
    }
}
