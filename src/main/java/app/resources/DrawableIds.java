package app.resources;

/**
 * Hard-coded drawable resource ids; not final, so reassignable at runtime.
 */
public abstract class DrawableIds {

	public static int drawableA = 2131165278;

	public static int drawableB = 2131165299;

	public static int drawableC = 2131165300;

	public static int drawableD = 2131166228;
}
