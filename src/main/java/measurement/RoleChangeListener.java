/*
 * Callbacks for a start event and a mode change carrying an ErrorInfo.
 */
package measurement;

import app.error.ErrorInfo;

public interface RoleChangeListener {
    void onStarted();
    void onModeChanged(ErrorInfo error);
}
