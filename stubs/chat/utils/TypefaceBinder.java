package utils;

import android.graphics.Typeface;
import android.os.Binder;

/**
 * Stand-in for the chat SDK's typeface carrier: hands a Typeface to
 * another activity of the same process through an Intent's extras (Bundle.putBinder).
 */
public class TypefaceBinder extends Binder {
    private final Typeface typeface;

    public TypefaceBinder(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
