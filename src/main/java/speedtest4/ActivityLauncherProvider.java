/*
 * Supplies an ActivityResultLauncher chosen by an integer argument.
 */
package speedtest4;

import androidx.activity.result.ActivityResultLauncher;

public interface ActivityLauncherProvider {
    ActivityResultLauncher getLauncher(int i);
}
