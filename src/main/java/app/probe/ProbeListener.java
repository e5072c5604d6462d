/*
 * Provider listener handed two untyped lists at once: the results and an access-point list.
 */
package app.probe;

import com.v3d.android.library.core.provider.ProviderListener;

import java.util.List;

public interface ProbeListener extends ProviderListener {
    void onResultsReceived(final List results, final List apList);
}
