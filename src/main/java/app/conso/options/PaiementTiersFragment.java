/*
 * Shows third-party billing data in two tabs: purchases (current and past) and subscriptions.
 * onViewCreated finds the views, sets up the tab selector, options bar and help links, creates the
 * view model and calls loadData. loadData fetches and observes the results, and content reaches
 * updateConso, which caches it in consoData. updateConso sorts the list for the selected tab and
 * hands it to renderConso, which rebuilds the rows through populateAchats or populateAbos. Tab
 * switches re-render from consoData without refetching. Resiliate buttons go to
 * ResiliateClickListener, which shares liveDataByTag and resiliatedTags with this fragment; both
 * maps exist only after onViewCreated.
 */
package app.conso.options;

import accounts.BundleUtils;
import accounts.DateSorter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.PageEvent;

import app.account.HelpLinkItem;
import app.account.UpdatableData;
import app.billing3.Provider;
import app.billing3.PurchaseTransaction;
import app.billing3.Subscription;
import app.billing3.SubscriptionStatus;
import app.billing3.ThirdPartyBilling;
import brand.Brand;
import app.config2.UiConstants;
import app.brirenex.IntentLauncher;
import app.activation5.LineType;
import app.navigation2.FetchState;
import app.navigation2.Resource;
import app.resources.DrawableIds2;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.resources.StyleIds2;
import app.resources.ViewIds;
import app.webview.LinkBuilder;

import com.welvelia.android.selfcare.data.controller.StatisticsTracker;
import com.welvelia.android.selfcare.data.controller.MessageClientManager;
import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.BaseSelfcareFragment;
import com.welvelia.android.selfcare.views.BottomHelpView;
import com.welvelia.android.selfcare.views.Selector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaiementTiersFragment extends BaseSelfcareFragment {
    protected static final Logger LOGGER = LoggerFactory.getLogger(PaiementTiersFragment.class);

    // Data
    protected MessageClientManager dataController;
    /**
     * Created in onViewCreated and nulled in onDestroyView; loadData and ResiliateClickListener
     * both dereference it, so they need a live view.
     */
    PaiementTiersViewModel viewModel;
    /**
     * Last billing data passed to updateConso. selectListener ignores tab taps while it is null.
     */
    private ThirdPartyBilling consoData;
    /**
     * Maps a subscription number to the LiveData of its pending resiliation request.
     * ResiliateClickListener writes and removes entries, and onDestroyView detaches every observer
     * still present.
     */
    Map liveDataByTag;
    /**
     * Subscription numbers whose resiliation returned data. Only the keys are read: populateAbos
     * hides the resiliate button for any number found here, so the button stays hidden after
     * re-renders.
     */
    Map resiliatedTags;

    // Views
    private View emptyView;
    private View headerFirst;
    private ViewGroup containerFirst;
    private View headerSecond;
    private ViewGroup containerSecond;
    /**
     * Starts on the purchases tab. updateConso treats every value other than the subscriptions tab
     * as purchases, and renderConso picks its empty-state text from it.
     */
    protected int selectedTab = ResourceIds.tab_purchases;
    private View optionsBar;
    private View optionsButton;

    // Events
    private final Observer consoObserver = (Observer<Resource>) resource -> {
        // A null resource counts as unset, so both loading indicators below get hidden.
        FetchState state = resource != null ? resource.status : FetchState.unset;
        if (resource != null && resource.data != null){
            // Data is rendered only when updateCurrentItem accepts it. An error with no data only
            // changes the title and leaves existing rows in place.
            if(updateCurrentItem((UpdatableData)resource.data)) {
                updateConso((ThirdPartyBilling)resource.data);
            }
        } else if (state == FetchState.error) {
            showTitle(navigator.getString(ResourceIds.error_loading));
        }

        // The in-page spinner is for a first fetch and the navigator indicator is for a background
        // update; any other state hides both.
        setLoadingVisible(state == FetchState.fetching);
        navigator.showLoading(state == FetchState.updating);
    };

    /**
     * Appends one row per Subscription to container and skips any other element. It does not clear
     * the container, because renderConso does that first. An empty list hides the container and
     * shows no placeholder, unlike populateAchats.
     */
    private void populateAbos(List data, View.OnClickListener resiliateListener, View.OnClickListener contactListener, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        Context context = requireContext();
        if (data.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }

        for (Object offer : data) {
            if(!(offer instanceof Subscription)) {
                continue;
            }
            View row = inflater.inflate(LayoutIds3.item_abo, container, false);
            container.addView(row);

            TextView nameText =  row.findViewById(ViewIds.abo_name);
            nameText.setText(((Subscription)offer).getService());

            CheckBox expand = row.findViewById(ViewIds.abo_expand);
            View rowMore = row.findViewById(ViewIds.abo_more);
            rowMore.setVisibility(View.GONE);
            // Collects, in display order, only the detail rows that setRowText made visible. The
            // expand animation walks this list, so rows with no data never reappear. It is filled
            // below, before any click can run the listener.
            List<View> views = new ArrayList<>();
            expand.setOnClickListener(v -> {
                // The checkbox has already toggled when the click arrives, so a checked box means
                // expand.
                animateSectionVisibility(rowMore, views, expand.isChecked() ? View.VISIBLE : View.GONE);
            });

            TextView priceText =  row.findViewById(ViewIds.abo_price);
            priceText.setText(getString(ResourceIds.format_price,((Subscription)offer).formatPrice(context)));

            TextView contact =  row.findViewById(ViewIds.contact_button);
            TextView resiliate =  row.findViewById(ViewIds.resiliate_button);

            View subscriptionDate = row.findViewById(ViewIds.abo_subscription_date);

            if (setRowText(subscriptionDate, getString(ResourceIds.label_subscription_date),((Subscription)offer).formatSubscriptionDate())) {
                views.add(subscriptionDate);
            }

            View subscriptionNumber = row.findViewById(ViewIds.abo_subscription_number);
            if (setRowText(subscriptionNumber, getString(ResourceIds.label_subscription_number),((Subscription)offer).getSubscriptionNumber())) {
                views.add(subscriptionNumber);
            }

            View subscriptionType = row.findViewById(ViewIds.abo_type);
            // Only the two known providers get a type label; for any other provider the type row
            // is hidden and left out of the animation.
            if (((Subscription)offer).getProvider()==Provider.TIERS) {
                if (setRowText(subscriptionType, getString(ResourceIds.label_type),getString(ResourceIds.provider_third_party))) {
                    views.add(subscriptionType);
                }
            } else if (((Subscription)offer).getProvider()==Provider.SFR) {
                if (setRowText(subscriptionType, getString(ResourceIds.label_type),getString(ResourceIds.provider_operator))) {
                    views.add(subscriptionType);
                }
            } else {
                setRowText(subscriptionType, null, null);
            }

            View subscribedVia = row.findViewById(ViewIds.abo_subscribed_via);

            if (setRowText(subscribedVia, getString(ResourceIds.label_subscribed_via), ((Subscription)offer).getSubscribedVia())) {
                views.add(subscribedVia);
            }

            View publisher = row.findViewById(ViewIds.abo_publisher);

            if (setRowText(publisher, getString(ResourceIds.label_publisher), ((Subscription)offer).getPublisher())) {
                views.add(publisher);
            }

            View customerService =  row.findViewById(ViewIds.abo_customer_service);

            if (setRowText(customerService, getString(ResourceIds.label_customer_service), ((Subscription)offer).getCustomerServiceContact())) {
                views.add(customerService);
            }

            View periodicity = row.findViewById(ViewIds.abo_periodicity);
            View nextRenewal = row.findViewById(ViewIds.abo_renewal);
            View nextTermination = row.findViewById(ViewIds.abo_termination);

            // A terminated subscription shows its termination date in place of periodicity and
            // renewal date, and an active one shows the reverse. Exactly one of these branches
            // feeds the expand list.
            if (((Subscription)offer).getStatus()==SubscriptionStatus.RESILIE) {
                setRowText(periodicity, null, null);
                setRowText(nextRenewal, null, null);

                if (setRowText(nextTermination, getString(ResourceIds.label_termination_date), ((Subscription)offer).formatTerminationDate())) {
                    views.add(nextTermination);
                }
            } else {

                if (setRowText(periodicity, getString(ResourceIds.label_periodicity), ((Subscription)offer).getPeriodicity())) {
                    views.add(periodicity);
                }

                if (setRowText(nextRenewal, getString(ResourceIds.label_renewal_date), ((Subscription)offer).formatRenewalDate())) {
                    views.add(nextRenewal);
                }

                setRowText(nextTermination, null, null);
            }

            //contact
            if(isContactable(((Subscription) offer).getCustomerServiceContact())) {
                contact.setOnClickListener(contactListener);
                contact.setTag(offer);
                contact.setVisibility(View.VISIBLE);
            }else{
                contact.setVisibility(View.GONE);
            }

            //resiliate
            if(((Subscription) offer).getStatus() != SubscriptionStatus.RESILIE && ((Subscription) offer).getSubscriptionNumber() != null && !resiliatedTags.containsKey(((Subscription) offer).getSubscriptionNumber()) ) {
                resiliate.setVisibility(View.VISIBLE);
                resiliate.setTag(((Subscription) offer).getSubscriptionNumber());
                resiliate.setOnClickListener(resiliateListener);
            }else{
                resiliate.setVisibility(View.GONE);
            }

            // Rows are freshly inflated, so the default style holds unless resiliate is the only
            // visible action, in which case it gets the standalone link style.
            if(contact.getVisibility() == View.GONE && resiliate.getVisibility() == View.VISIBLE) {
                TextViewCompat.setTextAppearance(resiliate, StyleIds2.resiliate_link_single);
            }
        }
    }

    /**
     * Appends one row per PurchaseTransaction and skips any other element. An empty list adds a
     * single placeholder row instead. renderConso can pass empty current purchases alongside a
     * non-empty history, so the placeholder then sits under the first header.
     */
    private void populateAchats(List data, View.OnClickListener contactListener, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        Context context = requireContext();
        if (data.size() == 0) {
            container.addView(inflater.inflate(LayoutIds3.item_achat_empty, container, false));

            return;
        }
        for (Object offer : data) {
            if(!(offer instanceof PurchaseTransaction)) {
                continue;
            }
            View row = inflater.inflate(LayoutIds3.item_achat, container, false);
            container.addView(row);

            TextView mainText = row.findViewById(ViewIds.achat_date);
            mainText.setText(((PurchaseTransaction)offer).formatTransactionDate());

            TextView priceText = row.findViewById(ViewIds.achat_price);
            priceText.setText(((PurchaseTransaction)offer).formatPrice(context));

            TextView serviceText = row.findViewById(ViewIds.achat_service);
            serviceText.setText(((PurchaseTransaction)offer).getService());

            CheckBox expand =  row.findViewById(ViewIds.achat_expand);
            View rowMore = row.findViewById(ViewIds.achat_more);

            rowMore.setVisibility(View.GONE);
            List<View> views = new ArrayList<>();
            expand.setOnClickListener(v -> {
                animateSectionVisibility(rowMore, views, expand.isChecked() ? View.VISIBLE : View.GONE);
            });

            View contact =  row.findViewById(ViewIds.contact_button);

            View transactionId = row.findViewById(ViewIds.achat_transaction_id);

            // The transaction id and customer reference rows are always hidden, because null label
            // and value make setRowText return false.
            setRowText(transactionId, null, null);

            View transactionTicket = row.findViewById(ViewIds.achat_transaction_ticket);

            if (setRowText(transactionTicket, getString(ResourceIds.label_transaction_ref), ((PurchaseTransaction)offer).getTransactionRef())) {
                views.add(transactionTicket);
            }

            View customerReference = row.findViewById(ViewIds.achat_customer_reference);
            setRowText(customerReference, null, null);
            View publisher = row.findViewById(ViewIds.achat_publisher);
            if (setRowText(publisher, getString(ResourceIds.label_publisher), ((PurchaseTransaction)offer).getPublisher())) {
                views.add(publisher);
            }

            View customerService = row.findViewById(ViewIds.achat_customer_service);
            if (setRowText(customerService, getString(ResourceIds.label_customer_service), ((PurchaseTransaction)offer).getCustomerServiceContact())) {
                views.add(customerService);
            }

            View subscriptionType = row.findViewById(ViewIds.achat_type);
            if (setRowText(subscriptionType, getString(ResourceIds.label_type), ((PurchaseTransaction)offer).getType())) {
                views.add(subscriptionType);
            }

            //contact
            if(isContactable(((PurchaseTransaction) offer).getCustomerServiceContact())) {
                contact.setOnClickListener(contactListener);
                contact.setTag(offer);
                contact.setVisibility(View.VISIBLE);
            }else{
                contact.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any string containing '@' counts, e.g. "a@b" is true and null is false.
     */
    private boolean isEmail(String value) {
        return value != null && value.contains("@");
    }

    private boolean isUrl(String value) {
        return value != null && (value.startsWith("http") || value.startsWith("www"));
    }

    /**
     * Decides whether the contact button is shown. Null and plain text such as a phone number give
     * false.
     */
    private boolean isContactable(String value) {
        return  isEmail(value) || isUrl(value);
    }

    /**
     * A single listener shared by every subscription row; it gets the subscription number from the
     * clicked view's tag.
     */
    protected final View.OnClickListener resiliateListener = new ResiliateClickListener(this);

    /**
     * Builds a subject from a label and the subscription number or transaction reference. The body
     * is the subject, a blank line and fixed text. An email contact opens a share intent; a URL
     * contact is opened through IntentLauncher. Values that are neither do nothing, though
     * populate* only attaches this listener when isContactable passes.
     */
    protected final View.OnClickListener contactListener = v -> {
        Object offer = v.getTag();

        if (offer instanceof Subscription) {
            String subject = requireContext().getResources().getString(ResourceIds.label_subscription_number) + " : " + ((Subscription)offer).getSubscriptionNumber();
            String to =((Subscription)offer).getCustomerServiceContact();
            String body = subject + "\n\n" + requireContext().getString(ResourceIds.contact_mail_body) + "\n";

            if (isEmail(to)) {
                Intent emailIntent = IntentLauncher.createShareIntent(body, subject, to, null);
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(emailIntent);

            } else if(isUrl(to)) {
                // if url does not specify the protocol, https is assumed
                if(!to.startsWith("http")) {
                    to = "https://"+to;
                }
                IntentLauncher.openUrlWithToken(app, to,false, null, null, null);
            }
        } else if (offer instanceof PurchaseTransaction) {
            String subject = requireContext().getResources().getString(ResourceIds.label_transaction_subject) + " : " + ((PurchaseTransaction)offer).getTransactionRef();
            String to =((PurchaseTransaction)offer).getCustomerServiceContact();
            String body = subject + "\n\n" + requireContext().getString(ResourceIds.contact_mail_body) + "\n";

            if (isEmail(to)) {
                Intent emailIntent = IntentLauncher.createShareIntent(body, subject, to, null);
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(emailIntent);

            } else if(isUrl(to)) {
                // if url does not specify the protocol, https is assumed
                if(!to.startsWith("http")) {
                    to = "https://"+to;
                }
                IntentLauncher.openUrlWithToken(app, to,false, null, null, null);
            }
        }
    };

    /**
     * Re-renders the chosen tab from cached consoData, sorting first, and sends a view statistic.
     * With no data yet the tag is not stored, so selectedTab keeps its old value. A tag that is
     * neither tab is stored but renders nothing.
     */
    protected final Selector.OnSelectListener selectListener = new Selector.OnSelectListener() {
        @Override
        public void onSelect(int tag) {
            if (consoData != null) {
                selectedTab = tag;
                if (selectedTab == ResourceIds.tab_subscriptions) {
                    List data = consoData.getSubscriptions();
                    DateSorter.sortEntriesByDate(data);
                    renderConso(data, null, resiliateListener, contactListener);
                    app.sendStatistic("view","conso_paiement_tiers", "abos");
                } else if (selectedTab == ResourceIds.tab_purchases) {
                    List currentData = consoData.getCurrentPurchases();
                    List data = consoData.getPurchaseHistory();
                    DateSorter.sortRecordsByDate(currentData);
                    DateSorter.sortRecordsByDate(data);
                    renderConso(currentData, data, resiliateListener, contactListener);
                    app.sendStatistic("view","conso_paiement_tiers", "achats");
                }
            }
        }
    };

    /**
     * animationIndex and animationTask hold the start index and task of the latest call. Each call
     * posts its own task with its own index, so rows animate independently.
     */
    final int animationDelay = 30;
    int animationIndex;
    Runnable animationTask;
    /**
     * Reveals or hides the rows in views one at a time, 30 ms apart, on the main looper. Showing
     * hides every row, shows the parent, then walks from index 0 upward. Hiding keeps the parent
     * visible, walks from the last row down, and hides the parent after row 0. Example with 3 rows
     * shown: row 0 at 30 ms, row 1 at 60, row 2 at 90. With an empty list, showing only makes the
     * parent visible and hiding changes nothing.
     */
    public void animateSectionVisibility(View parent, final List views, final int visibility) {
        if (visibility == View.VISIBLE) {
            for (Object view : views) {
                ((View)view).setVisibility(View.GONE);
            }
            animationIndex = 0;
            parent.setVisibility(visibility);
        } else {
            animationIndex = views.size()-1;
        }

        if (views.size() > 0) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // Copied into a local so that each task keeps its own start index when a later call
            // overwrites animationIndex.
            final int startIndex = animationIndex;
            {
                handler.postDelayed(animationTask = new Runnable()
                {
                    int index = startIndex;

                    @Override
                    public void run()
                    {
                        ((View)views.get(index)).setVisibility(visibility);
                        if (visibility == View.VISIBLE) {
                            index++;
                        } else {
                            index--;
                        }
                        // If the animation isn't over yet, rerun handler.
                        if (index >= 0 && index < views.size())
                        {
                            handler.postDelayed(this, animationDelay);
                        } else {
                            if (visibility == View.GONE) {
                                parent.setVisibility(View.GONE);
                            }
                            // Clears the field only if no newer call has replaced it with its own
                            // task.
                            if (animationTask == this) {
                                animationTask = null;
                            }
                        }
                    }
                }, animationDelay);
            }
        }
    }

    /**
     * Fills a label/value row and shows it only when both strings are non-empty; otherwise it
     * hides the row. The boolean result tells the caller whether to add the row to the expand
     * list, so passing nulls is the way to force a row hidden.
     */
    private boolean setRowText(View row, String label, String value) {
        TextView labelView = row.findViewById(ViewIds.row_label);
        TextView valueView = row.findViewById(ViewIds.row_value);
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
            row.setVisibility(View.VISIBLE);
            labelView.setText(label);
            valueView.setText(value);
            // Under one brand scheme the value text also gets a fixed color.
            if(UiConstants.colorScheme == Brand.RED_ET_MOI) {
                valueView.setTextColor(ContextCompat.getColor(requireContext(), StringIds.textA));
            }
            return true;
        }
        row.setVisibility(View.GONE);
        return false;
    }

    /**
     * Caches data even when it is null. A null then renders nothing and leaves the previous rows,
     * and later tab taps are ignored. Subscriptions go in with no second list; purchases pass
     * current and history separately so renderConso can give them two sections.
     */
    void updateConso(ThirdPartyBilling data) {
        consoData = data;
        if (data != null) {
            List currentData = null;
            List oldData = null;
            if (selectedTab == ResourceIds.tab_subscriptions){
                currentData = data.getSubscriptions();
                DateSorter.sortEntriesByDate(currentData);
            } else {
                currentData = data.getCurrentPurchases();
                oldData = consoData.getPurchaseHistory();
                DateSorter.sortRecordsByDate(currentData);
                DateSorter.sortRecordsByDate(oldData);
            }
            renderConso(currentData, oldData, resiliateListener, contactListener);
        }

    }

   @Override
   protected void trackScreenView() {
        String state;
        if(selectedTab == ResourceIds.tab_subscriptions) {
            state = "abos";
        }else if(selectedTab == ResourceIds.tab_purchases){
            state = "achats";
        }else {
            state = "abos";
        }
        serviceLocator.getStatisticsTracker().sendCustomEvent("view", StatisticsTracker.formatPath(getNavigationKey()), state);
        loadContent();
    }

    @Override
    public void onEvent(int eventId, @Nullable String... params) {
        // Event id 100 triggers a visible reload; every other id is ignored.
        if (eventId == 100) {
            loadData(true);
        }
    }

    /**
     * Arguments are stored through BaseFragment.applyArguments before the fragment is attached.
     */
    public static PaiementTiersFragment newInstance(String path, Bundle data, Serializable tag) {
        PaiementTiersFragment instance = new PaiementTiersFragment();
        BaseFragment.applyArguments(instance, path, data, tag);
        return instance;
    }

    @Override
    public String getTitle() {
        return navigator.getString(ResourceIds.title_paiement_tiers);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getUpdating().removeObservers(getViewLifecycleOwner());
        viewModel.getContentLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());

        for (Object dataKey : liveDataByTag.keySet()) {
            if (liveDataByTag.get((String)dataKey)!= null){
                ((LiveData)liveDataByTag.get((String)dataKey)).removeObservers(this);
            }
        }

        viewModel = null;

        emptyView = null;

        headerFirst = null;
        containerFirst = null;
        headerSecond = null;
        containerSecond = null;

        optionsBar = null;
        optionsButton.setOnClickListener(null);
        optionsButton = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataController = serviceLocator.getMessageClient();
        super.onCreateView(inflater,container,savedInstanceState);

        return inflater.inflate(LayoutIds3.fragment_paiement_tiers, container, false);
    }

    /**
     * Needs onViewCreated to have looked up optionsBar and optionsButton first.
     */
    public void setOptionsVisible(boolean visible, View.OnClickListener listener) {
        optionsBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        optionsButton.setOnClickListener(listener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        loadingView = view.findViewById(ViewIds.loading);
        titleView = view.findViewById(ViewIds.title);
        emptyView = view.findViewById(ViewIds.empty_view);

        errorTextView = view.findViewById(ViewIds.error_text);
        errorDetailView = view.findViewById(ViewIds.error_detail);
        errorImageView = view.findViewById(ViewIds.error_image);

        emptyView.setVisibility(View.GONE);

        headerFirst = view.findViewById(ViewIds.header_first);
        containerFirst = view.findViewById(ViewIds.container_first);
        headerSecond = view.findViewById(ViewIds.header_second);
        containerSecond = view.findViewById(ViewIds.container_second);

        optionsBar = view.findViewById(ViewIds.options_bar);
        optionsButton = view.findViewById(ViewIds.options_button);

        BottomHelpView helpView = view.findViewById(ViewIds.bottom_help);
        Selector selector = view.findViewById(ViewIds.selector);
        selector.setTabs(ResourceIds.tab_purchases, ResourceIds.tab_subscriptions);
        selector.setOnSelectListener(selectListener);

        setOptionsVisible(true, v -> navigator.navigateToView("/conso/paiement_tiers/options_achat", null));

        List<HelpLinkItem> links = new ArrayList<>();

        // Help links depend on the brand scheme. For one scheme the purchases link also depends on
        // whether the current line is mobile or fixed; any other line type gets only the
        // contact-publishers link. Schemes not listed get no links.
        if(UiConstants.colorScheme == Brand.SFR_MON_COMPTE) {
            links.add(new HelpLinkItem(ResourceIds.help_purchases, false, itemClickListener, LinkBuilder.assistanceUrlPath("https://links.example/MCappachatsabosmultimedia"), "SuiviConsoAchatsAbonnements"));
            links.add(new HelpLinkItem(ResourceIds.help_contact_publishers, true, itemClickListener, "https://links.example/MCappcontacterediteurs", "SuiviConsoAchatsAbonnements"));
        } else if(UiConstants.colorScheme == Brand.RED_ET_MOI) {
            LineType lineType = serviceLocator.getLineSelectionController().getCurrentStateScope();
            if(lineType instanceof LineType.MobileLine) {
                links.add(new HelpLinkItem(ResourceIds.help_purchases_alt, false, itemClickListener, LinkBuilder.assistanceUrlPath("https://links.example/appachatetabomultimobile"), "SuiviConsoAchatsAbonnements"));
            }else if(lineType instanceof LineType.FixedLine) {
                links.add(new HelpLinkItem(ResourceIds.help_purchases_alt, false, itemClickListener, LinkBuilder.assistanceUrlPath("https://links.example/appachatetabomultifixe"), "SuiviConsoAchatsAbonnements"));
            }
            links.add(new HelpLinkItem(ResourceIds.help_contact_publishers_alt, true, itemClickListener, "https://links.example/appcontacterediteurcontenunum", "SuiviConsoAchatsAbonnements"));
        }

        helpView.setLinksLegacy(links);

        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(PaiementTiersViewModel.class);

        liveDataByTag = new HashMap<>();
        resiliatedTags = new HashMap<>();

        loadData(true);
    }

    /**
     * Starts a fetch, then observes the four view-model streams with the view lifecycle owner.
     * Loading drives the spinner, updating drives the navigator indicator, and content goes to
     * updateConso. Any error message shows the generic error title, whatever its text.
     */
    public void loadData(boolean show) {
        viewModel.fetch(show);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> setLoadingVisible(loading));
        viewModel.getUpdating().observe(getViewLifecycleOwner(), loading -> navigator.showLoading(loading));
        viewModel.getContentLiveData().observe(getViewLifecycleOwner(), data -> updateConso((ThirdPartyBilling) data));
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), data -> showTitle(navigator.getString(ResourceIds.error_loading)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerObserver in onResume, so observation by the base class is limited to
        // the resumed state.
        unregisterObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerObserver();
    }

    /**
     * Clears both containers, then chooses the layout from the type of the first available item.
     * data must not be null, while oldData may be. Example: data empty and oldData holding 2
     * purchases picks the purchase layout; the first container gets the placeholder and the second
     * gets 2 rows. A first item of any other type leaves both containers empty and the empty view
     * hidden.
     */
    public void renderConso(List data, List oldData, View.OnClickListener resiliateListener, View.OnClickListener contactListener) {
        containerFirst.removeAllViews();
        containerSecond.removeAllViews();
        if ((data.size() > 0) || (oldData != null && oldData.size() > 0)) {
            Object item = null;
            emptyView.setVisibility(View.GONE);
            if (data.size() > 0) {
                item = data.get(0);
            }
            else if (oldData !=null) {
                item = oldData.get(0);
            }

            if (item instanceof PurchaseTransaction) {
                headerFirst.setVisibility(View.VISIBLE);
                containerFirst.setVisibility(View.VISIBLE);
                populateAchats(data, contactListener, containerFirst);
                if (oldData != null && oldData.size() > 0) {
                    headerSecond.setVisibility(View.VISIBLE);
                    containerSecond.setVisibility(View.VISIBLE);
                    populateAchats(oldData, contactListener, containerSecond);
                } else {
                    headerSecond.setVisibility(View.GONE);
                    containerSecond.setVisibility(View.GONE);
                }
            } else if (item instanceof Subscription) {
                // The second container was already cleared above; its visibility is left unchanged
                // here.
                headerFirst.setVisibility(View.GONE);
                headerSecond.setVisibility(View.GONE);
                containerFirst.setVisibility(View.VISIBLE);
                populateAbos(data, resiliateListener, contactListener, containerFirst);

            }
        } else {
            headerFirst.setVisibility(View.GONE);
            headerSecond.setVisibility(View.GONE);
            containerFirst.setVisibility(View.GONE);
            containerSecond.setVisibility(View.GONE);
            // The empty state's strings follow selectedTab, not the type of the lists that were
            // passed in.
            String title = "";
            String content = "";
            if(selectedTab == ResourceIds.tab_subscriptions){
                title = getString(ResourceIds.empty_subscriptions_title);
                content = getString(ResourceIds.empty_subscriptions_message);
            }else {
                title = getString(ResourceIds.empty_purchases_title);
                content = getString(ResourceIds.empty_purchases_message);
            }
            showErrorState(title, content, DrawableIds2.empty_state_icon);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getScreenPath() {
        return "/conso/paiement_tiers";
    }

    @Override
    public Bundle getInitialData() {

        return new BundleUtils.Builder(this)
                    .putBoolean("b_bottom_bar_show",false)
                    .putBoolean("b_toolbar_icons_show", false)
                    .getBundle();
    }

    @Override
    protected void loadContent() {
        app.track(new PageEvent("Accueil", "SuiviConsoAchatsAbonnements") );
    }

}
