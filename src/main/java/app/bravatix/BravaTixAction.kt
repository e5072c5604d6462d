package app.bravatix

import app.telecom.Line

/**
 * Action that can be returned by the view model to its view
 * Those are one shot events
 */
sealed interface BravaTixAction
{
	data object Close: BravaTixAction
	data class SwitchLine(val user: app.account.Line, val line: Line): BravaTixAction
	// SwitchAccount also carries the viewId the selector was opened with.
	data class SwitchAccount(val user: app.account.Line, val viewId: String?): BravaTixAction
}
