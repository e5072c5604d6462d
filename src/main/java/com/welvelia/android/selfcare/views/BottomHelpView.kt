/*
 * Frame layout that shows a list of help links drawn by Compose. Links arrive either as design
 * entries or as legacy HelpLinkItem objects, and they are stored in a Compose MutableState. The
 * content is set once on a child ComposeView, and each later update to that state recomposes it.
 * The ComposeView is looked up and given its content lazily, on the first setLinks call. The child
 * with id bottom_help_compose_view must therefore already be in this layout by then.
 */
package com.welvelia.android.selfcare.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import app.account.HelpLinkItem
import app.appointment.slot.UiText
import app.resources.ViewIds
import app.theme.AppTheme
import design.help.DesignHelpEntry
import design.help.DesignHelpView

/**
 * A null context fails at once on the non-null assertion.
 */
class BottomHelpView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : FrameLayout(context!!, attrs) {

    /**
     * The composable reads this state, so each assignment through bottomHelpViewData triggers a
     * recomposition.
     */
    private val bottomHelpViewDataState: MutableState<BottomHelpViewData> = mutableStateOf(BottomHelpViewData())
    private var bottomHelpViewData : BottomHelpViewData
        set(value){bottomHelpViewDataState.value = value}
        get() = bottomHelpViewDataState.value
    private val composeView: ComposeView by lazy { createComposeView(this) }

    fun setLinks(links: List<DesignHelpEntry>?) {
        links?.let {
            // This reads the lazy property only to run createComposeView before the first state
            // change. A null list skips both steps.
            composeView
            bottomHelpViewData = bottomHelpViewData.copy(links = it)
        }
    }

    fun setLinksLegacy(links: List<HelpLinkItem>?) {
        links?.let {
            composeView
            // Each legacy item becomes a design entry. A null display item falls back to
            // UiText.empty(), and a click goes back to the item's own listener.
            val newLinks = it.map { item ->
                DesignHelpEntry(
                    item.toDisplayItem() ?: UiText.empty(),
                    item.title,
                    item.summary
                ) { uri, label ->
                    handleLinkClick(item, view = this, uri = uri, label = label)
                }
            }
            bottomHelpViewData = bottomHelpViewData.copy(links = newLinks)
        }
    }

    companion object {
        private fun createComposeView(view: BottomHelpView): ComposeView {

            // The non-null assertion throws if the child view is missing from the layout.
            val composeView = view.findViewById<ComposeView>(ViewIds.bottom_help_compose_view)!!
            composeView.setContent { BottomHelpViewContent(view) }
            return composeView
        }

        @Composable
        private fun BottomHelpViewContent(view: BottomHelpView) {
            val viewData = getViewData(view)
            AppTheme { DesignHelpView(helpLinks = viewData.links) }
        }

        private fun handleLinkClick(
            item: HelpLinkItem,
            view: BottomHelpView,
            uri: String,
            label: String?
        ) {
            val clickListener = item.clickListener
            // The uri is passed as the view's tag and the label under help_link_label. The item's
            // listener receives this view, so it can read both.
            view.tag = uri
            view.setTag(ViewIds.help_link_label, label)
            clickListener.onClick(view)
        }

        private fun getViewData(view: BottomHelpView): BottomHelpViewData {
            return view.bottomHelpViewData
        }
    }
}
