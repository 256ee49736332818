/*
 * Accepts only a 12-token payload, then the TRAILER_MARK_5 separator, then a 5-token tail, and
 * returns null for any other shape. toSymbols converts the accepted tokens to a digit string and
 * returns only what encodeSupplement5 draws from it.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

public class Ean13AddOn5Writer extends Ean13Writer {
    private static int payloadLength = 12;

    private static int tailLength = 5;

    public Ean13AddOn5Writer() {
        typeId = 12;

        hasSupplement = true;
    }

    @Override
    public final int[] trimInput(int[] raw) {
        int[] tokens = MarkupTokenizer.stripHighTokensExcept(raw, MarkupTokenizer.TRAILER_MARK_5);

        int n = tokens.length;
        // The length must be 12 + 1 + 5 = 18 and index 12 must hold the separator. The length test
        // runs first, so tokens[12] is read only when it exists.
        if (n != payloadLength + 1 + tailLength || tokens[payloadLength] != MarkupTokenizer.TRAILER_MARK_5) {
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
