/*
 * Swaps each underlined range of styled text for a caller-supplied span, matching them by
 * position, and returns a new builder that holds only those spans. Text without spans is returned
 * unchanged.
 */
package com.garvabex.secretsoundrecorderhd.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan

object TextHighlightUtils {

    fun replaceUnderlinesWithSpans(textWithSpans: CharSequence?, vararg spans: Any): CharSequence? {
        // If we ever need to support other spans than UnderlineSpan, this can be modified
        if (textWithSpans !is Spanned) {
            return textWithSpans
        }
        val allUnderlineSpans = textWithSpans.getSpans(0, textWithSpans.length, UnderlineSpan::class.java)
        val result = SpannableStringBuilder(textWithSpans.toString())
        // Spans are matched by index. With three underlines and two spans, the third range stays
        // plain.
        allUnderlineSpans.forEachIndexed { index, span ->
            if (index < spans.size) {
                result.setSpan(spans[index], textWithSpans.getSpanStart(span), textWithSpans.getSpanEnd(span), textWithSpans.getSpanFlags(span))
            }
        }
        return result
    }
}
