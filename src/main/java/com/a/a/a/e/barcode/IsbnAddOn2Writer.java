/*
 * Accepts only a 12-token payload starting with codes 57, 55 and then 56 or 57 ('9', '7', then '8'
 * or '9'), followed by TRAILER_MARK_2 and a 2-token tail; any other input gives null. toSymbols
 * passes all the accepted tokens, as a digit string, to encodeSupplement2.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

public class IsbnAddOn2Writer extends IsbnWriter {
    private static int payloadLength = 12;

    private static int tailLength = 2;

    public IsbnAddOn2Writer() {
        // typeId 46 tells this writer apart from IsbnWriter and from IsbnAddOn5Writer's 14.
        typeId = 46;

        hasSupplement = true;
    }

    @Override
    public final int[] trimInput(int[] raw) {
        // Tokens above TRAILER_MARK_2 are dropped first, so the separator check below only sees tokens at
        // or under that value.
        int[] tokens = MarkupTokenizer.stripHighTokensExcept(raw, MarkupTokenizer.TRAILER_MARK_2);

        int n = tokens.length;
        // n must be 12 + 1 + 2 = 15 and index 12 must hold the mark. The length is tested first,
        // so tokens[12] exists when read.
        if (n != payloadLength + 1 + tailLength || tokens[payloadLength] != MarkupTokenizer.TRAILER_MARK_2) {
            return null;
        }

        // Runs only after the shape check, so indices 0-2 exist. Example: 978 or 979 passes; 977
        // returns null.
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
        String digits = DigitStrings.toDigitString(data);

        return encodeSupplement2(digits);
    }

}
