/*
 * Abstract Animatable Drawable; subclasses must implement frame selection and report whether they
 * are playing.
 */
package app.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawable extends Drawable implements Animatable {
    public abstract void setFrame(int frame);

    public abstract boolean isPlaying();
}
