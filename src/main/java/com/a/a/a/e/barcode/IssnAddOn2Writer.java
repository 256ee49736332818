/*
 * Accepts 9 payload tokens, TRAILER_MARK_2 and 2 tail tokens, then puts the codes for '9', '7',
 * '7' in front, so the returned array has 15 entries; any other shape gives null. toSymbols
 * converts the given tokens to a digit string and returns the encodeSupplement2 output.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

public class IssnAddOn2Writer extends IssnWriter {
    private static int payloadLength = 9;

    private static int tailLength = 2;

    public IssnAddOn2Writer() {
        typeId = 16;

        hasSupplement = true;
    }

    @Override
    public final int[] trimInput(int[] raw) {
        int[] tokens = MarkupTokenizer.stripHighTokensExcept(raw, MarkupTokenizer.TRAILER_MARK_2);

        int[] input = null;
        int n = tokens.length;
        // n must be 9 + 1 + 2 = 12 with the mark at index 9; the length is tested first so index 9
        // exists.
        if (n != payloadLength + 1 + tailLength || tokens[payloadLength] != MarkupTokenizer.TRAILER_MARK_2) {
            input = null;
        } else {
            input = new int[payloadLength + 1 + tailLength];
            System.arraycopy(tokens, 0, input, 0, input.length);
        }

        int[] result = null;
        if (input != null) {
            // Three extra slots hold the 977 prefix ahead of the 12 copied tokens: 3 + 12 = 15,
            // which moves the mark to index 12.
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
        // Every token, including any prefix and the separator, goes into the string;
        // encodeSupplement2 decides what it reads.
        String digits = DigitStrings.toDigitString(data);

        return encodeSupplement2(digits);
    }

}
