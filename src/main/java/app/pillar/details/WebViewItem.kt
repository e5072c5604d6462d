/*
 * Places a supplied WebView in a card-styled column of a lazy list item. It loads the UI model's
 * description into the WebView as HTML text, resolved with the stored context.
 */
package app.pillar.details

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import design.theme.DesignTheme

internal class WebViewItem(
    private val webView: WebView,
    private val uiModel: UiModel,
    private val context: Context
) {
    @Composable
    fun LazyItemScope.renderContent() {
        // Modifier order sets the layout: the bottom padding stays outside the card background and
        // the inner padding sits inside it. The merged semantics make the whole column one
        // accessibility node.
        Column(
            modifier = Modifier
                .padding(bottom = DesignTheme.dimens.itemSpacing())
                .background(color = DesignTheme.colors.cardBackground())
                .padding(all = DesignTheme.dimens.contentPadding())
                .semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The update block runs at first composition and again whenever this composable
            // recomposes. Each run reloads the description with no base URL and utf-8 encoding.
            AndroidView(
                // The already created WebView is reused; the factory context is ignored
                factory = { _ ->
                    webView
                },
                modifier = Modifier.fillMaxWidth(),
                update = {
                    it.loadDataWithBaseURL(
                        /* baseUrl = */ null,
                        /* data = */ uiModel.description.resolve(context),
                        /* mimeType = */ "text/html",
                        /* encoding = */ "utf-8",
                        /* historyUrl = */ "about:blank"
                    )
                }
            )
        }
    }
}
