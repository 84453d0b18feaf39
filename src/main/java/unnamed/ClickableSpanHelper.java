package unnamed;

import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/** Puts click spans on the annotated parts of a string resource, in their order in the text. */
public final class ClickableSpanHelper {

    private ClickableSpanHelper() {
    }

    public static CharSequence makeClickable(CharSequence text, ClickableSpan... spans) {
        SpannableString result = new SpannableString(text);
        Annotation[] parts = result.getSpans(0, result.length(), Annotation.class);
        java.util.Arrays.sort(parts, (a, b) -> result.getSpanStart(a) - result.getSpanStart(b));
        for (int i = 0; i < parts.length && i < spans.length; i++) {
            result.setSpan(spans[i], result.getSpanStart(parts[i]), result.getSpanEnd(parts[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
