package com.welvelia.android.selfcare.data.controller;

/**
 * What knows the current line's home box: its idur and model (JalsaRelViewModel), as the eco mode
 * repository reads it.
 */
public interface BoxInfoController {

    /** The current line's box, or null while the line has no box with both an idur and a model. */
    JalsaRelViewModel.JalsaRelInfo getJalsaRelInfo();
}
