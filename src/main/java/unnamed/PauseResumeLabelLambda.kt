/*
 * Builds RowScope content for a pause or resume control: an 18dp icon, an 8dp gap, then a text
 * label. The icon and the label both switch on paused, so the row shows the action a press would
 * take. The icon has no content description because the label beside it already names the action.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

fun PauseResumeLabelLambda(paused: Boolean): @Composable RowScope.() -> Unit = {
    val imageVector = if (paused) {
        // While paused, the next action is resume, so the play arrow is shown.
        Icons.Rounded.PlayArrow
    } else {
        Icons.Rounded.Pause
    }
    Icon(
        imageVector = imageVector,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(8.dp))
    Text(
        text = stringResource(
            if (paused) {
                AppStringIds.screen_recorder_resume
            } else {
                AppStringIds.screen_recorder_pause
            }
        )
    )
}
