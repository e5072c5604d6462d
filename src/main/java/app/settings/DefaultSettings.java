/*
 * Holds shared default UI descriptors that are built once, when the class loads, and returns the
 * same instances from its static getters. The ConfigData comes from a field initializer, which
 * runs before the static block. The static block builds the layout and location, and makes the two
 * Icons profiles by passing theme colors through Flow.of. Every caller gets the same shared
 * objects.
 */
package app.settings;

import config.ConfigData;
import app.resources.DrawableIds2;
import app.resources.ResourceIds;

import design.Flow;
import design.Icons;
import design.LayoutConfig;
import design.LocationConfig;

import app.theme.Spacing;
import app.theme.ThemeRoleColors;

public abstract class DefaultSettings {
    /**
     * The constructor takes drawable and resource ids in fixed positions, with null and 0 in the
     * remaining ones.
     */
    private static final ConfigData defaultConfig = new ConfigData(Integer.valueOf(DrawableIds2.configIcon), null, DrawableIds2.configBackground, DrawableIds2.configBackgroundSelected, 0, Integer.valueOf(DrawableIds2.configBackgroundChecked), null, null, null, DrawableIds2.configBackgroundDisabled, DrawableIds2.configBackgroundFocused, DrawableIds2.configBackgroundPressed, DrawableIds2.configCheckedIcon, DrawableIds2.configUncheckedIcon, Integer.valueOf(ResourceIds.configLabel), DrawableIds2.configIndicator, 0);
    private static final LayoutConfig defaultLayout;
    private static final LocationConfig defaultLocation;
    private static final Icons primaryProfile;
    private static final Icons secondaryProfile;

    public static final ConfigData getDefaultConfig() {
        return defaultConfig;
    }

    static {
        LayoutConfig layoutConfig = new LayoutConfig(Integer.valueOf(DrawableIds2.layoutIcon), null, null, null, null, ResourceIds.layoutLabel);
        defaultLayout = layoutConfig;
        // Horizontal spacing comes from the Spacing singleton; the two other values are 0.0f.
        defaultLocation = new LocationConfig(Spacing.INSTANCE.getSpacing14(), 0.0f, 0.0f);
        // The theme colors are read only once, here. Values ThemeRoleColors returns later never reach
        // these two profiles.
        primaryProfile = Flow.of(ThemeRoleColors.getPrimaryProfileColor());
        secondaryProfile = Flow.of(ThemeRoleColors.getSecondaryProfileColor());
    }

    public static final Icons getSecondaryProfile() {
        return secondaryProfile;
    }

    public static final Icons getPrimaryProfile() {
        return primaryProfile;
    }

    public static final LocationConfig getDefaultLocation() {
        return defaultLocation;
    }

    public static final LayoutConfig getDefaultLayout() {
        return defaultLayout;
    }
}
