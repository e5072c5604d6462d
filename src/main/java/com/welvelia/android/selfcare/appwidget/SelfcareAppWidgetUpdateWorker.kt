package com.welvelia.android.selfcare.appwidget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import analytics.SimpleEvent
import errors.ApiException
import app.account.Line
import app.consumption.BillingSummary
import app.resources.R
import app.resources.SelfcareApplication
import app.telecom.UserCogere
import authmodel.AuthError
import authmodel.AuthErrorType
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import com.welvelia.android.selfcare.webservice.DashboardWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import flavor.FeatureFlags
import identity.LoginListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import login.LoginResult
import org.slf4j.LoggerFactory

/**
 * Shared refresh flow. It checks placement and line state, fetches the billing summary and hands
 * the result to the subclass to draw.
 */
abstract class SelfcareAppWidgetUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(
  context, params) {

  private val application = context.applicationContext as SelfcareApplication
  private val dataController = application.controller
  private val userController = dataController.lineSelectionController

  override suspend fun doWork(): Result {
    // With no input this defaults to false, which reads only the locally stored record.
    val asUser = inputData.getBoolean("fawu", false)
    refreshWidget(asUser)
    // The worker reports success even when nothing was drawn, so WorkManager never retries it.
    return Result.success()
  }

  // ---------------------------------------------------------------------------------------------
  //
  // Widget update & status
  //
  // ---------------------------------------------------------------------------------------------

  private suspend fun refreshWidget(asUser: Boolean) {
    // Check if there are any widget placed
    // We will not do anything if no widget is placed
    if (!hasActiveWidgets()) {
      // With no widget placed, nothing is tracked or fetched.
      return
    }
    // Track the widget update
    dataController.statisticsTracker
        .track(SimpleEvent("widget", "update", null))
    // Live state
    val liveState = userController?.currentStateItem
    // While activation is pending, the widget is left exactly as it is.
    if (liveState != null && liveState.isActivationPending) {
      // Do nothing
      return
    }
    // What is the current line ?
    val line = userController?.selectedLineCopy
    if (line == null) {
      // There is no line, do nothing
      return
    } else if (!line.isActive || line.login == null) {
      // The current line is disabled or has no login
      // Reset the widget
      updateWidget(null, null, null, 0)
      // An inactive line or a missing login blanks the widget with a badge count of 0.
      return
    }

    // Set loading state
    updateWidget(null, null, null, -1)

    val widgetState = fetchWidgetState(asUser)
    // When no state is fetched, the widget stays in the loading state (badge -1) drawn just above.
    if (widgetState != null) {
      val user = dataController.lineSelectionController.currentAccount as UserCogere?

      val welcome = if (user == null || "Non Dispo" == user.nom) {
        null
      } else if (FeatureFlags.showsFullNameWelcome()) {
        application.resources.getString(R.string.widget_welcome_user,
            user.civilite,
            user.prenom, user.nom)
      } else if (FeatureFlags.showsFirstNameWelcome()) {
        application.resources.getString(R.string.widget_welcome, user.prenom)
      } else {
        null
      }

      // dashboard badge
      val dashboardBadgeCount = getDisplayedCount(asUser)

      val displayedLogin = line.getDisplayedLogin()
      updateWidget(welcome, displayedLogin, widgetState, dashboardBadgeCount)
    }
  }

  /**
   * Fetch the widget state.
   * In case of "As User" the account must be refreshed before being fetched
   */
  private suspend fun fetchWidgetState(asUser: Boolean): BillingSummary? {

    val session: Line = userController.selectedLineCopy
    // Copy the line
    val line = session.copy()
    // Fetch data controller
    val dashboardController = dataController.dashboardController
    val dashboardSource = dashboardController.dashboardSource
    // The copy of the session may be null, and then there is nothing to fetch.
    if (line == null) {
      return null
    }

    if (!asUser) {
      // Simply fetch the from local record
      return dashboardSource.fetchCachedData(line)
    } else {
      // Launch the refresh of the account if necessary.
      suspendCancellableCoroutine(block = { continuation ->
        if (line.login != null) {
          // The login is refreshed on the copy, but failures mark the original session inactive.
          application.sessionRepository.refreshLogin(line, object : LoginListener {
            override fun onLoginResult(line: Line?, result: LoginResult?) {
              // Only credential errors mark the session inactive. A refresh that signed in, is
              // under way or had nothing to sign in with, other errors and a null result leave it
              // unchanged.
              when (result) {
                is LoginResult.Error -> {
                  val error = result.value.getErrorFromDataError() as AuthError?
                  when (error?.type) {
                    AuthErrorType.BAD_CREDENTIALS_EXCEPTION,
                    AuthErrorType.ACCOUNT_LOCKED_EXCEPTION,
                    AuthErrorType.BAD_LOGIN,
                    AuthErrorType.BAD_PASSWORD -> {
                      // Everything related with login / password failure
                      session.isActive = false
                      application.sessionRepository.updateLine(session)
                    }
                    else -> { }
                  }
                }
                is LoginResult.Success, LoginResult.Loading,
                LoginResult.Idle, null -> { }
              }
              // Every login result resumes the suspended fetch.
              continuation.resume(Unit)
            }

            override fun onLoginCancelled(line: Line?) {
              continuation.resume(Unit)
            }

            override fun onLoginDismissed() {
              continuation.resume(Unit)
            }
          })
        } else {
          // With no login there is nothing to refresh, so the fetch goes on straight away.
          continuation.resume(Unit)
        }
      })
      // If the user is logged in, we can refresh the dashboard and synchronize it
      // If not, we fetch the local dashboard version
      if (application.controller.lineSelectionController.currentState == null) {
        // With no signed-in session, only the local record is used.
        return dashboardSource.fetchCachedData(line)
      }
      application.clientFactory.reset()
      // Fetch the dashboard page
      val webservice = DashboardWebService(application.clientFactory, application.applicationContext)
      val token = line.getValidToken()

      val json: String?
      try {
        // A network failure or an empty body falls back to the local record.
        json = webservice.getDashboard(token)
      } catch (e: WebServiceException) {
        // Fetch the dashboard from local state
        return dashboardSource.fetchCachedData(line)
      }
      if (json == null) {
        // Fetch the dashboard from local state
        return dashboardSource.fetchCachedData(line)
      }

      return try {
        val state = dashboardSource.fetchData(json)
        // We have a dashboard, we can safely update our local storage as well as our state
        if (state != null) {
          try {
            // Only JSON that parsed is stored, so an unparseable response never overwrites the
            // local record.
            dashboardSource.updateCachedData(line, json)
          } catch (e: Exception) {
            // The parsed state is returned even if it could not be stored
          }
        }
        state
      } catch (e: ApiException) {
        // A parse failure yields null, which leaves the widget in its loading state.
        null
      }
    }
  }

  /**
   * Count displayed on the dashboard badge
   */
  private fun getDisplayedCount(asUser: Boolean): Int {
    val state = dataController.messagerieController.messagerieCache
    // As user, the badge shows the notification page count, or 0 when there is no page. Otherwise
    // it shows the stored displayed count.
    return if (asUser) {
      state.fetchCount()?.totalCount ?: 0
    } else {
      state.count
    }
  }

  // ---------------------------------------------------------------------------------------------
  //
  // Widget implementation
  //

  /**
   * Update the widget
   */
  protected abstract fun updateWidget(displayName: String?, subLine: String?, billingSummary: BillingSummary?,
      dashboardBadgeCount: Int)

  /**
   * Check if at least one instance of the widget is being used
   */
  protected abstract fun hasActiveWidgets(): Boolean

  companion object {
    private val LOGGER = LoggerFactory.getLogger(SelfcareAppWidgetUpdateWorker::class.java)
  }
}
