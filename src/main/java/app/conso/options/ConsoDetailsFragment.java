/*
 * Shows the consumption entries of the current line, taken from a repository picked by line type.
 * onViewCreated binds the views, picks the fixed or mobile details controller, builds a
 * DetailsViewModel through its factory and calls loadDetails. loadDetails observes the view
 * model's LiveData with detailsObserver. The observer turns each Resource into UI state: new data
 * is sorted newest first and drawn by showDetails, an error with nothing yet shown opens the error
 * box, and the loading indicators follow the fetch status. onDestroyView detaches the observer and
 * clears the stored period.
 */
package app.conso.options;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import accounts.BundleUtils;
import accounts.ConsumptionDateSorter;
import analytics.PageEvent;
import app.account.UpdatableData;
import app.activation5.LineType;
import app.config2.UiConstants;
import app.consumption.Value;
import app.navigation2.FetchState;
import app.navigation2.RepositoryViewModel;
import app.navigation2.Resource;
import app.resources.DrawableIds2;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import billing.consumption.ConsumptionItem;
import billing.consumption.ConsumptionPeriod;

import com.welvelia.android.selfcare.data.controller.BaseStatController;
import com.welvelia.android.selfcare.data.controller.CachedDataController3;
import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.BaseSelfcareFragment;

import java.io.Serializable;
import java.util.List;

import brand.Brand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsoDetailsFragment extends BaseSelfcareFragment {

	protected static final Logger LOG = LoggerFactory.getLogger(ConsoDetailsFragment.class);

	public static class DetailsViewModel extends RepositoryViewModel {
		public DetailsViewModel(@NonNull Application application, BaseStatController repository) {
			super(application, repository);
		}

		@NonNull
		@Override
		public MutableLiveData fetchLiveData(boolean forceUpdate) {
			return super.fetchLiveData(forceUpdate);
		}
	}

	public static class DetailsViewModelFactory extends RepositoryViewModel.RepositoryFactory {

		public DetailsViewModelFactory(Application app, BaseStatController repository) {
			super(app, repository);
		}

		@NonNull
		@Override
		public ViewModel create(@NonNull Class modelClass) {
			// modelClass is ignored, so whatever class is requested, this factory builds a
			// DetailsViewModel from the stored application and repository.
			ConsoDetailsFragment.DetailsViewModel t = new ConsoDetailsFragment.DetailsViewModel(getMApplication(), getMRepository());
			return t;
		}

	}

	private DetailsViewModel viewModel;
	/**
	 * Holds the period last drawn. It stays null until data first arrives and is reset in
	 * onDestroyView. The error branch reads it to decide whether the error box may appear.
	 */
	private ConsumptionPeriod details;
	private View errorBox;
	private View contentView;
	private TextView totalView;
	private ViewGroup itemsContainer;
	private View emptyView;

	private final Observer detailsObserver = new Observer<Resource>() {
		@Override
		public void onChanged(Resource shortResource) {
			handleResource((Resource) shortResource);
		}

		// A null resource keeps the status at unset, so both loading indicators end up hidden.
		public void handleResource(Resource resource) {
			FetchState status = FetchState.unset;
			if (resource != null) {
				status = resource.status;
			}

			if (resource != null && resource.data != null) {
				// Rows are rebuilt only when updateCurrentItem returns true. Otherwise the views
				// already shown are kept as they are.
				boolean modified = updateCurrentItem((UpdatableData) resource.data);
				if (modified) {
					details = (ConsumptionPeriod)resource.data;
					List<ConsumptionItem> itemList = details.getFullConsumption();
					ConsumptionDateSorter.sortByDateDesc(itemList);
					showDetails(itemList , details.getOffPackageAmount());
				}
			} else if (status == FetchState.error) {
				// An error is shown only when no period has been drawn yet. If data was shown
				// before, the error is passed over and that data stays on screen.
				if (details == null) {
					errorBox.setVisibility(View.VISIBLE);
					showTitle(getString(StringIds.T5));
				}
			}

			// The two busy states use different indicators: fetching drives this fragment's
			// loading view, while updating drives the navigator's indicator.
			setLoadingVisible(status == FetchState.fetching);
			navigator.showLoading(status == FetchState.updating);
		}
	};

	public static ConsoDetailsFragment newInstance(String title, Bundle initialData, Serializable screenPath){
		ConsoDetailsFragment frag = new ConsoDetailsFragment();
		BaseFragment.applyArguments(frag, title, initialData, screenPath);
		return frag;
	}

	/**
	 * The row is shown only when both label and value are non-empty, and TextUtils.isEmpty also
	 * treats null as empty. For example, bindDetailRow(row, null, null) hides the row. On the
	 * RED_ET_MOI scheme the value text is also recoloured.
	 */
	private void bindDetailRow(View row, String label, String value) {
		TextView labelTV = row.findViewById(ViewIds.viewa0);
		TextView valueTV = row.findViewById(ViewIds.viewb0);
		if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
			row.setVisibility(View.VISIBLE);
			labelTV.setText(label);
			valueTV.setText(value);
			if (UiConstants.colorScheme == Brand.RED_ET_MOI) {
				valueTV.setTextColor(ContextCompat.getColor(requireContext(), ResourceIds.textA));
			}
		} else {
			row.setVisibility(View.GONE);
		}
	}

	public void loadDetails(boolean forceUpdate) {
		// The loader is shown before observing starts. Observing with the view lifecycle owner
		// ties the observer to the current view rather than to the fragment.
		setLoadingVisible(true);
		viewModel.fetchLiveData(forceUpdate).observe(this.getViewLifecycleOwner(), detailsObserver);
	}

	public void showDetails(List<ConsumptionItem> details, Value total) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		Context ctx =  requireContext();

		errorBox.setVisibility(View.GONE);

		// On a null or empty list the content and rows are hidden and the empty view shows the
		// j3/i3 messages. The total below is still updated.
		if (details == null || details.size() == 0) {
			contentView.setVisibility(View.GONE);

			itemsContainer.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);

			showErrorState(ctx.getString(StringIds.j3),ctx.getString(StringIds.i3), DrawableIds2.X0);
		} else {
			contentView.setVisibility(View.VISIBLE);
			itemsContainer.setVisibility(View.VISIBLE);
			// Old rows are removed first, so drawing again does not stack duplicate rows.
			itemsContainer.removeAllViews();
			emptyView.setVisibility(View.GONE);
			// add an item and populate information
			for (ConsumptionItem item : details) {
				// The row is inflated with attachToRoot false, so it gets the container's layout
				// params but has to be added by hand on the next line.
				View row = inflater.inflate(LayoutIds3.j, itemsContainer, false);
				itemsContainer.addView(row);
				TextView dateText = row.findViewById(ViewIds.viewY);
				TextView amountText = row.findViewById(ViewIds.viewc0);
				dateText.setText(item.getStartLabel());
				amountText.setText(item.formatAmount(ctx));
				bindDetailRow(row.findViewById(ViewIds.viewd0), getString(StringIds.k3),item.getCommunicationType());
				View destinationRow = row.findViewById(ViewIds.viewZ);
				if (!TextUtils.isEmpty(item.getDestination())) {
					String communicationType = item.getCommunicationType();
					// For communication types VOD, GOD and INTERNET+ the destination gets the d3
					// label, and for every other type it gets c3. For example, type "VOD" with a
					// non-empty destination gets d3.
					if (communicationType!= null && (communicationType.equals("VOD") || communicationType.equals("GOD") || communicationType.equals("INTERNET+"))) {
						bindDetailRow(destinationRow, getString(StringIds.d3), item.getDestination());
					} else {
						bindDetailRow(destinationRow, getString(StringIds.c3), item.getDestination());
					}
				} else {
					// With no destination, passing null for both label and value hides the row.
					bindDetailRow(destinationRow, null, null);
				}
				bindDetailRow(row.findViewById(ViewIds.viewX),getString(StringIds.b3),item.getActualConsumption());
				bindDetailRow(row.findViewById(ViewIds.viewW),getString(StringIds.a3),item.getBilledConsumption());
			}
		}
		// With a null total the text from an earlier render stays in place.
		if (total != null) {
			totalView.setText(total.getLabel());
		}
	}

	@Override
	public void onEvent(int eventId, String... values) {
		// 100: data update requested
		if (eventId == 100) {
			// A forced reload, so the repository is asked for fresh data rather than a cached
			// copy.
			loadDetails(true);
		}
	}

	@Override
	public String getTitle() {
		return navigator.getString(StringIds.l3);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(LayoutIds3.i, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The observer is removed explicitly. Clearing details afterwards lets a later error open
		// the error box again on the next view.
		final LiveData<Resource> liveData = (LiveData) viewModel.getLiveData();
		if (liveData != null) {
			liveData.removeObserver(detailsObserver);
		}
		details = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterObserver();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerObserver();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingView = view.findViewById(ViewIds.viewx4);
		titleView = view.findViewById(ViewIds.viewr4);
		errorBox = view.findViewById(ViewIds.viewg0);
		emptyView = view.findViewById(ViewIds.viewf0);
		errorTextView = view.findViewById(ViewIds.viewG4);
		errorDetailView = view.findViewById(ViewIds.viewE4);
		errorImageView = view.findViewById(ViewIds.viewF4);
		emptyView.setVisibility(View.GONE);
		contentView = view.findViewById(ViewIds.viewi0);
		totalView = view.findViewById(ViewIds.viewh0);
		itemsContainer = view.findViewById(ViewIds.viewe0);
		BaseStatController repository;
		// Only a FixedLine type uses the fixed-line details. Every other line type falls back to
		// the mobile details.
		if (serviceLocator.getLineSelectionController().getCurrentState().callbacks.getLineType() instanceof LineType.FixedLine) {
			repository = serviceLocator.getConsoController().getFixedDetails();
		} else {
			repository = serviceLocator.getConsoController().getMobileDetails();
		}
		DetailsViewModelFactory factory = new DetailsViewModelFactory(app, repository);
		// ViewModelProvider reuses any DetailsViewModel already held for this fragment. The
		// factory, and with it the repository just picked, is used only when none exists yet.
		viewModel = new ViewModelProvider(this, factory).get(DetailsViewModel.class);
		// Each new view starts with a forced fetch.
		loadDetails(true);
	}

	@Override
	protected String getScreenPath() {
		return "/conso/details";
	}

	@Override
	public Bundle getInitialData() {
		// These flags hide the bottom bar and the toolbar icons while this screen is open.
		return new BundleUtils.Builder(this)
				.putBoolean("b_bottom_bar_show", false)
				.putBoolean("b_toolbar_icons_show", false)
				.getBundle();
	}

	@Override
	protected void loadContent() {
		// Records a page-view event each time the content loads.
		app.track(new PageEvent("Accueil", "SuiviConsoDetails"));
	}

}
