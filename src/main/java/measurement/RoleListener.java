/*
 * Single callback for a role change, passed an ErrorInfo.
 */
package measurement;

import app.error.ErrorInfo;

public interface RoleListener {
    void onRoleChanged(ErrorInfo error);
}
