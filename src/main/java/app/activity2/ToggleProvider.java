package app.activity2;

import com.v3d.android.library.core.provider.e;

public final class ToggleProvider extends e {
    public ToggleProvider(boolean active) {
        super(active);
    }
}
