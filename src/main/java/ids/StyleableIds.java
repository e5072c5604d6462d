/*
 * Re-exports the viewStyleable attribute array and the positions of its attributes, so the parsers
 * read styled attributes through this holder instead of the generated R class.
 */
package ids;

import com.welvelia.android.redmoncompte.R;

/**
 * The styleable that the tint and layout-config parsers read; forwards to the declare-styleable
 * that aapt builds from src/main/res.
 */
public final class StyleableIds {
    private StyleableIds() {
    }

    /**
     * The array holds the attribute ids that obtainStyledAttributes takes; each Attr constant
     * below is an index into the TypedArray that results, not an attribute id.
     */
    public static final int[] viewStyleable = R.styleable.viewStyleable;
    public static final int tintAttr = R.styleable.viewStyleable_tintAttr;
    public static final int backgroundTintAttr = R.styleable.viewStyleable_backgroundTintAttr;
    public static final int modeAttr = R.styleable.viewStyleable_modeAttr;
    public static final int totalWeightAttr = R.styleable.viewStyleable_totalWeightAttr;
    public static final int weightAttr = R.styleable.viewStyleable_weightAttr;
    public static final int offsetAttr = R.styleable.viewStyleable_offsetAttr;
    public static final int sizeAttr = R.styleable.viewStyleable_sizeAttr;
    public static final int scaleAttr = R.styleable.viewStyleable_scaleAttr;
    public static final int multiplierAttr = R.styleable.viewStyleable_multiplierAttr;
}
