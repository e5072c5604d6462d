package utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Stand-in for the chat SDK's margin animation: moves the view's left
 * margin from where it is to the target margin.
 */
public class MarginAnimation extends Animation {
    private final ViewGroup.MarginLayoutParams params;
    private final int from;
    private final int to;
    private final View view;

    public MarginAnimation(ViewGroup.MarginLayoutParams params, int toLeftMargin, View view) {
        this.params = params;
        this.from = params.leftMargin;
        this.to = toLeftMargin;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        params.leftMargin = from + Math.round((to - from) * interpolatedTime);
        view.setLayoutParams(params);
    }
}
