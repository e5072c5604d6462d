/*
 * Caches the default line and the default session from CachedDataController2 on first request, so
 * later calls reuse them. refresh clears both caches and cleanUp simply calls refresh. The next
 * getter call then fetches again.
 */
package com.welvelia.android.selfcare.data.controller;

import app.account.Line;
import app.account.Session;
import app.resources.SelfcareApplication;

public abstract class CachedCallController extends CachedDataController2 {

    protected Line cachedState;
    protected Session cachedOrienteur;

    public CachedCallController(SelfcareApplication context, Line identity, Session orienteur) {
        super(context, identity, orienteur);
    }

    @Override
    public void refresh() {
        cachedOrienteur = null;
        cachedState = null;
    }

    @Override
    public void cleanUp() {
        refresh();
    }

    @Override
    protected Line getDefaultLine() {
        // Stores the root of the parent's default line rather than the line itself.
        return cachedState != null ? cachedState : (cachedState = super.getDefaultLine().getRoot());
    }

    @Override
    protected Session getDefaultState() {
        // A null result from the parent is not cached, so it is fetched again next time.
        return cachedOrienteur != null ? cachedOrienteur : (cachedOrienteur = super.getDefaultState());
    }
}
