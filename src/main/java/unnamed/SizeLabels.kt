package unnamed

import android.content.Context
import android.text.format.Formatter

/** The size label of a recording row: the measured file size, else the stored one; empty when neither is known. */
object SizeLabels {
    class Label(val text: String, val description: String)

    fun build(context: Context, sizeText: String?, size: Long): Label {
        val text = sizeText ?: if (size > 0) Formatter.formatFileSize(context, size) else ""
        return Label(text, text)
    }
}
