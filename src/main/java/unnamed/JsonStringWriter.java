/*
 * Builds JSON text in a char buffer taken from ArrayPools.CHARS, growing it by copying when more
 * room is needed; toString returns the chars written so far. writeString copies the text between
 * quotes in one pass and hands off to writeEscaped at the first char whose escape flag is nonzero.
 * position is the count of chars written.
 */
package unnamed;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class JsonStringWriter implements JsonWriter {
    public char[] buffer = ArrayPools.CHARS.take();
    public int position;

    public final void ensureCapacity(int i) {
        reserveCapacity(this.position, i);
    }

    // Grows the buffer so that i2 more chars fit after offset i; returns i.
    public final int reserveCapacity(int i, int i2) {
        int length = i + i2;
        char[] cArr = this.buffer;
        if (cArr.length <= length) {
            // Grows to the larger of the needed length and twice the offset; for example, offset
            // 100 needing 5 more grows to 200. Because the test is <=, the buffer always keeps at
            // least one spare char.
            char[] cArrCopyOf = Arrays.copyOf(cArr, DpRanges.coerceAtLeast(length, i * 2));
            Intrinsics.checkNotNullExpressionValue(cArrCopyOf, "copyOf(...)");
            this.buffer = cArrCopyOf;
        }
        return i;
    }

    public final void writeEscaped(int start, int dstPos, String text) {
        int length = text.length();
        while (start < length) {
            // Each char first reserves room for a two-char backslash escape.
            dstPos = reserveCapacity(dstPos, 2);
            char cCharAt = text.charAt(start);
            if (cCharAt < EscapeTables.escapeFlags().length) {
                int i = EscapeTables.escapeFlags()[cCharAt];
                if (i != 0) {
                    // Flag 1 means a full sequence taken from escapeSequences. Any other nonzero
                    // flag is itself the char written after the backslash.
                    if (i != 1) {
                        this.buffer[dstPos] = '\\';
                        this.buffer[dstPos + 1] = (char) i;
                        dstPos += 2;
                        this.position = dstPos;
                    } else {
                        String str = EscapeTables.escapeSequences()[cCharAt];
                        Intrinsics.checkNotNull(str);
                        int sequenceStart = reserveCapacity(dstPos, str.length());
                        str.getChars(0, str.length(), this.buffer, sequenceStart);
                        dstPos = sequenceStart + str.length();
                        this.position = dstPos;
                    }
                } else {
                    // Flag 0, and chars beyond the table, are copied as-is. position is brought up
                    // to date only at the next escape or the closing quote.
                    char[] cArr = this.buffer;
                    cArr[dstPos] = cCharAt;
                    dstPos++;
                }
            } else {
                char[] cArr2 = this.buffer;
                cArr2[dstPos] = cCharAt;
                dstPos++;
            }
            start++;
        }
        // The closing quote is appended, and position is moved past it.
        int closingPos = reserveCapacity(dstPos, 1);
        this.buffer[closingPos] = '\"';
        this.position = closingPos + 1;
    }

    public void release() {
        // Hands the buffer back to the pool it was taken from when the writer was created.
        ArrayPools.CHARS.recycle(this.buffer);
    }

    @Override
    public String toString() {
        return new String(this.buffer, 0, this.position);
    }

    @Override
    public void writeChar(char value) {
        ensureCapacity(1);
        char[] cArr = this.buffer;
        int i = this.position;
        this.position = i + 1;
        cArr[i] = value;
    }

    @Override
    public void writeLong(long value) {
        // Written as the decimal text from String.valueOf, with no quotes.
        writeRaw(String.valueOf(value));
    }

    @Override
    public void writeRaw(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        int length = text.length();
        // An empty string returns before any capacity work.
        if (length == 0) {
            return;
        }
        ensureCapacity(length);
        char[] cArr = this.buffer;
        int i = this.position;
        text.getChars(0, text.length(), cArr, i);
        this.position += length;
    }

    @Override
    public void writeString(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Reserves room for the text plus both quotes. The escaping path grows the buffer on its
        // own.
        ensureCapacity(text.length() + 2);
        char[] cArr = this.buffer;
        int i = this.position;
        int i2 = i + 1;
        cArr[i] = '\"';
        int length = text.length();
        text.getChars(0, length, cArr, i2);
        int i3 = length + i2;
        // Fast path: copy as-is unless a char needs escaping.
        for (int i4 = i2; i4 < i3; i4++) {
            char c = this.buffer[i4];
            if (c < EscapeTables.escapeFlags().length && EscapeTables.escapeFlags()[c] != 0) {
                // Example: at position 10, with an escapable char at index 2 of the text, the
                // opening quote goes at 10 and i2 is 11. The scan stops at i4 13, and
                // writeEscaped(2, 13, text) rewrites from index 2 over the tail already copied.
                writeEscaped(i4 - i2, i4, text);
                return;
            }
        }
        this.buffer[i3] = '\"';
        this.position = i3 + 1;
    }
}
