/*
 * Converts character codes to a barcode using a 47-value symbol set, and converts symbol sequences
 * back to text. encodeSymbols turns each code from 0 to 127 into one or two symbols through
 * ENCODED_TABLE. Characters outside the plain set become a shift code above 0xFF followed by one
 * character. addChecksums appends two mod-47 check symbols, and buildBitFrames turns each symbol
 * into six widths from SEQUENCE_TABLE, placed between a six-width start pattern and a seven-width
 * stop pattern. decodeSymbols merges shift pairs back into single codes so toEncodedFrames can
 * report the text. The tables are static and filled at class load, and the methods read
 * ControlFlags.mode once on entry and take the paths described here while it is zero.
 */
package com.a.a.a.e.e;

import com.a.a.a.b.BarElement;
import com.a.a.a.b.EncodedFrame;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.a.a.a.e.Barcode;
import com.a.a.a.e.n.DigitStrings;

/**
 * Fills in the Barcode hooks for this symbology and declares no instance fields of its own. Every
 * method therefore works only from its argument, the static tables and the inherited settings made
 * in the constructor. Calls on one instance do not affect each other.
 */
public class Code93Encoder extends Barcode {
    /**
     * The position in this array is the symbol value that appendChecksum, toIndices and
     * SEQUENCE_TABLE all use, so the order must not change. indexOfSymbol returns a character's
     * position, and appendChecksum turns a checksum below 43 back into the character at that
     * position: a checksum of 36 appends '-'. The values 43 to 46 have no character here and are
     * represented by the four CODE_SHIFT constants.
     */
    private static char[] ALPHABET = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',  //values: 0-9
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',  //values: 10-19
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',  //values: 20-29
            'U', 'V', 'W', 'X', 'Y', 'Z', '-', '.', ' ', '$',  //values: 30-39
            '/', '+', '%',                                     //values: 40-42
    };

    private static char[] SHIFT_SYMBOLS = new char[]{'$', '%', '/', '+'};

    //number of elements in each symbol character
    private static int SEGMENT_LENGTH = 6;

    /**
     * Widths 1 to 4 used only at the even positions of each width pattern. While the mode is zero,
     * writeSymbols gives those positions color 0. In SEQUENCE_TABLE and in the start and stop
     * patterns, positions 0, 2 and 4 (and 6 in the stop pattern) take their widths from these four
     * names alone.
     */
    private static int MODE_A = 1;
    private static int MODE_B = 2;
    private static int MODE_C = 3;
    private static int MODE_D = 4;

    /**
     * The same widths 1 to 4 again, used only at the odd positions, which writeSymbols colors 1.
     * The values equal MODE_A to MODE_D, so choosing one set of names over the other changes
     * nothing in the output. writeSymbols takes the width from the number alone and the color from
     * the position.
     */
    private static int MODE_E = 1;
    private static int MODE_F = 2;
    private static int MODE_G = 3;
    private static int MODE_H = 4;

    /**
     * Codes for the symbol values 43 to 46. They start above 0xFF, so they can never equal a
     * character code from 0 to 255. This lets indexOfSymbol and decodeSymbols tell a shift from a
     * plain character with one comparison against 0xFF. In decodeSymbols, this code with follower
     * 'M' (77) gives 77 - 65 + 1 = 13.
     */
    private static final int CODE_SHIFT_DOLLAR = 257;
    /**
     * Symbol value 44. decodeSymbols maps its follower through several five-letter ranges and
     * three single letters instead of one continuous range.
     */
    private static final int CODE_SHIFT_PERCENT = 258;
    /**
     * Symbol value 45. With follower 'C' (67), decodeSymbols yields 67 - 65 + 33 = 35.
     */
    private static final int CODE_SHIFT_SLASH = 259;
    /**
     * Symbol value 46, the highest value a symbol can have. With follower 'C' (67), decodeSymbols
     * yields 67 - 65 + 97 = 99.
     */
    private static final int CODE_SHIFT_PLUS = 260;

    //start sequence (fixed segment at the beginning of the symbol)
    private static int[] INIT_SEQUENCE = new int[]{
            MODE_A, MODE_E,
            MODE_A, MODE_E,
            MODE_D, MODE_E,
    };

    //trailer sequence (like init, fixed at the end of symbol)
    private static int[] TRAILER_SEQUENCE = new int[]{
            MODE_A, MODE_E,
            MODE_A, MODE_E,
            MODE_D, MODE_E,
            MODE_A,
    };

    /**
     * Holds one encoding for each character code from 0 to 127. Space, '-', '.', the digits and
     * the capital letters get a one-character string. Every other code gets a three-character
     * string whose second and third characters become a shift code and the character after it. The
     * static block fills the table at class load. encodeSymbols indexes it directly, so a code
     * outside 0 to 127 throws ArrayIndexOutOfBoundsException.
     */
    private static String[] ENCODED_TABLE = new String[128];

    /**
     * Holds six widths for each symbol value from 0 to 46, alternating even and odd positions, and
     * each of the 47 rows sums to 9. For example, row 10 ('A') is 2,1,1,1,1,3 and row 35 ('Z') is
     * 1,2,3,1,1,1. buildBitFrames picks a row by the value from toIndices, so the table needs
     * exactly one row for every value indexOfSymbol can return.
     */
    private static int[][] SEQUENCE_TABLE = new int[][]{
            new int[]{ //0
                    MODE_A, MODE_G,
                    MODE_A, MODE_E,
                    MODE_A, MODE_F,
            },
            new int[]{ //1
                    MODE_A, MODE_E,
                    MODE_A, MODE_F,
                    MODE_A, MODE_G,
            },
            new int[]{ //2
                    MODE_A, MODE_E,
                    MODE_A, MODE_G,
                    MODE_A, MODE_F,
            },
            new int[]{ //3
                    MODE_A, MODE_E,
                    MODE_A, MODE_H,
                    MODE_A, MODE_E,
            },
            new int[]{ //4
                    MODE_A, MODE_F,
                    MODE_A, MODE_E,
                    MODE_A, MODE_G,
            },
            new int[]{ //5
                    MODE_A, MODE_F,
                    MODE_A, MODE_F,
                    MODE_A, MODE_F,
            },
            new int[]{ //6
                    MODE_A, MODE_F,
                    MODE_A, MODE_G,
                    MODE_A, MODE_E,
            },
            new int[]{ //7
                    MODE_A, MODE_E,
                    MODE_A, MODE_E,
                    MODE_A, MODE_H,
            },
            new int[]{ //8
                    MODE_A, MODE_G,
                    MODE_A, MODE_F,
                    MODE_A, MODE_E,
            },
            new int[]{ //9
                    MODE_A, MODE_H,
                    MODE_A, MODE_E,
                    MODE_A, MODE_E,
            },
            new int[]{ // 10
                    MODE_B, MODE_E,
                    MODE_A, MODE_E,
                    MODE_A, MODE_G,
            },
            new int[]{ // 11
                    MODE_B, MODE_E,
                    MODE_A, MODE_F,
                    MODE_A, MODE_F,
            },
            new int[]{ // 12
                    MODE_B, MODE_E,
                    MODE_A, MODE_G,
                    MODE_A, MODE_E,
            },
            new int[]{ // 13
                    MODE_B, MODE_F,
                    MODE_A, MODE_E,
                    MODE_A, MODE_F,
            },
            new int[]{ // 14
                    MODE_B, MODE_F,
                    MODE_A, MODE_F,
                    MODE_A, MODE_E,
            },
            new int[]{ // 15
                    MODE_B, MODE_G,
                    MODE_A, MODE_E,
                    MODE_A, MODE_E,
            },
            new int[]{ // 16
                    MODE_A, MODE_E,
                    MODE_B, MODE_E,
                    MODE_A, MODE_G,
            },
            new int[]{ // 17
                    MODE_A, MODE_E,
                    MODE_B, MODE_F,
                    MODE_A, MODE_F,
            },
            new int[]{ // 18
                    MODE_A, MODE_E,
                    MODE_B, MODE_G,
                    MODE_A, MODE_E,
            },
            new int[]{ // 19
                    MODE_A, MODE_F,
                    MODE_B, MODE_E,
                    MODE_A, MODE_F,
            },
            new int[]{ //20
                    MODE_A, MODE_G,
                    MODE_B, MODE_E,
                    MODE_A, MODE_E,
            },
            new int[]{ //21
                    MODE_A, MODE_E,
                    MODE_A, MODE_E,
                    MODE_B, MODE_G,
            },
            new int[]{ //22
                    MODE_A, MODE_E,
                    MODE_A, MODE_F,
                    MODE_B, MODE_F,
            },
            new int[]{ // 23
                    MODE_A, MODE_E,
                    MODE_A, MODE_G,
                    MODE_B, MODE_E,
            },
            new int[]{ // 24
                    MODE_A, MODE_F,
                    MODE_A, MODE_E,
                    MODE_B, MODE_F,
            },
            new int[]{ // 25
                    MODE_A, MODE_G,
                    MODE_A, MODE_E,
                    MODE_B, MODE_E,
            },
            new int[]{ // 26
                    MODE_B, MODE_E,
                    MODE_B, MODE_E,
                    MODE_A, MODE_F,
            },
            new int[]{ // 27
                    MODE_B, MODE_E,
                    MODE_B, MODE_F,
                    MODE_A, MODE_E,
            },
            new int[]{ // 28
                    MODE_B, MODE_E,
                    MODE_A, MODE_E,
                    MODE_B, MODE_F,
            },
            new int[]{ // 29
                    MODE_B, MODE_E,
                    MODE_A, MODE_F,
                    MODE_B, MODE_E,
            },
            new int[]{ //30
                    MODE_B, MODE_F,
                    MODE_A, MODE_E,
                    MODE_B, MODE_E,
            },
            new int[]{ //31
                    MODE_B, MODE_F,
                    MODE_B, MODE_E,
                    MODE_A, MODE_E,
            },
            new int[]{ //32
                    MODE_A, MODE_E,
                    MODE_B, MODE_E,
                    MODE_B, MODE_F,
            },
            new int[]{ //33
                    MODE_A, MODE_E,
                    MODE_B, MODE_F,
                    MODE_B, MODE_E,
            },
            new int[]{ //34
                    MODE_A, MODE_F,
                    MODE_B, MODE_E,
                    MODE_B, MODE_E,
            },
            new int[]{ //35
                    MODE_A, MODE_F,
                    MODE_C, MODE_E,
                    MODE_A, MODE_E,
            },
            new int[]{ //36
                    MODE_A, MODE_F,
                    MODE_A, MODE_E,
                    MODE_C, MODE_E,
            },
            new int[]{ //37
                    MODE_C, MODE_E,
                    MODE_A, MODE_E,
                    MODE_A, MODE_F,
            },
            new int[]{ //38
                    MODE_C, MODE_E,
                    MODE_A, MODE_F,
                    MODE_A, MODE_E,
            },
            new int[]{ //39
                    MODE_C, MODE_F,
                    MODE_A, MODE_E,
                    MODE_A, MODE_E,
            },
            new int[]{ //40
                    MODE_A, MODE_E,
                    MODE_B, MODE_E,
                    MODE_C, MODE_E,
            },
            new int[]{ //41
                    MODE_A, MODE_E,
                    MODE_C, MODE_E,
                    MODE_B, MODE_E,
            },
            new int[]{ //42
                    MODE_B, MODE_E,
                    MODE_A, MODE_E,
                    MODE_C, MODE_E,
            },
            new int[]{ //43
                    MODE_A, MODE_F,
                    MODE_A, MODE_F,
                    MODE_B, MODE_E,
            },
            new int[]{ //44
                    MODE_C, MODE_E,
                    MODE_B, MODE_E,
                    MODE_A, MODE_E,
            },
            new int[]{ //45
                    MODE_C, MODE_E,
                    MODE_A, MODE_E,
                    MODE_B, MODE_E,
            },
            new int[]{ //46
                    MODE_A, MODE_F,
                    MODE_B, MODE_F,
                    MODE_A, MODE_E,
            },
    };

    private static int[][] EMPTY_TABLE = new int[][]{};

    /**
     * Only sets inherited options, and their effect on drawing and text is up to Barcode. No
     * tables are built here, because the static block has already filled them when the class
     * loaded.
     */
    public Code93Encoder() {
        // The bar height factor is 5. This constructor sets no other size value apart from
        // extraSpacing.
        barHeightFactor = 5;
        // The checks are marked as not optional. addChecksums is final, so a subclass cannot
        // replace the two-check scheme either.
        checksumOptional = false;
        // Only the main text is shown. The prefix, suffix and extra text settings below are all
        // hidden.
        primaryTextMode = TEXT_SHOWN;
        prefixTextMode = TEXT_HIDDEN;
        suffixTextMode = TEXT_HIDDEN;
        extraTextMode = TEXT_HIDDEN;
        // Two, matching the two symbols that addChecksums appends: first the 'C' check, then the
        // 'K' check.
        checkCharCount = 2;
        extraSpacing = 0;
    }

    /**
     * Returns the symbol value from 0 to 46 for a code, or -1 when the code has none. Codes up to
     * 0xFF are found by a linear search of ALPHABET, at most 43 steps. Codes 257 to 260 map to 43
     * to 46, and any other code gives -1. For example, '0' gives 0, 'Z' gives 35, '%' gives 42 and
     * CODE_SHIFT_PLUS gives 46, while 'a' gives -1 because ALPHABET holds no lower-case letters.
     */
    private int indexOfSymbol(int symbol) {
        // Read once on entry. The search below covers the whole alphabet while the mode is zero.
        int flowFlag = ControlFlags.mode;

        // Codes up to 0xFF can only be plain characters, since every shift code is above this
        // bound.
        if (symbol <= 0xFF) {
            for (int i = 0; i < ALPHABET.length; i++) {
                // Compares the code with the char at this position. The first match wins, and
                // ALPHABET has no repeated characters, so at most one position can match.
                if (symbol == ALPHABET[i]) {
                    return i;
                }

                if (flowFlag != 0) {
                    break;
                }
            }

            // A code up to 0xFF that is not in ALPHABET returns -1 here without reaching the
            // switch. A small code therefore never maps to a shift value.
            if (flowFlag == 0) {
                return -1;
            }
        }

        // Only the four shift codes have values here, in the order $, %, /, +. appendChecksum uses
        // the same order when it writes back the values 43 to 46.
        switch (symbol) {
            case CODE_SHIFT_DOLLAR:
                return 43;
            case CODE_SHIFT_PERCENT:
                return 44;
            case CODE_SHIFT_SLASH:
                return 45;
            case CODE_SHIFT_PLUS:
                return 46;
        }

        // Reached by codes above 0xFF other than 257 to 260.
        return -1;
    }

    /**
     * Writes one element per width in widths, starting at startIndex, and returns the index
     * just past the last one written. The array must have room for every width: six for a data
     * symbol, six for the start pattern, seven for the stop pattern.
     */
    private int writeSymbols(BarElement[] targetSegment, int startIndex, int[] widths, boolean singleWidth) {
        // Read once on entry. While it is zero, every width in the array is written.
        int flowFlag = ControlFlags.mode;

        for (int b = 0; b < widths.length; b++) {
            // The color depends only on the position within this pattern: even positions get 0 and
            // odd positions get 1. The start and data patterns each have six widths and so end on
            // an odd position. The next pattern therefore starts on color 0 again, and the colors
            // alternate across the whole row.
            if (b % 2 == 0) {
                targetSegment[startIndex].setColor(0);
                if (flowFlag != 0) {
                    targetSegment[startIndex].setColor(1);
                }
            } else {
                // Odd positions are given color 1 whatever the mode.
                targetSegment[startIndex].setColor(1);
            }

            // The width is copied as given. This method does not check that it lies between 1 and
            // 4.
            int width = widths[b];
            targetSegment[startIndex].setWidth(width);

            // Every element written here is marked as not a guard, including the elements of the
            // start and stop patterns.
            targetSegment[startIndex].setGuard(false);

            // The write index advances by one element per width. After a data symbol that began at
            // element 6, it stands at 12.
            startIndex++;
            if (flowFlag != 0) {
                break;
            }
        }

        // The returned index is where the next pattern must begin. buildBitFrames passes it from
        // each call into the next so that patterns never overlap.
        return startIndex;
    }

    /**
     * Appends one check symbol computed over every symbol already in the array. Values come from
     * toIndices and are weighted from the last symbol backward, starting at 1. The weight goes
     * back to 1 after 20 for label 'C' and after 15 for label 'K', and any other label never
     * resets it. The sum mod 47 becomes the new last element. For example, 'A','B' with label 'C'
     * gives 11*1 + 10*2 = 31, so 'V' is appended.
     */
    private int[] appendChecksum(int[] allSymbols, char label) {
        // Read once on entry. While it is zero, the whole input is summed and the method returns
        // from inside the branch that matches the checksum.
        int flowFlag = ControlFlags.mode;

        // Shift codes already in the input count as their values 43 to 46. This includes a check
        // symbol stored by an earlier call. A code with no value counts as -1.
        int[] dataIndexes = toIndices(allSymbols);
        // There are 47 symbol values, so a non-negative sum leaves a remainder from 0 to 46, and
        // each of those is a value that can be appended.
        int sumModMax = 47;
        // This is the weight for the last symbol in the array.
        int weight = 1;

        // Collects the weighted sum. For inputs of realistic length it stays far below the int
        // range, because each term is at most 46 * 20.
        int sum = 0;
        for (int i = 0; i < dataIndexes.length; i++) {
            // Walks from the end. The last symbol is multiplied by 1, the one before it by 2, and
            // so on.
            int rem = dataIndexes.length - 1 - i;
            int symbolValue = dataIndexes[rem];
            // Adds the value times its weight. A -1 from a code without a value lowers the sum.
            sum += symbolValue * weight;
            // Raised before the reset test below, so the weight for the next symbol is at most the
            // limit plus one before it is reset.
            weight++;

            // The weights cycle 1..20 for 'C' and 1..15 for 'K'. With 'K' over 16 symbols, the
            // 16th from the end gets weight 1 again.
            if ((label == 'C' && weight > 20) ||
                    (label == 'K' && weight > 15)) {
                weight = 1;
            }

            if (flowFlag != 0) {
                break;
            }
        }

        // Example with the 'C' result 'A','B','V' and label 'K': 31*1 + 11*2 + 10*3 = 83, and 83 %
        // 47 = 36, so '-' is appended.
        int checksum = sum % sumModMax;

        // Builds a new array one element longer. The caller's array is not written to.
        int[] checksumArray = new int[allSymbols.length + 1];
        // Copies the input unchanged into the front, so the check symbol is always the last
        // element.
        System.arraycopy(allSymbols, 0, checksumArray, 0, allSymbols.length);

        // Values 0 to 42 have a plain character in ALPHABET, stored here as its char code.
        if (checksum < 43) {
            checksumArray[allSymbols.length] = ALPHABET[checksum];
            if (flowFlag == 0) {
                return checksumArray;
            }
        }

        // Values 43 to 46 are stored as their shift codes, so a later call to this method and
        // buildBitFrames read them back through indexOfSymbol as 43 to 46. While the mode is zero,
        // each case returns before it can fall into the next one.
        switch (checksum) {
            case 43:
                // A checksum of 43 becomes CODE_SHIFT_DOLLAR (257).
                checksumArray[allSymbols.length] = CODE_SHIFT_DOLLAR;
                if (flowFlag == 0) {
                    return checksumArray;
                }
            case 44:
                // A checksum of 44 becomes CODE_SHIFT_PERCENT (258).
                checksumArray[allSymbols.length] = CODE_SHIFT_PERCENT;
                if (flowFlag == 0) {
                    return checksumArray;
                }
            case 45:
                // A checksum of 45 becomes CODE_SHIFT_SLASH (259).
                checksumArray[allSymbols.length] = CODE_SHIFT_SLASH;
                if (flowFlag == 0) {
                    return checksumArray;
                }
            case 46:
                // A checksum of 46 becomes CODE_SHIFT_PLUS (260), the last case, so it needs no
                // return of its own.
                checksumArray[allSymbols.length] = CODE_SHIFT_PLUS;
        }

        // Reached after the value 46 has been stored.
        return checksumArray;
    }

    /**
     * Converts every code to its symbol value with indexOfSymbol and keeps positions, so element i
     * of the result belongs to element i of the input. buildBitFrames relies on this when it reads
     * both arrays with one index. Codes with no value become -1.
     */
    private int[] toIndices(int[] allSymbols) {
        int flowFlag = ControlFlags.mode;

        // The result has the same length as the input.
        int[] dataIndexes = new int[allSymbols.length];
        for (int i = 0; i < allSymbols.length; i++) {
            dataIndexes[i] = indexOfSymbol(allSymbols[i]);

            if (flowFlag != 0) {
                break;
            }
        }

        return dataIndexes;
    }

    /**
     * Returns how many bar elements buildBitFrames must allocate: six for the start pattern, seven
     * for the stop pattern and SEGMENT_LENGTH (six) for each counted symbol. For example, four
     * symbols give 6 + 7 + 4 * 6 = 37.
     */
    private int countEncodedLength(int[] dataIndexes) {
        int flowFlag = ControlFlags.mode;

        // Counts symbols, not elements. The multiplication by six happens once, after the loop.
        int dataSegmentCount = 0;
        for (int s = 0; s < dataIndexes.length; s++) {
            int segmentSymbol = dataIndexes[s];
            // Values equal to 126 are left out of the count. Every other value adds one symbol's
            // worth of elements.
            if (segmentSymbol != 126) { // "~"
                dataSegmentCount++;
            }

            if (flowFlag != 0) {
                break;
            }
        }

        // The lengths of the fixed patterns come from the arrays themselves, so the total stays
        // correct if INIT_SEQUENCE or TRAILER_SEQUENCE changes length.
        int numBarcodeSegs = INIT_SEQUENCE.length + TRAILER_SEQUENCE.length + dataSegmentCount * SEGMENT_LENGTH;

        return numBarcodeSegs;
    }

    /**
     * Rebuilds character codes from a symbol sequence, undoing encodeSymbols. A code up to 0xFF is
     * copied as is, while a code above 0xFF is merged with the symbol right after it into one
     * code, so the result can be shorter than the input. For example, 'A', CODE_SHIFT_PLUS, 'C'
     * decodes to 65, 99.
     */
    private int[] decodeSymbols(int[] allSymbols) {
        int flowFlag = ControlFlags.mode;

        // Starts with every element at 0, so each += below in effect stores the value directly.
        int[] decoded = new int[allSymbols.length];

        // The next free output slot, which is also the count of codes produced so far.
        int index = 0;
        for (int i = 0; i < allSymbols.length; i++) {
            int code = allSymbols[i];
            // Any code above 0xFF takes this path. Codes other than the $, / and + shifts end up
            // in the % ranges below. A shift in the last position reads past the end of the array
            // and throws ArrayIndexOutOfBoundsException.
            if (code > 0xFF) {
                // a shift code combines with the following symbol into one character
                shift:
                {
                    if (code == CODE_SHIFT_DOLLAR) {
                        // The follower is read from the next slot. With 'M' (77) this gives 77 -
                        // 65 + 1 = 13.
                        int code2 = allSymbols[i + 1];
                        // The $ shift: 'A' (65) becomes 1, so A to Z maps to 1 to 26.
                        decoded[index++] += code2 - 65 + 1;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    // Tested only after the $ case has broken out of the block, while the mode is
                    // zero.
                    if (allSymbols[i] == CODE_SHIFT_SLASH) {
                        // With follower 'Z' (90) this gives 90 - 65 + 33 = 58.
                        int code2 = allSymbols[i + 1];
                        // The / shift: 'A' becomes 33, so the letters map from 33 upward.
                        decoded[index++] += code2 - 65 + 33;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    if (allSymbols[i] == CODE_SHIFT_PLUS) {
                        // With follower 'Z' (90) this gives 90 - 65 + 97 = 122.
                        int code2 = allSymbols[i + 1];
                        // The + shift: 'A' becomes 97, so A to Z maps to 97 to 122.
                        decoded[index++] += code2 - 65 + 97;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    // This point is reached only for the % shift. Its follower selects one of
                    // several five-character ranges: A to E gives 27 to 31.
                    int next = allSymbols[i + 1];
                    // Followers 'A' to 'E' (65 to 69). For example, 'B' (66) gives 28.
                    if (next >= 65 && next <= 69) {
                        decoded[index++] += next - 65 + 27;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    next = allSymbols[i + 1];
                    // Followers 'F' to 'J' (70 to 74) give 59 to 63. For example, 'G' (71) gives
                    // 60.
                    if (next >= 70 && next <= 74) {
                        decoded[index++] += next - 70 + 59;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    next = allSymbols[i + 1];
                    // Followers 'K' to 'O' (75 to 79) give 91 to 95. For example, 'L' (76) gives
                    // 92.
                    if (next >= 75 && next <= 79) {
                        decoded[index++] += next - 75 + 91;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    next = allSymbols[i + 1];
                    // Followers 'P' to 'T' (80 to 84) give 123 to 127. For example, 'Q' (81) gives
                    // 124.
                    if (next >= 80 && next <= 84) {
                        decoded[index++] += next - 80 + 123;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    // Follower 'U' (85) gives 0.
                    if (allSymbols[i + 1] == 85) {
                        decoded[index++] += 0;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    // Follower 'V' (86) gives 64.
                    if (allSymbols[i + 1] == 86) {
                        decoded[index++] += 64;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    // Follower 'W' (87) gives 96.
                    if (allSymbols[i + 1] == 87) {
                        decoded[index++] += 96;
                        if (flowFlag == 0) {
                            break shift;
                        }
                    }

                    // Any other follower of a % shift decodes as 127.
                    decoded[index++] += 127;
                }

                // Steps over the follower so that the loop's own i++ moves to the symbol after the
                // pair. Without this step the follower would also be copied as a separate code.
                i++;
                if (flowFlag != 0) {
                    decoded[index++] += allSymbols[i];
                }
            } else {
                // Plain codes are copied unchanged. This includes a check character below 43,
                // which appendChecksum stored as an ALPHABET char.
                decoded[index++] += code;
            }

            if (flowFlag != 0) {
                break;
            }
        }

        // index counts one code for each plain code and one for each shift pair, so it never
        // exceeds the input length.
        int[] truncated = new int[index];
        // Copies only the codes produced. The unused zeros at the end of decoded are dropped.
        System.arraycopy(decoded, 0, truncated, 0, index);

        return truncated;
    }

    /**
     * Ranges from 0-127
     */
    @Override
    protected boolean isDirectChar(int innerChar) {
        // Codes below 0 or above 127 are refused. The codes 0 to 127 are exactly the indexes of
        // ENCODED_TABLE, so every accepted code has an entry there. For example, 127 is accepted
        // and 128 is refused.
        if (innerChar < 0 || innerChar > 0x7F) {
            return false;
        }

        return true;
    }


    /**
     * Replaces each character code with one or two symbols from ENCODED_TABLE. A one-character
     * entry passes its character through. A three-character entry emits a shift code and then its
     * third character. For example, the codes of 'A' and '1' give 65 and 49, and three input codes
     * of which one has a three-character entry give four output symbols.
     */
    @Override
    public int[] encodeSymbols(int[] allSymbols) {
        // Read once on entry. While it is zero, every input code is encoded.
        int flowFlag = ControlFlags.mode;

        // The input is first passed through MarkupTokenizer.stripHighTokens, and only the result
        // is encoded. Every remaining code must lie between 0 and 127, because it indexes
        // ENCODED_TABLE directly.
        allSymbols = MarkupTokenizer.stripHighTokens(allSymbols);

        // Each input code produces at most two symbols, so twice the input length always fits.
        int[] outSymbols = new int[allSymbols.length * 2];
        int outputIndex = 0;

        for (int i = 0; i < allSymbols.length; i++) {
            int code = allSymbols[i];
            // A code outside 0 to 127 throws ArrayIndexOutOfBoundsException here.
            String tableEntry = ENCODED_TABLE[code];
            symbol:
            {
                // Every entry stored by the static block has length 1 or 3. Anything not handled
                // here therefore has a second and a third character.
                if (tableEntry.length() == 1) {
                    outSymbols[outputIndex++] = tableEntry.charAt(0);
                    if (flowFlag == 0) {
                        break symbol;
                    }
                }

                // The second character of a three-character entry ('$', '%', '/' or '+') picks the
                // shift code named after it.
                // While the mode is zero, each case breaks before falling through.
                switch (tableEntry.charAt(1)) {
                    // The '+' case always breaks, whatever the mode.
                    case '+':
                        outSymbols[outputIndex++] = CODE_SHIFT_PLUS;
                        break;
                    case '$':
                        outSymbols[outputIndex++] = CODE_SHIFT_DOLLAR;
                        if (flowFlag == 0) {
                            break;
                        }
                    case '%':
                        outSymbols[outputIndex++] = CODE_SHIFT_PERCENT;
                        if (flowFlag == 0) {
                            break;
                        }
                    case '/':
                        outSymbols[outputIndex++] = CODE_SHIFT_SLASH;
                        if (flowFlag != 0) {
                            outSymbols[outputIndex++] = CODE_SHIFT_PLUS;
                        }
                }

                // The character after the shift is the entry's third character, stored as its char
                // code. decodeSymbols later combines it with the shift code before it to get the
                // original code back.
                outSymbols[outputIndex++] = tableEntry.charAt(2);
            }

            if (flowFlag != 0) {
                break;
            }
        }

        // Cut down to the symbols actually written, which drops the unused slots at the end.
        int[] truncated = new int[outputIndex];
        System.arraycopy(outSymbols, 0, truncated, 0, truncated.length);

        return truncated;
    }

    /**
     * Builds a frame array with one element. Its content is the text that DigitStrings.toText
     * makes from the codes decodeSymbols recovers, and its barcodeType is copied from this
     * encoder.
     */
    @Override
    public EncodedFrame[] toEncodedFrames(int[] allSymbols, boolean test) {
        // A single frame describes the whole symbol sequence.
        EncodedFrame[] encField = {new EncodedFrame()};

        // Shift pairs are merged back into single codes before the text is made, so the text is
        // built from the original codes and not from shift symbols.
        int[] originalSymbols = decodeSymbols(allSymbols);

        encField[0].content = DigitStrings.toText(originalSymbols);
        // Copied from the inherited barcodeType field.
        encField[0].barcodeType = barcodeType;

        return encField;
    }

    /**
     * Appends two check symbols: the 'C' check over the data, then the 'K' check over the data
     * plus the 'C' check. The result is two elements longer, matching checkCharCount. The order
     * matters, because the 'K' sum gives the 'C' symbol weight 1. For example, 'A','B' becomes
     * 'A','B','V','-'.
     */
    @Override
    public final int[] addChecksums(int[] allSymbols) {
        // The 'C' check cycles its weights 1 to 20.
        int[] withC = appendChecksum(allSymbols, 'C');
        // The 'K' check runs over the array that already ends with the 'C' check and cycles its
        // weights 1 to 15.
        int[] withCK = appendChecksum(withC, 'K');
        return withCK;
    }


    /**
     * Asks the tokenizer for selectTokens(true) and returns its result unchanged. This class adds
     * no processing of its own.
     */
    @Override
    public int[] toBytes(MarkupTokenizer tokenizer) {
        return tokenizer.selectTokens(true);
    }

    /**
     * Builds the full row of bar elements in order: the start pattern, six widths for each symbol
     * that has a value from 0 to 46, then the stop pattern. Colors alternate by position. For
     * example, 'A','B','V','-' needs 6 + 4*6 + 7 = 37 elements, and 'A' (value 10) writes widths
     * 2,1,1,1,1,3 into elements 6 to 11.
     */
    @Override
    public BarElement[] buildBitFrames(int[] allSymbols) {
        // Read once on entry. While it is zero, every element is created and every symbol is
        // written.
        int flowFlag = ControlFlags.mode;

        // Values are computed once. The loop below uses them to pick rows of SEQUENCE_TABLE at the
        // same index as allSymbols.
        int[] dataIndexes = toIndices(allSymbols);

        // The element count must match what the writes below fill in, because writeSymbols writes
        // into fixed slots and does not grow the array.
        int numBarcodeSegs = countEncodedLength(dataIndexes);

        // Each slot gets its own BarElement. writeSymbols only sets fields on existing elements,
        // so an empty slot would throw NullPointerException there.
        BarElement[] singleSegs = new BarElement[numBarcodeSegs];
        for (int i = 0; i < numBarcodeSegs; i++) {
            singleSegs[i] = new BarElement();

            if (flowFlag != 0) {
                Barcode.guardCounter++;
                break;
            }
        }

        // The write position shared by all the writes below. It is carried forward from each
        // call's return value.
        int segIndex = 0;

        // The start pattern fills elements 0 to 5 and leaves the position at 6.
        segIndex = writeSymbols(singleSegs, segIndex, INIT_SEQUENCE, false);
        for (int s = 0; s < allSymbols.length; s++) {
            int code = allSymbols[s];
            // Symbols that indexOfSymbol gives -1 are skipped and write nothing. Shift codes and
            // check symbols map to 43 to 46 and are drawn like any other symbol.
            int symIndex = indexOfSymbol(code);

            if (symIndex >= 0 && symIndex <= 46) {
                // dataIndexes[s] equals symIndex here, because both come from indexOfSymbol on the
                // same code.
                int[] symbolSequence = SEQUENCE_TABLE[dataIndexes[s]];
                segIndex = writeSymbols(singleSegs, segIndex, symbolSequence, false);
            }

            if (flowFlag != 0) {
                break;
            }
        }

        // The stop pattern ends the row, so its returned index is not needed. Its seven widths end
        // on an even position, which gives the last element color 0 while the mode is zero.
        writeSymbols(singleSegs, segIndex, TRAILER_SEQUENCE, true);

        return singleSegs;
    }

    static {
        // table entries are stored masked and unmasked here one by one
        String[] parArray = ENCODED_TABLE;

        // The start index for the transform loops. With it at 0, the test before each loop is
        // always false, so each loop runs over every character of its literal.
        int parI = 0;

        // Builds the entry for code 0, and every three-character entry below is built the same
        // way. The literal is copied into a char array, each character is XORed with a key chosen
        // by its position, and the result is interned and stored at the entry's index.
        char[] encodedChars = "7:R".toCharArray();
        int length = encodedChars.length;

        // length is 3 and parI is 0, so this condition never holds and the else branch runs.
        if (length > 0x01 && length <= parI) {
        } else {
            // Starts at parI (0), so every character of the literal is transformed.
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                // The key cycles every five positions. A three-character literal only reaches
                // positions 0, 1 and 2.
                int xorIndex = i % 5;

                char burstEncodedChar;
                // Position 1 uses key 30, position 2 uses key 7 and position 0 falls to the
                // default key 73. Keys 118 and 71 belong to positions 3 and 4.
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                // The array is changed in place, so the String built below holds the transformed
                // characters and not the literal.
                encodedChars[i] = burstEncodedChar;
            }
        }

        // Code 0 gets a three-character entry, so encodeSymbols turns it into two symbols.
        // intern() returns the pooled instance, so entries with equal content share one String
        // object.
        parArray[0] = new String(encodedChars).intern();

        // Code 1. Its literal shares its first two characters with the literals for codes 0 to 26.
        // The transform depends only on position, so all of these entries get the same second
        // character, and encodeSymbols picks the same shift code for each of them.
        encodedChars = "7:F".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[1] = new String(encodedChars).intern();

        // Code 2. Only the third literal character differs from its neighbours, and XOR with the
        // fixed key 7 keeps different characters different. Codes 1, 2 and 3 therefore emit
        // different characters after their shared shift code.
        encodedChars = "7:E".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }

        parArray[2] = new String(encodedChars).intern();

        // Code 3. Like each entry in this run, it costs two symbols, twelve bar elements in
        // buildBitFrames and two terms in each checksum sum.
        encodedChars = "7:D".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[3] = new String(encodedChars).intern();

        // Code 4. The first transformed character is the same in every three-character entry,
        // because every literal starts with '7' and position 0 always uses key 73. encodeSymbols
        // never reads that character.
        encodedChars = "7:C".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[4] = new String(encodedChars).intern();

        // Code 5. Stored at index 5 of ENCODED_TABLE and read when encodeSymbols meets code 5.
        // decodeSymbols merges the resulting pair back into one code.
        encodedChars = "7:B".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[5] = new String(encodedChars).intern();

        // Code 6. It belongs to the same shift group as codes 0 to 26, so the only difference in
        // the encoded output is the single character after the shift.
        encodedChars = "7:A".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[6] = new String(encodedChars).intern();

        // Code 7. The literal is rebuilt as a fresh char array, so transforming it cannot affect
        // any other entry's literal.
        encodedChars = "7:@".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[7] = new String(encodedChars).intern();

        // Code 8. It is encoded as a shift plus one character, so it adds two positions to the
        // weight sequence of each checksum.
        encodedChars = "7:O".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[8] = new String(encodedChars).intern();

        // Code 9. The transform is applied once at class load, and encodeSymbols then reads the
        // stored String on every call without repeating the work.
        encodedChars = "7:N".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[9] = new String(encodedChars).intern();

        // Code 10. It has a three-character entry like its neighbours, so isDirectChar accepts it
        // and encodeSymbols must emit two symbols for it.
        encodedChars = "7:M".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[10] = new String(encodedChars).intern();

        // Code 11. Its third literal character differs from code 10's, so the character emitted
        // after the shift differs too.
        encodedChars = "7:L".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[11] = new String(encodedChars).intern();

        // Code 12. It shares the second literal character of the 0 to 26 group, which fixes the
        // shift code encodeSymbols writes in front of it.
        encodedChars = "7:K".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[12] = new String(encodedChars).intern();

        // Code 13. The entry has length 3, so encodeSymbols skips the one-character branch and
        // reads positions 1 and 2.
        encodedChars = "7:J".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[13] = new String(encodedChars).intern();

        // Code 14. The same three-step transform gives a result of the same length, since XOR
        // never removes or adds characters.
        encodedChars = "7:I".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[14] = new String(encodedChars).intern();

        // Code 15. Changing this literal changes the symbols written for code 15, and
        // decodeSymbols would also need a matching change for the text to come back unchanged.
        encodedChars = "7:H".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[15] = new String(encodedChars).intern();

        // Code 16. This is the start of a second run within the same shift group, still with the
        // same first two literal characters.
        encodedChars = "7:W".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[16] = new String(encodedChars).intern();

        // Code 17. Its third literal character is distinct from those of codes 16 and 18, so its
        // follower character is distinct after the transform.
        encodedChars = "7:V".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[17] = new String(encodedChars).intern();

        // Code 18. The shift code for this entry matches that of codes 0 to 26, because the second
        // transformed character is the same.
        encodedChars = "7:U".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[18] = new String(encodedChars).intern();

        // Code 19. Encoded as two symbols, so twelve bar elements, a pair of six-width patterns
        // from SEQUENCE_TABLE.
        encodedChars = "7:T".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[19] = new String(encodedChars).intern();

        // Code 20. Stored and interned like the others. The interned String may be shared with any
        // equal string constant in the program.
        encodedChars = "7:S".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[20] = new String(encodedChars).intern();

        // Code 21. Its literal is the same as the one for code 0, so the two entries are equal,
        // and after intern() they are the same String object.
        encodedChars = "7:R".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[21] = new String(encodedChars).intern();

        // Code 22. Same group and shift as its neighbours, with its own third character.
        encodedChars = "7:Q".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[22] = new String(encodedChars).intern();

        // Code 23. The third literal character is transformed with key 7 just like every other
        // entry's third character.
        encodedChars = "7:P".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[23] = new String(encodedChars).intern();

        // Code 24. Still in the group that starts with the same two literal characters as code 0.
        encodedChars = "7:_".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[24] = new String(encodedChars).intern();

        // Code 25. Its third character decides which follower symbol encodeSymbols emits after the
        // group's shift code.
        encodedChars = "7:^".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[25] = new String(encodedChars).intern();

        // Code 26. This is the last code in the run that shares the second literal character of
        // code 0.
        encodedChars = "7:]".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[26] = new String(encodedChars).intern();

        // Code 27. The second literal character changes here, and XOR with one key maps different
        // characters to different results. Codes 27 to 31 therefore share a shift code that
        // differs from the one used by codes 0 to 26.
        encodedChars = "7;F".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[27] = new String(encodedChars).intern();

        // Code 28. It has the same second literal character as code 27, so it has the same shift
        // code, with a different follower.
        encodedChars = "7;E".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[28] = new String(encodedChars).intern();

        // Code 29. In the same group as codes 27 to 31, which later continues at codes 59 to 64,
        // 91 to 96 and 123 to 127.
        encodedChars = "7;D".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[29] = new String(encodedChars).intern();

        // Code 30. Two symbols in the output, as for every code in this group.
        encodedChars = "7;C".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[30] = new String(encodedChars).intern();

        // Code 31. This is the last code before the one-character entry for the space.
        encodedChars = "7;B".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[31] = new String(encodedChars).intern();

        // Code 32 is stored as a one-character string, so encodeSymbols passes it through as a
        // single symbol. ALPHABET holds ' ' at value 38, which selects row 38 of SEQUENCE_TABLE.
        String spaceChar = " ";
        parArray[32] = spaceChar;

        // Code 33 starts a third group, whose literals share another second character. Its members
        // are codes 33 to 44, 47 and 58, and all of them get the same shift code.
        encodedChars = "71F".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[33] = new String(encodedChars).intern();

        // Code 34. In the same group as code 33, so it has the same shift code, and its third
        // literal character gives a different follower.
        encodedChars = "71E".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[34] = new String(encodedChars).intern();

        // Code 35. It has a three-character entry even though its char is in ALPHABET, so
        // encodeSymbols writes a shift pair for it and not its plain value.
        encodedChars = "71D".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[35] = new String(encodedChars).intern();

        // Code 36. Same as code 35: a three-character entry, so two symbols are written even
        // though its char is in ALPHABET.
        encodedChars = "71C".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[36] = new String(encodedChars).intern();

        // Code 37. Same as codes 35 and 36: a three-character entry although its char is in
        // ALPHABET.
        encodedChars = "71B".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[37] = new String(encodedChars).intern();

        // Code 38. Part of the group that shares the second literal character of code 33.
        encodedChars = "71A".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[38] = new String(encodedChars).intern();

        // Code 39. Another two-symbol entry in the same shift group.
        encodedChars = "71@".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[39] = new String(encodedChars).intern();

        // Code 40. Its third literal character is unique within this group, so its follower is
        // unique too.
        encodedChars = "71O".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[40] = new String(encodedChars).intern();

        // Code 41. The shift code is the same as that of code 33, because the second literal
        // character is the same.
        encodedChars = "71N".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[41] = new String(encodedChars).intern();

        // Code 42. Encoded as a pair, adding twelve elements to the row that buildBitFrames draws.
        encodedChars = "71M".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[42] = new String(encodedChars).intern();

        // Code 43. A three-character entry although its char is in ALPHABET, so it is written as a
        // shift pair.
        encodedChars = "71L".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[43] = new String(encodedChars).intern();

        // Code 44. This is the last code in this run before the one-character entries for '-' and
        // '.'.
        encodedChars = "71K".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[44] = new String(encodedChars).intern();

        // Code 45 ('-') has ALPHABET value 36, so it needs no shift and is written as one symbol
        // using row 36 of SEQUENCE_TABLE.
        String dashChar = "-";
        parArray[45] = dashChar;

        // Code 46 ('.') has ALPHABET value 37 and is written as one symbol using row 37, widths
        // 3,1,1,1,1,2.
        String periodChar = ".";
        parArray[46] = periodChar;

        // Code 47 uses the same second literal character as codes 33 to 44, so it shares their
        // shift code even though its char is in ALPHABET.
        encodedChars = "71H".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[47] = new String(encodedChars).intern();

        // Digits 48 to 57 map to themselves as one-character strings, and their ALPHABET values
        // are 0 to 9. For example, '0' gives value 0 and widths 1,3,1,1,1,2.
        String zeroChar = "0";
        parArray[48] = zeroChar;

        // '1' is value 1, widths 1,1,1,2,1,3.
        String oneChar = "1";
        parArray[49] = oneChar;

        // '2' is value 2, widths 1,1,1,3,1,2.
        String twoChar = "2";
        parArray[50] = twoChar;

        // '3' is value 3, widths 1,1,1,4,1,1.
        String threeChar = "3";
        parArray[51] = threeChar;

        // '4' is value 4, widths 1,2,1,1,1,3.
        String fourChar = "4";
        parArray[52] = fourChar;

        // '5' is value 5, widths 1,2,1,2,1,2.
        String fiveChar = "5";
        parArray[53] = fiveChar;

        // '6' is value 6, widths 1,2,1,3,1,1.
        String sixChar = "6";
        parArray[54] = sixChar;

        // '7' is value 7, widths 1,1,1,1,1,4.
        String sevenChar = "7";
        parArray[55] = sevenChar;

        // '8' is value 8, widths 1,3,1,2,1,1.
        String eightChar = "8";
        parArray[56] = eightChar;

        // '9' is value 9, widths 1,4,1,1,1,1. This is the last of the single-symbol digits.
        String nineChar = "9";
        parArray[57] = nineChar;

        // Code 58 returns to the group whose literals share the second character of code 33, so it
        // gets the same shift code as codes 33 to 44 and 47.
        encodedChars = "71]".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[58] = new String(encodedChars).intern();

        // Code 59 uses the same second literal character as codes 27 to 31 and so the same shift
        // code.
        encodedChars = "7;A".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[59] = new String(encodedChars).intern();

        // Code 60. Same group as code 59, with a different third character.
        encodedChars = "7;@".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[60] = new String(encodedChars).intern();

        // Code 61. Still in the group with the second literal character of code 27.
        encodedChars = "7;O".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[61] = new String(encodedChars).intern();

        // Code 62. Written as two symbols by encodeSymbols.
        encodedChars = "7;N".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[62] = new String(encodedChars).intern();

        // Code 63. Its follower differs from code 62's because the third literal characters
        // differ.
        encodedChars = "7;M".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[63] = new String(encodedChars).intern();

        // Code 64. The last code before the capital letters, which need no shift.
        encodedChars = "7;Q".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[64] = new String(encodedChars).intern();

        // Capital letters 65 to 90 are stored as themselves, with ALPHABET values from 10 for 'A'
        // to 35 for 'Z'. 'A' uses row 10, widths 2,1,1,1,1,3.
        String aChar = "A";
        parArray[65] = aChar;

        // 'B' is value 11, widths 2,1,1,2,1,2.
        String bChar = "B";
        parArray[66] = bChar;

        // 'C' is value 12, widths 2,1,1,3,1,1.
        String cChar = "C";
        parArray[67] = cChar;

        // 'D' is value 13, widths 2,2,1,1,1,2.
        String dChar = "D";
        parArray[68] = dChar;

        // 'E' is value 14, widths 2,2,1,2,1,1.
        String eChar = "E";
        parArray[69] = eChar;

        // 'F' is value 15, widths 2,3,1,1,1,1.
        String fChar = "F";
        parArray[70] = fChar;

        // 'G' is value 16, widths 1,1,2,1,1,3.
        String gChar = "G";
        parArray[71] = gChar;

        // 'H' is value 17, widths 1,1,2,2,1,2.
        String hChar = "H";
        parArray[72] = hChar;

        // 'I' is value 18, widths 1,1,2,3,1,1.
        String iChar = "I";
        parArray[73] = iChar;

        // 'J' is value 19, widths 1,2,2,1,1,2.
        String jChar = "J";
        parArray[74] = jChar;

        // 'K' is value 20, widths 1,3,2,1,1,1.
        String kChar = "K";
        parArray[75] = kChar;

        // 'L' is value 21, widths 1,1,1,1,2,3.
        String lChar = "L";
        parArray[76] = lChar;

        // 'M' is value 22, widths 1,1,1,2,2,2.
        String mChar = "M";
        parArray[77] = mChar;

        // 'N' is value 23, widths 1,1,1,3,2,1.
        String nChar = "N";
        parArray[78] = nChar;

        // 'O' is value 24, widths 1,2,1,1,2,2.
        String oChar = "O";
        parArray[79] = oChar;

        // 'P' is value 25, widths 1,3,1,1,2,1.
        String pChar = "P";
        parArray[80] = pChar;

        // 'Q' is value 26, widths 2,1,2,1,1,2.
        String qChar = "Q";
        parArray[81] = qChar;

        // 'R' is value 27, widths 2,1,2,2,1,1.
        String rChar = "R";
        parArray[82] = rChar;

        // 'S' is value 28, widths 2,1,1,1,2,2.
        String sChar = "S";
        parArray[83] = sChar;

        // 'T' is value 29, widths 2,1,1,2,2,1.
        String tChar = "T";
        parArray[84] = tChar;

        // 'U' is value 30, widths 2,2,1,1,2,1.
        String uChar = "U";
        parArray[85] = uChar;

        // 'V' is value 31, widths 2,2,2,1,1,1. It is also the 'C' check appended for 'A','B'.
        String vChar = "V";
        parArray[86] = vChar;

        // 'W' is value 32, widths 1,1,2,1,2,2.
        String wChar = "W";
        parArray[87] = wChar;

        // 'X' is value 33, widths 1,1,2,2,2,1.
        String xChar = "X";
        parArray[88] = xChar;

        // 'Y' is value 34, widths 1,2,2,1,2,1.
        String yChar = "Y";
        parArray[89] = yChar;

        // 'Z' is value 35, widths 1,2,3,1,1,1. It is the last one-character entry.
        String zChar = "Z";
        parArray[90] = zChar;

        // Code 91 uses the same second literal character as codes 27 to 31 and 59 to 64, so it
        // gets the same shift code.
        encodedChars = "7;L".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[91] = new String(encodedChars).intern();

        // Code 92. Same shift group as code 91, with a different third character.
        encodedChars = "7;K".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[92] = new String(encodedChars).intern();

        // Code 93. Written as two symbols, like every code from 91 to 96.
        encodedChars = "7;J".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[93] = new String(encodedChars).intern();

        // Code 94. Its third literal character differs from code 93's, so its follower differs.
        encodedChars = "7;I".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[94] = new String(encodedChars).intern();

        // Code 95. Still in the group that shares the second literal character of code 27.
        encodedChars = "7;H".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[95] = new String(encodedChars).intern();

        // Code 96. The last code before the run that starts at 97.
        encodedChars = "7;P".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[96] = new String(encodedChars).intern();

        // Code 97 starts a fourth group, codes 97 to 122, whose literals share yet another second
        // character. There are four second characters in all, one for each shift code.
        encodedChars = "75F".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[97] = new String(encodedChars).intern();

        // Code 98. Same shift code as code 97, with a different follower.
        encodedChars = "75E".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[98] = new String(encodedChars).intern();

        // Code 99. Written as two symbols, twelve elements in the bar row.
        encodedChars = "75D".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[99] = new String(encodedChars).intern();

        // Code 100. Its third literal character continues the descending run begun at code 97.
        encodedChars = "75C".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[100] = new String(encodedChars).intern();

        // Code 101. Still in the group that shares the second literal character of code 97.
        encodedChars = "75B".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[101] = new String(encodedChars).intern();

        // Code 102. The follower differs from code 101's because the third literal characters
        // differ.
        encodedChars = "75A".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[102] = new String(encodedChars).intern();

        // Code 103. Two positions in each checksum's weight sequence, like every entry in this
        // group.
        encodedChars = "75@".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[103] = new String(encodedChars).intern();

        // Code 104. Same group and shift code as codes 97 to 122.
        encodedChars = "75O".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[104] = new String(encodedChars).intern();

        // Code 105. Its third literal character is transformed with key 7 like every other
        // entry's.
        encodedChars = "75N".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[105] = new String(encodedChars).intern();

        // Code 106. Stored at index 106 and read when encodeSymbols meets code 106.
        encodedChars = "75M".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[106] = new String(encodedChars).intern();

        // Code 107. A shift pair in the output, merged back into one code by decodeSymbols.
        encodedChars = "75L".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[107] = new String(encodedChars).intern();

        // Code 108. Same shift code as its neighbours, with its own follower.
        encodedChars = "75K".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[108] = new String(encodedChars).intern();

        // Code 109. Continues the fourth group.
        encodedChars = "75J".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[109] = new String(encodedChars).intern();

        // Code 110. Written as two symbols by encodeSymbols.
        encodedChars = "75I".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[110] = new String(encodedChars).intern();

        // Code 111. Its third literal character differs from both neighbours'.
        encodedChars = "75H".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[111] = new String(encodedChars).intern();

        // Code 112. Still shares the second literal character of code 97.
        encodedChars = "75W".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[112] = new String(encodedChars).intern();

        // Code 113. Costs twelve bar elements through buildBitFrames.
        encodedChars = "75V".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[113] = new String(encodedChars).intern();

        // Code 114. Same shift code as the rest of codes 97 to 122.
        encodedChars = "75U".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[114] = new String(encodedChars).intern();

        // Code 115. Its follower is fixed by its third literal character alone.
        encodedChars = "75T".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[115] = new String(encodedChars).intern();

        // Code 116. Written as a shift pair.
        encodedChars = "75S".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[116] = new String(encodedChars).intern();

        // Code 117. Its literal differs from code 116's only in the third character.
        encodedChars = "75R".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[117] = new String(encodedChars).intern();

        // Code 118. Still in the fourth group.
        encodedChars = "75Q".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[118] = new String(encodedChars).intern();

        // Code 119. Two symbols in the output.
        encodedChars = "75P".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[119] = new String(encodedChars).intern();

        // Code 120. Its third literal character is distinct within this group.
        encodedChars = "75_".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[120] = new String(encodedChars).intern();

        // Code 121. Same shift code as code 97.
        encodedChars = "75^".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[121] = new String(encodedChars).intern();

        // Code 122. The last code in the group that starts at 97.
        encodedChars = "75]".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[122] = new String(encodedChars).intern();

        // Code 123 returns to the second literal character of codes 27 to 31, so it shares their
        // shift code.
        encodedChars = "7;W".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[123] = new String(encodedChars).intern();

        // Code 124. Same group as code 123, with a different follower.
        encodedChars = "7;V".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[124] = new String(encodedChars).intern();

        // Code 125. Written as two symbols.
        encodedChars = "7;U".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[125] = new String(encodedChars).intern();

        // Code 126. Its third literal character differs from those of codes 125 and 127.
        encodedChars = "7;T".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[126] = new String(encodedChars).intern();

        // Code 127 is the last entry, so every index from 0 to 127 that isDirectChar accepts now
        // has a String.
        encodedChars = "7;S".toCharArray();
        length = encodedChars.length;

        if (length > 0x01 && length <= parI) {
        } else {
            for (int i = parI; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];

                int xorIndex = i % 5;

                char burstEncodedChar;
                switch (xorIndex) {
                    case 1:
                        burstEncodedChar = (char) (encodedChar ^ 30);
                        break;
                    case 2:
                        burstEncodedChar = (char) (encodedChar ^ 7);
                        break;
                    case 3:
                        burstEncodedChar = (char) (encodedChar ^ 118);
                        break;
                    case 4:
                        burstEncodedChar = (char) (encodedChar ^ 71);
                        break;
                    default:
                        burstEncodedChar = (char) (encodedChar ^ 73);
                }

                encodedChars[i] = burstEncodedChar;
            }
        }
        parArray[127] = new String(encodedChars).intern();
    }

}
