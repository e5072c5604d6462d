/*
 * Fragment that keeps one arbitrary state object across activity recreation. onCreate marks the
 * instance as retained, so a value passed to setState stays available through getState after
 * configuration changes for as long as the fragment is kept.
 */
package app.media;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class RetainedFragment extends Fragment {
    // data object we want to retain
    private Object state;

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }
}
