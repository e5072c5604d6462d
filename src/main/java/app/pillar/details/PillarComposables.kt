/*
 * Holds reusable composable lambdas as shared values: two variants of one icon, an empty slot and
 * a bottom inset spacer.
 */
package app.pillar.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.DrawableIds
import app.resources.ResourceIds

object PillarComposables {
    /**
     * Uses the same drawable as rotatedIconLambda, but unrotated and with a different content
     * description string.
     */
    val iconLambda = @Composable {
        Icon( painter = painterResource(DrawableIds.w), 
            contentDescription = stringResource(ResourceIds.Z8) )
    }
    
    /**
     * Draws nothing, for places that require a composable lambda but should show no content.
     */
    val emptyLambda = @Composable { }
    
    /**
     * Has a LazyItemScope receiver, so it can only be used as a lazy list item; its height equals
     * the system bars' bottom inset.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
    
    /**
     * Flips the shared drawable by 180 degrees, so one asset serves both orientations.
     */
    val rotatedIconLambda = @Composable {
        Icon(painter = painterResource(id = DrawableIds.w), contentDescription = stringResource(ResourceIds.a9),
            modifier = Modifier.rotate(180f))
    }
}
