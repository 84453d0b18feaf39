/*
 * Returns a composable lambda that shows the text from getLimitLabel for the limit.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

fun IntLabelLambda(limit: Int): @Composable () -> Unit = {
    Text(text = getLimitLabel(limit))
}
