/*
 * Four reassignable static int ids; MainNavigator passes two of them as fragment transition
 * animations.
 */
package app.resources;

public abstract class AttrIds {

	public static int attrSubtitleColor = 2130772017;
	public static int attrTitleColor = 2130772022;
	public static int attrIconColor = 2130772026;
	public static int attrBackgroundColor = 2130772027;
}
