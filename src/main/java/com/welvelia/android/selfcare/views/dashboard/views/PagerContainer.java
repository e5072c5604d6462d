package com.welvelia.android.selfcare.views.dashboard.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Conteneur d'un carousel qui redirige les évènements tactiles vers le {@link ViewPager}.
 *
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    boolean scrolling = false;
    private Point center = new Point();
    private Point touchOffset = new Point();
    private ViewPager viewPager;

    /**
     * @param context Android context
     * @param attrs   Layout attributes
     */
    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param context      Android context
     * @param attrs        Layout attributes
     * @param defStyleAttr The default style to apply to this view. If 0, no style will be applied (beyond what is included in the theme).
     *                     This may either be an attribute resource, whose value will be retrieved from the current theme, or an explicit
     *                     style resource.
     */
    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Initialisations.
     */
    private void init() {
        // Children may draw outside the pager's bounds, so neighbouring pages can show in the
        // container.
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws only while the pager is dragging or settling, so content drawn outside its
        // bounds follows the scroll.
        if (scrolling) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrolling = (state != ViewPager.SCROLL_STATE_IDLE);
    }

    /**
     * @return Le carousel interne.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }


    @Override
    protected void onFinishInflate() {
        // A missing first child or a child of another type is reported as an
        // IllegalStateException.
        try {
            viewPager = (ViewPager) getChildAt(0);
            // This replaces any single listener already set on the pager.
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Container midpoint; for example a 1080x600 size gives (540, 300).
        center.x = w / 2;
        center.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The offset is taken on ACTION_DOWN only, and every later event is shifted by the same
        // amount. The gesture starts at the centre, inside the pager, while distances are kept.
        // For example, down at (100, 50) in 1080x600 moves to (540, 300), and a move to (150, 60)
        // becomes (590, 310).
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchOffset.x = (int) ev.getX();
            touchOffset.y = (int) ev.getY();
        }
        ev.offsetLocation(center.x - touchOffset.x, center.y - touchOffset.y);

        // Touches outside the pager, such as on neighbouring pages, still scroll it.
        return viewPager.dispatchTouchEvent(ev);
    }
}
