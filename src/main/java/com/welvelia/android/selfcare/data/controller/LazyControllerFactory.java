/*
 * Overrides two getters of DataControllerHolder so that each builds its controller on first call
 * and returns the same stored instance afterwards. getDataController builds an
 * AssistanceOptionsController and getCallActions builds a ChatOrienteurController, both from
 * getMApp.
 */
package com.welvelia.android.selfcare.data.controller;

import app.resources.SelfcareApplication;

public class LazyControllerFactory extends DataControllerHolder {

    public LazyControllerFactory(final SelfcareApplication application) {
        super(application);
    }

    @Override
    public DataController getDataController() {
        if (null == baseController) {
            baseController = new AssistanceOptionsController(getMApp());
        }
        return baseController;
    }


    @Override
    public CallActions getCallActions() {
        if (null == apiController) {
            apiController = new ChatOrienteurController(getMApp());
        }
        return apiController;
    }

}
