/*
 * A repository-backed view model for the bill details screen, which passes the application and
 * data controller unchanged to RepositoryViewModel.
 */
package app.factures;

import android.app.Application;

import com.welvelia.android.selfcare.data.controller.CachedDataController;

import app.navigation2.RepositoryViewModel;

public class BillDetailsViewModel extends RepositoryViewModel {

    public BillDetailsViewModel(Application application, CachedDataController repo) {
        super(application, repo);
    }
}
