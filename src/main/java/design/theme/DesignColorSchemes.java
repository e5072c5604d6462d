package design.theme;

import androidx.compose.material3.ButtonColors;
import androidx.compose.ui.graphics.Color;

import palette.DarkContentColors;
import palette.DarkExtraColors;
import palette.DarkSelectorColors;
import palette.DarkStatusColors;
import palette.Icons;
import palette.LightBaseColors;
import palette.LightContentColors;
import palette.LightExtraColors;
import palette.LightSelectorColors;
import palette.LightStatusColors;

/**
 * Two fixed color sets built once when the class loads. Every call returns the same shared
 * instance, so callers must never mutate or expect a fresh object.
 */
public abstract class DesignColorSchemes {
    /**
     * Arguments are positional against the DesignColors constructor, so moving one value here
     * silently swaps two roles. The second and third ButtonColors are identical: a transparent
     * container in both enabled and disabled states, with only the content color changing.
     */
    private static final DesignColors lightColors = new DesignColors(new ButtonColors(LightBaseColors.INSTANCE.getButtonContainer(), LightContentColors.INSTANCE.getOnButton(), LightBaseColors.INSTANCE.getButtonDisabledContainer(), LightContentColors.INSTANCE.getOnButtonDisabled(), null), new ButtonColors(Color.Companion.getTransparent_0d7_KjU(), LightContentColors.INSTANCE.getOnSurface(), Color.Companion.getTransparent_0d7_KjU(), LightContentColors.INSTANCE.getOnButtonDisabled(), null), new ButtonColors(Color.Companion.getTransparent_0d7_KjU(), LightContentColors.INSTANCE.getOnSurface(), Color.Companion.getTransparent_0d7_KjU(), LightContentColors.INSTANCE.getOnButtonDisabled(), null), LightContentColors.INSTANCE.getOnSurface(), LightContentColors.INSTANCE.getOnButtonDisabled(), LightBaseColors.INSTANCE.getSurface(), LightBaseColors.INSTANCE.getSurfaceVariant(), LightBaseColors.INSTANCE.getBackground(), new BravaTixColors(LightBaseColors.INSTANCE.getSelectorContainer(), LightSelectorColors.INSTANCE.getSelected(), LightContentColors.INSTANCE.getOnSurface(), LightBaseColors.INSTANCE.getSurface(), LightSelectorColors.INSTANCE.getSelected(), LightContentColors.INSTANCE.getOnSurface(), null), LightSelectorColors.INSTANCE.getSelected(), LightBaseColors.INSTANCE.getOutline(), LightBaseColors.INSTANCE.getSelectorContainer(), LightBaseColors.INSTANCE.getBackground(), LightBaseColors.INSTANCE.getDivider(), LightContentColors.INSTANCE.getOnSurfaceVariant(), LightBaseColors.INSTANCE.getSuccessContainer(), LightStatusColors.INSTANCE.getOnSuccessContainer(), LightBaseColors.INSTANCE.getWarningContainer(), LightStatusColors.INSTANCE.getOnWarningContainer(), LightBaseColors.INSTANCE.getErrorContainer(), LightStatusColors.INSTANCE.getOnErrorContainer(), LightBaseColors.INSTANCE.getInfoContainer(), LightStatusColors.INSTANCE.getOnInfoContainer(), LightExtraColors.INSTANCE.getPrimary(), LightExtraColors.INSTANCE.getSecondary(), LightExtraColors.INSTANCE.getTertiary(), LightExtraColors.INSTANCE.getQuaternary(), null);
    /**
     * The dark set differs from the light one beyond its palette source. The line selector's third
     * color is onButton, not onSurface, and its fourth color is transparent, not surface. Its
     * fifth color is selectedVariant instead of selected. The standalone selected color that
     * follows it is also selectedVariant here. The base colors come from Icons.
     */
    private static final DesignColors darkColors = new DesignColors(new ButtonColors(Icons.INSTANCE.getButtonContainer(), DarkContentColors.INSTANCE.getOnButton(), Icons.INSTANCE.getButtonDisabledContainer(), DarkContentColors.INSTANCE.getOnButtonDisabled(), null), new ButtonColors(Color.Companion.getTransparent_0d7_KjU(), DarkContentColors.INSTANCE.getOnSurface(), Color.Companion.getTransparent_0d7_KjU(), DarkContentColors.INSTANCE.getOnButtonDisabled(), null), new ButtonColors(Color.Companion.getTransparent_0d7_KjU(), DarkContentColors.INSTANCE.getOnSurface(), Color.Companion.getTransparent_0d7_KjU(), DarkContentColors.INSTANCE.getOnButtonDisabled(), null), DarkContentColors.INSTANCE.getOnSurface(), DarkContentColors.INSTANCE.getOnButtonDisabled(), Icons.INSTANCE.getSurface(), Icons.INSTANCE.getSurfaceVariant(), Icons.INSTANCE.getBackground(), new BravaTixColors(Icons.INSTANCE.getSelectorContainer(), DarkSelectorColors.INSTANCE.getSelected(), DarkContentColors.INSTANCE.getOnButton(), Color.Companion.getTransparent_0d7_KjU(), DarkSelectorColors.INSTANCE.getSelectedVariant(), DarkContentColors.INSTANCE.getOnSurface(), null), DarkSelectorColors.INSTANCE.getSelectedVariant(), Icons.INSTANCE.getOutline(), Icons.INSTANCE.getSelectorContainer(), Icons.INSTANCE.getBackground(), Icons.INSTANCE.getDivider(), DarkContentColors.INSTANCE.getOnSurfaceVariant(), Icons.INSTANCE.getSuccessContainer(), DarkStatusColors.INSTANCE.getOnSuccessContainer(), Icons.INSTANCE.getWarningContainer(), DarkStatusColors.INSTANCE.getOnWarningContainer(), Icons.INSTANCE.getErrorContainer(), DarkStatusColors.INSTANCE.getOnErrorContainer(), Icons.INSTANCE.getInfoContainer(), DarkStatusColors.INSTANCE.getOnInfoContainer(), DarkExtraColors.INSTANCE.getPrimary(), DarkExtraColors.INSTANCE.getSecondary(), DarkExtraColors.INSTANCE.getTertiary(), DarkExtraColors.INSTANCE.getQuaternary(), null);

    public static final DesignColors getDarkColors() {
        return darkColors;
    }

    public static final DesignColors getLightColors() {
        return lightColors;
    }
}
