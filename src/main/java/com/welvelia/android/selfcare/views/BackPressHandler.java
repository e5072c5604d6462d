package com.welvelia.android.selfcare.views;

/**
 * A screen that may act on the back key before the navigator does (MainNavigator.onBackPressed
 * asks the current fragment last).
 */
public interface BackPressHandler {

    /**
     * @return true when the press was consumed and default handling should not run
     */
    boolean onBackPressed();
}
