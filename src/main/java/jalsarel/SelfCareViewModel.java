/*
 * View model that passes the application controller's search gateway cache to its base class and
 * keeps a typed view of it.
 */
package jalsarel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.navigation2.RepositoryViewModel;
import app.resources.SelfcareApplication;

import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel;

public class SelfCareViewModel extends RepositoryViewModel {
    /**
     * Field initializers run after the super constructor returns, so this cast sees what the base
     * class stored.
     */
    protected JalsaRelViewModel.SearchGatewayCache dataSource = (JalsaRelViewModel.SearchGatewayCache) repository;


    public SelfCareViewModel(@NonNull Application application) {
      // The application must be a SelfcareApplication, or this cast throws ClassCastException.
      super(application, ((SelfcareApplication) application).getController().getJalsaRel().searchGatewayCache);
    }
}
