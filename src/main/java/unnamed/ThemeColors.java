package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** Colors of the current theme. */
public final class ThemeColors {

    private ThemeColors() {
    }

    /** The color the theme gives the attribute {@code attr}. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
