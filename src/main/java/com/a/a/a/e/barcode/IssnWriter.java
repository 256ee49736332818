package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.EncodedFrame;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;
import com.app.barcodes.core.symbology.Barcode;

public class IssnWriter extends Ean13Writer {
    public boolean hasCheckDigit;

    private static final String prefixText;

    private static int encodedLength = 9;

    public IssnWriter() {
        this.typeId = 15;
        this.hasCheckDigit = true;
    }

    static {
        // decode the obfuscated prefix text
        char[] raw = "1\"\u0006%M".toCharArray();
        for (int i = 0, base = raw.length; i < base; raw[i] ^= (i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 109 : 107) : 85) : 113) : 120, ++i) ;
        prefixText = new String(raw).intern();
    }

    // mod-11 check character over the digits at positions 3..9, 'X' standing for 10
    private char mod11CheckChar(int[] data) {
        int sum = 0;
        int weight = 8;
        boolean unwind = LinearBarcode.unwindFlag;
        for (int i = 3; i < 10; i++) {
            sum += (data[i] - 48) * weight--;
            if (unwind) {
                break;
            }
        }

        int check = (11 - sum % 11) % 11;
        char c;
        if (check == 10) {
            c = 'X';
        } else {
            c = (char) (check + 48);
        }

        return c;
    }

    @Override
    public int[] trimInput(int[] data) {
        int[] input = MarkupTokenizer.stripHighTokens(data);
        int n = input.length;
        int[] result = null;
        if (n != this.encodedLength) {
            return null;
        }

        result = new int[input.length + 3];
        result[0] = 57;
        result[1] = 55;
        result[2] = 55;
        System.arraycopy(input, 0, result, 3, input.length);

        return result;
    }

    @Override
    public EncodedFrame[] buildEan13Symbols(int[] payload, boolean pad) {
        boolean unwind = LinearBarcode.unwindFlag;
        String numeric = DigitStrings.toDigitString(appendCheckDigit(payload));
        EncodedFrame[] result;
        if (this.hasCheckDigit) {
            result = new EncodedFrame[4];
            if (unwind) {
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
            String text = prefixText + numeric.substring(3, 7) + "-";
            text += numeric.substring(7, 10);
            text += mod11CheckChar(payload);
            result[3].text = text;
            result[3].kind = EncodedFrame.KIND_TEXT;
            result[3].align = 0;
            result[3].orientation = 0;
            result[3].priority = 1;
        }

        if (Barcode.toggleCount != 0) {
            LinearBarcode.unwindFlag = !unwind;
        }

        return result;
    }

}
