/*
 * Renders a clickable Compose row with an EncoursCarbone's label followed by the carbon icon. On
 * click, the carbon data is stored on the ComposeView and the view is handed to a shared
 * View.OnClickListener. compose wraps CarboneContent in linkWithIcon. bindCarbone puts the detail
 * URI in the default tag and the equivalents under a keyed tag before calling onClick, so the
 * listener can read both back from the view it receives.
 */
package app.conso.options

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds2
import app.resources.ViewIds
import app.theme.SelfcareTypography
import app.ui.components.linkWithIcon
import com.welvelia.android.selfcare.data.model.conso.EncoursCarbone

class CarboneClickContent(private val view: ComposeView, private val carbone: EncoursCarbone, private val listener : View.OnClickListener) {

    @Composable
    fun compose() {
        linkWithIcon(
            onClick = { bindCarbone(view, carbone, listener) },
            content = { CarboneContent(carbone).compose() }
        )
    }

    /**
     * Both tags are rewritten on every click, so the listener always sees this instance's data
     * even if the view was tagged before.
     */
    private fun bindCarbone(view:ComposeView, carbone: EncoursCarbone, listener : View.OnClickListener) {
        view.tag = carbone.detailUri
        view.setTag(ViewIds.tag_equivalents_carbone, carbone.equivalentsCarbone)
        listener.onClick(view)
    }

    class CarboneContent(private val carbone: EncoursCarbone) {

        @Composable
        fun compose() {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null libelle shows empty text instead of failing, and the icon still follows
                // it.
                Text(text = carbone.libelle ?: "", style = SelfcareTypography.h3)
                Image(
                    painter = painterResource(id = DrawableIds2.carbone_icon),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 7.dp)
                )
            }
        }
    }
}
