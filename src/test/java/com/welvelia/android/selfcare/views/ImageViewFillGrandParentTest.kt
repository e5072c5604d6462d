/*
 * Nests the view in two FrameLayouts and measures the outer one at exactly 300 by 200. It then
 * measures the view with unspecified specs and expects it to report 300 by 200, taken from its
 * grandparent rather than from the specs it was given.
 */
package com.welvelia.android.selfcare.views

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageViewFillGrandParentTest {

    @Test
    fun theImageTakesItsGrandparentsSize() {
        val context = RuntimeEnvironment.getApplication()
        val image = ImageViewFillGrandParent(context, null)
        val grandparent = FrameLayout(context).apply { addView(FrameLayout(context).apply { addView(image) }) }
        grandparent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        image.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        assertEquals(300, image.measuredWidth)
        assertEquals(200, image.measuredHeight)
    }
}
