/*
 * JSON lexer over a whole string held in memory. All methods share the inherited currentPosition
 * cursor, skipping space, newline, carriage return and tab before reading. A cursor of -1 marks
 * input that is used up: canConsumeValue then returns false, and consumeNextToken reports an
 * unexpected token.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.KotlinNothingValueException;

public class StringJsonLexer extends AbstractJsonLexer {
    public final String source;

    public StringJsonLexer(String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    @Override
    public boolean canConsumeValue() {
        int currentPosition = this.currentPosition;
        if (currentPosition == -1) {
            return false;
        }
        String source = getSource();
        while (currentPosition < source.length()) {
            char charAt = source.charAt(currentPosition);
            if (charAt == ' ' || charAt == '\n' || charAt == '\r' || charAt == '\t') {
                currentPosition++;
            } else {
                this.currentPosition = currentPosition;
                return isValidValueStart(charAt);
            }
        }
        this.currentPosition = currentPosition;
        return false;
    }

    @Override
    public int ensureHaveChars() {
        int currentPosition = this.currentPosition;
        if (currentPosition == -1) {
            return currentPosition;
        }
        String source = getSource();
        while (currentPosition < source.length()) {
            char charAt = source.charAt(currentPosition);
            if (charAt == ' ' || charAt == '\n' || charAt == '\r' || charAt == '\t') {
                currentPosition++;
            } else {
                this.currentPosition = currentPosition;
                return currentPosition;
            }
        }
        this.currentPosition = currentPosition;
        return currentPosition;
    }

    @Override
    public int prefetch(int position) {
        if (position < getSource().length()) {
            return position;
        }
        return -1;
    }

    @Override
    public byte peekNextToken() {
        String source = getSource();
        int currentPosition = this.currentPosition;
        while (currentPosition != -1 && currentPosition < source.length()) {
            int i = currentPosition + 1;
            char charAt = source.charAt(currentPosition);
            if (charAt != ' ' && charAt != '\n' && charAt != '\r' && charAt != '\t') {
                this.currentPosition = i;
                return TokenClass.charToTokenClass(charAt);
            }
            currentPosition = i;
        }
        this.currentPosition = source.length();
        return (byte) 10;
    }

    @Override
    public void consumeNextToken(char expected) {
        if (this.currentPosition == -1) {
            unexpectedToken(expected);
        }
        String source = getSource();
        for (int currentPosition = this.currentPosition; currentPosition < source.length(); currentPosition++) {
            char charAt = source.charAt(currentPosition);
            if (charAt != ' ' && charAt != '\n' && charAt != '\r' && charAt != '\t') {
                this.currentPosition = currentPosition + 1;
                if (charAt == expected) {
                    return;
                }
                unexpectedToken(expected);
            }
        }
        this.currentPosition = -1;
        unexpectedToken(expected);
    }

    @Override
    public String consumeString() {
        consumeNextToken('\"');
        int currentPosition = this.currentPosition;
        // Searches for the next quote from just after the opening one. With no quote left, the
        // lenient reader runs and then fail is called.
        int closingQuote = StringsKt.indexOf$default((CharSequence) getSource(), '\"', currentPosition, false, 4, (Object) null);
        if (closingQuote == -1) {
            consumeStringLenient();
            fail((byte) 1, false);
            throw new KotlinNothingValueException();
        }
        // A closing quote preceded by a backslash is caught here. Example: for "a\"b" the first
        // quote found is the escaped one at index 3; the scan from index 1 sees the backslash at 2
        // and takes the chunked path, which handles the rest.
        for (int i = currentPosition; i < closingQuote; i++) {
            // Escaped content needs the slower, unescaping path
            if (getSource().charAt(i) == '\\') {
                return consumeStringChunked(getSource(), this.currentPosition, i);
            }
        }
        // Fast path: no escapes, so the text between the quotes is returned as is. Example: for
        // "abc", the content starts at 1 and the closing quote is at 4, giving abc with the cursor
        // at 5.
        this.currentPosition = closingQuote + 1;
        String substring = getSource().substring(currentPosition, closingQuote);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    @Override
    public String consumeKeyword(String keyToMatch, boolean isLenient) {
        Intrinsics.checkNotNullParameter(keyToMatch, "keyToMatch");
        // Saved so the finally block can undo the cursor moves made by peekNextToken.
        int currentPosition = this.currentPosition;
        try {
            // Token class 6 must be followed by a string equal to keyToMatch, and after one
            // consumed token class 5 must come next; only then is the following string returned.
            if (peekNextToken() != 6 || !Intrinsics.areEqual(peekString(isLenient), keyToMatch)) {
                return null;
            }
            consumeNextToken();
            if (peekNextToken() != 5) {
                return null;
            }
            return peekString(isLenient);
        } finally {
            this.currentPosition = currentPosition;
            consumeNextToken();
        }
    }
}
