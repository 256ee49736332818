/*
 * Turns a 7-digit input into an 8-digit bar symbol with a mod-10 check digit. trimInput strips
 * high tokens and accepts exactly 7, and appendCheckDigit adds the eighth character.
 * buildEan13Symbols places two 4-digit text frames over the bar positions, and encode fills a
 * BarElement array sized by getSymbolCount. The frame offsets assume the layout that encode
 * writes: start guard, four digits, middle guard, four digits, end guard.
 */
package com.a.a.a.e.barcode;

import com.app.barcodes.core.model.BarElement;
import com.app.barcodes.core.model.EncodedFrame;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcodes.core.symbology.util.DigitStrings;

public class Ean8Writer extends LinearBarcode {
    /**
     * Count of input digits; the symbol holds dataLength + 1 = 8 once the check digit is added.
     */
    private static int dataLength = 7;

    public Ean8Writer() {
        this.typeId = 7;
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
     * Element count is two outer guards, the middle guard and 8 digits of elementsPerDigit each; the
     * data argument is not read.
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
        // toward the 7.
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
        // The check digit is appended first, so s has 8 characters and substring(4, 8) stays in
        // range.
        String s = DigitStrings.toDigitString(appendCheckDigit(data));

        EncodedFrame[] result = new EncodedFrame[2];

        result[0] = new EncodedFrame();
        // Digits 0-3 sit left of the middle guard and 4-7 to its right, so each text frame spans 4
        // * elementsPerDigit.
        result[0].text = s.substring(0, 4);
        result[0].start = startGuard.length;
        result[0].end = result[0].start + elementsPerDigit * 4;
        result[0].align = 0;
        result[0].orientation = this.orientation;

        result[1] = new EncodedFrame();
        result[1].text = s.substring(4, 8);
        // The right frame skips the start guard, four digit widths and the middle guard.
        result[1].start = startGuard.length + elementsPerDigit * 4 + middleGuard.length;
        result[1].end = result[1].start + elementsPerDigit * 4;
        result[1].align = 0;
        result[1].orientation = this.orientation;

        return result;
    }

    @Override
    public final int[] appendCheckDigit(int[] data) {
        int sum = 0;
        byte flag = 1;
        boolean unwind = LinearBarcode.unwindFlag;
        // Weights run from the rightmost input character: 3, 1, 3, and so on. Example 9638507: 7*3
        // + 0 + 5*3 + 8 + 3*3 + 6 + 9*3 = 86, so the check is (10 - 6) % 10 = 4.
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
        // getSymbolCount fixes the size for 8 digits, so data needs at least 8 entries (indices
        // 0-7), as appendCheckDigit gives for 7 digits.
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
        int index = 0;
        // Each appendPattern call takes a write position, and its return value becomes the
        // position for the next pattern.
        left = appendPattern(result, left, startGuard, false, true);
        int leftStart = left;
        for (index = 0; index < 4; index++) {
            // Subtracting 48 turns a digit code into 0-9. Other entries fail the range test and
            // write no pattern, so later patterns do not shift.
            token = data[index] - 48;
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
        for (index = 4; index < 8; index++) {
            token = data[index] - 48;
            if (token >= 0 & token <= 9) {
                // The right half uses rightPatterns, not oddPatterns.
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
