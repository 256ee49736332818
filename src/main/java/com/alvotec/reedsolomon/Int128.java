/*
 * Holds a 128-bit unsigned magnitude as eight 16-bit words in a long array, index 0 most
 * significant, plus a sign flag that only the long constructor sets and only toString reads.
 * Values come from a long, or from a decimal or hexadecimal string that detectFormat classifies
 * and parse converts; the decimal path builds the number through multiply and add. The static
 * arithmetic and comparison methods read only the words and never change their arguments, so they
 * ignore the sign and new results carry sign 0. Most loops check the shared static loopGuard and
 * stop after one pass when it is set.
 */
package com.alvotec.reedsolomon;

public class Int128
{
    /**
     * Read once at the start of most methods in both classes; when true, their loops break after
     * the first iteration. ReedSolomonDecoder's constructor may flip it.
     */
    public static boolean loopGuard;
    /**
     * Two prefixes for toString: index 0 when sign is non-negative, index 1 when negative.
     */
    private static final String[] STRINGS;
    /**
     * Number of 16-bit words: 8 × 16 = 128 bits. All word indexing derives from it.
     */
    private static int wordCount;
    /**
     * Format codes returned by detectFormat and accepted as the radix of parse and as the second
     * argument of the two-argument constructor.
     */
    private static int invalidFormat;
    private static int decimalFormat;
    private static int hexFormat;
    private int sign = 0;
    /**
     * Each element holds one 16-bit digit in its low bits; word i weighs 2^(16·(7−i)), so words[7]
     * is the least significant.
     */
    private long[] words;

    static {
        final String[] strings = new String[2];
        strings[0] = unmask("");
        strings[1] = unmask("");
        STRINGS = strings;
        wordCount = 8;
        invalidFormat = 0;
        decimalFormat = 1;
        hexFormat = 2;
    }

    /**
     * Combines each character by XOR with one of five key values picked by its index modulo 5,
     * then interns the result so equal strings share one instance.
     */
    private static String unmask(final String s) {
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                final int keyIndex = index % 5;
                chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 104 : 19 : 100 : 103 : 49));
                ++index;
            } while (length > index);
        }
        return new String(chars).intern();
    }

    public Int128() {
        if (this.words == null) {
            this.words = new long[wordCount];
        }
        this.clear();
    }

    /**
     * Splits the magnitude into four 16-bit words in the low half (indexes 4–7); e.g. 0x12345
     * gives words[7] = 0x2345 and words[6] = 0x1, and −5 stores 5 with sign −1.
     */
    public Int128(final long n) {
        if (this.words == null) {
            this.words = new long[wordCount];
        }
        this.clear();
        final long magnitude = (n < 0L) ? -n : n;
        this.sign = (n < 0L) ? -1 : 0;
        this.words[wordCount - 1] = (magnitude & 0xFFFFL);
        this.words[wordCount - 2] = (magnitude >> 16 & 0xFFFFL);
        this.words[wordCount - 3] = (magnitude >> 32 & 0xFFFFL);
        this.words[wordCount - 4] = (magnitude >> 48 & 0xFFFFL);
    }

    public Int128(final String s) {
        if (this.words == null) {
            this.words = new long[wordCount];
        }
        this.clear();
        // An empty or invalid string leaves the value zero instead of throwing.
        if (s.length() == 0) {
            return;
        }
        final int format = this.detectFormat(s);
        if (format == invalidFormat) {
            return;
        }
        this.parse(s, format);
    }

    /**
     * n is the requested format code. The string is still classified, so invalid text stays zero
     * and text with hex letters is refused when decimal is requested; a digits-only string with
     * hex requested is read as hex, so "10" gives 16.
     */
    public Int128(final String s, final int n) {
        if (this.words == null) {
            this.words = new long[wordCount];
        }
        this.clear();
        if (s.length() == 0) {
            return;
        }
        final int format = this.detectFormat(s);
        if (format == invalidFormat) {
            return;
        }
        if (format == hexFormat && n == decimalFormat) {
            return;
        }
        this.parse(s, n);
    }

    /**
     * Maps '0'–'9' to 0–9 and 'A'–'F' to 10–15; any other character gives 0. parse upper-cases its
     * text before calling, so only uppercase letters arrive from there.
     */
    private int digitValue(final char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if ((c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
            return c - 'A' + 10;
        }
        return 0;
    }

    // decimal if only digits, hexadecimal if hex letters occur, otherwise invalid
    private int detectFormat(final String s) {
        final boolean guard = loopGuard;
        int format = decimalFormat;
        int i = 0;
        while (i < s.length()) {
            final char ch = s.charAt(i);
            // One non-digit is enough to make the whole string hex: "123" is decimal, "1f" is hex,
            // "1G" is invalid.
            if (ch < '0' || ch > '9') {
                format = hexFormat;
                if (ch < 'A' || (ch > 'F' && ch < 'a') || ch > 'f') {
                    return invalidFormat;
                }
            }
            ++i;
            if (guard) {
                break;
            }
        }
        return format;
    }

    /**
     * Long division from the most significant word: each step divides the word plus the previous
     * remainder shifted up 16 bits. E.g. 0x10000 / 2: word 6 gives 1/2 = 0 remainder 1, then word
     * 7 gives (1<<16)/2 = 0x8000. n must be nonzero; for n up to 32768 the shifted remainder plus
     * a word still fits in an int.
     */
    public static Int128 divideInt(final Int128 value, final int n) {
        final boolean guard = loopGuard;
        final Int128 result = new Int128();
        int i = 0;
        int remainder = 0;
        while (i < wordCount) {
            final int current = (int)(value.words[i] & 0xFFFFL) + (remainder << 16);
            result.words[i] = current / n;
            remainder = current % n;
            ++i;
            if (guard) {
                break;
            }
        }
        return result;
    }

    /**
     * Adds word by word from the least significant end, passing bits above 16 on as carry; the
     * carry out of word 0 is dropped, so sums wrap modulo 2^128. E.g. words[7] = 0xFFFF plus 1
     * gives 0 with carry 1 into words[6].
     */
    public static Int128 add(final Int128 a, final Int128 b) {
        final boolean guard = loopGuard;
        final Int128 result = new Int128();
        int i = wordCount - 1;
        long carry = 0L;
        while (i > 0) {
            final long sum = a.words[i] + b.words[i] + carry;
            result.words[i] = (sum & 0xFFFFL);
            carry = (sum >> 16 & 0xFFFFL);
            --i;
            if (guard) {
                break;
            }
        }
        result.words[0] = (a.words[0] + b.words[0] + carry & 0xFFFFL);
        return result;
    }

    private void clear() {
        final boolean guard = loopGuard;
        int n = 0;
        while (n < wordCount) {
            this.words[n] = 0L;
            ++n;
            if (guard) {
                break;
            }
        }
    }

    /**
     * radix selects the decimal or hexadecimal path. The words must already be zero, because the
     * hex path adds into them; every constructor clears them first.
     */
    private void parse(final String s, final int radix) {
        final boolean guard = loopGuard;
        final String upperCase = s.toUpperCase();
        int l = 0;
        if (radix == decimalFormat) {
            Int128 value = new Int128();
            final Int128 ten = new Int128();
            ten.words[wordCount - 1] = 10L;
            int j = 0;
            while (j < upperCase.length()) {
                // Horner's rule: value = value × 10 + digit, so "42" becomes 4, then 4 × 10 + 2 =
                // 42.
                value = multiply(value, ten);
                value = add(value, new Int128(upperCase.charAt(j) - '0'));
                ++j;
                if (guard) {
                    break;
                }
            }
            int k = 0;
            // Only the words are copied, so sign stays 0.
            while (k < wordCount) {
                this.words[k] = value.words[k];
                ++k;
                if (guard) {
                    break;
                }
            }
            if (!guard) {
                return;
            }
        }
        if (radix == hexFormat) {
            // four hex digits per 16-bit word, filled from the least significant end
            int word = wordCount - 1;
            do {
                if (l >= upperCase.length()) {
                    return;
                }
                // Reads characters from the right, and l % 4 picks the nibble inside the current
                // word. E.g. "1A2B3" puts 3, B, 2 and A into words[7] as 0xA2B3, then 1 into
                // words[6].
                final int digit = this.digitValue(upperCase.charAt(upperCase.length() - l - 1));
                final int shift = l % 4;
                this.words[word] += digit << shift * 4;
                if (shift == 3) {
                    // Parsing stops after the fourth digit of word 0, so digits beyond the 32nd
                    // from the right are ignored.
                    if (word == 0 && !guard) {
                        return;
                    }
                    --word;
                }
                ++l;
            } while (!guard);
        }
    }

    /**
     * Same long division as divideInt, but the quotient words are discarded and only the final
     * remainder is returned. E.g. 65537 (words[6] = 1, words[7] = 1) mod 10: word 6 leaves 1, then
     * (1<<16) + 1 = 65537 leaves 7.
     */
    public static int remainder(final Int128 value, final int n) {
        final boolean guard = loopGuard;
        final Int128 result = new Int128();
        int i = 0;
        int remainder = 0;
        while (i < wordCount) {
            final int current = (int)(value.words[i] & 0xFFFFL) + (remainder << 16);
            result.words[i] = current / n;
            remainder = current % n;
            ++i;
            if (guard) {
                break;
            }
        }
        return remainder;
    }

    /**
     * Subtracts from the least significant word, adding 65536 and borrowing 1 whenever a word goes
     * negative; a larger b wraps modulo 2^128. E.g. 0x10000 − 1: words[7] gives 0xFFFF with a
     * borrow, and words[6] gives 1 − 0 − 1 = 0.
     */
    public static Int128 subtract(final Int128 a, final Int128 b) {
        final boolean guard = loopGuard;
        final Int128 result = new Int128();
        int i = wordCount - 1;
        long borrow = 0L;
        while (i > 0) {
            final long difference = a.words[i] - b.words[i] - borrow;
            result.words[i] = ((difference < 0L) ? (difference + 65536L) : difference);
            borrow = ((difference < 0L) ? 1L : 0L);
            --i;
            if (guard) {
                break;
            }
        }
        final long difference = a.words[0] - b.words[0] - borrow;
        result.words[0] = ((difference < 0L) ? (difference + 65536L) : difference);
        return result;
    }

    /**
     * Compares magnitudes word by word from the most significant end and returns 1, −1 or 0 at the
     * first difference; sign is not consulted.
     */
    public static int compare(final Int128 a, final Int128 b) {
        final boolean guard = loopGuard;
        int i = 0;
        while (i < wordCount) {
            final long n = a.words[i];
            final long n2 = b.words[i];
            if (n > n2) {
                return 1;
            }
            if (n < n2) {
                return -1;
            }
            ++i;
            if (guard) {
                break;
            }
        }
        return 0;
    }

    // schoolbook multiplication; an overflowing product yields zero
    public static Int128 multiply(final Int128 a, final Int128 b) {
        final boolean guard = loopGuard;
        Int128 result = new Int128();
        int n = 0;
        while (n < wordCount) {
            if (a.words[n] != 0L) {
                int n2 = 0;
                do {
                    if (n2 >= wordCount) {
                        break;
                    }
                    if (b.words[n2] != 0L) {
                        // Word n of a and word n2 of b land at result index n + n2 − 7. A sum
                        // below 7 would need a word above index 0, so the product overflows and
                        // zero is returned.
                        final int position = n + n2;
                        if (position < wordCount - 1) {
                            return new Int128();
                        }
                        final Int128 partial = new Int128();
                        final long product = a.words[n] * b.words[n2];
                        // The low 16 bits go to the target index. At index 0 any high part means
                        // overflow; otherwise the high part goes one word more significant. E.g.
                        // 300 × 300 in words[7] gives 90000 = 0x15F90: 0x5F90 in words[7] and 1 in
                        // words[6].
                        partial.words[position - (wordCount - 1)] = (product & 0xFFFFL);
                        if (position < wordCount && product > 65535L) {
                            return new Int128();
                        }
                        if (position >= wordCount) {
                            partial.words[position - wordCount] = (product >> 16 & 0xFFFFL);
                        }
                        result = add(result, partial);
                    }
                    ++n2;
                } while (!guard);
            }
            ++n;
            if (guard) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns word n as a 16-bit unsigned value, with 0 the most significant word; n outside 0–7
     * throws ArrayIndexOutOfBoundsException.
     */
    public int getWord(final int n) {
        return (int)(this.words[n] & 0xFFFFL);
    }

    @Override
    public String toString() {
        final boolean guard = loopGuard;
        String s;
        if (this.sign >= 0) {
            s = STRINGS[0];
        }
        else {
            s = STRINGS[1];
        }
        int i = 0;
        while (i < wordCount) {
            final long n = (this.words[i] & 0xF000L) >> 12;
            // Nibble to character: 0–9 add 48 to reach '0'–'9', and 10–15 add 55 ('A' − 10) to
            // reach 'A'–'F'.
            if (n < 10L) {
                s = s + (char)(n + 48L);
            }
            else {
                s = s + (char)(n + 65L - 10L);
            }
            final long n2 = (this.words[i] & 0xF00L) >> 8;
            if (n2 < 10L) {
                s = s + (char)(n2 + 48L);
            }
            else {
                s = s + (char)(n2 + 65L - 10L);
            }
            final long n3 = (this.words[i] & 0xF0L) >> 4;
            if (n3 < 10L) {
                s = s + (char)(n3 + 48L);
            }
            else {
                s = s + (char)(n3 + 65L - 10L);
            }
            final long n4 = this.words[i] & 0xFL;
            if (n4 < 10L) {
                s = s + (char)(n4 + 48L);
            }
            else {
                s = s + (char)(n4 + 65L - 10L);
            }
            ++i;
            if (guard) {
                break;
            }
        }
        return s;
    }
}
