/*
 * Refreshes the screen on observed data events: while resumed, the fragment is registered with the
 * shared DataObservable, and event 100 calls onRefreshRequested(true); other event ids are
 * ignored.
 */
package com.welvelia.android.selfcare.views;

import org.slf4j.Logger;

public abstract class RefreshableFragment extends BaseFragment {

    protected final static Logger LOG11 = org.slf4j.LoggerFactory.getLogger(RefreshableFragment.class);

    /**
     * Refreshes the screen when event 100 is received.
     */
    @Override
    public void onEvent(int eventId, String... tags) {
        switch (eventId) {
            case 100:
                onRefreshRequested(true);
                break;
            default:
        }
    }

    /**
     * Refresh screen views
     */
    protected abstract void onRefreshRequested(boolean pendingActionDisplayed);

    @Override
    public void onPause() {
        super.onPause();
        unregisterObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerObserver();
    }

}
