/*
 * Holds one drawable resource id in a reassignable static field.
 */
package drawableids;

public abstract class ImageIds {
    public static int imageRes = R.drawable.imageRes;
}
