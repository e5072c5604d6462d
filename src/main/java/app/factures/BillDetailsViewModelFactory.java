/*
 * Creates BillDetailsViewModel instances for ViewModelProvider from the stored application and
 * controller.
 */
package app.factures;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.welvelia.android.selfcare.data.controller.CachedDataController;

import app.navigation2.RepositoryViewModel;

class BillDetailsViewModelFactory extends RepositoryViewModel.RepositoryFactory {
    protected CachedDataController repo;

    public BillDetailsViewModelFactory(Application application, CachedDataController repo) {
        super(application, repo);
        this.repo = repo;
    }

    /**
     * The requested class is ignored and a BillDetailsViewModel is always returned, which matches
     * the class the fragment requests.
     */
    @Override
    public ViewModel create(Class modelClass) {
        return new BillDetailsViewModel(getMApplication(), repo);
    }
}
