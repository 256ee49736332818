/*
 * Same input rule as IssnAddOn2Writer, but with a 5-token tail: trimInput needs exactly 15 tokens
 * after stripping, with TRAILER_MARK_5 at index 9. It then puts the codes for '9', '7', '7' in
 * front, giving 18 entries, or returns null. toSymbols converts the given tokens to a digit string
 * and returns what encodeSupplement5 draws.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

public class IssnAddOn5Writer extends IssnWriter {
    /**
     * The 9-token payload takes a 5-character tail here, separated by token TRAILER_MARK_5.
     */
    private static int payloadLength = 9;

    private static int tailLength = 5;

    public IssnAddOn5Writer() {
        // typeId 47 tells this writer apart from IssnWriter's 15 and from IssnAddOn2Writer's 16.
        typeId = 47;

        hasSupplement = true;
    }

    @Override
    public final int[] trimInput(int[] raw) {
        int[] tokens = MarkupTokenizer.stripHighTokensExcept(raw, MarkupTokenizer.TRAILER_MARK_5);

        int[] input = null;
        int n = tokens.length;
        // n must be 9 + 1 + 5 = 15, with the mark at index 9.
        if (n != payloadLength + 1 + tailLength || tokens[payloadLength] != MarkupTokenizer.TRAILER_MARK_5) {
            input = null;
        } else {
            input = new int[payloadLength + 1 + tailLength];
            System.arraycopy(tokens, 0, input, 0, input.length);
        }

        int[] result = null;
        if (input != null) {
            // 3 + 15 = 18 slots: the prefix fills 0-2 and the copied tokens fill 3-17, so the mark
            // lands at index 12.
            result = new int[input.length + 3];
            result[0] = 57;
            result[1] = 55;
            result[2] = 55;
            System.arraycopy(input, 0, result, 3, input.length);
        }

        return result;
    }

    @Override
    public BarElement[] toSymbols(int[] data, int flags) {
        String digits = DigitStrings.toDigitString(data);

        return encodeSupplement5(digits);
    }

}
