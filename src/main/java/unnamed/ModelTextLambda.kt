/*
 * Returns a composable lambda that shows the text from getQualityLabel for the quality.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

fun ModelTextLambda(quality: VideoQuality): @Composable () -> Unit = {
    Text(text = getQualityLabel(quality))
}
