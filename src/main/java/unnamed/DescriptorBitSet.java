/*
 * Tracks which element indices of a SerialDescriptor are marked and hands out unmarked ones that
 * readIfAbsent accepts. Indices 0 to 63 live in bits; higher ones live in words, where entry k
 * covers 64(k+1) to 64(k+1)+63. Bits past the element count are preset to 1 so they are never
 * handed out. set marks an index, and nextClear scans bits first, moving to findFromWords once
 * bits is full.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DescriptorBitSet {
    public static final Companion companion = new Companion(null);
    public static final long[] EMPTY_WORDS = new long[0];
    public final SerialDescriptor descriptor;
    public final FoldOperation readIfAbsent;
    public long bits;
    public final long[] words;

    public DescriptorBitSet(SerialDescriptor serialDescriptor, FoldOperation readIfAbsent) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        Intrinsics.checkNotNullParameter(readIfAbsent, "readIfAbsent");
        this.descriptor = serialDescriptor;
        this.readIfAbsent = readIfAbsent;
        int d = serialDescriptor.getElementsCount();
        if (d <= 64) {
            // For 3 elements, -1L << 3 sets bits 3 to 63 and leaves 0 to 2 clear. Exactly 64 needs
            // 0, because Java masks the shift to 0 and -1L << 64 would mark every index.
            this.bits = d != 64 ? -1L << d : 0L;
            this.words = EMPTY_WORDS;
            return;
        }
        this.bits = 0L;
        this.words = newWords(d);
    }

    public final long[] newWords(int i) {
        // (i - 1) >>> 6 words follow the first 64 indices; 130 elements give 2 words covering 64
        // to 191.
        long[] jArr = new long[i - 1 >>> 6];
        if ((i & 63) != 0) {
            // The shift uses i mod 64, so for 130 the last word gets -1L << 2, padding indices 130
            // to 191.
            jArr[CollectionsUtil.getLastIndex(jArr)] = -1L << i;
        }
        return jArr;
    }

    public final int findFromWords() {
        int i;
        int length = words.length;
        int i2 = 0;
        while (i2 < length) {
            int i3 = i2 + 1;
            // Offset of this word's first index, 64 for words[0].
            int i4 = i3 * 64;
            long j = words[i2];
            // Each tested index is marked whether or not readIfAbsent accepts it, so a rejected
            // index is not offered again.
            while (j != -1) {
                int numberOfTrailingZeros = Long.numberOfTrailingZeros(~j);
                i = numberOfTrailingZeros + i4;
                if (((Boolean) readIfAbsent.invoke(descriptor, Integer.valueOf(i))).booleanValue()) {
                    words[i2] = j | (1L << numberOfTrailingZeros);
                    return i;
                }
                j |= 1L << numberOfTrailingZeros;
            }
            words[i2] = j;
            i2 = i3;
        }
        return -1;
    }

    public final void set(int i) {
        if (i < 64) {
            this.bits |= 1L << i;
        } else {
            setSlow(i);
        }
    }

    public final void setSlow(int i) {
        long[] jArr = this.words;
        // Subtracting 1 skips the 64 indices held in bits; index 70 maps to words[0], bit 6.
        int i2 = (i >>> 6) - 1;
        jArr[i2] = jArr[i2] | (1L << (i & 63));
    }

    public final int nextClear() {
        while (true) {
            long j = this.bits;
            if (j == -1) {
                // Once bits is full, only descriptors with more than 64 elements have words to
                // search; otherwise -1 means no index is left.
                return this.descriptor.getElementsCount() > 64 ? findFromWords() : -1;
            }
            int numberOfTrailingZeros = Long.numberOfTrailingZeros(~j);
            // Marked before the callback, so a rejected index is skipped on the next pass of the
            // loop.
            this.bits |= 1L << numberOfTrailingZeros;
            if (((Boolean) this.readIfAbsent.invoke(this.descriptor, Integer.valueOf(numberOfTrailingZeros))).booleanValue()) {
                return numberOfTrailingZeros;
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
