/*
 * A FrameLayout that, like ViewAnimator, shows one child at a time and switches between children
 * with a chosen transition. setModeAnim picks an in/out Animation pair: none, push, pop, 3D flip
 * left or right, fade in, fade out, scale in or scale out. setDisplayedChild then runs
 * applyChildState, which starts those animations and sets each child's visibility. previousView
 * and displayedView are shared with the animation listeners, which finish each switch on animation
 * start and end. The add and remove overrides keep displayedChild in step with the children.
 */
package com.welvelia.android.theme.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import anim.Rotate3DAnimation;
import org.slf4j.LoggerFactory;
import resources.AnimationResources;
import resources.IntegerResources;
import util.AnimationFactory;
import util.AnimationFactory.AnimationEndListener;

public class SFRViewAnimator extends FrameLayout
{
	/**
	 * Both are set by applyChildState before animations start and read by the listeners: the view
	 * being left and the view being shown.
	 */
	View		  previousView;
	View		  displayedView;
	/**
	 * Index of the shown child; setDisplayedChild wraps it into range.
	 */
	int			  displayedChild	= 0;
	/**
	 * True until a child is shown and again after all children are removed; the first display is
	 * not animated unless animateFirstView is set.
	 */
	boolean firstDisplay	= true;
	boolean	animateFirstView  = false;
	Animation inAnimation;
	Animation outAnimation;
	private Animation fadeInAnimation  = null;
	private Animation fadeOutAnimation = null;
	/**
	 * Created lazily in setModeAnim. Only the out rotations carry flipListener; the in rotations
	 * are started from its end callback.
	 */
	Rotate3DAnimation flipOutLeft;
	Rotate3DAnimation flipInLeft;
	Rotate3DAnimation flipOutRight;
	Rotate3DAnimation flipInRight;
	final FlipAnimationListener flipListener = new FlipAnimationListener();
	/**
	 * Geometry written by setScaleRect and read when modes 7 and 8 build their scale animations.
	 */
	private int					scaleOffsetX = 0;
	private int					scaleOffsetY = 0;
	private float				scaleX;
	private float				scaleY;
	/**
	 * Entering listener for scale-in; leavingListener, built in the constructor, serves scale-out.
	 */
	private final VisibilityAnimationListener visibilityListener = new VisibilityAnimationListener(true);
	private VisibilityAnimationListener leavingListener;
	private Animation	pushInAnim;
	private Animation	pushOutAnim;
	private Animation	popInAnim;
	private Animation	popOutAnim;

	static
	{
		LoggerFactory.getLogger(SFRViewAnimator.class);
	}

	public SFRViewAnimator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		leavingListener = new VisibilityAnimationListener(false);
		pushInAnim = AnimationUtils.loadAnimation(context, AnimationResources.pushIn);
		pushOutAnim = AnimationUtils.loadAnimation(context, AnimationResources.pushOut);
		popInAnim = AnimationUtils.loadAnimation(context, AnimationResources.popIn);
		popOutAnim = AnimationUtils.loadAnimation(context, AnimationResources.popOut);
		// Mode 0 falls to the default branch, so no animation is used until a mode is chosen.
		setModeAnim(0);
	}

	public final Animation createScaleInAnimation(final int offsetX, final int offsetY, final float scaleX, final float scaleY)
	{
		Animation scaleInAnim = AnimationFactory.createScaleIn(getContext(), offsetX, offsetY, scaleX, scaleY);
		scaleInAnim.setAnimationListener(visibilityListener);
		return scaleInAnim;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);
		// The first child added is shown and each later one starts hidden.
		if (getChildCount() == 1)
		{
			child.setVisibility(View.VISIBLE);
		}
		else
		{
			child.setVisibility(View.GONE);
		}

		// An insert at or before the shown index shifts it. Example: showing 1 and inserting at 0
		// calls setDisplayedChild(2), which is the same view. An index of -1 (append) skips this.
		if (index >= 0 && displayedChild >= index)
		{
			setDisplayedChild(displayedChild + 1);
		}
	}

	public final Animation createScaleOutAnimation(final int offsetX, final int offsetY, final float scaleX, final float scaleY)
	{
		Animation scaleOutAnim = AnimationFactory.createScaleOut(getContext(), offsetX, offsetY, scaleX, scaleY);
		scaleOutAnim.setAnimationListener(leavingListener);
		return scaleOutAnim;
	}

	void animateToChild(int whichChild)
	{
		// Animates unless this is the first display, or unless animateFirstView allows it anyway.
		applyChildState(whichChild, !firstDisplay || animateFirstView);
	}

	void applyChildState(int whichChild, boolean animate)
	{
		previousView = displayedView;
		// Taken from displayedChild, not whichChild; setDisplayedChild assigns displayedChild
		// before it gets here.
		displayedView = getCurrentView();

		View child;
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			child = getChildAt(i);
			if (i == whichChild)
			{
				if (animate && inAnimation != null)
				{
					child.startAnimation(inAnimation);
				}
				else
				{
					child.clearAnimation();
				}
				// During a flip the incoming child stays GONE; FlipAnimationListener shows it once
				// the out rotation ends.
				if (previousView != null && outAnimation != null
						  && (outAnimation == flipOutRight || outAnimation == flipOutLeft))
				{
					child.setVisibility(View.GONE);
				}
				else
				{
					child.setVisibility(View.VISIBLE);
				}
				firstDisplay = false;
			}
			else
			{
				// The leaving view is made visible again for a flip so that the check below starts
				// the out rotation on it.
				if (previousView == child && outAnimation != null
						  && (outAnimation == flipOutRight || outAnimation == flipOutLeft))
				{
					child.setVisibility(View.VISIBLE);
				}
				// Only visible children play the out animation; the rest are cleared and hidden.
				// Example, push from child 0 to 1: child 0 plays pushOut, and a GONE child 2 stays
				// GONE.
				if (animate && outAnimation != null && child.getVisibility() == View.VISIBLE)
				{
					child.startAnimation(outAnimation);
				}
				else
				{
					child.clearAnimation();
					child.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public int getBaseline()
	{
		return getCurrentView() != null ? getCurrentView().getBaseline() : super.getBaseline();
	}

	public View getCurrentView()
	{
		return getChildAt(displayedChild);
	}

	public int getDisplayedChild()
	{
		return displayedChild;
	}

	public final Animation getFadeInAnimation()
	{
		if (fadeInAnimation == null)
		{
			// Built once and cached, with a FadeEndListener that acts when the fade ends.
			fadeInAnimation = AnimationFactory.createFadeIn(this);
			fadeInAnimation.setAnimationListener(new FadeEndListener(this, true));
		}
		return this.fadeInAnimation;
	}

	public final Animation getFadeOutAnimation()
	{
		if (fadeOutAnimation == null)
		{
			fadeOutAnimation = AnimationFactory.createFadeOut(this);
			fadeOutAnimation.setAnimationListener(new FadeEndListener(this, false));
		}
		return this.fadeOutAnimation;
	}

	public Animation getInAnimation()
	{
		return inAnimation;
	}

	public Animation getOutAnimation()
	{
		return outAnimation;
	}

	@Override
	@TargetApi(14)
	public void onInitializeAccessibilityEvent(final AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(event);
		// Reports the platform ViewAnimator class name to accessibility services, here and in the
		// node info.
		event.setClassName(ViewAnimator.class.getName());
	}

	@Override
	@TargetApi(14)
	public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info)
	{
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(ViewAnimator.class.getName());
	}

	@Override
	public void removeAllViews()
	{
		super.removeAllViews();
		// With no children left, the index returns to 0 and the next display counts as a first
		// display.
		displayedChild = 0;
		firstDisplay = true;
	}

	@Override
	public void removeView(View view)
	{
		int index = indexOfChild(view);
		if (index >= 0)
		{
			// Goes through removeViewAt so that the index bookkeeping runs; a view that is not a
			// child is ignored.
			removeViewAt(index);
		}
	}

	@Override
	public void removeViewAt(int index)
	{
		super.removeViewAt(index);
		int childCount = getChildCount();
		// Example with 3 children showing 2: removing 2 leaves 2 children, so child 1 is shown.
		// Showing 1 and removing 1 shows whatever slid into slot 1.
		if (childCount == 0)
		{
			displayedChild = 0;
			firstDisplay = true;
		}
		else if (displayedChild >= childCount)
		{
			setDisplayedChild(childCount - 1);
		}
		else if (displayedChild == index)
		{
			setDisplayedChild(displayedChild);
		}
	}

	@Override
	public void removeViewInLayout(View view)
	{
		// The in-layout variants reuse the tracking removals.
		removeView(view);
	}

	@Override
	public void removeViews(int start, int count)
	{
		super.removeViews(start, count);
		if (getChildCount() == 0)
		{
			displayedChild = 0;
			firstDisplay = true;
		}
		else if (displayedChild >= start && displayedChild < start + count)
		{
			setDisplayedChild(displayedChild);
		}
	}

	@Override
	public void removeViewsInLayout(int start, int count)
	{
		removeViews(start, count);
	}

	public void setAnimateFirstView(boolean animate)
	{
		animateFirstView = animate;
	}

	public void setDisplayedChild(int whichChild)
	{
		displayedChild = whichChild;
		int count = getChildCount();
		// Out-of-range values wrap. Example, 3 children: 3 becomes 0 and -1 becomes 2.
		if (whichChild >= count)
		{
			displayedChild = 0;
		}
		else if (whichChild < 0)
		{
			displayedChild = getChildCount() - 1;
		}
		// Focus is checked before children are hidden, and is then moved forward so it can land on
		// the new child.
		boolean hasFocus = getFocusedChild() != null;
		animateToChild(displayedChild);
		if (hasFocus)
		{
			requestFocus(FOCUS_FORWARD);
		}
	}

	public void setInAnimation(Animation inAnimation)
	{
		this.inAnimation = inAnimation;
	}

	public void setModeAnim(final int mode)
	{
		switch (mode)
		{
			default:
				setInAnimation(null);
				setOutAnimation(null);
				break;

			case 1:
				setInAnimation(pushInAnim);
				setOutAnimation(pushOutAnim);
				break;

			case 2:
				setInAnimation(popInAnim);
				setOutAnimation(popOutAnim);
				break;

			case 3:
				// Flip left
				if (flipOutLeft == null)
				{
					// Half the configured duration, for each of the out and in halves of the flip.
					int duration = getContext().getResources().getInteger(IntegerResources.flipAnimationDuration) / 2;

					flipOutLeft = new Rotate3DAnimation(0, 0, 0, -90, 0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
							  Animation.RELATIVE_TO_SELF, 0.5f);
					flipOutLeft.setDuration(duration);
					flipOutLeft.setFillAfter(true);
					flipOutLeft.setInterpolator(new AccelerateDecelerateInterpolator());
					flipOutLeft.setAnimationListener(flipListener);

					flipInLeft = new Rotate3DAnimation(0, 0, 90, 0, 0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
							  Animation.RELATIVE_TO_SELF, 0.5f);
					flipInLeft.setDuration(duration);
					flipInLeft.setFillAfter(true);
					flipInLeft.setInterpolator(new AccelerateDecelerateInterpolator());
				}

				// No in animation is set, because flipListener starts flipInLeft on the new view
				// when the out rotation ends.
				setInAnimation(null);
				setOutAnimation(flipOutLeft);
				break;

			case 4:
				// Flip right
				if (flipOutRight == null)
				{
					int duration = getContext().getResources().getInteger(IntegerResources.flipAnimationDuration) / 2;

					flipOutRight = new Rotate3DAnimation(0, 0, 0, 90, 0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
							  Animation.RELATIVE_TO_SELF, 0.5f);
					flipOutRight.setDuration(duration);
					flipOutRight.setFillAfter(true);
					flipOutRight.setInterpolator(new AccelerateDecelerateInterpolator());
					flipOutRight.setAnimationListener(flipListener);

					flipInRight = new Rotate3DAnimation(0, 0, -90, 0, 0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
							  Animation.RELATIVE_TO_SELF, 0.5f);
					flipInRight.setDuration(duration);
					flipInRight.setFillAfter(true);
					flipInRight.setInterpolator(new AccelerateDecelerateInterpolator());
				}

				// As with flip left, the in half is started by flipListener.
				setInAnimation(null);
				setOutAnimation(flipOutRight);
				break;

			// Modes 5 and 6 fade only one side: the incoming view in, or the outgoing view out.
			case 5:
				setInAnimation(getFadeInAnimation());
				setOutAnimation(null);
				break;

			case 6:
				setInAnimation(null);
				setOutAnimation(getFadeOutAnimation());
				break;

			case 7:
				// Built from the current scale fields, so setScaleRect must be called before
				// choosing mode 7 or 8.
				setInAnimation(createScaleInAnimation(scaleOffsetX, scaleOffsetY, scaleX, scaleY));
				setOutAnimation(AnimationFactory.createExitAnimation(getContext()));
				break;

			case 8:
				setInAnimation(null);
				setOutAnimation(createScaleOutAnimation(scaleOffsetX, scaleOffsetY, scaleX, scaleY));
				break;
		}
	}

	public void setOutAnimation(Animation outAnimation)
	{
		this.outAnimation = outAnimation;
	}

	public void setScaleRect(final Rect rect)
	{
		// Scale is rect size over view size, and the offset is the pivot that maps the view onto
		// the rect. Example: width 400, left 100, right 300 gives scaleX 0.5 and offsetX 200;
		// scaling by 0.5 about 200 sends 0 to 100 and 400 to 300. Needs a laid-out, non-zero size.
		scaleX = 1.0f * (rect.right - rect.left) / getWidth();
		scaleY = 1.0f * (rect.bottom - rect.top) / getHeight();
		scaleOffsetX = (int) (rect.left / (1.0f - scaleX));
		scaleOffsetY = (int) (rect.top / (1.0f - scaleY));
	}

	final class FadeEndListener extends AnimationEndListener
	{
		public FadeEndListener(View v, boolean fadeIn)
		{
			super(v, fadeIn);
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			super.onAnimationEnd(animation);
			// After a fade out ends, all children are removed unless nothing has been displayed since
			// the last reset.
			if (!firstDisplay && animation == fadeOutAnimation) ((ViewGroup) view).removeAllViews();
		}
	}

	final class VisibilityAnimationListener implements Animation.AnimationListener
	{
		/**
		 * True for the scale-in listener, false for the scale-out one.
		 */
		protected final boolean entering;
		public VisibilityAnimationListener(final boolean fadeIn)
		{
			entering = fadeIn;
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			// When a leaving animation ends, the previous view is hidden.
			if(!entering)
			{
				if(previousView != null)
				{
					previousView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
			// An entering animation shows the new view and makes it clickable as it starts.
			if(entering)
			{
				if(displayedView != null)
				{
					displayedView.setVisibility(View.VISIBLE);
					displayedView.setClickable(true);
				}
			}
			else
			{
				// Disable clicks on the previous view while animating
				if(previousView != null)
				{
					previousView.setClickable(false);
				}
			}
		}
	}

	final class FlipAnimationListener implements Animation.AnimationListener
	{

		@Override
		public void onAnimationEnd(Animation animation)
		{
			// When an out rotation ends, the two views swap visibility and the matching in
			// rotation starts on the shown view.
			if (animation == flipOutLeft || animation == flipOutRight)
			{
				displayedView.setVisibility(View.VISIBLE);
				if (previousView != null)
				{
					previousView.setVisibility(View.GONE);
				}
				if (animation == flipOutLeft)
				{
					displayedView.startAnimation(flipInLeft);
				}
				else
				{
					displayedView.startAnimation(flipInRight);
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
			// During the out rotation the leaving view stays visible and the new view is hidden.
			if (animation == flipOutLeft || animation == flipOutRight)
			{
				if (previousView != null)
				{
					previousView.setVisibility(View.VISIBLE);
				}
				displayedView.setVisibility(View.GONE);
			}
		}

	}
}
