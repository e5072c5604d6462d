/*
 * Turns an EditText subclass into a search field with a tappable icon in its left or right
 * compound drawable slot. On construction the view registers itself as its own touch listener,
 * picks the icon from that slot (or a bundled fallback) and shows it. onTouch hit-tests each event
 * against the icon area: touches there are consumed, and ACTION_UP calls the
 * OnSearchIconClickListener. Other touches go to any listener passed to setOnTouchListener.
 * Changing compound drawables or the location re-runs icon selection.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import compat.DrawableResources;
import resources.R;

/**
 * @details Into an xml layout file use the full package name and follow the following exemple :
 *          <pre>
 *              &lt;com.welvelia.android.theme.widget.SearchableEditText
 *                  android:layout_width="match_parent"
 *                  android:layout_height="wrap_content"
 *                  android:hint="Rechercher dans mes messages"
 *                  android:singleLine="true"
 *                  android:imeOptions="actionSearch"
 *                  <em>drawableRight="@null"</em>/>
 *          </pre>
 *          In java code, use the listener <code>OnSearchIconClickListener</code> to manage the search.
 */
public class SearchableEditText extends SFREditText implements View.OnTouchListener {

    /**
     * idx indexes the array from getCompoundDrawables, ordered left, top, right, bottom, so 0 is
     * the left slot and 2 the right.
     */
    public enum IconLocation {
        
        LEFT (0),
        RIGHT (2);

        final int idx;

        private IconLocation(int idx) {
            this.idx = idx;
        }
    }

    public interface OnSearchIconClickListener {
        
        void onIconClick();
    }

    private Drawable searchIcon;
    private IconLocation iconLocation = IconLocation.RIGHT;
    /**
     * Holds the external touch listener, because the view itself occupies the real listener slot.
     */
    private OnTouchListener touchListener;
    private OnSearchIconClickListener listener;

    public SearchableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchableEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Keep the listener
        super.setOnTouchListener(this);

        // Prepare the icon
        updateSearchIcon();
        // Runs after updateSearchIcon so searchIcon is set; if the slot already holds a drawable,
        // nothing changes.
        setSearchIconVisible(true);
    }

    /**
     * Takes the drawable already in the chosen slot, or the bundled ic_search when that slot is
     * empty, and gives it intrinsic bounds. It then raises the minimum height to fit it; e.g.
     * padding 8 top and 8 bottom with a 24px icon gives 40.
     */
    private void updateSearchIcon() {
        // Retrieve the search icon
        searchIcon = null;
        if (iconLocation != null) {
            Drawable[] drawables = getCompoundDrawables();
            searchIcon = drawables[iconLocation.idx];
        }
        if(searchIcon == null) {
            searchIcon = DrawableResources.getDrawable(getContext(), R.drawable.ic_search);
        }

        // Size the icon
        if (searchIcon != null) {
            searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        }

        // Adjust minimum height
        int actualHeight = getPaddingTop() + searchIcon.getIntrinsicHeight() + getPaddingBottom();
        // Only raises the minimum height, never lowers it.
        if (getSuggestedMinimumHeight() < actualHeight) {
            setMinimumHeight(actualHeight);
        }
    }

    /**
     * @return Drawable for the icon location, {@code null} otherwise
     */
    private Drawable getDisplayedDrawable() {
        // A null location means no slot, so onTouch skips hit-testing entirely.
        if (iconLocation != null) {
            return getCompoundDrawables()[iconLocation.idx];
        }
        return null;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Stays true when the touch misses the icon, sending it on to the external listener.
        boolean callOtherListener = true;
        Drawable drawable = getDisplayedDrawable();

        if (drawable != null) {
            // Retrieve the event coordinates
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Check if an action should be taken
            boolean righClick = (x >= (getWidth() - getPaddingRight() - searchIcon.getIntrinsicWidth())
                    && x <= (getWidth()) && y >= 0 && y <= (getBottom() - getTop()));

            // The right-side test is replaced for LEFT. With width 300, paddingRight 16 and a 24px
            // icon, the right range is x 260–300; with paddingLeft 16 the left range is 0–40. Both
            // cover the full view height.
            if (iconLocation == IconLocation.LEFT) {
                righClick = (x >= 0 && x <= (getPaddingLeft() + searchIcon.getIntrinsicWidth()) && y >= 0 && y <= (getBottom() - getTop()));
            }

            if (righClick) {
                // Every action inside the icon area is consumed, but only ACTION_UP fires the
                // click listener.
                callOtherListener = false;

                // Perform the action
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onIconClick();
                }
            }
        }

        if (callOtherListener && touchListener != null) {
            return touchListener.onTouch(v, event);
        }
        // True when the icon consumed the event, false when it missed and no external listener is
        // set.
        return !callOtherListener;
    }

    @Override
    public void setCompoundDrawables(final Drawable left, final Drawable top,
                                     final Drawable right, final Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // A drawable newly placed in the chosen slot becomes the search icon used by hit-testing
        // and showing.
        updateSearchIcon();
    }

    public void setIconLocation(final IconLocation iconLocation) {
        // Hiding must happen before the location changes so the old slot is cleared; the icon then
        // reappears at the new slot only if it was visible.
        boolean visible = getDisplayedDrawable() != null;
        setSearchIconVisible(false);
        this.iconLocation = iconLocation;
        setSearchIconVisible(visible);
        updateSearchIcon();
    }

    public void setListener(final OnSearchIconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnTouchListener(final OnTouchListener l) {
        // Only stores the listener, so this view stays registered and forwards non-icon touches.
        this.touchListener = l;
    }

    protected void setSearchIconVisible(final boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // No-op when the slot's visibility already matches show.
        if (show == (getDisplayedDrawable() != null)) {
            return;
        } else {
            Drawable drawable = show ? searchIcon : null;
            // Goes through super to skip the override, so showing or hiding doesn't re-run
            // updateSearchIcon; the other three slots keep their drawables.
            super.setCompoundDrawables(iconLocation == IconLocation.LEFT ? drawable : drawables[0],
                    drawables[1], iconLocation == IconLocation.RIGHT ? drawable : drawables[2], drawables[3]);
        }
    }
}
