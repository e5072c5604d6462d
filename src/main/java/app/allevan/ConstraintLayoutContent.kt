/*
 * Composable content for a constraint layout that puts an icon at the top of the parent, centred
 * horizontally. When enabled, it also puts a 24 dp badge centred on the icon's bottom edge. Each
 * call writes layoutState, resets the scope and rebuilds the references. If the scope's helper
 * hash differs from the value captured before the reset, onSideEffect is scheduled to run after
 * composition succeeds.
 */
package app.allevan

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import app.resources.DrawableIds2
import app.wifi5.IconResource

class ConstraintLayoutContent(
    private val layoutState: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onSideEffect: () -> Unit,
    private val icon: IconResource,
    private val showSecondIcon: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        layoutState.value = Unit
        // The hash is captured before reset so that, at the end, it can be compared with the hash
        // of the freshly rebuilt constraints.
        val _helpers = scope.helpersHashCode
        scope.reset()
        // Both references are created on every call, even when the badge is not shown.
        val (icon1, zigbee) = scope.createRefs()
        Image(
            painter = painterResource(icon.resourceId()),
            contentDescription = null,
            modifier = with(scope) {
                Modifier.constrainAs(icon1) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            }
        )
        if (showSecondIcon) {
            Image(
                painter = painterResource(id = DrawableIds2.badge),
                contentDescription = null,
                modifier = with(scope) {
                    Modifier.constrainAs(zigbee) {
                        // Top and bottom are both linked to the icon's bottom, which centres the
                        // badge vertically on that edge; start and end centre it horizontally.
                        top.linkTo(icon1.bottom)
                        bottom.linkTo(icon1.bottom)
                        start.linkTo(icon1.start)
                        end.linkTo(icon1.end)
                        width = Dimension.value(24.dp)
                        height = Dimension.value(24.dp)
                    }
                }
            )
        }
        // Helpers changed during this composition, so request a remeasure
        if (scope.helpersHashCode != _helpers) {
            SideEffect(onSideEffect)
        }
    }
}
