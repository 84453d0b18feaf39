/*
 * Helpers that treat the bits of an int or long as an unsigned value, for comparison, conversion
 * to double and radix string formatting.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class UnsignedLongs {
    public static final int compareUnsignedInt(int i, int i2) {
        // Flipping the sign bit maps unsigned order onto signed order. For example, 0xFFFFFFFF
        // becomes 0x7FFFFFFF and sorts above 1, which becomes 0x80000001.
        return Intrinsics.compare(i ^ Integer.MIN_VALUE, i2 ^ Integer.MIN_VALUE);
    }

    public static final int compareUnsignedLong(long j, long j2) {
        return Intrinsics.compare(j ^ Long.MIN_VALUE, j2 ^ Long.MIN_VALUE);
    }

    public static final double unsignedLongToDouble(long j) {
        // Splits the value into its top 53 bits times 2048 plus its low 11 bits, so each part
        // converts to double without the sign bit.
        return (j >>> 11) * ((double) 2048.0f) + (j & 2047);
    }

    public static final String toUnsignedString(long j, int i) {
        if (j >= 0) {
            String s = Long.toString(j, RadixChecks.checkRadix(i));
            Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
            return s;
        } else {
            long j2 = j;
            long j3 = i;
            // The unsigned shift makes the dividend non-negative, and doubling the quotient can
            // leave it one short, which the check below corrects. For radix 10 and j = -1, this
            // gives 1844674407370955161 and a remainder of 5.
            long j4 = ((j2 >>> 1) / j3) << 1;
            long j5 = j2 - (j4 * j3);
            if (j5 >= j3) {
                j5 -= j3;
                j4++;
            }
            String s2 = Long.toString(j4, RadixChecks.checkRadix(i));
            Intrinsics.checkNotNullExpressionValue(s2, "toString(...)");
            String s3 = Long.toString(j5, RadixChecks.checkRadix(i));
            Intrinsics.checkNotNullExpressionValue(s3, "toString(...)");
            return s2 + s3;
        }
    }
}
