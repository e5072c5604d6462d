/*
 * Shows the out-of-bundle consumption screen. Once the view exists, it lazily builds a view model
 * from the currently selected line, observes the live data that model returns and rebuilds the
 * screen from each Conso it receives. The rebuild walks valid "HORS_FORFAIT" zones, then their
 * valid sub-zones, then valid items, and finally each item's encours rows. Clicks on encours rows
 * come back through onItemClick, which opens the deblocage screen or hands the click on to
 * itemClickListener. Each resource's status also drives the loading indicator and the floating
 * action button.
 */
package app.conso.options

import accounts.BundleUtils
import analytics.PageEvent
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.UpdatableData
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.StyleIds2
import app.resources.ViewIds
import app.util2.hide
import app.util2.makeInvisible
import app.util2.show
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import com.welvelia.android.selfcare.data.model.conso.Item
import com.welvelia.android.selfcare.data.model.conso.SousZone
import com.welvelia.android.selfcare.data.model.conso.Zone
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import com.welvelia.android.selfcare.views.ViewUtils
import consumption.Conso
import java.io.Serializable

class HorsForfaitFragment : BaseSelfcareFragment() {

    // Variables
    private lateinit var horsForfaitZoneWrapper: ViewGroup

    // view model
    private val viewModel: HorsForfaitViewModel? by lazy {
        // Built on first access, which is loadData. When no line is selected, the result is null;
        // lazy caches that null, so every later loadData call also skips loading.
        createViewModel(this)
    }

    // listeners
    private val resourceObserver: Observer<Any> = Observer { onResourceChanged(it as Resource<*>) }
    private val clickListener = View.OnClickListener { onItemClick(it) }

    @MainThread
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds3.fragmentHorsForfait, container, false)
    }

    @MainThread
    override fun onDestroyView() {
        super.onDestroyView()
    }

    @MainThread
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // showZones reads this lateinit field, so it must be assigned before loadData registers
        // the observer that calls showZones.
        horsForfaitZoneWrapper = view.findViewById(ViewIds.horsForfaitZoneWrapper)
        loadData(true)
    }

    @MainThread
    private fun onItemClick(view: View) {
        // The tag holds a navigation path. Only views with the "/conso/deblocage" path also carry
        // an EncoursDeblocage under the tagEncoursDeblocage key.
        val action = view.tag as String
        if ("/conso/deblocage" == action) {
            val encoursDeblocage: EncoursDeblocage = view.getTag(ViewIds.tagEncoursDeblocage) as EncoursDeblocage
            val request = DeblocageFragment.createArguments(encoursDeblocage)
            navigator.navigateToView(action, request)
        } else {
            // Every other path goes to itemClickListener, the same listener attached to the item
            // title rows.
            itemClickListener.onClick(view)
        }
    }

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.horsForfaitTitle)
    }

    override fun getScreenPath(): String {
        return "/conso/hors_forfait"
    }

    override fun getInitialData(): Bundle {
        // Hides the bottom bar and the toolbar icons while this screen is shown.
        return BundleUtils.Builder(this)
                .putBoolean("b_bottom_bar_show", false) // hide bar
                .putBoolean("b_toolbar_icons_show", false)
                .bundle
    }

    @MainThread
    override fun loadContent() {
        app.track(PageEvent("Accueil", "SuiviConsoHorsForfait"))
    }

    @MainThread
    protected fun loadData(network: Boolean) {
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops receiving
        // values when the view is destroyed. The network flag is passed on to the view model
        // unchanged.
        viewModel?.fetchLiveData(network)?.observe(viewLifecycleOwner, resourceObserver)
    }

    private fun createViewModel(fragment: HorsForfaitFragment): HorsForfaitViewModel? {
        // With no selected line, no controller can be looked up, so the fragment has no view
        // model.
        val holder = serviceLocator.lineSelectionController.currentState ?: return null

        val application: Application = app
        // The cast assumes the controller for the current line is a mobile consumption controller.
        val controller = serviceLocator.consoDataController.getController(holder) as ConsoDataController.MobileConsoController
        val factory: ViewModelProvider.Factory = HorsForfaitViewModelFactory(application, controller)

        // The model is scoped to this fragment, so an existing instance is reused; the factory
        // only runs when none exists yet.
        return ViewModelProvider(fragment, factory).get(HorsForfaitViewModel::class.java)
    }

    private fun onResourceChanged(resource: Resource<*>) {
        // A null status is treated as unset, which shows neither the loading indicator nor the
        // floating button.
        val status: FetchState = resource.status ?: FetchState.unset
        val data = resource.data

        // With data present, the screen is redrawn only when updateCurrentItem returns true. With
        // an error and no data, showZones(null) leaves the current views in place.
        if ((data as Conso?) != null) {
            if (updateCurrentItem(data as UpdatableData))
                showZones(data)
        } else if (status == FetchState.error) {
            showZones(null)
        }

        setLoadingVisible(status === FetchState.fetching)
        navigator.showFloatingActionButton(status === FetchState.updating)
    }

    /**
     * For a non-null Conso, clears the wrapper and adds one view per zone that is valid and coded
     * "HORS_FORFAIT". For null, it does nothing, so whatever was drawn before stays on screen.
     */
    fun showZones(conso: Conso?) {
        if (conso != null) {
            // On clean toutes les zones
            horsForfaitZoneWrapper.removeAllViews()

            // On affiche les zones valides
            for (zone in conso.zones) {
                if (zone.isValid && "HORS_FORFAIT" == zone.code) {
                    val zoneView = createZoneView(zone, horsForfaitZoneWrapper)
                    horsForfaitZoneWrapper.addView(zoneView)
                }
            }
        }
    }

    /**
     * Builds one zone view with its separator hidden and adds a view for each valid sub-zone. A
     * zone with no valid sub-zones yields an empty container.
     */
    private fun createZoneView(zone: Zone, parent: ViewGroup): View {
        // Inflate og layout
        val view = layoutInflater.inflate(LayoutIds3.horsForfaitZone, parent, false)

        // Separator
        val separatorView = view.findViewById<View>(ViewIds.zoneSeparator)
        separatorView?.hide()

        // Container
        val zoneWrapper: ViewGroup = view.findViewById(ViewIds.zoneWrapper)

        for (sousZone in zone.listSousZones) {
            if (sousZone.isValid()) {
                val sousZoneView = createSousZoneView(sousZone, zoneWrapper)
                zoneWrapper.addView(sousZoneView)
            }
        }
        return view
    }

    /**
     * Builds a sub-zone view that holds one view per valid item, with no arrow or counter.
     */
    private fun createSousZoneView(sousZone: SousZone, parent: ViewGroup): View {
        // Inflate og layout
        val view = layoutInflater.inflate(LayoutIds3.horsForfaitSousZone, parent, false)

        // Il n'y a pas ici de flèche ni de "compteur"

        // items
        val sousZoneWrapper: ViewGroup = view.findViewById(ViewIds.sousZoneWrapper)
        for (item in sousZone.listItems) {
            // Produit valide ?
            if (item.isValid) {
                val itemView = createItemView(item, sousZoneWrapper)
                sousZoneWrapper.addView(itemView)
            }
        }
        return view
    }

    /**
     * Adds a title row only when titre is non-empty. For example, an item with a titre and a conso
     * but no detailUri gets a row showing the conso label, with the arrow invisible and the row
     * not clickable. The item's encours rows are added whether or not it has a title.
     */
    private fun createItemView(item: Item, parent: ViewGroup): View {
        // Inflate og layout
        val view = layoutInflater.inflate(LayoutIds3.horsForfaitItem, parent, false)

        // button item + consumption
        val titre = item.titre
        if (!titre.isNullOrEmpty()) {

            // Libellé + flèche
            val linksWrapper = view.findViewById<ViewGroup>(ViewIds.linksWrapper)
            val titleView = ViewUtils.createClickableRow(layoutInflater, null, item.titre, null, null, null, null, 0, itemClickListener, null)
            linksWrapper!!.addView(titleView)
            linksWrapper.show()

            // Consommation
            val conso = item.conso
            if (conso != null) {
                // The non-null assertion assumes the row layout from createClickableRow contains a
                // rowConso view.
                val consoView = titleView.findViewById<TextView>(ViewIds.rowConso)!!
                TextViewCompat.setTextAppearance(consoView, StyleIds2.consoValue)
                consoView.text = conso.libelle
                consoView.show()
            }

            // Url associé
            val itemUrl: String? = item.detailUri
            if (itemUrl != null) {
                // Stores the detail URL as the row's tag, where the click listener can read it as
                // the path.
                titleView.tag = itemUrl
            } else {
                // Pas d'action
                val arrow: View = titleView.findViewById(ViewIds.rowArrow)
                arrow.makeInvisible()
                // Clearing the listener and setting clickable to false makes a tap on a row
                // without a URL do nothing.
                titleView.setOnClickListener(null)
                titleView.setClickable(false)
            }

        }

        // Encours
        val encoursWrapper: LinearLayout = view.findViewById(ViewIds.encoursWrapper)
        // Encours rows use this fragment's clickListener, so their taps pass through onItemClick.
        // A null result from the factory is skipped.
        for (encours in item.listEncours) {
            // create a Encours item
            val encoursView = EncoursViewFactory.createEncoursView(
                encours,
                true,
                clickListener,
                encoursWrapper,
                layoutInflater)
            if (encoursView != null)
                encoursWrapper.addView(encoursView)
        }

        return view
    }

    companion object {

        /**
         * Creates the fragment and attaches its navigation id, navigation data and initial data as
         * arguments through BaseFragment.applyArguments.
         */
        fun newInstance(navigationViewId: String, navigationData: Bundle, initialData: Serializable?): HorsForfaitFragment {
            val fragment = HorsForfaitFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, initialData)
            return fragment
        }

        // Logger
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(HorsForfaitFragment::class.java)
    }
}
