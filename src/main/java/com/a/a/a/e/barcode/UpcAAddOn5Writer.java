/*
 * Extends UpcAWriter so that input must also carry a tail. trimInput removes high tokens other
 * than TRAILER_MARK_5 and returns a copy only for the exact 17-token shape, otherwise null.
 * toSymbols converts the accepted tokens to a digit string and returns what encodeSupplement5
 * draws.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

/**
 * 11-digit payload plus separator TRAILER_MARK_5 and a 5-character tail drawn by encodeSupplement5.
 */
public class UpcAAddOn5Writer extends UpcAWriter {
    private static int payloadLength = 11;

    private static int tailLength = 5;

    public UpcAAddOn5Writer() {
        // typeId 42 tells this writer apart from UpcAWriter's 40 and UpcAAddOn2Writer's 41.
        typeId = 42;

        hasSupplement = true;
    }

    @Override
    public final int[] trimInput(int[] raw) {
        int[] tokens = MarkupTokenizer.stripHighTokensExcept(raw, MarkupTokenizer.TRAILER_MARK_5);

        int n = tokens.length;
        // Example: 11 payload tokens, the mark and 5 tail tokens give n = 17; the mark must sit at
        // index 11.
        if (n != payloadLength + 1 + tailLength || tokens[payloadLength] != MarkupTokenizer.TRAILER_MARK_5) {
            return null;
        }
        int[] result = new int[payloadLength + 1 + tailLength];
        System.arraycopy(tokens, 0, result, 0, result.length);
        return result;
    }

    @Override
    public BarElement[] toSymbols(int[] data, int flags) {
        String digits = DigitStrings.toDigitString(data);
        return encodeSupplement5(digits);
    }

}
