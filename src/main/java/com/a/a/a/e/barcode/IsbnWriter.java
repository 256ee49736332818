package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.EncodedFrame;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

public class IsbnWriter extends Ean13Writer {
    public boolean hasCheckDigit;

    private static final String prefixText;

    private static int encodedLength = 12;

    public IsbnWriter() {
        this.typeId = 13;
        this.hasCheckDigit = true;
    }

    static {
        // decode the obfuscated prefix text
        char[] raw = ":\r\u0002m%".toCharArray();
        for (int i = 0, base = raw.length; i < base; raw[i] ^= (i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 5 : 35) : 64) : 94) : 115, ++i) ;
        prefixText = new String(raw).intern();
    }

    @Override
    public int[] trimInput(int[] data) {
        int[] a = MarkupTokenizer.stripHighTokens(data);
        if (a.length != this.encodedLength) {
            return null;
        }

        if ((a[0] != 57) ||
                (a[1] != 55) ||
                ((a[2] != 56) && (a[2] != 57))) {
            return null;
        }

        return a;
    }

    @Override
    public EncodedFrame[] buildEan13Symbols(int[] payload, boolean pad) {
        String numeric = DigitStrings.toDigitString(appendCheckDigit(payload));

        EncodedFrame[] result;
        if (this.hasCheckDigit) {
            result = new EncodedFrame[4];
            if (LinearBarcode.unwindFlag) {
                result = new EncodedFrame[3];
            }
        } else {
            result = new EncodedFrame[3];
        }

        result[0] = new EncodedFrame();
        result[0].text = numeric.substring(1, 7);
        result[0].start = startGuard.length;
        result[0].end = result[0].start + 6 * elementsPerDigit;
        result[0].align = 0;
        result[0].orientation = this.orientation;

        result[1] = new EncodedFrame();
        result[1].text = numeric.substring(7, 13);
        result[1].start = startGuard.length + 6 * elementsPerDigit + middleGuard.length;
        result[1].end = result[1].start + 6 * elementsPerDigit;
        result[1].align = 0;
        result[1].orientation = this.orientation;

        result[2] = new EncodedFrame();
        result[2].text = numeric.substring(0, 1);
        result[2].start = 0;
        result[2].end = startGuard.length;
        result[2].kind = EncodedFrame.KIND_LEAD;
        result[2].align = 2;
        result[2].orientation = this.orientation;

        if (this.hasCheckDigit) {
            result[3] = new EncodedFrame();
            String text = prefixText + numeric.substring(0, 3) + "-";
            text += numeric.substring(3, 4) + "-";
            text += numeric.substring(4, 10) + "-";
            text += numeric.substring(10, 12) + "-";
            text += numeric.substring(12, 13);
            result[3].text = text;
            result[3].kind = EncodedFrame.KIND_TEXT;
            result[3].align = 0;
            result[3].orientation = 0;
            result[3].priority = 1;
        }

        return result;
    }

}
