package app.resources;

/**
 * Hard-coded resource ids. They are not final, so any code can reassign them.
 */
public abstract class AttrIds {

	public static int attrSubtitleColor = 2130772017;
	public static int attrTitleColor = 2130772022;
	// The router's screen animations (0x7f01003a/b are anims in the product's resource table; the
	// aapt here numbers attrs 0x7f01): they forward to the animations built here.
	public static int attrIconColor = com.welvelia.android.redmoncompte.R.anim.nav_screen_in;
	public static int attrBackgroundColor = com.welvelia.android.redmoncompte.R.anim.nav_screen_out;
}
