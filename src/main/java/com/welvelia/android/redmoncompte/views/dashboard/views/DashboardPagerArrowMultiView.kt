/*
 * Shows a horizontally scrolling row of arrow cards inside an embedded Compose view on the
 * dashboard. setData takes an ArrowGroup as its first argument. When the group has arrows, it
 * shows the compose view and sets its content to renderArrows, which lays out one renderArrow card
 * per item; otherwise the compose view is hidden. Tapping a card or its button goes through
 * dispatchArrowClick, which stores the item on this view's tags and then calls the listener given
 * to setAdditionalClickListeners. onFinishInflate must run before setData, because composeView is
 * looked up there and is null until then.
 */
package com.welvelia.android.redmoncompte.views.dashboard.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cl.AppTheme
import cl.Dimens
import cl.TextStyles
import coil.compose.rememberImagePainter
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.views.dashboard.views.DashboardPagerView
import dl.AppButton
import gi.ArrowGroup
import gi.ArrowItem
import org.slf4j.LoggerFactory
import wj.hide
import wj.show
import xh.ListStateContainer

class DashboardPagerArrowMultiView(
    context: Context?,
    attrs: AttributeSet?
) : DashboardPagerView(context, attrs) {

    companion object {
        private val logger = LoggerFactory.getLogger(DashboardPagerArrowMultiView::class.java)
    }

    /**
     * The listener receives this view itself, so it reads the action from getTag() and the full
     * item from getTag(R.id.generic_param). Both tags are overwritten on each accepted click, so
     * they always describe the last arrow clicked. If no listener is set, the tags still change
     * but nothing is called.
     */
    private fun dispatchArrowClick(item: ArrowItem) {
        // Only arrows carrying a non-blank tag value are forwarded to the listener
        if (!item.action.isNullOrBlank()) {
            // The tags are set before onClick so that the listener can already read them when it
            // runs.
            tag = item.action
            setTag(R.id.generic_param, item)
            clickListener?.onClick(this)
        }
    }

    @Composable
    fun renderArrow(item: ArrowItem) {
        AppTheme {
            Card(
                backgroundColor = colorResource(R.color.theme_color_sfr_white),
                shape = RoundedCornerShape(5.dp),
                elevation = 2.dp,
                modifier = Modifier.clickable { dispatchArrowClick(item) }
            ) {
                // The card has a fixed size of 300 by 390 dp. The image fills it and is cropped to
                // fit, and the two columns below are drawn over the image: the badge at the top
                // left, and the texts and button anchored to the bottom.
                Box(modifier = Modifier.size(width = 300.dp, height = 390.dp)) {
                    Image(
                        painter = rememberImagePainter(
                            data = item.imageUrl,
                            builder = { crossfade(true) }
                        ),
                        contentDescription = null,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop
                    )
                    Column(
                        modifier = Modifier.padding(start = 20.dp, top = 20.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .background(colorResource(R.color.theme_color_sfr_white))
                                .padding(horizontal = 5.dp, vertical = 2.dp)
                        ) {
                            // A null badge becomes empty text, but the white padded box around it
                            // is still drawn.
                            Text(
                                text = item.badge ?: "",
                                color = colorResource(R.color.theme_color_red_green),
                                style = TextStyles.body
                            )
                        }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = Dimens.horizontalPadding)
                            .padding(bottom = Dimens.bottomPadding),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = item.title ?: "",
                            style = TextStyles.title,
                            modifier = Modifier.padding(bottom = Dimens.titleSpacing),
                            textAlign = TextAlign.Center,
                            color = colorResource(R.color.dashboard_arrow_text_color)
                        )
                        Text(
                            text = item.description ?: "",
                            style = TextStyles.body,
                            modifier = Modifier.padding(bottom = Dimens.descriptionSpacing),
                            textAlign = TextAlign.Center,
                            color = colorResource(R.color.dashboard_arrow_text_color)
                        )
                        // The button and the whole card both call dispatchArrowClick, so either
                        // tap fires the same listener with the same item.
                        AppButton(
                            label = item.buttonLabel ?: "",
                            onClick = { dispatchArrowClick(item) },
                            minWidth = 36.dp
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun renderArrows(arrows: List<ArrowItem>) {
        // LazyRow composes only the cards in view. It puts 10 dp between cards and 20 dp of
        // padding before the first card and after the last.
        ListStateContainer(300.dp) { listState ->
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items(arrows) { arrow ->
                    renderArrow(arrow)
                }
            }
        }
    }

    private var composeView: ComposeView? = null
    /**
     * Holds only the first listener passed to setAdditionalClickListeners.
     */
    private var clickListener: View.OnClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the layout has no child with this id, composeView stays null and every later setData
        // call has no visible effect.
        composeView = findViewById(R.id.dashboard_arrow_multi_container_compose)
    }

    /**
     * Any listeners after the first are ignored. A call with no listeners keeps the previous one
     * instead of clearing it.
     */
    override fun setAdditionalClickListeners(vararg listeners: View.OnClickListener) {
        if (listeners.isEmpty())
            return
        this.clickListener = listeners[0]
    }

    /**
     * Only data[0] is read. For example, a group with 3 arrows shows 3 cards, while a group with
     * an empty list, or a non-ArrowGroup value, hides the view. Calling it with no arguments also
     * hides the view and removes this view's own OnClickListener.
     */
    override fun setData(vararg data: Any?) {
        if (data.isEmpty()) {
            composeView?.hide()
            setOnClickListener(null)
        } else {
            val item = data[0]
            if (item is ArrowGroup && item.arrows.isNotEmpty()) {
                composeView?.let {
                    it.show()
                    // setContent replaces the previous composition, so each setData call redraws
                    // the row from the new list.
                    it.setContent {
                        renderArrows(arrows = item.arrows)
                    }
                }
            } else
                composeView?.hide()
        }
    }
}
