/*
 * Holds drawable ids in two groups: ten non-final static ints set to literals, then final ints
 * copied from the app's generated R.drawable class. Because the first group is not final, those
 * values are not compile-time constants, so every read sees their current value and code elsewhere
 * can reassign them. The second group follows whatever numbers the resource build assigns.
 */
package ids;

public abstract class DrawableIds {
    public static int drawableOne = 0x7f080132;
    public static int drawableTwo = 0x7f080133;
    public static int drawableThree = 0x7f080135;
    public static int drawableFour = 0x7f080246;
    public static int drawableFive = 0x7f080265;
    public static int drawableSix = 0x7f08026a;
    public static int drawableSeven = 0x7f08026c;
    public static int drawableEight = 0x7f08026d;
    public static int drawableNine = 0x7f08026f;
    public static int drawableTen = 0x7f080298;

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int checkedTint = com.welvelia.android.redmoncompte.R.drawable.checked_tint;
    public static final int collapseIcon = com.welvelia.android.redmoncompte.R.drawable.collapse_icon;
    public static final int collapsedIcon = com.welvelia.android.redmoncompte.R.drawable.collapsed_icon;
    public static final int expandIcon = com.welvelia.android.redmoncompte.R.drawable.expand_icon;
    public static final int expandedIcon = com.welvelia.android.redmoncompte.R.drawable.expanded_icon;
    public static final int hyperLinkIcon = com.welvelia.android.redmoncompte.R.drawable.hyper_link_icon;
    /**
     * Distinct from hyperLinkIcon above: this one reads hyperlink_icon, that one hyper_link_icon.
     */
    public static final int hyperlinkIcon = com.welvelia.android.redmoncompte.R.drawable.hyperlink_icon;
    public static final int info = com.welvelia.android.redmoncompte.R.drawable.info;
    public static final int linkIcon = com.welvelia.android.redmoncompte.R.drawable.link_icon;
    public static final int selectorTint = com.welvelia.android.redmoncompte.R.drawable.selector_tint;
}
