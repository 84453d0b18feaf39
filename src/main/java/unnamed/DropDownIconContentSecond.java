package unnamed;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.ArrowDropDownKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

public final class DropDownIconContentSecond implements y81 {
    public static final DropDownIconContentSecond INSTANCE = new DropDownIconContentSecond();

    @Override  public Object invoke(Object p0, Object p1) {
        renderIcon(((Composer) p0), ((Number) p1).intValue());
        return b74.a;
    }

    public final void renderIcon(Composer composer, int changed) {
        // Nothing changed: let Compose skip this group.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        IconKt.Icon_ww6aTOc(ArrowDropDownKt.getArrowDropDown(Icons.Rounded.INSTANCE), null, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(18)), 0L, composer, 432, 8);
    }
}
