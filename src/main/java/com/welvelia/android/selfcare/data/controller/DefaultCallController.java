/*
 * Abstract base that passes null to the BaseController constructor.
 */
package com.welvelia.android.selfcare.data.controller;

public abstract class DefaultCallController extends BaseController {
    /**
     * Main constructor.
     */
    protected DefaultCallController() {
        super(null);
    }
}
