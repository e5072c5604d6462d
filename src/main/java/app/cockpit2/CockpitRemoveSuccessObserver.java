/*
 * Waits on the LiveData of the data refresh started after a successful detach, ignoring null and
 * still-fetching values. On up_to_date or error it detaches itself so it acts once. It then passes
 * its captured response to continueAfterRemove, which shows a snackbar and rebuilds the line list.
 */
package app.cockpit2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.model.CockpitResponse;

import app.navigation2.FetchState;
import app.navigation2.Resource;

class CockpitRemoveSuccessObserver implements Observer {
    final CockpitRemoveFragment fragment;
    final LiveData fetchState;
    final CockpitResponse data;

    CockpitRemoveSuccessObserver(final CockpitRemoveFragment smartFragment,
                                final LiveData liveData,
                                final CockpitResponse response) {
        fragment = smartFragment;
        fetchState = liveData;
        data = response;
    }

    public void handleRemoveSuccess(final Resource ctx) {
        if( (ctx != null) && ((ctx.status == FetchState.up_to_date) || (ctx.status == FetchState.error)) ) {
            fetchState.removeObserver(this);
            CockpitRemoveFragment.continueAfterRemove(fragment, data);
        }
    }

    @Override
    public void onChanged(Object ctx) {
        handleRemoveSuccess((Resource) ctx);
    }

}
