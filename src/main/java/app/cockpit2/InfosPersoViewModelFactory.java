/*
 * Supplies a view-model factory that keeps one cockpit web-service controller and passes it, with
 * the application, to each CockpitViewModel it builds.
 */
package app.cockpit2;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.welvelia.android.selfcare.data.controller.CockpitController;

import app.navigation2.RepositoryViewModel;

class InfosPersoViewModelFactory extends RepositoryViewModel.RepositoryFactory {


	protected CockpitController.CockpitWsController params;

	public InfosPersoViewModelFactory(Application application, CockpitController.CockpitWsController params) {
		super(application, params);
		this.params = params;
	}



	@Override
	public ViewModel create(Class aClass) {
		// The requested class is ignored, so every call returns a new CockpitViewModel.
		return new CockpitViewModel(getMApplication(), params);
	}
}
