/*
 * Renders a business animation's content on a button. setBusinessAnimation stores the animation,
 * applies its text, text color, tag and background tint, loads an optional left image with Glide,
 * and makes the button its own click listener. A click on a button whose tag is set is tracked
 * with the animation name and the tag, then passed to the AnimationListener built in
 * setBusinessAnimation. onBusinessAnimationAction marks the animation handled and empties the
 * button. setBusinessAnimation must run before either of those, because it is the only place the
 * two lateinit fields are set.
 */
package com.welvelia.android.selfcare.views.business_animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.resources.SelfcareApplication
import businessanimation.AnimationStatus
import businessanimation.BusinessAnimation
import ui.BusinessAnimationView
import org.slf4j.LoggerFactory
import tracking.TrackingEvent
import app.AnimationHost
import app.AnimationRes
import app.BackgroundRes
import app.BusinessAnimationHelper
import util.ColorParser
import util.ViewUtil
import listener.AnimationListener

/**
 * Custom button that displays a business animation
 */
class BusinessAnimationButton : AppCompatButton, BusinessAnimationView, View.OnClickListener {

    /**
     * Read by onClick and onBusinessAnimationAction; if setBusinessAnimation has not run first,
     * that read throws UninitializedPropertyAccessException.
     */
    private lateinit var mBusinessAnimation: BusinessAnimation
    private lateinit var mAnimationListener: AnimationListener


    /**
     * Constructor
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    companion object {
        init {
            LoggerFactory.getLogger(BusinessAnimationButton::class.java)
        }
    }




    /**
     * Removes the text, click listener and compound drawables before hiding, so the button is
     * empty when setBusinessAnimation next fills it.
     */
    fun clearContent() {
        text = ""
        setOnClickListener(null)
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        ViewUtil.hide(this)
    }


    fun fadeOut() {
        // The view is hidden in onAnimationEnd, so it stays visible while its alpha falls to 0.
        animate().alpha(0.0f).setDuration(resources.getInteger(AnimationRes.DURATION).toLong()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ViewUtil.hide(this@BusinessAnimationButton)
            }
        })
    }


    fun fadeIn() {
        // The view is shown in onAnimationStart, so the rise from the current alpha, which is 0
        // after fadeOut, can be seen.
        animate().alpha(1.0f).setDuration(resources.getInteger(AnimationRes.DURATION).toLong()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                ViewUtil.show(this@BusinessAnimationButton)
            }
        })
    }


    /**
     * Click on the button
     * Tracks the click and forwards the call to the animation listener
     */
    override fun onClick(v: View) {
        // The tag comes from content.tag in setBusinessAnimation. Without a tag the click is
        // neither tracked nor forwarded, and a tag that is not a String fails the cast below.
        if (v.tag == null) return

        // The cast throws ClassCastException if the application context is not a
        // SelfcareApplication.
        val app = context?.applicationContext as SelfcareApplication
        val tracker = app.services.tracker
        tracker.track(TrackingEvent("user_action", "inapp_messaging_button_" + mBusinessAnimation.name, v.tag as String))

        mAnimationListener.onClick(v)
    }


    /**
     * Only when allDay is true does the helper also dismiss the animation and mark it seen. In
     * both cases the status becomes HANDLED and the button is emptied.
     */
    override fun onBusinessAnimationAction(allDay: Boolean) {
        if (allDay) {
            BusinessAnimationHelper.dismiss(context, mBusinessAnimation.id, -99)
            BusinessAnimationHelper.markSeen(context, mBusinessAnimation.id, -1)
        }
        mBusinessAnimation.status = AnimationStatus.HANDLED
        clearContent()
    }


    fun setBusinessAnimation(businessAnimation: BusinessAnimation) {
        this.mBusinessAnimation = businessAnimation

        // Content
        text = businessAnimation.content.text ?: ""
        // The color is applied only when the string is present and ColorParser returns a value;
        // otherwise the earlier text color stays.
        businessAnimation.content.textColor?.let { ColorParser.parse(it)?.toInt()?.let { setTextColor(it)} }
        tag = businessAnimation.content.tag

        // Click Listener
        mAnimationListener = AnimationListener(context as? AnimationHost, this)
        setOnClickListener(this)

        // Background color
        this.background = AppCompatResources.getDrawable(context, BackgroundRes.DEFAULT)
        businessAnimation.content.backgroundColor?.let {
            ColorParser.parse(it)?.toInt()?.let {
                // On API 21 exactly, the tint is set through a ViewCompat tint list; on every
                // other level the drawable itself is tinted.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(it))
                } else {
                    background.setTint(it)
                }
            }
        }

        // Image at start
        if (!(TextUtils.isEmpty(businessAnimation.content.imageUrl))) {
            // Converts 32 dp to pixels; at a density of 2.0 the target is 64 × 64 px.
            val imageSize = (32 * resources.displayMetrics.density).toInt()
            try {
                Glide.with(context.applicationContext).asDrawable().load(businessAnimation.content.imageUrl)
                        .into(object : CustomTarget<Drawable>(imageSize, imageSize) {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                this@BusinessAnimationButton.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                            }

                            // When the load is cleared, any drawable already set stays on the
                            // button.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                // Nothing to do
                            }
                        })

            } catch (e: Exception) {
            }
        }
    }


}
