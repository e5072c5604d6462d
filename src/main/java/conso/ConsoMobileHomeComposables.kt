/*
 * Holds reusable composable lambdas for the mobile consumption home screen: two divider styles and
 * a renderer for EncoursHorsForfaitDetail rows.
 */
package conso

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welvelia.android.selfcare.data.model.conso.EncoursHorsForfaitDetail
import app.ui.components.SelfcareDivider
import app.theme.Spacing

internal object ConsoMobileHomeComposables {
  /**
   * Full-width divider with a fixed 4dp height.
   */
  val spacerLambda: @Composable (() -> Unit) = {
    SelfcareDivider(modifier = Modifier
      .fillMaxWidth()
      .height(4.dp))
  }

  /**
   * Divider inset horizontally by Spacing.spacing15 on both sides.
   */
  val paddingLambda: @Composable (() -> Unit) = {
    SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
  }
  /**
   * Null labels become empty strings, so EncoursHFItem always gets non-null text.
   */
  val detailItemLambda: @Composable ColumnScope.(EncoursHorsForfaitDetail) -> Unit = { detail ->
    EncoursHFItem(detail.libelle ?: "", detail.conso?.libelle ?: "")
  }
}
