/*
 * Builds the content of a recording toggle, drawn in white and centered in a Box. While the count
 * is positive, the number replaces the icon entirely. The stopping flag only changes what is shown
 * once the count drops to zero or below.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ScreenShare
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shows the remaining count while it is above zero, otherwise the start/stop icon.
fun RecordingToggleIconLambda(count: Int, stopping: Boolean): @Composable () -> Unit = {
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // Zero and negative counts both go to the icon branch. For example, count 3 shows "3",
        // while count 0 or -1 shows the icon.
        if (count > 0) {
            Text(
                text = "$count",
                style = MaterialTheme.typography.displaySmall,
                color = colorResource(ColorResources.white),
                fontWeight = FontWeight.Bold
            )
        } else {
            // When stopping is true, the Stop icon pairs with the stop string; otherwise the share
            // icon pairs with the start string.
            val imageVector = if (stopping) {
                Icons.Rounded.Stop
            } else {
                Icons.AutoMirrored.Rounded.ScreenShare
            }
            val strid = if (stopping) {
                AppStringIds.screen_recorder_stop
            } else {
                AppStringIds.screen_recorder_start
            }
            // Unlike the icon in the pause and resume row, this icon carries a content
            // description, because it has no visible label beside it.
            Icon(
                imageVector = imageVector,
                contentDescription = stringResource(strid),
                modifier = Modifier.size(42.dp),
                tint = colorResource(ColorResources.white)
            )
        }
    }
}
