/*
 * Shows the change-password screen inside a modal fragment. The view comes from the shared modal
 * layout, the toolbar gets a title and a back action, and a ComposeView hosts the password form.
 * The form only appears when the active line has a login; otherwise an error view takes its place.
 * After a successful change, a confirmation snackbar is shown before the fragment leaves through
 * onBackPressed. The other overrides supply the menu screen, screen path, initial bundle and page
 * event, and the companion builds instances with their navigation arguments.
 */
package app.changepassword

import accounts.BundleUtils
import analytics.PageEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.account.Screen
import app.config2.UiConstants
import app.navigation2.createError
import app.password.ChangePasswordScreen
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.settings.DefaultSettings
import app.theme2.SelfcareTheme
import app.titles.ChangePasswordTitles
import app.ui.components.ErrorViewData
import app.appointment.state.ErrorView
import app.util2.ScreenUtils
import authent.theme.AuthentTheme
import brand.Brand
import com.google.android.material.snackbar.Snackbar
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ChangePasswordFragment : ModalFragment() {

    private var toolbar: Toolbar? = null

    /**
     * Allow the fragment to describe its menu screen
     * @return the menu screen
     */
    override fun getMenu(): Screen {
        return Screen.LIGNE_PERSO
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.createModalLayout(
            inflater,
            container,
            savedInstanceState,
            LayoutIds3.modalLayout
        )
    }

    /**
     * Hides the soft keyboard whenever the fragment stops, so it does not stay open after the form
     * is left.
     */
    override fun onStop() {
        super.onStop()
        ScreenUtils.hideKeyboard(requireActivity())
    }

    @Suppress("CyclomaticComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(ViewIds.toolbar)

        toolbar?.apply {
            toolbar?.setTitle(ResourceIds.changePasswordTitle)
            toolbar?.setNavigationOnClickListener { this@ChangePasswordFragment.onBackPressed() }
        }

        // get the titles to use based on the main color scheme
        val passwordTitles = if (UiConstants.colorScheme == Brand.SFR_MON_COMPTE) {
            ChangePasswordTitles.sfrMonCompte()
        } else {
            ChangePasswordTitles.defaults()
        }

        // The modal layout must contain the compose container, since the non-null assertion throws
        // otherwise.
        val composeView = view.findViewById<ComposeView>(ViewIds.composeContainer)!!
        // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
        // Compose content is torn down together with the fragment's view.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            SelfcareTheme {
                AuthentTheme(
                    config = DefaultSettings.getDefaultConfig(),
                ) {
                    // login of the current account, if any
                    val login = serviceLocator.lineSelectionController.activeLine?.login

                    // The form needs a login. When no line is active or the line has no login, the
                    // form is skipped and the elvis expression below renders the error view
                    // instead.
                    if (login != null) {
                        Surface(modifier = Modifier.fillMaxSize()) {
                            // onPasswordChanged shows the confirmation snackbar on the navigator's
                            // anchor and only then calls onBackPressed. imePadding keeps the form
                            // clear of the keyboard.
                            ChangePasswordScreen(
                                accountType = getString(passwordTitles.titleResId),
                                login = login,
                                onPasswordChanged = {
                                    Snackbar.make(
                                        navigator.getSnackbarAnchor(),
                                        composeView.context.getString(ResourceIds.passwordChangedMessage),
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                    onBackPressed()
                                },
                                modifier = Modifier.imePadding(),
                            )
                        }
                    }
                    login ?: ErrorView(errorViewData = ErrorViewData.createError())
                }
            }
        }
    }

    override fun getScreenPath(): String {
        return "/account/change_password"
    }

    /**
     * Marks the navigation universe as MotDePasse and records whether the fragment runs in modal
     * mode.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this).apply {
            putSerializable("b_nav_univers", "MotDePasse")
            putBoolean("b_modal", isModalMode)
        }.getBundle()
    }

    /**
     * Reports the page event with the Accueil and MotDePasse labels when content loads.
     */
    override fun loadContent() {
        app.track(
            PageEvent(
                "Accueil",
                "MotDePasse"
            )
        )
    }

    companion object {
        private val log: Logger = LoggerFactory.getLogger(ChangePasswordFragment::class.java)

        @Suppress("MemberVisibilityCanBePrivate")
        @JvmStatic
        fun create(
            newOpenedUniversIdentifier: String?,
            newOpenedFragmentType: Bundle?,
            newOpenedBackType: Serializable?
        ): ChangePasswordFragment {
            // Arguments are applied even when every parameter is null, unlike
            // ContainerFragment.create, which skips them in that case.
            return ChangePasswordFragment().apply {
                applyArguments(
                    this,
                    newOpenedUniversIdentifier,
                    newOpenedFragmentType,
                    newOpenedBackType
                )
            }
        }
    }
}
