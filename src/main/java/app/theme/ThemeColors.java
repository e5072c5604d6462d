package app.theme;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Compose colors kept as packed Color longs; each getter returns the same constant on every call.
 */
public abstract class ThemeColors {

    private static final long Gray = ColorKt.Color(4279769112L);

    private static final long Black = ColorKt.Color(4278190080L);

    private static final long White = ColorKt.Color(4294967295L);

    private static final long BlackAlpha20 = ColorKt.Color(855638016);

    private static final long WhiteAlpha87 = ColorKt.Color(3741319167L);

    private static final long WhiteAlpha60 = ColorKt.Color(2583691263L);

    private static final long WhiteAlpha38 = ColorKt.Color(1644167167);

    private static final long GrayMedium = ColorKt.Color(4288454303L);

    private static final long Blue = ColorKt.Color(4282335046L);

    private static final long RedLight = ColorKt.Color(4294111986L);

    private static final long OrangeRed = ColorKt.Color(4293519849L);

    private static final long Yellow = ColorKt.Color(4292006610L);

    private static final long GreenCoral = ColorKt.Color(4285427315L);

    private static final long BlueDark = ColorKt.Color(4281216558L);

    private static final long Navy = ColorKt.Color(4280427042L);

    private static final long Teal = ColorKt.Color(4278247572L);

    private static final long Pink = ColorKt.Color(4293656054L);

    private static final long PurpleLight = ColorKt.Color(4284110303L);

    public ThemeColors() {
    }

    public static final long getGray() {
        return Gray;
    }

    // White in dark theme, black otherwise
    public static final long getBlackForLight(Composer $composer, int $dirty) {

        // Every startReplaceGroup needs its matching endReplaceGroup before return, or the Compose
        // group structure breaks.
        $composer.startReplaceGroup(2077264301);
        // Trace start and end are guarded by the same check so they stay paired; $dirty is only
        // passed to the trace.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2077264301, $dirty, -1, "com.welvelia.android.theme.compose.<get-blackForLight> (Color.kt:37)");
        }

        // Reading the system dark setting here lets the color follow a theme change on
        // recomposition.
        long result = DarkThemeKt.isSystemInDarkTheme($composer, 0) ? getWhite() : getBlack();

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        $composer.endReplaceGroup();
        return result;
    }

    public static final long getBlack() {
        return Black;
    }

    public static final long getTeal() {
        return Teal;
    }

    public static final long getGreen() {
        return GreenCoral;
    }

    public static final long getOrange() {
        return OrangeRed;
    }

    public static final long getYellow() {
        return Yellow;
    }

    public static final long getBlueDark() {
        return BlueDark;
    }

    public static final long getBlue() {
        return Blue;
    }

    public static final long getNavy() {
        return Navy;
    }

    public static final long getPurpleLight() {
        return PurpleLight;
    }

    public static final long getPink() {
        return Pink;
    }

    public static final long getWhite() {
        return White;
    }

    public static final long getWhiteAlpha38() {
        return WhiteAlpha38;
    }

    public static final long getWhiteAlpha60() {
        return WhiteAlpha60;
    }

    public static final long getWhiteAlpha87() {
        return WhiteAlpha87;
    }
}
