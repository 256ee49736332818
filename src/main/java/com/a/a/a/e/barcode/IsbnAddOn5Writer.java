/*
 * Narrows IsbnWriter input to an 18-token shape, then draws only the supplement. trimInput strips
 * high tokens other than TRAILER_MARK_5, needs the mark at index 12 and a 978 or 979 digit prefix,
 * and returns a copy or null. toSymbols hands the digit string of all the tokens to
 * encodeSupplement5.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

/**
 * Same prefix rule as IsbnAddOn2Writer, but with a 5-character tail drawn by encodeSupplement5.
 */
public class IsbnAddOn5Writer extends IsbnWriter {
    private static int payloadLength = 12;

    private static int tailLength = 5;

    public IsbnAddOn5Writer() {
        typeId = 14;

        hasSupplement = true;
    }

    @Override
    public final int[] trimInput(int[] raw) {
        int[] tokens = MarkupTokenizer.stripHighTokensExcept(raw, MarkupTokenizer.TRAILER_MARK_5);

        int n = tokens.length;
        // 12 payload tokens, 1 mark and 5 tail tokens give n = 18; the mark must sit at index 12.
        if (n != payloadLength + 1 + tailLength || tokens[payloadLength] != MarkupTokenizer.TRAILER_MARK_5) {
            return null;
        }

        // The prefix test runs after the length test, so tokens 0-2 exist whenever they are
        // compared.
        if ((tokens[0] != 57) ||
                (tokens[1] != 55) ||
                ((tokens[2] != 56) && (tokens[2] != 57))) {
            return null;
        }

        int[] result = new int[payloadLength + 1 + tailLength];
        System.arraycopy(tokens, 0, result, 0, result.length);
        return result;
    }

    @Override
    public BarElement[] toSymbols(int[] data, int flags) {
        return encodeSupplement5(DigitStrings.toDigitString(data));
    }
}
