/*
 * Holds a non-null Drawable and serves it as a DrawableProvider; each get() call builds a new
 * Drawable from the held one's constant state instead of returning the held instance.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import app.provider.DrawableProvider;

public abstract class DrawableWrapper implements DrawableProvider {
    protected final Drawable drawable;


    public DrawableWrapper(Drawable drawable){
        if(drawable == null)
            throw new NullPointerException("Drawable must not be null!");

        this.drawable = drawable;
    }

    @Override
    public final Drawable get(){
        return drawable.getConstantState().newDrawable();
    }
}
