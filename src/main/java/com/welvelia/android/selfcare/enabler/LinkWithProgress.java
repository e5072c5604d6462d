package com.welvelia.android.selfcare.enabler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.TextViewCompat;

import com.welvelia.android.theme.widget.SFRTextView;

import resources.IdResources;
import resources.LayoutResources;
import resources.StyleResources;
import resources.StyleableResources;

/**
 * Custom link with a progress indicator.
 */
public class LinkWithProgress extends LinearLayout {

    private SFRTextView titleView;

    private ProgressBar progressBar;

    /**
     * Stay null and 0 when the view is built without attributes.
     */
    protected String text;
    protected int textAppearance;

    public LinkWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public LinkWithProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Read some custom attributes define for this view and instantiate the inner views.
     *
     * @param attrs {@link AttributeSet} may be null.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableResources.LinkWithProgress, 0, 0);
            try {
                text = a.getString(StyleableResources.LinkWithProgress_text);
                // Falls back to the default link appearance when the attribute is absent.
                textAppearance = a.getResourceId(StyleableResources.LinkWithProgress_textAppearance, StyleResources.link_default_text_appearance);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading throws.
                a.recycle();
            }
        }

        // Attaches the layout to this view. The lookups below need link_title and link_progress to
        // exist in it.
        inflate(getContext(), LayoutResources.link_with_progress, this);

        titleView = (SFRTextView) findViewById(IdResources.link_title);
        titleView.setText(text);
        TextViewCompat.setTextAppearance(titleView, textAppearance);
        progressBar = (ProgressBar) findViewById(IdResources.link_progress);
    }

    /**
     * Hide the progress bar.
     */
    public void hideProgress() {
        // INVISIBLE keeps the bar's space, so the title does not shift when the bar is hidden.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Show the progress bar.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * @return The progress bar inner view.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * @return The title inner view.
     */
    public SFRTextView getTitle() {
        return titleView;
    }

    /**
     * Replace the current title text by a new one.
     *
     * @param resId String res id.
     */
    public void setText(int resId) {
        titleView.setText(resId);
    }
}
