/*
 * Waits on the LiveData of a data refresh started after a line-addition call, ignoring null and
 * still-fetching values. Once the status is up_to_date or error, it detaches itself, so it acts at
 * most once. It then has the fragment show the message box with the response it captured when
 * built.
 */
package app.cockpit2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.model.CockpitResponse;

import app.navigation2.FetchState;
import app.navigation2.Resource;

class CockpitAddFailureObserver implements Observer {

    final CockpitAddFragment fragment;

    final LiveData fetchState;

    final CockpitResponse data;


    CockpitAddFailureObserver(final CockpitAddFragment smartFragment,
                              final LiveData liveData,
                              final CockpitResponse response) {
        fragment = smartFragment;
        fetchState = liveData;
        data = response;
    }

    public void handleAddFailure(final Resource ctx) {
        if( (ctx != null) && ((ctx.status == FetchState.up_to_date) || (ctx.status == FetchState.error)) ) {
            fetchState.removeObserver(this);
            CockpitAddFragment.showAddError(fragment, data);
        }
    }

    @Override
    public void onChanged(Object ctx) {
        handleAddFailure((Resource) ctx);
    }

}
