package app.ui.components;

import androidx.compose.material3.DividerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import app.theme.ThemeColors;

/**
 * Divider drawn vertically or horizontally. Omitted arguments fall back to the theme divider
 * color, 1 dp thickness and Horizontal.
 */
public abstract class SelfcareDividerKt {
    public static final void SelfcareDivider(
            Modifier modifier,
            long j,
            float f,
            DividerOrientation dividerOrientation,
            Composer composer,
            int i,
            int i2) {
        Modifier modifier2;
        int i3 = i;
        long j2 = j;
        DividerOrientation dividerOrientation2;
        float f2 = f;
        // After bit 0, i holds three change bits per argument. Bits of i2 mark which arguments
        // were omitted and need defaults.
        Composer startRestartGroup = composer.startRestartGroup(1567965021);
        int i4 = i2 & 1;
        if (i4 != 0) {
            // An omitted modifier is flagged static (6), so it never counts as changed.
            i3 = i | 6;
            modifier2 = modifier;
        } else if ((i & 6) == 0) {
            modifier2 = modifier;
            i3 = (startRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            modifier2 = modifier;
        }
        if ((i & 48) == 0) {
            // An omitted color is first flagged same (16); resolving the theme default below
            // clears that flag.
            i3 |= ((i2 & 2) == 0 && startRestartGroup.changed(j)) ? 32 : 16;
        }
        int i5 = i2 & 4;
        if (i5 != 0) {
            i3 |= 384;
        } else if ((i & 384) == 0) {
            i3 |= startRestartGroup.changed(f) ? 256 : 128;
        }
        int i6 = i2 & 8;
        if (i6 != 0) {
            i3 |= 3072;
        } else if ((i & 3072) == 0) {
            // A null orientation is compared as -1 here.
            int ordinal = dividerOrientation == null ? -1 : dividerOrientation.ordinal();
            i3 |= startRestartGroup.changed(ordinal) ? 2048 : 1024;
        }
        // 1171 covers bit 0 plus each argument's "same" bit (2, 16, 128, 1024). Equal to 1170
        // means all four are unchanged and no recompose is forced.
        if ((i3 & 1171) == 1170 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
            dividerOrientation2 = dividerOrientation;
        } else {
            startRestartGroup.startDefaults();
            // Bit 0 set with valid defaults means the defaults were resolved on an earlier pass
            // and arrive as arguments, so they are not recomputed.
            if ((i & 1) != 0 && !startRestartGroup.getDefaultsInvalid()) {
                startRestartGroup.skipToGroupEnd();
                if ((i2 & 2) != 0) {
                    i3 &= -113;
                }
                dividerOrientation2 = dividerOrientation;
            } else {
                if (i4 != 0) {
                    modifier2 = Modifier.Companion_2;
                }
                if ((i2 & 2) != 0) {
                    j2 = ThemeColors.dividerColor(startRestartGroup, 0);
                    // -113 clears bits 4–6 (112), so the theme-derived color's change state
                    // becomes uncertain and is checked again.
                    i3 &= -113;
                }
                if (i5 != 0) {
                    f2 = Dp.constructor_impl(1);
                }
                dividerOrientation2 = i6 != 0 ? DividerOrientation.Horizontal : dividerOrientation;
            }
            startRestartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1567965021,
                        i3,
                        -1,
                        "com.welvelia.android.theme.compose.custom.SelfcareDivider (SelfcareDivider.kt:17)");
            }
            // Each branch has its own replace-group key, so switching orientation does not reuse
            // the other branch's slots.
            switch (dividerOrientation2) {
                case Vertical:
                    startRestartGroup.startReplaceGroup(-719126424);
                    // The callee takes thickness before color. Modifier bits stay (14), thickness
                    // bits 7–9 shift down 3 into 112, and color bits 4–6 shift up 3 into 896.
                    DividerKt.VerticalDivider_9IZ8Weo(
                            modifier2,
                            f2,
                            j2,
                            startRestartGroup,
                            (i3 & 14) | ((i3 >> 3) & 112) | ((i3 << 3) & 896),
                            0);
                    startRestartGroup.endReplaceGroup();
                    break;
                case Horizontal:
                    startRestartGroup.startReplaceGroup(-719123446);
                    DividerKt.HorizontalDivider_9IZ8Weo(
                            modifier2,
                            f2,
                            j2,
                            startRestartGroup,
                            (i3 & 14) | ((i3 >> 3) & 112) | ((i3 << 3) & 896),
                            0);
                    startRestartGroup.endReplaceGroup();
                    break;
                default:
                    // The group is opened and closed before throwing so groups stay balanced. Only
                    // a constant without a case reaches here.
                    startRestartGroup.startReplaceGroup(-719128400);
                    startRestartGroup.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Null when nothing read in the body can invalidate it; then no restart is registered.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The Java lambda can capture only effectively final locals, and these hold the
            // resolved defaults.
            Modifier modifier3 = modifier2;
            long j3 = j2;
            float f3 = f2;
            DividerOrientation dividerOrientation3 = dividerOrientation2;
            endRestartGroup.updateScope(
                    (composer2, num) ->
                            SelfcareDivider$lambda$3(
                                    modifier3,
                                    j3,
                                    f3,
                                    dividerOrientation3,
                                    i,
                                    i2,
                                    (Composer) composer2,
                                    (Integer) num));
        }
    }

    private static final Unit SelfcareDivider$lambda$3(
            Modifier modifier,
            long j,
            float f,
            DividerOrientation dividerOrientation,
            int i,
            int i2,
            Composer composer,
            int i3) {
        // Restarts with bit 0 forced so the captured, already-resolved defaults are reused. The
        // default mask i2 is passed unchanged.
        SelfcareDivider(
                modifier,
                j,
                f,
                dividerOrientation,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(i | 1),
                i2);
        return Unit.INSTANCE;
    }
}
