package design.theme;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;

/**
 * Maps design text roles onto Material 3 typography slots, so these follow whatever typography
 * MaterialTheme provides. The names sit one step off: contentXL is bodyLarge, contentL bodyMedium,
 * contentM bodySmall, titleL titleMedium, titleM titleSmall. No role maps to any Large title or
 * display slot.
 */
public final class DesignTypography {
    public static final int stable = 0;

    private DesignTypography() {
    }

    public static final DesignTypography INSTANCE = new DesignTypography();

    /**
     * Unlike the DesignTheme getters, these open no replace group of their own. They only read
     * MaterialTheme's typography, which itself comes from the composition.
     */
    public TextStyle getContentL(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1573130097, i, -1, "com.welvelia.android.design.theme.DesignTypography.<get-contentL> (DesignText.kt:25)");
        }
        TextStyle bodyMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyMedium();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return bodyMedium;
    }

    public TextStyle getContentM(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-405094161, i, -1, "com.welvelia.android.design.theme.DesignTypography.<get-contentM> (DesignText.kt:28)");
        }
        TextStyle bodySmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodySmall();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return bodySmall;
    }

    public TextStyle getContentS(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1986813137, i, -1, "com.welvelia.android.design.theme.DesignTypography.<get-contentS> (DesignText.kt:31)");
        }
        // contentS is the only content role taken from the label family rather than a body style.
        TextStyle labelSmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return labelSmall;
    }

    public TextStyle getContentXL(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-979893537, i, -1, "com.welvelia.android.design.theme.DesignTypography.<get-contentXL> (DesignText.kt:22)");
        }
        TextStyle bodyLarge = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyLarge();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return bodyLarge;
    }

    public TextStyle getTitleL(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2145291055, i, -1, "com.welvelia.android.design.theme.DesignTypography.<get-titleL> (DesignText.kt:16)");
        }
        TextStyle titleMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleMedium();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return titleMedium;
    }

    public TextStyle getTitleM(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(89925583, i, -1, "com.welvelia.android.design.theme.DesignTypography.<get-titleM> (DesignText.kt:19)");
        }
        TextStyle titleSmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleSmall();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return titleSmall;
    }
}
