/*
 * Wraps the library provider configuration, passing only an active flag to its constructor.
 */
package app.activity2;

import com.v3d.android.library.core.provider.ProviderConfiguration;

public final class ToggleProvider extends ProviderConfiguration {
    public ToggleProvider(boolean active) {
        super(active);
    }
}
