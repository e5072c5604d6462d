/*
 * Builds the line selector's state and turns a line tap into a one-shot action for the view.
 * Depending on the selector origin it lists either the current account or every session, filters
 * each account's active lines, flags the current line and drops accounts left without lines.
 * selectLine compares the tap with the account and line captured at creation, logs a statistics
 * event and sends Close, SwitchLine or SwitchAccount.
 */
package app.bravatix

import accounts.isDiagPath
import accounts.isExcludedPath
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.activation5.LineType
import app.appointment.slot.UiText
import app.resources.SelfcareApplication
import app.telecom.Line
import app.telecom.UserCogere
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.AccountSessionController
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.data.controller.SessionUserController
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

class SelectorViewModel(
	sessionUserController: SessionUserController,
	accountDataController: AccountSessionController,
	private val statManager: StatisticsTracker,
	private val viewId: String,
	private val type: BravaTixFragment.SelectorOrigin
) : ViewModel()
{
	/**
	 * Default rendezvous channel, so each send suspends until the view receives it, and
	 * receiveAsFlow gives each action to a single collector.
	 */
	private val actionChannel = Channel<BravaTixAction>()

	/**
	 * Actions that can be performed in the view model and send to the view
	 */
	val actions: Flow<BravaTixAction> = actionChannel.receiveAsFlow()

	/**
	 * Captured once at creation, and both the selected flags and selectLine compare against this
	 * snapshot.
	 */
	val currentLine: Line? = sessionUserController.currentStateItem

	val currentAccount: app.account.Line = sessionUserController.selectedLineCopy.root

	private val accountList = accountDataController.sessions.value;

	/**
	 * From the header only the current account is listed, as a one-element list that skips nulls;
	 * from a deep link every session is listed.
	 */
	private val userSessions = when(type) {
		BravaTixFragment.SelectorOrigin.SELECTOR_FROM_HEADER -> accountDataController.accountFlow.filterNotNull().map { listOf(it) }
		BravaTixFragment.SelectorOrigin.SELECTOR_FROM_DEEPLINK -> accountDataController.sessions
	}

	/**
	 * Transform session into a list of UI model
	 */
	private val accountLines = userSessions.map { sessions ->
		sessions
		.map { session ->
			val account = session.account.root
			val name = when(type) {
				BravaTixFragment.SelectorOrigin.SELECTOR_FROM_HEADER -> null
				BravaTixFragment.SelectorOrigin.SELECTOR_FROM_DEEPLINK -> session.friendlyName
			}
			// Sessions whose settings are not UserCogere yield no lines and are removed by the
			// final filter.
			val allLines = (session.settings as? UserCogere)?.lignesActives

			// A line is selected only if its number matches the current line and its account is
			// the current account, so the same number under another account stays unselected.
			val relevantLines = allLines.orEmpty()
				.filter { line ->
					when(type) {
						BravaTixFragment.SelectorOrigin.SELECTOR_FROM_HEADER -> true
						// The diag check runs first, so a view id matching both paths keeps only
						// fixed lines.
						BravaTixFragment.SelectorOrigin.SELECTOR_FROM_DEEPLINK -> when {
							viewId.isDiagPath() -> line.lineType is LineType.FixedLine
							viewId.isExcludedPath() -> line.lineType is LineType.MobileLine
							else -> true
						}

					}
				}

				.map { line ->
					SelectableLine(
						line,
						line.number,
						line.pseudo,
						line.getStatusIcon(),
						UiText.ResourceString(line.getStatusTextRes()),
						line.number == currentLine?.number && currentAccount == account)
				}
			AccountUiModel(account, name, relevantLines)
		}.filter { it.relevantLines.isNotEmpty() }
	}

	/**
	 * Line list to display on screen
	 */
	val selectorLines: StateFlow<List<AccountUiModel>> = accountLines.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

	/**
	 * Actions performed on a line select
	 */
	fun selectLine(account: app.account.Line, line: Line)
	{
		val s = when(type) {
			BravaTixFragment.SelectorOrigin.SELECTOR_FROM_HEADER -> "select_line_from_header"
			BravaTixFragment.SelectorOrigin.SELECTOR_FROM_DEEPLINK ->  "select_line_from_deeplink"
		}

		viewModelScope.launch {
			if(account == currentAccount) {
				// Lines are compared by number, so tapping the current line only closes the
				// selector.
				if (line.number != currentLine?.number) {
					// Same account, different line
					statManager.applyTo(Event.newBuilder().typeUserAction().key(s).value("change_line_same_account").addToKvStore("selected_line", line.number))
					actionChannel.send(BravaTixAction.SwitchLine(account.createChild(line.number), line))
				} else {
					// Same account, same line
					statManager.applyTo(Event.newBuilder().typeUserAction().key(s).value("same_line"))
					actionChannel.send(BravaTixAction.Close)
				}
			} else {
				// A tap on any line of another account switches account, also logging the login
				// and passing the view id.
				statManager.applyTo(Event.newBuilder().typeUserAction().key(s).value("change_account").addToKvStore("selected_login", account.displayedLogin).addToKvStore("selected_line", line.number))
				// different account
				actionChannel.send(BravaTixAction.SwitchAccount(account.root.createChild(line.number), viewId))
			}
		}
	}


	companion object Factory
	{
		private val log = LoggerFactory.getLogger(SelectorViewModel::class.java)

		// Each factory fixes viewId and type and pulls the controllers from the application found
		// in the creation extras.
		fun createFactory(viewId: String, type: BravaTixFragment.SelectorOrigin) = object : ViewModelProvider.Factory {
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: java.lang.Class<T>, extras: CreationExtras): T {
				// Throws ClassCastException unless the application is a SelfcareApplication.
				val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
				return SelectorViewModel(
					application.controller.lineSelectionController,
					application.controller.accountSessionController,
					application.controller.statisticsTracker,
					viewId,
					type
				) as T
			}
		}
	}
}
