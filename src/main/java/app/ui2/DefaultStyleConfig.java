/*
 * Supplies StartupFragment's icon and background resources. Only the middle icon and the
 * background come from ResourceIds constants; the top, bottom and both footer icons return 0.
 */
package app.ui2;

import app.startup.StartupFragment;

import app.theme.ResourceIds;

public class DefaultStyleConfig extends StartupFragment {

    @Override
    protected int getBottomIconResId() {
        // 0 is Android's null resource id, so no resource is supplied.
        return 0;
    }

    @Override
    protected int getFooterEndIconResId() {
        return 0;
    }

    @Override
    protected int getFooterStartIconResId() {
        return 0;
    }

    @Override
    protected int getMiddleIconResId() {
        return ResourceIds.MIDDLE_ICON_RES_ID;
    }

    @Override
    protected int getTopIconResId() {
        return 0;
    }

    @Override
    protected int getBackgroundResId() {
        return ResourceIds.BACKGROUND_RES_ID;
    }
}
