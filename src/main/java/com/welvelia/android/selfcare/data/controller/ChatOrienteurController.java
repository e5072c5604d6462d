/*
 * Routes calls toward the chat screen and writes the "Orienteur" label that BaseCallController's
 * isCoOrienteur and isTechOrienteur test. Each put method fills a given or new bundle. openCall
 * tags the data as "Fixe Tech" and opens the same chat view that openChat uses.
 */
package com.welvelia.android.selfcare.data.controller;

import android.os.Bundle;

import app.resources.SelfcareApplication;

public class ChatOrienteurController extends BaseCallController {

    public ChatOrienteurController(SelfcareApplication context) {
        super(context);
    }

    @Override
    public Bundle putMobileCo(Bundle bundle, String phone) {
        if (bundle == null) bundle = new Bundle();
        // For example, phone "123" gives "Mobile Co 123" and null gives "Mobile Co"; an existing
        // label is overwritten.
        bundle.putString("Orienteur", "Mobile Co" + (phone == null ? "" : " " + phone));
        return bundle;
    }

    @Override
    public Bundle putMobileTech(Bundle bundle, String phone) {
        if (bundle == null) bundle = new Bundle();
        bundle.putString("Orienteur", "Mobile Tech" + (phone == null ? "" : " " + phone));
        return bundle;
    }

    @Override
    public Bundle putFixeCo(Bundle bundle, String phone) {
        if (bundle == null) bundle = new Bundle();
        bundle.putString("Orienteur", "Fixe Co" + (phone == null ? "" : " " + phone));
        return bundle;
    }

    @Override
    public Bundle putFixeTech(Bundle bundle, String phone) {
        if (bundle == null) bundle = new Bundle();
        bundle.putString("Orienteur", "Fixe Tech" + (phone == null ? "" : " " + phone));
        return bundle;
    }

    @Override
    protected void openChat(Bundle callData) {
        context.navigateToView("/assistance/chat", callData);
    }

    @Override
    public void openCall(Bundle callData) {
        // This replaces any label already in the data, so isTechOrienteur holds for what the chat
        // view receives.
        context.navigateToView("/assistance/chat", putFixeTech(callData, null));
    }
}
