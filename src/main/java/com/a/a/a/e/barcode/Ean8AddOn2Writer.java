/*
 * Accepts only input of seven payload tokens, the TRAILER_MARK_2 separator and two tail tokens,
 * after passing it through MarkupTokenizer.stripHighTokensExcept, and returns null for any other
 * shape. toSymbols turns the data into a digit string and hands it to encodeSupplement2 from
 * Ean8Writer.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

/**
 * 7-digit payload plus separator TRAILER_MARK_2 and a 2-character tail drawn by encodeSupplement2.
 */
public class Ean8AddOn2Writer extends Ean8Writer {
    private static int payloadLength = 7;

    private static int tailLength = 2;

    public Ean8AddOn2Writer() {
        typeId = 8;

        hasSupplement = true;
    }

    @Override
    public final int[] trimInput(int[] raw) {
        int[] tokens = MarkupTokenizer.stripHighTokensExcept(raw, MarkupTokenizer.TRAILER_MARK_2);

        int n = tokens.length;
        // 7 + 1 + 2 = 10 tokens with the mark at index 7 pass; 9 tokens, or 10 tokens with the
        // mark at index 6, give null.
        if (n != payloadLength + 1 + tailLength || tokens[payloadLength] != MarkupTokenizer.TRAILER_MARK_2) {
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
