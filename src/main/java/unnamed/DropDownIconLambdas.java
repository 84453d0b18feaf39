package unnamed;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class DropDownIconLambdas {
    public static final DropDownIconLambdas INSTANCE = new DropDownIconLambdas();
    public static y81 dropDownIcon = ComposableLambdaKt.composableLambdaInstance(-521955243, false, DropDownIconContent.INSTANCE);
    public static y81 dropDownIconAlt = ComposableLambdaKt.composableLambdaInstance(1790628949, false, DropDownIconContentAlt.INSTANCE);
    public static y81 dropDownIconSecond = ComposableLambdaKt.composableLambdaInstance(454191466, false, DropDownIconContentSecond.INSTANCE);
    public static y81 dropDownIconThird = ComposableLambdaKt.composableLambdaInstance(504847107, false, DropDownIconContentThird.INSTANCE);

    public final y81 getDropDownIcon() {
        return dropDownIcon;
    }

    public final y81 getDropDownIconSecond() {
        return dropDownIconSecond;
    }

    public final y81 getDropDownIconAlt() {
        return dropDownIconAlt;
    }

    public final y81 getDropDownIconThird() {
        return dropDownIconThird;
    }
}
