/*
 * Returns a composable lambda that shows the text from getDelayLabel for the delay.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

fun IntTextLambda(delay: Int): @Composable () -> Unit = {
    Text(text = getDelayLabel(delay))
}
