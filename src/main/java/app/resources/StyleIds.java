/*
 * Holds one reassignable static int style id with a literal value.
 */
package app.resources;

public abstract class StyleIds {

	public static int styleDefault = 2130970042;
}
