package app.cockpit2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.model.TextValue;

import app.navigation2.RepositoryViewModel;

import com.welvelia.android.selfcare.data.controller.CockpitController;

/**
 * Thin wrapper over the cockpit web-service controller. Each call returns the controller's
 * LiveData for that request and passes the callbackId along. The add screen's shared observer
 * reads Resource.callbackId to tell requests apart.
 */
public class CockpitViewModel extends RepositoryViewModel {

    protected CockpitController.CockpitWsController repository6;

    public CockpitViewModel(Application app,
                            CockpitController.CockpitWsController repository) {
        super(app, repository);
        this.repository6 = repository;
    }

    /**
     * Ajoute une ligne au cockpit.
     * @param cockpitParams la ligne
     * @param callbackId l'identifiant de callback
     */
    public MutableLiveData createCockpit(TextValue cockpitParams, int callbackId) {
        return repository6.addLine(cockpitParams, callbackId);
    }

    /**
     * Vérifie les conditions d'ajout d'une ligne au cockpit.
     * @param cockpitParams la ligne
     * @param callbackId l'identifiant de callback
     */
    public MutableLiveData updateCockpit(TextValue cockpitParams, int callbackId) {
        return repository6.verifyAddConditions(cockpitParams, callbackId);
    }

    /**
     * Détache une ligne d'un cockpit.
     * @param cockpitParams la ligne
     * @param callbackId l'identifiant de callback
     */
    public MutableLiveData removeCockpit(TextValue cockpitParams, int callbackId) {
        return repository6.detachLine(cockpitParams, callbackId);
    }



}
