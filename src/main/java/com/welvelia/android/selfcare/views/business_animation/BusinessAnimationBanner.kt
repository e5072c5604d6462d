/*
 * Shows an in-app banner built from a BusinessAnimation. bind fills the text, colours, an optional
 * image and autosize rules from the animation's content, and can repin the banner inside a
 * ConstraintLayout parent according to its gravity. Clicks on tagged buttons are tracked with the
 * tag set during bind, then passed to an AnimationListener built from the hosting context.
 * Dismissal can reset the animation's stored display state, then marks it handled and fades the
 * banner out. bind must run before any click or dismissal, since it sets the lateinit fields those
 * paths read.
 */
package com.welvelia.android.selfcare.views.business_animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import animation.AnimationGravity
import animation.AnimationStatus
import animation.BusinessAnimation
import app.AnimationHost
import app.AnimationPrefs
import app.R
import com.bumptech.glide.Glide
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.views.TextViewUtils
import image.ImageOptions
import listener.AnimationListener
import org.slf4j.LoggerFactory
import tracking.TrackingEvent
import utils.ColorUtils
import utils.DimensionUtils
import utils.ViewUtils
import widget.Dismissible

class BusinessAnimationBanner : FrameLayout, Dismissible, View.OnClickListener {

    //////
    /// ATTRIBUTES
    /////

    private lateinit var mBusinessAnimation: BusinessAnimation
    /**
     * Set only in bind, so a click before bind fails with UninitializedPropertyAccessException.
     */
    private lateinit var mAnimationListener: AnimationListener
    private val closeButton: ImageView
    private val bannerImage: ImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val actionButton: TextView

    //////
    /// PROTOTYPE
    /////

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // The layout is inflated into this frame first so the lookups below resolve; both
        // constructors do the same steps.
        inflate(context, R.layout.business_animation_banner, this)
        closeButton = findViewById(R.id.business_animation_banner_close)
        bannerImage = findViewById(R.id.business_animation_banner_image)
        titleView = findViewById(R.id.business_animation_banner_title)
        descriptionView = findViewById(R.id.business_animation_banner_description)
        actionButton = findViewById(R.id.business_animation_banner_button)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int): super(context, attributeSet, defStyle){
        inflate(context, R.layout.business_animation_banner, this)
        closeButton = findViewById(R.id.business_animation_banner_close)
        bannerImage = findViewById(R.id.business_animation_banner_image)
        titleView = findViewById(R.id.business_animation_banner_title)
        descriptionView = findViewById(R.id.business_animation_banner_description)
        actionButton = findViewById(R.id.business_animation_banner_button)
    }

    //////
    /// PUBLIC METHODS
    /////

    fun bind(businessAnimation: BusinessAnimation, scrollView: View?, header: View?, footer: View?) {
        mBusinessAnimation = businessAnimation
        val content = businessAnimation.content
        if (content.isClosable) {
            ViewUtils.show(closeButton)
            // The tag holds the tracking label; onClick ignores clicks on untagged views.
            closeButton.tag = content.closeTrackingLabel
            closeButton.setOnClickListener(this)
            // The colour is applied only when the content has one and parsing gives a value,
            // converted with toInt for the filter.
            val color = content.closeButtonColor?.let { ColorUtils.parseColor(it) }
            if (color != null) {
                closeButton.setColorFilter(color.toInt())
            }
        } else {
            ViewUtils.hide(closeButton)
        }

        TextViewUtils.setTextOrHide(titleView, content.title)
        TextViewUtils.setTextOrHide(descriptionView, content.description)
        TextViewUtils.setTextOrHide(actionButton, content.buttonText)

        val textColor = content.textColor?.let { ColorUtils.parseColor(it) }
        if (textColor != null) {
            titleView.setTextColor(textColor.toInt())
            descriptionView.setTextColor(textColor.toInt())
        }

        val context = context
        // The context becomes the listener's host only if it implements AnimationHost; otherwise
        // null is passed.
        mAnimationListener = AnimationListener(if (context is AnimationHost) context else null, this)
        actionButton.setOnClickListener(this)
        // The tag is set even when the label is null, and in that case clicks on the button are
        // neither tracked nor forwarded.
        actionButton.setTag(content.buttonTrackingLabel)
        val backgroundColor = content.backgroundColor?.let { ColorUtils.parseColor(it) }
        if (backgroundColor != null) {
            setBackgroundColor(backgroundColor.toInt())
        }

        if (!TextUtils.isEmpty(content.imageUrl)) {
            val maxHeightDp = content.imageHeight
            val maxWidthDp = content.imageWidth
            val aspectRatio = content.imageRatio
            // With ratio 0, the dp height and width are applied independently, and a zero value
            // keeps the layout's own size for that side.
            if (aspectRatio == 0) {
                val params = bannerImage.layoutParams
                if (maxHeightDp != 0) {
                    params.height = DimensionUtils.toPixels(maxHeightDp, context)
                }
                if (maxWidthDp != 0) {
                    params.width = DimensionUtils.toPixels(maxWidthDp, context)
                }
                bannerImage.scaleType = ImageView.ScaleType.FIT_CENTER
                bannerImage.requestLayout()
            } else {
                // A ratio with no size makes the width follow the laid-out banner height. For
                // example, a height of 150 px and a ratio of 3 gives a width of 450 px.
                if (maxHeightDp == 0 && maxWidthDp == 0) {
                    // No size given: the width follows the banner height once it is laid out
                    val viewTreeObserver = viewTreeObserver
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself on its first callback, so the resize
                                // runs once per bind.
                                this@BusinessAnimationBanner.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                val width = (height * aspectRatio.toDouble()).toInt()
                                val params = bannerImage.layoutParams
                                params.width = width
                                bannerImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                bannerImage.requestLayout()
                            }
                        })
                    }
                } else {
                    val params = bannerImage.layoutParams
                    if (maxHeightDp != 0) {
                        val maxHeightPx = DimensionUtils.toPixels(maxHeightDp, context)
                        // The width comes from the height, for example 100 px × 2 = 200 px.
                        val width = (maxHeightPx.toFloat() * aspectRatio.toFloat()).toInt()
                        params.height = DimensionUtils.toPixels(maxHeightDp, context)
                        params.width = width
                    }
                    // When both sizes are set, this block runs second and overwrites the one
                    // above, so the width wins. For example, 300 px / 2 gives a height of 150 px.
                    if (maxWidthDp != 0) {
                        val height = (DimensionUtils.toPixels(maxWidthDp, context).toFloat() / aspectRatio.toFloat()).toInt()
                        params.height = height
                        params.width = DimensionUtils.toPixels(maxWidthDp, context)
                    }
                    bannerImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    bannerImage.requestLayout()
                }
            }

            // Glide is given the application context, so the load follows the application
            // lifecycle, and the image is shown only if this call does not throw.
            try {
                Glide.with(context.applicationContext)
                    .load(content.imageUrl)
                    .transition(ImageOptions.defaultTransition())
                    .into(bannerImage)
                ViewUtils.show(bannerImage)
            } catch (ex: Exception) {
                ViewUtils.hide(bannerImage)
            }
        } else {
            ViewUtils.hide(bannerImage)
        }

        if (content.isAutoSize) {
            val steps = resources.getIntArray(R.array.banner_autosize_title)
            titleView.maxLines = 1
            titleView.ellipsize = TextUtils.TruncateAt.END
            // The unit argument 2 is TypedValue.COMPLEX_UNIT_SP, so the preset sizes read from
            // resources are in sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(titleView, steps, 2)
            val descriptionSteps = resources.getIntArray(R.array.banner_autosize_description)
            descriptionView.maxLines = 1
            descriptionView.ellipsize = TextUtils.TruncateAt.END
            TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(descriptionView, descriptionSteps, 2)
            val actionSteps = resources.getIntArray(R.array.banner_autosize_button)
            // Unlike the title and description, the button is limited to one line but not
            // ellipsized.
            actionButton.maxLines = 1
            TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(actionButton, actionSteps, 2)
        }

        // Repositioning needs all three views and a ConstraintLayout parent; otherwise the
        // banner's constraints stay untouched.
        if (scrollView != null && header != null && footer != null && scrollView is ConstraintLayout) {
            // The margin is in dp, for example 8 at density 2.0 becomes 16 px.
            val topMargin = (content.margin * resources.displayMetrics.density).toInt()
            val constraintSet = ConstraintSet()
            constraintSet.clone(scrollView)
            when (content.gravity) {
                AnimationGravity.USER_INTERFACE_GRAVITY_BOTTOM -> {
                    // ConstraintSet sides are 3 for TOP, 4 for BOTTOM and 0 for PARENT_ID. Here
                    // the banner's bottom sits on the footer's top with the margin, and its top is
                    // freed.
                    constraintSet.connect(id, 4, footer.id, 3, topMargin)
                    constraintSet.clear(id, 3)
                }
                AnimationGravity.USER_INTERFACE_GRAVITY_TOP -> {
                    // The banner's top sits below the header's bottom with the margin, and its
                    // bottom is freed.
                    constraintSet.connect(id, 3, header.id, 4, topMargin)
                    constraintSet.clear(id, 4)
                }
                AnimationGravity.USER_INTERFACE_GRAVITY_CENTER -> {
                    // Pinning both edges to the parent centres the banner vertically with no
                    // margin. Other gravities change nothing, but applyTo still runs.
                    constraintSet.connect(id, 3, 0, 3)
                    constraintSet.connect(id, 4, 0, 4)
                }
                else -> {}
            }
            constraintSet.applyTo(scrollView)
        }
    }

    fun hide() {
        // Fades to transparent, then sets GONE at the end so the banner stops taking layout space.
        animate()
            .alpha(0.0f)
            .setDuration(
                resources.getInteger(R.integer.business_animation_duration).toLong()
            )
            .setListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@BusinessAnimationBanner.visibility = View.GONE
                }

            })
    }

    fun show() {
        // Visibility is set when the fade starts so the fade-in can be seen; alpha animates from
        // its current value.
        animate()
            .alpha(1.0f)
            .setDuration(
                resources.getInteger(R.integer.business_animation_duration).toLong()
            )
            .setListener(object: AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    this@BusinessAnimationBanner.visibility = View.VISIBLE
                }
            })
    }

    override fun onClick(v: View) {
        // An untagged view is neither tracked nor forwarded to the listener.
        if (v.tag == null) {
            return
        }

        val context = context
        val selfcareApplication = context.applicationContext as SelfcareApplication
        // The tag is cast to String; the event names the animation, and the tag becomes the
        // tracked label.
        selfcareApplication.services.tracker
            .track(
                TrackingEvent(
                    "user_action",
                    "inapp_messaging_banner_" + mBusinessAnimation.name,
                    v.tag as String
                )
            )
        // The listener receives the click only after tracking.
        mAnimationListener.onClick(v)
    }

    override fun onDismiss(status: Boolean) {
        // The dismiss state and display count are written for this animation id only when status
        // is true. A false status still marks the animation handled and hides the banner.
        if (status) {
            AnimationPrefs.setDismissState(context, mBusinessAnimation.id, -99)
            AnimationPrefs.setDisplayCount(context, mBusinessAnimation.id, -1)
        }

        mBusinessAnimation.status = AnimationStatus.HANDLED
        hide()
    }

    companion object {

        init {
            // The logger is fetched but never stored.
            LoggerFactory.getLogger(BusinessAnimationBanner::class.java)
        }
    }
}
