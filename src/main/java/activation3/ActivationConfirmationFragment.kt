package activation3

import accounts.BundleUtils
import analytics.PageEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.navigation2.FetchState
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import app.util2.hide
import app.util2.show
import app.catalog.ActivationParams
import app.catalog.PortabilityParams
import com.welvelia.android.selfcare.data.controller.ActivationDiagnosticController
import com.welvelia.android.selfcare.data.controller.DataCallback
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.io.Serializable
import org.slf4j.LoggerFactory

/**
 * Scene de résultat de l'activation de ligne
 */
class ActivationConfirmationFragment : BaseSelfcareFragment(), DataCallback {


    /**
     * Message de confirmation d'activation
     */
    private var message: String? = null

    /**
     * Requête d'activation
     */
    private var request: ActivationParams? = null

    /**
     * Requête de portabilité
     */
    private var info: PortabilityParams? = null

    /**
     * Vue à afficher lorsque le service est activé
     */
    private var contentView: View? = null

    /**
     * Contrôleur
     */
    private var dataController: ActivationDiagnosticController.ActivationRequestController? = null



    /**
     * Initialisation
     *
     * @param savedInstanceState states
     */
    override fun onCreate(savedInstanceState : Bundle?) {

        // The controller is set here because onCreateView uses it when a request is present, and
        // onCreate runs first.
        super.onCreate(savedInstanceState)

        // Contrôleur
        dataController = serviceLocator.activationDiagnosticController.activationController

    }


    /**
     * Construction de la vue
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState state
     */
    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // Analyse des arguments
        val args = arguments
        var object_ : Serializable?
        if(args != null) {

            // The single "b_d" argument picks the scene by its runtime type: a String is the
            // confirmation message, an ActivationParams is a service activation and a
            // PortabilityParams is a portability. Any other type, or no argument, leaves all three
            // null and falls to the default line activation scene.
            object_ = BundleCompat.getSerializable(args, "b_d", Serializable::class.java)
            if(object_ != null) {

                // Message de confirmation
                if(object_ is String) {

                    message = object_
                }
                 else if(object_ is ActivationParams) {

                    // Requête d'activation
                    request = object_

                }
                // Portabilité
                 else if(object_ is PortabilityParams) {

                    info = object_
                }
            }
        }

        // Vue
        rootView = inflater.inflate(LayoutIds.fragmentActivationConfirmation, container, false)
        contentView = rootView.findViewById(ViewIds.content)
        // These casts throw if the layout's title or message view is not a TextView.
        val w = rootView.findViewById<View>(ViewIds.title) as TextView
        val c = rootView.findViewById<View>(ViewIds.message) as TextView
        // Only one branch runs, in this priority: message, then request, then info, then the
        // default.
        if(message != null) {

            // Message de confirmation
            navigator.setTitle(getString(ResourceIds.activationConfirmationTitle))
            w.text = getString(ResourceIds.activationDoneText)
            c.show()
            c.text = getString(ResourceIds.activationMessageFormat, message)
        }
        else if(request != null) {

            // Ajout d'un service
            contentView?.hide()
            navigator.setTitle(getString(ResourceIds.serviceActivationTitle))
            w.text = getString(ResourceIds.serviceActivationText)
            c.text = getString(ResourceIds.serviceActivationDetail)
            // The activation request starts from view creation, so each new view sends it again.
            // If dataController is null, nothing is observed and the content stays hidden.
            val ad = dataController?.activateLine(request!!)
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
            // callbacks never touch a dead view.
            ad?.observe(viewLifecycleOwner) { f ->
                run {
                    val r = f.status
                    when(r) {

                        // The progress dialog shows only while fetching. Every other state
                        // dismisses it, including states not listed here.
                        FetchState.fetching -> navigator.showProgressDialog()

                        FetchState.up_to_date -> {
                            // Ok
                            navigator.dismissProgressDialog()
                            contentView?.show()
                        }

                        FetchState.error -> {
                            // Erreur
                            navigator.dismissProgressDialog()
                            val ex = f.error
                            // A WebServiceException with a message shows that text; any other
                            // error shows the generic one. In every error case, a click pops the
                            // back stack and leaves this page.
                            if(ex is WebServiceException) {
                                // Erreur WS
                                if(ex.getErrorMessage() != null) {
                                    app.controller.messageClient.showErrorWithMessage({ v ->
                                        navigator.popBackStackSafely()
                                    }, ex.getErrorMessage())
                                } else {
                                    app.controller.messageClient.showGenericError(View.OnClickListener { view ->
                                        navigator.popBackStackSafely()
                                    })
                                }
                            } else {
                                // Autre erreur
                                app.controller.messageClient.showGenericError { v ->
                                    navigator.popBackStackSafely()
                                }
                            }
                        }

                        else -> navigator.dismissProgressDialog()
                    }
                }
            }
        }
        else if(info != null) {

            // Portabilité
            navigator.setTitle(getString(ResourceIds.portabilityTitle))
            w.text = getString(ResourceIds.activationDoneText)
            if(c != null) {
                c.hide()
            }
        }
        else {
            navigator.setTitle(getString(ResourceIds.lineActivationTitle))
            w.text = getString(ResourceIds.activationDoneText)
            if(c != null) {
                c.hide()
            }
        }
        return rootView

    }


    /**
     * Renvoie le chemin correspondant à la page
     *
     * @return path
     */
    override fun getScreenPath() = "/activation/confirmationPage"


    /**
     * Renvoie le bundle nécessaire à la construction de la barre d'en-tête et du menu latéral
     *
     * @return bundle
     */
    override fun getInitialData(): Bundle {
        // The bottom bar and toolbar icons are hidden on this page.
        return BundleUtils.Builder(this).putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putSerializable("b_nav_univers", "MaBox")
            .getBundle()
    }


    /**
     * Envoi du tracking de la page
     */
    override fun loadContent() {
        // Tracking is sent only for the service activation scene; the other scenes send no page
        // event.
        if(request != null) {
            // Tracking de l'activation
            app.controller.statisticsTracker.track(PageEvent("Accueil", "ActivationActivation"))
        }
    }


    /**
     * Callback lors de l'absence de données
     *
     * @param params paramètres de la fonction
     * @param callbackParams identifiant unique
     */
    override fun onStart(params : Any?, callbackParams : Array<out Any?>) {

        // The first callback parameter must be an Int, or the cast throws, and the array must not
        // be empty. Only call id 1 is handled. Its loader shows only when params is null.
        if((callbackParams[0] as Int) == 1) {
            if (params == null)
                // Affiche un loader
                navigator.showProgressDialog(ResourceIds.loadingMessage, null)
        }

    }


    /**
     * Callback en cas de succès
     *
     * @param data données
     * @param callbackParams identifiant unique
     */
    override fun onSuccess(data : Any, vararg callbackParams : Any?) {

        // Appel lié à l'identifiant 1
        if((callbackParams[0] as Int) == 1) {

            // Arrêt du loader
            contentView?.show()
            navigator.dismissProgressDialog()
        }
    }


    /**
     * Callback en cas d'erreur
     *
     * @param anException exception
     * @param callbackParams identifiant unique
     */
    override fun onError(anException : java.lang.Exception, vararg callbackParams : Any?) {

        // Appel lié à l'identifiant 1
        if((callbackParams[0] as Int) == 1) {

            // Arrêt du loader, affiche une erreur de chargement
            navigator.dismissProgressDialog()
            app.controller.messageClient.showGenericError { v ->
                navigator.popBackStackSafely()
            }

        }
    }



    /**
     * Factory
     */
    companion object Factory {

        /**
         * Logger
         */
        private val logger = LoggerFactory.getLogger(ActivationConfirmationFragment::class.java)


        /**
         * Renvoie une nouvelle instance du contrôleur à partir des arguments fournis
         *
         * @param screenTitle titre de l'écran
         * @param extras extras supplémentaires
         * @param data données
         * @return fragment
         */
        @JvmStatic
        fun newInstance(screenTitle: String?, extras : Bundle?, data : Serializable?) : ActivationConfirmationFragment {

            val f = ActivationConfirmationFragment()
            setArgs(f, screenTitle, extras, data)
            return f

        }


        /**
         * Renseigne les arguments du fragment
         *
         * @param fragment fragment
         * @param screenTitle titre de l'écran
         * @param extras extras supplémentaires
         * @param data données
         */
        private fun setArgs(fragment: Fragment, screenTitle: String?, extras : Bundle?, data : Serializable?) = BaseFragment.applyArguments(fragment, screenTitle, extras, data)

    }


}
