/*
 * Turns an 11-digit input into a 12-digit bar symbol with a mod-10 check digit. trimInput strips
 * high tokens and accepts exactly 11, and appendCheckDigit adds the twelfth character. encode
 * fills a BarElement array sized by getSymbolCount: start guard, six digits, middle guard, six
 * digits, end guard. buildEan13Symbols places four text frames over that same layout: the lead
 * digit, two 5-digit groups and the check digit.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.app.barcodes.core.model.EncodedFrame;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;
import com.app.barcodes.core.symbology.Barcode;

public class UpcAWriter extends LinearBarcode {
    /**
     * Count of input digits; the symbol holds dataLength + 1 = 12 once the check digit is added.
     */
    private static int dataLength = 11;

    public UpcAWriter() {
        this.typeId = 40;
        // Passed to scaleRange for both digit halves in encode, so the guards are left unscaled.
        this.barScale = 0.932653F;

        this.leftTextAlign = defaultTextAlign;
        this.rightTextAlign = defaultTextAlign;
        this.leftTextPos = defaultTextPos;
        this.rightTextPos = defaultTextPos;
        this.textGap = 2;
        this.textOffset = 0;
    }

    /**
     * Two outer guards, the middle guard and 12 digits of elementsPerDigit each; the data argument is
     * not read.
     */
    private int getSymbolCount(int[] data) {
        int r = 0;
        r += startGuard.length;
        r += middleGuard.length;
        r += startGuard.length;
        r += (dataLength + 1) * elementsPerDigit;

        return r;
    }

    @Override
    public int[] trimInput(int[] data) {
        // High tokens are removed before the length test, so only the remaining tokens count
        // toward the 11.
        int[] input = MarkupTokenizer.stripHighTokens(data);

        int[] result = null;
        int n = input.length;
        // Any other length, including an empty input, yields null.
        if (n != dataLength) {
            result = null;
        } else {
            result = new int[dataLength];
            System.arraycopy(input, 0, result, 0, result.length);
        }

        return result;
    }

    @Override
    public EncodedFrame[] buildEan13Symbols(int[] data, boolean pad) {
        boolean unwind = LinearBarcode.unwindFlag;
        // digits has 12 characters after the check digit is added, so every substring below stays
        // in range.
        String digits = DigitStrings.toDigitString(appendCheckDigit(data));

        EncodedFrame[] result = new EncodedFrame[4];

        result[0] = new EncodedFrame();
        // Index 0 goes to the lead frame and index 11 to the check frame, so each middle frame
        // shows 5 digits while spanning 6 digit widths. Example 036000291452: lead "0", "36000",
        // "29145", check "2".
        result[0].text = digits.substring(1, 6);
        result[0].start = startGuard.length;
        result[0].end = result[0].start + elementsPerDigit * 6;
        result[0].align = 0;
        result[0].orientation = this.orientation;

        result[1] = new EncodedFrame();
        result[1].text = digits.substring(6, 11);
        result[1].start = startGuard.length + elementsPerDigit * 6 + middleGuard.length;
        result[1].end = result[1].start + elementsPerDigit * 6;
        result[1].align = 0;
        result[1].orientation = this.orientation;

        result[2] = new EncodedFrame();
        result[2].text = digits.substring(0, 1);
        // The lead frame covers only the start guard, from 0 to startGuard.length, with align 2
        // unlike the middle frames.
        result[2].start = 0;
        result[2].end = startGuard.length;
        result[2].kind = EncodedFrame.KIND_LEAD;
        result[2].align = 2;
        result[2].orientation = this.orientation;

        result[3] = new EncodedFrame();
        result[3].text = digits.substring(11, 12);
        // Starts one element before the end guard, at startGuard.length + middleGuard.length + 12
        // * elementsPerDigit - 1, and spans one guard width.
        result[3].start = startGuard.length + middleGuard.length + 6 * elementsPerDigit * 2 - 1;
        result[3].end = result[3].start + startGuard.length;
        result[3].kind = EncodedFrame.KIND_CHECK;
        result[3].align = 2;
        result[3].orientation = this.orientation;

        if (unwind) {
            // Changes the shared counter that IssnWriter reads, so the result of one encoding
            // here can affect later encodings.
            Barcode.toggleCount++;
        }
        return result;
    }

    @Override
    public final int[] appendCheckDigit(int[] data) {
        boolean unwind = LinearBarcode.unwindFlag;
        int sum = 0;

        byte flag = 1;
        // Weights run from the rightmost input character: 3, 1, 3, and so on. Example 03600029145:
        // 5*3 + 4 + 1*3 + 9 + 2*3 + 0 + 0 + 0 + 6*3 + 3 + 0 = 58, so the check is (10 - 8) % 10 =
        // 2.
        for (int i = 0, n = data.length; i < n; i++) {
            int ch = data[n - 1 - i];
            flag = (byte) ((i % 2 == 0) ? 3 : 1);
            // Entries outside '0'..'9' add nothing but still take their turn in the weight
            // pattern.
            if ((ch >= 48) && (ch <= 57)) {
                sum += (ch - 48) * flag;
            }
            if (unwind) {
                break;
            }
        }
        // The outer % 10 maps a sum ending in 0 to check 0 instead of 10.
        int check = (10 - sum % 10) % 10;

        int[] result = new int[data.length + 1];
        // The check is stored as a character code, matching the '0'..'9' codes of the input.
        result[data.length] = '0' + check;
        System.arraycopy(data, 0, result, 0, data.length);

        return result;
    }

    @Override
    public final BarElement[] encode(int[] data) {
        boolean unwind = LinearBarcode.unwindFlag;
        // The size is fixed for 12 digits whatever data holds, so digits skipped below leave
        // unused elements at the end.
        int n = getSymbolCount(data);
        BarElement[] result = new BarElement[n];

        for (int i = 0; i < result.length; i++) {
            result[i] = new BarElement();
            if (unwind) {
                break;
            }
        }

        int right = 0;

        int left = 0;

        int token = 0;

        // Each appendPattern call takes a write position, and its return value becomes the
        // position for the next pattern.
        left = appendPattern(result, left, startGuard, false, true);
        int leftStart = left;
        // Indices 0-5 use oddPatterns on the left, 6-11 use rightPatterns on the right. This
        // needs data of at least 12 entries, that is, after the check digit is added.
        for (int i = 0; i < 6; i++) {
            // Subtracting 48 turns a digit code into 0-9. Other entries fail the range test and
            // write no pattern.
            token = data[i] - 48;
            if (token >= 0 & token <= 9) {
                left = appendPattern(result, left, oddPatterns[token], false, false);
            }
            if (unwind) {
                break;
            }
        }
        // Only the digit elements between leftStart and left are scaled; the guards keep their
        // size.
        scaleRange(result, leftStart, left, 3, barScale);

        right = appendPattern(result, left, middleGuard, false, false);
        int rightStart = right;
        for (int i = 6; i < 12; i++) {
            token = data[i] - 48;
            if (token >= 0 & token <= 9) {
                right = appendPattern(result, right, rightPatterns[token], false, true);
            }
            if (unwind) {
                break;
            }
        }
        scaleRange(result, rightStart, right, 3, barScale);

        // The end guard reuses startGuard, with the fourth argument true, unlike the opening call.
        appendPattern(result, right, startGuard, true, true);

        return result;
    }
}
