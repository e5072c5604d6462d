package app.conso.options;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import accounts.BundleUtils;

import app.account.Screen;
import app.account.UpdatableData;
import brand.Brand;
import app.config2.UiConstants;
import app.brirenex.IntentLauncher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.navigation2.FetchState;
import app.navigation2.RepositoryViewModel;
import app.navigation2.Resource;
import app.resources.DrawableIds2;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.SelfcareApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import analytics.PageEvent;
import analytics.SimpleEvent;
import app.country.UsageItem;
import app.country.UsageResponse;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.BaseSelfcareFragment;
import com.welvelia.android.selfcare.views.HelpView;

import java.io.Serializable;
import java.util.List;

public class RoamingSurveillanceFragment extends BaseSelfcareFragment {


    /*******************************************************************************************************************************
     ***                                                 VARIABLES                                                                 ***
     *******************************************************************************************************************************/
    /**
     * The Logger
     **/
    protected static final Logger LOG = LoggerFactory.getLogger(RoamingSurveillanceFragment.class);
    /**
     * ViewModel element to retrieve the roaming surveillance data
     **/
    private RoamingSurveillanceViewModel viewModel;
    /**
     * View displaying the content
     **/
    private View contentView;
    /**
     * View to display information message
     **/
    private HelpView helpView;
    /**
     * Container for the usage item views
     **/
    private ViewGroup itemsContainer;
    /**
     * Observes the data resource to refresh the UI
     */
    private final Observer dataObserver;


    /*******************************************************************************************************************************
     ***                                                CONSTRUCTOR                                                                ***
     *******************************************************************************************************************************/
    /**
     * Basic constructor
     **/
    public RoamingSurveillanceFragment() {
        // The observer is created once and held in a final field. The same instance is passed to
        // observe and later to removeObserver, so a new lambda per call would not be removable.
        final RoamingSurveillanceFragment fragment = this;
        // A null resource is treated as FetchState.unset, so neither the loading view nor the
        // updating indicator is shown.
        dataObserver = (Observer<Resource>) resource -> {
// get current fetch state
            FetchState state = resource != null ? resource.status : FetchState.unset;

// if data exist bind response
            if (resource != null && resource.data != null) {
// if current item update succeed and resource data bind
                if (fragment.updateCurrentItem((UpdatableData) resource.data)) {
                    // Rows are rebuilt only when updateCurrentItem returns true. Otherwise the
                    // previously bound rows stay on screen.
                    fragment.bindData((UsageResponse) resource.data);
                }
            } else if (state == FetchState.error) {
                // The error title is shown only when the resource carries no data. An error state
                // that still holds data goes through the binding branch instead.
                fragment.showTitle(fragment.getString(ResourceIds.loadingError));
            }

// if content is being fetched display loading view
            fragment.setLoadingVisible(state == FetchState.fetching);

// show update progress in the navigator
            fragment.navigator.showLoading(state == FetchState.updating);
        };
    }


    /*******************************************************************************************************************************
     ***                                              STATIC METHODS                                                               ***
     *******************************************************************************************************************************/
    /**
     * This method is called to create a new instance of the fragment
     *
     * @param tag              the fragment tag
     * @param transient_bundle an extra data bundle (can be null)
     * @param page_code        the page code
     * @return RoamingSurveillanceFragment
     */
    @NonNull
    public static RoamingSurveillanceFragment newInstance(@Nullable String tag, @Nullable Bundle transient_bundle, @Nullable Serializable page_code) {
        RoamingSurveillanceFragment frag = new RoamingSurveillanceFragment();
        // Values are stored as fragment arguments so that the public no-argument constructor stays
        // usable for re-creation.
        BaseFragment.applyArguments(frag, tag, transient_bundle, page_code);
        return frag;
    }


    /*******************************************************************************************************************************
     ***                                                   METHODS                                                                 ***
     *******************************************************************************************************************************/
    /**
     * Load data observer
     *
     * @param show_loading true to show loading view, false else
     */
    public void loadData(boolean show_loading) {
        // The observer is bound to the view lifecycle, so this must run only after onViewCreated
        // has set viewModel.
        viewModel.fetchLiveData(show_loading).observe(getViewLifecycleOwner(), dataObserver);
    }

    /**
     * This method is called when an event is received
     *
     * @param id    is the event identifier
     * @param infos is an array of string containing infos about the event
     */
    @Override
    public void onEvent(int id, @Nullable String... infos) {
        // Event id 100 reloads with the loading view shown; every other id is ignored.
        if (id == 100) {
            loadData(true);
        }
    }

    /**
     * This method is called to retrieve the title of the Fragment
     *
     * @return String
     */
    @Override
    @NonNull
    public String getTitle() {
        return navigator.getString(ResourceIds.roamingSurveillanceTitle);
    }

    /**
     * This method is called to retrieve the MenuItems of the Fragment
     *
     * @return Screen
     */
    @NonNull
    @Override
    public Screen getMenu() {
        return Screen.LIGNE_CONSO_FACTURES;
    }

    /**
     * Inflates the layout from XML
     *
     * @param inflater           the layout inflater
     * @param container          the content ViewGroup
     * @param savedInstanceState the saved state
     * @return the inflated layout
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is not attached here; the fragment manager adds the returned view itself.
        return inflater.inflate(LayoutIds3.roamingSurveillanceFragment, container, false);
    }

    /**
     * Called when the view is destroyed
     * Data observable is cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getLiveData may return null when no fetch has run, so the null check guards
        // removeObserver.
        final LiveData liveData = viewModel.getLiveData();
        if (liveData != null) {
            liveData.removeObserver(dataObserver);
        }
    }

    /**
     * Unregister receivers on pause
     */
    @Override
    public void onPause() {
        super.onPause();
        // This is paired with registerObserver in onResume, so the observer is registered only
        // between resume and pause.
        this.unregisterObserver();
    }

    /**
     * Register receivers on resume
     */
    @Override
    public void onResume() {
        super.onResume();
        this.registerObserver();
    }

    /**
     * Initialize Views
     *
     * @param view               root view of the Fragment
     * @param savedInstanceState the saved state
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

// Get views
        loadingView = view.findViewById(ViewIds.loading);
        titleView = view.findViewById(ViewIds.title);
        contentView = view.findViewById(ViewIds.roamingContent);
        helpView = view.findViewById(ViewIds.roamingHelp);
        itemsContainer = view.findViewById(ViewIds.roamingItems);

// Get ViewModel and fetch data
        viewModel = new ViewModelProvider(this).get(RoamingSurveillanceViewModel.class);
        loadData(true);
    }

    /**
     * @return String
     */
    @Override
    protected String getScreenPath() {
        return "/conso/surveillance_roaming";
    }

    /**
     * Build initial bundle
     *
     * @return Bundle
     */
    @Override
    public Bundle getInitialData() {
        // These flags turn off the bottom bar and the toolbar icons for this screen.
        return new BundleUtils.Builder(this).putBoolean("b_bottom_bar_show", false).putBoolean("b_toolbar_icons_show", false).putSerializable("b_nav_univers", "SuiviConsoSurveillanceRoaming").getBundle();
    }

    /**
     * Send stat
     */
    @Override
    protected void loadContent() {
        // Send page stat
        app.getController().getStatisticsTracker().track(new PageEvent("Accueil", "SuiviConsoSurveillanceRoaming"));
    }

    /**
     * Null data leaves the screen untouched. Otherwise all rows are removed and rebuilt, so
     * repeated updates never stack duplicate rows.
     */
    private void bindData(final UsageResponse data) {
        if (data != null) {
            // Show content view
            contentView.setVisibility(View.VISIBLE);

            // Remove previous items
            itemsContainer.removeAllViews();

            // Display help view if message header exist
            if (!TextUtils.isEmpty(data.getMessageHeader())) {
                helpView.setVisibility(View.VISIBLE);
                // The click opens a link chosen by UiConstants.colorScheme. For any color scheme
                // other than the two checked, the click does nothing.
                helpView.bind(getString(ResourceIds.roamingHelpTitle), data.getMessageHeader(), getString(ResourceIds.roamingHelpButton), DrawableIds2.roamingHelpIcon, clickedView -> {
                    // Open the link matching the current brand
                    if (Brand.SFR_MON_COMPTE == UiConstants.colorScheme) {
                        IntentLauncher.openUrlTracked(app, "https://go.example/app-roaming-a", new SimpleEvent("user_action", "open_url", "https://go.example/app-roaming-a"));
                    } else if (Brand.RED_ET_MOI == UiConstants.colorScheme) {
                        IntentLauncher.openUrlTracked(app, "https://go.example/app-roaming-b", new SimpleEvent("user_action", "open_url", "https://go.example/app-roaming-b"));
                    }
                });
            } else {
                helpView.setVisibility(View.GONE);
            }

            // Get color to use on warning message
            final int accentColor = ContextCompat.getColor(requireContext(), StringIds.labelB);
            final int warningColor = ContextCompat.getColor(requireContext(), StringIds.labelC);

            // Display data items
            for (UsageItem item : (List<UsageItem>) data.getUsages()) {

                // Inflate item layout row
                View view = getLayoutInflater().inflate(LayoutIds3.roamingSurveillanceItem, itemsContainer, false);

                // Find all sub-views to update
                TextView title = view.findViewById(ViewIds.roamingItemTitle);
                TextView subtitle = view.findViewById(ViewIds.roamingItemSubtitle);
                TextView usageFrance = view.findViewById(ViewIds.roamingItemUsageFrance);
                TextView dayFrance = view.findViewById(ViewIds.roamingItemDayFrance);
                ImageView icon = view.findViewById(ViewIds.roamingItemIcon);
                TextView usageAbroad = view.findViewById(ViewIds.roamingItemUsageAbroad);
                TextView dayAbroad = view.findViewById(ViewIds.roamingItemDayAbroad);
                TextView warning = view.findViewById(ViewIds.roamingItemWarning);

                // Set title and subtitle
                title.setText(item.getTitle());
                subtitle.setText(item.getSubtitle());

                // Set data usage and days in France
                usageFrance.setText(item.getUsageFrance().getLabel());
                dayFrance.setText(item.getDayFrance().getLabel());

                // Set icon depending on consumption
                if (item.getUsageFrance().getValue() <= item.getUsageAbroad().getValue()) {
                    // Equal values count as the accent case. The warning icon appears only when
                    // France usage strictly exceeds abroad usage. For example, France 5 and abroad
                    // 5 give the accent icon, while France 6 and abroad 5 give the warning icon.
                    icon.setImageResource(DrawableIds2.roamingAccentIcon);
                } else {
                    icon.setImageResource(DrawableIds2.roamingWarningIcon);
                }

                // Set data usage and days abroad
                usageAbroad.setText(item.getUsageAbroad().getLabel());
                dayAbroad.setText(item.getDayAbroad().getLabel());

                // Set warning message only if presentation is not empty
                if (!TextUtils.isEmpty(item.getPresentation())) {
                    warning.setVisibility(View.VISIBLE);
                    warning.setText(item.getPresentation());
                } else {
                    warning.setVisibility(View.GONE);
                }

                // Update abroad data usage and warning depending on consumption
                if (item.getUsageFrance().getValue() <= item.getUsageAbroad().getValue()) {
                    // This repeats the icon comparison, so the abroad usage text, the warning text
                    // and the icon always agree within a row. The color is applied even when the
                    // warning view is hidden.
                    usageAbroad.setTextColor(accentColor);
                    warning.setTextColor(accentColor);
                } else {
                    usageAbroad.setTextColor(warningColor);
                    warning.setTextColor(warningColor);
                }

                // Add view in the items container
                itemsContainer.addView(view);
            }
        }
    }


    /*******************************************************************************************************************************
     ***                                                INNER CLASS                                                                ***
     *******************************************************************************************************************************/
    /**
     * ViewModel implementation to load surveillance roaming data
     */
    public static class RoamingSurveillanceViewModel extends RepositoryViewModel {

        /**
         * Constructor
         *
         * @param application parent application reference to instantiate the viewModel super class
         */
        public RoamingSurveillanceViewModel(@NonNull Application application) {
            // The application must be a SelfcareApplication, or the cast throws
            // ClassCastException.
            super(application, ((SelfcareApplication) application).getController().getConsoController().getRoamingSurveillanceLazy());
        }

        /**
         * Load data from the repository
         *
         * @param showLoadingView true to show the loading view, false else
         * @return the result of the data subscription as the LiveData object
         */
        @Override
        public MutableLiveData fetchLiveData(boolean showLoadingView) {
            // This delegates unchanged to RepositoryViewModel.
            return super.fetchLiveData(showLoadingView);
        }
    }
}
