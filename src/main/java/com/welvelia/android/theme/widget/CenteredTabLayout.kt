package com.welvelia.android.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout

/**
 * Custom TabLayout that centers tabs to the view.
 * Start and end padding are added to the scrollable area, so both first and last tab
 * can be scrolled to the center.
 */
class CenteredTabLayout : TabLayout {


    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)



    /**
     * Divides fling velocity by 2.
     */
    override fun fling(velocityX: Int) {
        // Halves the velocity, e.g. a 3000 px/s fling moves like 1500 px/s.
        super.fling(velocityX / 2)
    }


    /**
     * After layout, we add start and end padding of half the view width minus half the first and last tab width,
     * so those tabs can be centered.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Child 0 holds the tabs. With no tabs both lookups return null and the padding is left
        // unchanged.
        val view = getChildAt(0) as ViewGroup
        val startContent = view.getChildAt(0)
        val endContent = (getChildAt(0) as ViewGroup).getChildAt((getChildAt(0) as ViewGroup).childCount - 1)

        if (startContent != null && endContent != null) {
            // Centers the end tabs. A width of 1080 and a first tab of 200 gives start padding 540
            // - 100 = 440.
            ViewCompat.setPaddingRelative(getChildAt(0), width / 2 - startContent.width / 2, 0, width / 2 - endContent.width / 2, 0)
        }
    }


}
