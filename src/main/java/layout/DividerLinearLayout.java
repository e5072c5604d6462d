/*
 * Draws a divider drawable between or around the children of a LinearLayout, leaving where
 * dividers go to a subclass through hasDividerBeforeChild. During measuring, each child that gets
 * a divider has a margin equal to the divider's thickness set on its layout params, so the layout
 * leaves a gap. During drawing, the divider is painted into those gaps before the children are
 * drawn. The divider's size comes from the drawable's intrinsic size whenever the drawable is set.
 */
package layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ids.Styleable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Same as {@link LinearLayout} but support dividers.
 *
 */
public abstract class DividerLinearLayout extends LinearLayout {

	private static final Logger LOG = LoggerFactory.getLogger(DividerLinearLayout.class);

	private Drawable	divider;
	private int		showDividers;
	/**
	 * Width and height are the drawable's intrinsic size, or 0 when there is no drawable; they
	 * serve both as the margin reserved beside a child and as the drawn thickness.
	 */
	private int		dividerWidth;
	private int		dividerHeight;
	private int		dividerPadding;

	public DividerLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	@Override
	public int getDividerPadding() {
		return dividerPadding;
	}

	@Override
	public int getDividerWidth() {
		return dividerWidth;
	}

	// Getters and setters

	@Override
	public int getShowDividers() {
		return showDividers;
	}

	/**
	 * Index i from 0 to count-1 means a divider before child i, and index count means one after
	 * the last child; both measuring and drawing ask this, so the answers must agree between
	 * passes.
	 */
	protected abstract boolean hasDividerBeforeChild(int childIndex);

	@Override
	protected void measureChildWithMargins(final View child, final int parentWidthMeasureSpec, final int widthUsed,
			final int parentHeightMeasureSpec, final int heightUsed) {

		final int index = indexOfChild(child);
		final int orientation = getOrientation();
		final LayoutParams params = (LayoutParams) child.getLayoutParams();

		// We adjust children params to add margin if the child has a divider
		// before.
		if (hasDividerBeforeChild(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		final int count = getChildCount();
		// Only the last child receives the trailing margin, and only when index count asks for a
		// divider after it.
		if (index == count - 1 && hasDividerBeforeChild(count)) {
			if (orientation == VERTICAL) {
				params.bottomMargin = dividerHeight;
			} else {
				params.rightMargin = dividerWidth;
			}
		}
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	/**
	 * Take care of drawing divider before children views.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		if (divider != null) {
			if (getOrientation() == VERTICAL) {
				drawHorizontalDividers(canvas);
			} else {
				drawVerticalDividers(canvas);
			}
		}
		super.onDraw(canvas);
	}

	private void drawHorizontalDividers(final Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBeforeChild(i)) {
					// draw the bar above this child
					final LayoutParams params = (LayoutParams) child.getLayoutParams();
					// The child's top minus its margin is where the reserved gap starts: with a
					// top of 50 and a topMargin of 4, the divider spans 46 to 50.
					final int top = child.getTop() - params.topMargin;
					drawHorizontalDivider(canvas, top);
				}
			}
		}
		if (hasDividerBeforeChild(count)) {
			final View child = getChildAt(count - 1);
			int bottom = 0;
			// With no children, getChildAt(-1) returns null, so the divider sits just above the
			// bottom padding.
			if (child == null) {
				bottom = getHeight() - getPaddingBottom() - dividerHeight;
			} else {
				bottom = child.getBottom();
			}
			drawHorizontalDivider(canvas, bottom);
		}
	}

	private void drawHorizontalDivider(final Canvas canvas, final int top) {
		divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding,
				top + dividerHeight);
		divider.draw(canvas);
	}

	private void drawVerticalDividers(final Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBeforeChild(i)) {
					// draw the bar on the left of this child
					final LayoutParams params = (LayoutParams) child.getLayoutParams();
					// Same as the vertical case but on the x axis, filling the leftMargin gap
					// before the child.
					final int left = child.getLeft() - params.leftMargin;
					drawVerticalDivider(canvas, left);
				}
			}
		}
		if (hasDividerBeforeChild(count)) {
			final View child = getChildAt(count - 1);
			int right = 0;
			if (child == null) {
				right = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				right = child.getRight();
			}
			drawVerticalDivider(canvas, right);
		}
	}

	private void drawVerticalDivider(final Canvas canvas, final int left) {
		divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth,
				getHeight() - getPaddingBottom() - dividerPadding);
		divider.draw(canvas);
	}

	private void readAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		// The TypedArray must be recycled once the values are read, which happens below.
		final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.DividerLinearLayout, defStyleAttr, 0);
		setDividerDrawable(a.getDrawable(Styleable.DividerLinearLayout_divider));
		showDividers = a.getInt(Styleable.DividerLinearLayout_showDividers, 0);
		dividerPadding = a.getDimensionPixelSize(Styleable.DividerLinearLayout_dividerPadding, 0);
		a.recycle();
	}

	@Override
	public void setDividerDrawable(final Drawable divider) {
		if (divider == this.divider) {
			return;
		}
		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// ViewGroups skip onDraw while willNotDraw is set, so drawing is switched on only when a
		// divider exists.
		setWillNotDraw(divider == null);
		// A new layout pass is needed because the margins set during measuring depend on the
		// divider size.
		requestLayout();
	}

	@Override
	public void setDividerPadding(final int dividerPadding) {
		this.dividerPadding = dividerPadding;
	}

	@Override
	public void setShowDividers(final int showDividers) {
		// Layout and redraw are requested only when the value actually changes.
		if (showDividers != this.showDividers) {
			requestLayout();
			invalidate();
		}
		this.showDividers = showDividers;
	}
}
