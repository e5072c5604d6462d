/*
 * Gathers Android drawable resource ids from the generated R class into public static fields, so
 * callers can reach avatar, zoom, play, game-pad, status and arrow images through one class. The
 * fields are not final, so any code can rebind one at runtime, and every later reader then gets
 * the new id.
 */
package app.bellalin;

public abstract class DrawableIds {
    public static int drawableA = R.drawable.ic_avatar;
    public static int drawableB = R.drawable.f_zoom_in_x;
    public static int drawableC = R.drawable.f_zoom_out;
    public static int drawableD = R.drawable.f_vari_basket;
    public static int drawableE = R.drawable.f_play_circle_x;
    public static int drawableF = R.drawable.f_noun_game_pad_x;
    public static int drawableG = R.drawable.f_noun_game_controller_x;
    public static int errorOrEmptyIcon = R.drawable.error_illustration;
    public static int errorIcon = R.drawable.ic_error;
    public static int infoIcon = R.drawable.ic_info;
    public static int successIcon = R.drawable.icon_ok2;
    public static int warningIcon = R.drawable.ic_warning;
    public static int trailingIcon = R.drawable.ic_arrow_right;
    public static int ptoIcon = R.drawable.pto_icon;
    public static int slidIcon = R.drawable.slid_icon;
}
