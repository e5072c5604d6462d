/*
 * Holds three Android view ids for grid and list layouts, each reassignable.
 */
package app.bellalin;

public abstract class ViewIds {
    public static int viewA = R.id.layoutGridSquare;
    public static int viewB = R.id.layoutListFull;
    public static int viewC = R.id.layoutListLeft;
}
