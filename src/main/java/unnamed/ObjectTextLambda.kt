/*
 * Returns a composable lambda that shows the text from getAudioSourceLabel for the source.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

fun ObjectTextLambda(audioSource: AudioSource2): @Composable () -> Unit = {
    Text(text = getAudioSourceLabel(audioSource))
}
