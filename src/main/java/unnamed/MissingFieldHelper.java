package unnamed;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class MissingFieldHelper {
    /**
     * Always throws. Only element indices 0 to 31 are checked, and the missing names are listed in
     * index order.
     */
    public static final void throwMissingFields(int i, int i2, SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        ArrayList arrayList = new ArrayList();
        // Bits set in i2 but not in i mark the elements that were required but not seen.
        for (int i3 = 0; i3 < 32; i3++) {
            if (((1 << i3) & i2 & (~i)) != 0) {
                arrayList.add(descriptor.getElementName(i3));
            }
        }
        throw new MissingFieldException(arrayList, descriptor.getSerialName());
    }
}
