package com.welvelia.android.selfcare.data.controller;

import app.telecom.Line;

import java.util.List;

/**
 * A data controller that operates on an extended list of items
 */
public interface DataController {

    /**
     * The line here is the telecom line, not the account line.
     */
    public List getItemsFor(Line line);

    public List getItems();

    public void onDestroy();

    public void onStop();

    public void onStart();

}
