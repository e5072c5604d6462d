/*
 * Provides a personal-info view model backed by the personal-info loader that the application's
 * controller exposes.
 */
package perso;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.navigation2.RepositoryViewModel;

import app.resources.SelfcareApplication;

public class InfosPersoViewModel extends RepositoryViewModel{

	private static final Logger logger = LoggerFactory.getLogger(InfosPersoViewModel.class);

	public InfosPersoViewModel(@NonNull Application application) {
		super(application, ((SelfcareApplication)application).getController().getPersonalInfoController().personalInfo);
	}


	/**
	 * When rq is true, the cache is cleared before fetching. force goes unchanged to
	 * fetchLiveData, and its live data is returned.
	 */
	public MutableLiveData requestUpdate(boolean force, boolean rq) {
		if(rq) {
			clearCache(true);
		}
		return super.fetchLiveData(force);
	}


}
