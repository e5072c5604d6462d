package app.resources;

/**
 * Hard-coded layout resource id; not final, so reassignable at runtime.
 */
public abstract class LayoutIds {

	public static int layoutMain = 2130903051;
}
