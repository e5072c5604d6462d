/*
 * Waits on the LiveData of the data refresh started after a successful creation, ignoring null and
 * still-fetching values. On up_to_date or error it detaches itself and passes its captured
 * response to continueAfterSync. That shows the success snackbar, updates stored line relations
 * and closes the screen, so a failed refresh takes the same path.
 */
package app.cockpit2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.model.CockpitResponse;

import app.navigation2.FetchState;
import app.navigation2.Resource;

class CockpitAddSuccessObserver implements Observer {
    final CockpitAddFragment fragment;

    final LiveData fetchState;

    final CockpitResponse data;

    CockpitAddSuccessObserver(final CockpitAddFragment smartFragment,
                              final LiveData liveData,
                              final CockpitResponse response) {
        fragment = smartFragment;
        fetchState = liveData;
        data = response;
    }

    public void handleAddSuccess(final Resource ctx) {
        if( (ctx != null) && ((ctx.status == FetchState.up_to_date) || (ctx.status == FetchState.error)) ) {
            fetchState.removeObserver(this);
            CockpitAddFragment.continueAfterSync(fragment, data);
        }
    }

    @Override
    public void onChanged(Object ctx) {
        handleAddSuccess((Resource) ctx);
    }

}
