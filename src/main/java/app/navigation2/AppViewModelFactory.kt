/*
 * Creates the app's view models for the AndroidX ViewModelProvider and supplies each one with the
 * SelfcareApplication and its appComponent or controllers. The create method tests the requested
 * class against a fixed chain of candidate classes, and the first match is constructed and
 * returned. Classes that match no candidate go to the AndroidViewModelFactory superclass. Some
 * candidates also need navigation arguments, which create reads from the CreationExtras under
 * navigationKey. It throws when those arguments are absent.
 */
package app.navigation2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import activation.list.ActivationListViewModel
import app.activation.ActivationPresenter
import app.conso.fixehome.ConsoViewModel
import app.conso.options.OptionsAchatFragment
import app.conso.options.PaiementTiersViewModel
import app.dashboard.conso.DashboardConsoViewModel
import app.dashboard.mobile.DashboardMobileViewModel
import app.debug.DebugSettingsViewModel
import app.diag.AppBootstrap
import app.facture.memento.MementoViewModel
import app.factures.FacturesPresenter
import app.jalveren.JalveRenViewModel
import app.resources.SelfcareApplication
import app.roaming.ui.RoamingDashboardViewModel
import app.lanvador.JalsaRelRebootViewModel
import app.viewmodel.SelfcareViewModel
import app.wifi5.WifiBoxViewModel
import conso.ConsoHomeViewModel
import syvazo.SyvazoViewModel
import views.conso_factures.ConsoFacturesViewModel

/**
 * The same Application is passed to the superclass, so the fallback at the end of create builds
 * its view models against this instance as well.
 */
class AppViewModelFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {
    /**
     * The cast runs when the factory is constructed, so a ClassCastException is thrown there if
     * the application is not a SelfcareApplication.
     */
    private val selfcareApplication: SelfcareApplication = application as SelfcareApplication

    /**
     * The erased `as T` casts are not checked at runtime. Their correctness rests on each
     * isAssignableFrom test matching the class being returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom is true when modelClass is the candidate itself or any supertype or
        // interface of it. A request for a shared supertype is therefore served by whichever
        // candidate appears first, so reordering these blocks can change which object is returned.
        modelClass.takeIf { it.isAssignableFrom(dashboard.activation.DashboardViewModel::class.java) }?.let {
            // as? yields null both when the extras hold nothing under navigationKey and when they
            // hold a different params type. Either case reaches error(), which throws
            // IllegalStateException instead of returning.
            val args = extras[navigationKey] as? dashboard.activation.DashboardViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${dashboard.activation.DashboardViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return dashboard.activation.DashboardViewModel(args, app, app.appComponent) as T
        }
        // Three DashboardViewModel classes live in different packages and are told apart only by
        // their full names. Each one accepts only its own nested ViewModelParams, so params built
        // for one of them fail the as? cast in another's block.
        modelClass.takeIf { it.isAssignableFrom(dashboard2.DashboardViewModel::class.java) }?.let {
            val args = extras[navigationKey] as? dashboard2.DashboardViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${dashboard2.DashboardViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return dashboard2.DashboardViewModel(args, app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(dashboard.DashboardViewModel::class.java) }?.let {
            val args = extras[navigationKey] as? dashboard.DashboardViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${dashboard.DashboardViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return dashboard.DashboardViewModel(args, app, app.appComponent) as T
        }
        // DefaultHeaderBuilder and the other blocks with no args line read nothing from the
        // extras. They are built from the application and its appComponent alone.
        modelClass.takeIf { it.isAssignableFrom(dashboard.connected.DefaultHeaderBuilder::class.java) }?.let {
            val app = selfcareApplication
            return dashboard.connected.DefaultHeaderBuilder(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(app.dashboard.conso.DashboardConsoViewModel::class.java) }?.let {
            val args = extras[navigationKey] as? app.dashboard.conso.DashboardConsoViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${DashboardConsoViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return DashboardConsoViewModel(args, app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(dashboard.fixe.DashboardViewModel::class.java) }?.let {
            val args = extras[navigationKey] as? dashboard.fixe.DashboardViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${dashboard.fixe.DashboardViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return dashboard.fixe.DashboardViewModel(args, app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(memento.MementoViewModel::class.java) }?.let {
            val args = extras[navigationKey] as? memento.MementoViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${memento.MementoViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return memento.MementoViewModel(args, app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(app.dashboard.mobile.DashboardMobileViewModel::class.java) }?.let {
            val args = extras[navigationKey] as? app.dashboard.mobile.DashboardMobileViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${DashboardMobileViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return DashboardMobileViewModel(args, app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(dashboard.notconnected.NotConnectedViewModel::class.java) }?.let {
            val app = selfcareApplication
            return dashboard.notconnected.NotConnectedViewModel(app, app.appComponent) as T
        }
        // dashboard4.DashboardViewModel takes no params, unlike the other dashboard view models
        // above, so its requests need no extras entry.
        modelClass.takeIf { it.isAssignableFrom(dashboard4.DashboardViewModel::class.java) }?.let {
            val app = selfcareApplication
            return dashboard4.DashboardViewModel(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(assistance3.AssistanceMenu::class.java) }?.let {
            // The module view model takes the parameters declared by its base class
            val args = extras[navigationKey] as? dashboard.shortcut.DashboardModuleViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${dashboard.shortcut.DashboardModuleViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return assistance3.AssistanceMenu(args, app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(dashboard.wrongapp.WrongAppViewModel::class.java) }?.let {
            val args = extras[navigationKey] as? dashboard.wrongapp.WrongAppViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${dashboard.wrongapp.WrongAppViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return dashboard.wrongapp.WrongAppViewModel(args, app, app.appComponent) as T
        }
        // RoamingDashboardViewModel is the only view model here that takes params but no
        // appComponent. It gets only the params and the application.
        modelClass.takeIf { it.isAssignableFrom(RoamingDashboardViewModel::class.java) }?.let {
            val args = extras[navigationKey] as? RoamingDashboardViewModel.ViewModelParams
                ?: error("Unable to fetch arguments of type ${RoamingDashboardViewModel.ViewModelParams::class.simpleName}")
            val app = selfcareApplication
            return RoamingDashboardViewModel(args, app) as T
        }
        modelClass.takeIf { it.isAssignableFrom(PaiementTiersViewModel::class.java) }?.let {
            val app = selfcareApplication
            return PaiementTiersViewModel(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(OptionsAchatFragment.OptionsAchatViewModel::class.java) }?.let {
            val app = selfcareApplication
            return OptionsAchatFragment.OptionsAchatViewModel(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(ConsoFacturesViewModel::class.java) }?.let {
            val app = selfcareApplication
            return ConsoFacturesViewModel(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(FacturesPresenter::class.java) }?.let {
            val app = selfcareApplication
            return FacturesPresenter(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(ConsoHomeViewModel::class.java) }?.let {
            val app = selfcareApplication
            return ConsoHomeViewModel(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(ConsoViewModel::class.java) }?.let {
            val app = selfcareApplication
            return ConsoViewModel(app, app.appComponent) as T
        }
        // This MementoViewModel is the imported app.facture.memento class. It differs from
        // memento.MementoViewModel checked earlier, needs no params, and is reached only if the
        // earlier memento block did not match.
        modelClass.takeIf { it.isAssignableFrom(MementoViewModel::class.java) }?.let {
            val app = selfcareApplication
            return MementoViewModel(app, app.appComponent) as T
        }
        // JalveRenViewModel receives the personalInfoController from the application's controller
        // instead of the appComponent. JalsaRelRebootViewModel and ActivationPresenter below
        // likewise take controller objects.
        modelClass.takeIf { it.isAssignableFrom(JalveRenViewModel::class.java) }?.let {
            val app = selfcareApplication
            return JalveRenViewModel(app, app.controller.personalInfoController) as T
        }
        modelClass.takeIf { it.isAssignableFrom(SyvazoViewModel::class.java) }?.let {
            val app = selfcareApplication
            return SyvazoViewModel(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(AppBootstrap::class.java) }?.let {
            val app = selfcareApplication
            return AppBootstrap(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(ActivationListViewModel::class.java) }?.let {
            val app = selfcareApplication
            return ActivationListViewModel(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(JalsaRelRebootViewModel::class.java) }?.let {
            val app = selfcareApplication
            return JalsaRelRebootViewModel(app, app.controller) as T
        }
        modelClass.takeIf { it.isAssignableFrom(WifiBoxViewModel::class.java) }?.let {
            val app = selfcareApplication
            return WifiBoxViewModel(app, app.appComponent) as T
        }
        modelClass.takeIf { it.isAssignableFrom(SelfcareViewModel::class.java) }?.let {
            val app = selfcareApplication
            return SelfcareViewModel(app, app.appComponent) as T
        }
        // DebugSettingsViewModel takes its four dependencies directly. The !! on
        // getDeviceRegistry() throws NullPointerException at creation time if the registry is
        // null, so this view model can only be created once the registry exists.
        modelClass.takeIf { it.isAssignableFrom(DebugSettingsViewModel::class.java) }?.let {
            return DebugSettingsViewModel(
                selfcareApplication.appComponent.getDeviceRegistry()!!,
                selfcareApplication.controller.accountSessionController.localStore,
                selfcareApplication.controller.lineSelectionController,
                selfcareApplication.sessionRepository,
            ) as T
        }
        // ActivationPresenter is the last explicit candidate. Any class added below it is only
        // reached after every earlier isAssignableFrom test has failed.
        modelClass.takeIf { it.isAssignableFrom(ActivationPresenter::class.java) }?.let {
            val app = selfcareApplication
            return ActivationPresenter(app, app.controller.activationDiagnosticController) as T
        }
        // Unmatched classes, such as an AndroidViewModel subclass with a single Application
        // constructor, are built reflectively by AndroidViewModelFactory using the extras and the
        // Application given to the constructor.
        return super.create(modelClass, extras)
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(AppViewModelFactory::class.java)
    }
}
