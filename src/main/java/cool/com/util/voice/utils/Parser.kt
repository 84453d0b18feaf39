/*
 * Turns a speech recognizer results bundle into a SpeechResult holding its trimmed first match,
 * and converts pixel sizes to dp using horizontal screen density.
 */
package cool.com.util.voice.utils

import android.os.Bundle
import android.content.Context
import android.speech.SpeechRecognizer
import kotlin.math.roundToInt

fun parseSpeechResult(bundle: Bundle?): SpeechResult {
    if (bundle == null) return SpeechResult(false, "")
    if (!bundle.containsKey(SpeechRecognizer.RESULTS_RECOGNITION)) return SpeechResult(
        false,
        ""
    )
    if (bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) == null) return SpeechResult(
        false,
        ""
    )
    val matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
    // Only the first match is used, so a blank first entry gives an invalid empty result even if
    // later matches exist.
    if (matches!!.size > 0 && matches[0].trim().length > 0) {
        val result = matches[0].trim()
        return SpeechResult(true, result)
    }
    return SpeechResult(false, "")
}

fun pxToDp(px: Int, context: Context): Int {
    val displayMetrics = context.resources.displayMetrics
    // At an xdpi of 320 this divisor is 2, so 100 px gives 50 dp.
    val dpi = displayMetrics.xdpi / 160
    return (px / dpi).roundToInt()
}
