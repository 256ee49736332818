/*
 * Turns input text into an int token array in which plain characters become their char codes, and
 * tilde escapes (when enabled) become byte or 16-bit values or control tokens, each logged in a
 * TokenTable with its output index. parse picks between two builds. buildTokens, for plain mode,
 * also appends a length-dependent marker and the trailer text. buildTokensWithEscapes, for
 * identifier mode, turns "(xx)" groups and ~ai escapes into identifier tokens and then runs
 * encodeTokenSequence to insert separators. splitTokens later cuts a token array that ends with a
 * marker and the trailer, using the trailer length stored in the shared config, and getTokenPart
 * and getTokenPartText read back the two parts. The static strip methods drop control values at or
 * above CONTROL_BASE.
 */
package com.syderix.encoding.engine.markup;

import com.syderix.encoding.engine.symbol.Barcode;
import com.syderix.encoding.engine.util.checks.CodeRangeChecks;

/**
 * Splits barcode input text into data characters and control tokens.
 */

public class MarkupTokenizer{
	private static final int MAX_ESCAPE_TOKEN_LENGTH = 10;
	/**
	 * Tilde; read as an escape only when parseConfig.isTildeEnabled() is true, and kept as an
	 * ordinary character when no escape form follows it.
	 */
	private static final char ESCAPE_CHAR = 0x007E;
	private static final int SHORT_ESCAPE_LENGTH = 6;
	private static final int LONG_ESCAPE_LENGTH = 8;
	/**
	 * Size of the scratch array given to readEscapeTokens; slot 0 holds the entry count, and slots
	 * 1 and 2 hold the token and its value.
	 */
	private static final int TOKEN_SLOT_COUNT = 11;
	/**
	 * Length of the named markers compared in readNamedEscape, which also gives the offset of the
	 * three digits after MARK_NAMED_B.
	 */
	private static final int GROUP_SIZE = 8;
	/**
	 * Length of "ai" plus its one length digit; PARAM_LENGTH - 1 indexes that digit.
	 */
	private static final int PARAM_LENGTH = 3;
	/**
	 * Capacity of the scratch buffers in the build methods; each result is copied into an array of
	 * exactly the used length.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 8000;
	public static final int TOKEN_BASE = 0x1A0000;
	public static final int ESCAPE_PARAM_SUB_PREFIX = 0x2A0800;
	public static final int ESCAPE_ALT_A = 0x2A1000;
	public static final int ESCAPE_ALT_B = 0x2A1001;
	public static final int RPP_TOKEN = 0x2A2000;
	public static final int M5_TOKEN = 0x2A2001;
	public static final int M6_TOKEN = 0x2A2002;
	public static final int GROUP_OPEN_BASE = 4<<20;
	public static final int GROUP_CLOSE_BASE = GROUP_OPEN_BASE+0x100;
	public static final int GROUP_MASK_LIMIT = GROUP_OPEN_BASE+0x1FF;
	public static final int TOKEN_FIRST = TOKEN_BASE + 0x100;
	/**
	 * Identifier tokens for lengths 2 to 7 in order: TOKEN_SEQ_START is length 2 and
	 * TOKEN_SEQ_SIXTH is length 7.
	 */
	public static final int TOKEN_SEQ_START = TOKEN_FIRST + 2;
	public static final int TOKEN_SEQ_NEXT = TOKEN_FIRST + 3;
	public static final int TOKEN_SEQ_THIRD = TOKEN_FIRST + 4;
	public static final int TOKEN_SEQ_FOURTH = TOKEN_FIRST + 5;
	public static final int TOKEN_SEQ_FIFTH = TOKEN_FIRST + 6;
	public static final int TOKEN_SEQ_SIXTH = TOKEN_FIRST + 7;
	/**
	 * Each block token is its TOKEN_SEQ counterpart plus 0x10, e.g. TOKEN_SEQ_START + 0x10 =
	 * TOKEN_FIRST + 0x12 = TOKEN_BLOCK_A; the build methods use this form for an identifier at
	 * output index 0.
	 */
	public static final int TOKEN_BLOCK_A = TOKEN_FIRST + 0x12;
	public static final int TOKEN_BLOCK_B = TOKEN_FIRST + 0x13;
	public static final int TOKEN_BLOCK_C = TOKEN_FIRST + 0x14;
	public static final int TOKEN_BLOCK_D = TOKEN_FIRST + 0x15;
	public static final int TOKEN_BLOCK_E = TOKEN_FIRST + 0x16;
	public static final int TOKEN_BLOCK_F = TOKEN_FIRST + 0x17;
	public static final int TOKEN_PAD = TOKEN_FIRST + 0x20;
	public static final int TOKEN_END = TOKEN_BASE + 0xFFFF;
	/**
	 * Threshold for the strip methods: values from here up count as control, while characters,
	 * escape values and the TOKEN_* identifiers (0x1A0xxx) lie below it.
	 */
	public static final int CONTROL_BASE = 0x2A0000;
	public static final int TRAILER_MARK_2 = CONTROL_BASE + 1;
	public static final int TRAILER_MARK_5 = CONTROL_BASE + 2;
	public static final int TRAILER_MARK = CONTROL_BASE + 0x000F;
	public static final int CHAR_CODE_TOKEN = CONTROL_BASE + 0x00100;
	public static final int CONTROL_FIVE = CONTROL_BASE + 0x00200;
	public static final int CONTROL_SIX = CONTROL_BASE + 0x00400;
	public static final int CONTROL_SEVEN = CONTROL_BASE + 0x0401;
	public static final int CONTROL_EIGHT = CONTROL_BASE + 0x0402;
	private static final String TOKEN_SEPARATOR;
	private static final String MARK_SIX;
	private static final String MARK_NAMED_B;
	private static final String MARK_NAMED_A;
	/**
	 * Static value read by many methods of this class; while it is zero each loop runs to
	 * completion and each switch case breaks, and the comments here describe those paths.
	 */
	public static int flowCounter;
	/**
	 * Read by parse, the build methods and splitTokens; buildTokens writes the trailer length into
	 * it.
	 */
	private TokenizerConfig parseConfig;
	private String inputText;
	private String trailerText;
	private int[] tokens;
	/**
	 * Filled only by splitTokens, so it stays null until that runs.
	 */
	private int[] primaryTokens;
	private int[] secondaryTokens;
	private boolean customMode;
	private String lastInput;
	/**
	 * Records each escape or identifier token with its value and the index in tokens where it
	 * occurs.
	 */
	private TokenTable tokenTable;
	
	/**
	* Initializes a MarkupTokenizer object.
	*/

	public MarkupTokenizer(){
		// Defaults give a non-null config and table and empty texts, so the getters work before
		// parse, while the token arrays stay null until parse and splitTokens fill them.
		int a = flowCounter;
		parseConfig = new TokenizerConfig();
		customMode = false;
		inputText = "";
		trailerText = "";
		tokens = null;
		primaryTokens = null;
		secondaryTokens = null;
		tokenTable = new TokenTable();
		if (a != 0){
			Barcode.flowCounter++;
		}
	}

	/**
	* Reads the escape sequence that follows an escape character.
	* @param f Receives the token count followed by the token and its value
	* @param n Position of the escape character
	* @param o Length of the input text
	* @return number of characters read after the escape character, 0 if none
	*/

	private int readEscapeTokens(int[] f, int n, int o) {
		int t = flowCounter;
		// n < o - 3 guarantees three characters after the tilde. A three-digit value up to 255 is
		// a byte, e.g. "~065" gives {2, CHAR_CODE_TOKEN, 65} and returns 3.
		if (n < o - 3 && hasDigitsAt(n + 1, 3)) {
			int aiCode = parseDigitsAt(n + 1, 3);
			if (isByteValue(aiCode)) {
				int[] block = { 2, CHAR_CODE_TOKEN, aiCode };
				System.arraycopy(block, 0, f, 0, 3);
				return 3;
			}
			// Larger values are reread with a leading 6, 9 or 7 choosing the token and the lead
			// digit's weight subtracted: "~612345" gives CHAR_CODE_TOKEN 12345, and "~900042"
			// gives ESCAPE_PARAM_SUB_PREFIX 42. A six-digit result above 65535 makes the method
			// return 0.
			if (n < o - 6
					&& (hasDigitsAt(n + 1, 6) && parseDigitsAt(n + 1, 1) == 6)) {
				aiCode = parseDigitsAt(n + 1, 6) - 600000;
				if (isTwoByteValue(aiCode)) {
					int[] block = { 2, CHAR_CODE_TOKEN, aiCode };
					System.arraycopy(block, 0, f, 0, 3);
					return 6;
				}
			} else if (n < o - 6
					&& (hasDigitsAt(n + 1, 6) && parseDigitsAt(n + 1, 1) == 9)) {
				aiCode = parseDigitsAt(n + 1, 6) - 900000;
				if (isTwoByteValue(aiCode)) {
					int[] block = { 2, ESCAPE_PARAM_SUB_PREFIX, aiCode };
					System.arraycopy(block, 0, f, 0, 3);
					return 6;
				}
			} else if (n < o - 7
					&& (hasDigitsAt(n + 1, 7) && parseDigitsAt(n + 1, 1) == 7)) {
				// Not range-checked: "~7000123" gives CONTROL_FIVE with value 123 and consumes
				// seven digits.
				int[] block = { 2, CONTROL_FIVE,
						parseDigitsAt(n + 1, 7) - 7000000 };
				System.arraycopy(block, 0, f, 0, 3);
				return 7;
			}
		}
		// isAiEscapeAt limits the digit to '2'..'7', so v is 2..7 and selects the matching
		// TOKEN_SEQ value.
		if (n < o - 3 && isAiEscapeAt(n + 1, 3)) {
			// the digit after "ai" gives the length of the identifier
			int v = inputText.charAt(n + 3) - 0x30;
			int a = TOKEN_SEQ_START;
			switch (v) {
			case 2:
				a = TOKEN_SEQ_START;
				if (t == 0)
					break;
			case 3:
				a = TOKEN_SEQ_NEXT;
				if (t == 0)
					break;
			case 4:
				a = TOKEN_SEQ_THIRD;
				if (t == 0)
					break;
			case 5:
				a = TOKEN_SEQ_FOURTH;
				if (t == 0)
					break;
			case 6:
				a = TOKEN_SEQ_FIFTH;
				if (t == 0)
					break;
			case 7:
				a = TOKEN_SEQ_SIXTH;
			}
			// Only the count 1 and the identifier token are written; the identifier's digits stay
			// in the text, and the caller copies them as ordinary characters.
			int[] block = { PARAM_LENGTH - 2, a };
			System.arraycopy(block, 0, f, 0, PARAM_LENGTH - 1);
			return 3;
		} else if (n < o - 2) {
			// Two-letter escapes consume two characters and carry no value.
			if (inputText.charAt(n + 1) == 'r' && inputText.charAt(n + 2) == 'p') {
				int[] e = { 1, RPP_TOKEN };
				System.arraycopy(e, 0, f, 0, 2);
				return 2;
			} else if (inputText.charAt(n + 1) == 'm' && inputText.charAt(n + 2) == '5') {
				int[] e = { 1, M5_TOKEN };
				System.arraycopy(e, 0, f, 0, 2);
				return 2;
			} else if (inputText.charAt(n + 1) == 'm' && inputText.charAt(n + 2) == '6') {
				int[] e = { 1, M6_TOKEN };
				System.arraycopy(e, 0, f, 0, 2);
				return 2;
			}
		}
		// No form matched: f stays as the caller zeroed it, so the tilde is kept as data.
		return 0;
	}

	/**
	* Indicates whether a given character is a digit.
	* @param m Character
	* @return true if m is a digit, otherwise false
	*/

	private boolean isDigitChar(char m) {
		return m >= '0' && m <= '9';
	}

	/**
	* Indicates whether a given integer is within the byte range.
	* @param s Input integer
	* @return true if s is between 0 and 255, otherwise false
	*/

	private boolean isByteValue(int s) {
		return s >= 0 && s <= 255;
	}

	/**
	* Indicates whether the input text holds only digits in a given range.
	* @param n Start position in the input text
	* @param r Number of characters to check
	* @return true if all checked characters are digits, otherwise false
	*/

	private boolean hasDigitsAt(int n, int r) {
		// Callers check bounds first, because the range n..n+r-1 must lie inside inputText or
		// charAt throws.
		int t = flowCounter;
		for (int s = 0; s < r; s++) {
			if (!isDigitChar(inputText.charAt(n + s)))
				return false;
			if (t != 0)
				break;
		}
		return true;
	}

	/**
	* Removes control tokens.
	* @param t
	*            array of currently encoded tokens
	* @return token array with control tokens removed
	*/
	public static int[] stripHighTokens(int[] t) {
		int a = flowCounter;
		// Order is kept and the result is trimmed to the kept count, e.g. {65, CHAR_CODE_TOKEN,
		// 66} becomes {65, 66}.
		int[] filtered = new int[t.length];
		int n = 0;
		for (int i = 0; i < t.length; i++) {
			int s = t[i];
			if (s < CONTROL_BASE) {
				filtered[n++] = s;
			}
			if (a != 0){
				break;
			}
		}
		int[] z = new int[n];
		System.arraycopy(filtered, 0, z, 0, n);
		return z;
	}

	/**
	* Removes all control tokens except a given one.
	* @param m Array of currently encoded tokens
	* @param n Control token to keep
	* @return token array with the other control tokens removed
	*/

	public static int[] stripHighTokensExcept(int[] m, int n) {
		int t = flowCounter;
		int[] filtered = new int[m.length];
		int i = 0;
		int a = 0;
		while (i < m.length) {
			int s = m[i];
			// Same filter as stripHighTokens, except that n also passes, e.g. keeping TRAILER_MARK
			// while dropping CONTROL_SIX.
			if (s < CONTROL_BASE || s == n)
				filtered[a++] = s;
			if (t == 0)
				i++;
			else
				break;
		}
		int[] o = new int[a];
		System.arraycopy(filtered, 0, o, 0, a);
		if (Barcode.flowCounter != 0){
			t = t + 1;
			flowCounter = t;
		}
		else{return o;}
		return o;
	}

	/**
	* Converts a character to the corresponding integer value
	* @param m Input character
	* @return integer value of a digit character, -1 otherwise
	*/
	private int digitValue(char m) {
		return isDigitChar(m) ? m - '0' : -1;
	}

	/**
	* Converts digits of the input text to an integer
	* @param n Start position in the input text
	* @param r Number of digits
	* @return integer value
	*/

	private int parseDigitsAt(int n, int r) {
		int a = flowCounter;
		int s = 0;
		int i = 0;
		while (i < r) {
			// Decimal accumulation: "123" gives ((1)*10+2)*10+3 = 123. Every caller checks
			// hasDigitsAt first, so the -1 from digitValue never enters the sum.
			s = s * 10 + digitValue(inputText.charAt(n + i));
			if (a == 0)
				i++;
			else
				break;
		}
		return s;
	}

	/**
	* Counts the parenthesis pairs of a string
	* @param ip Input string
	* @return number of pairs, or -1 if parentheses are unbalanced or nested
	*/

	private int countGroupPairs(String ip) {
		int g = flowCounter;
		int n = 0;
		int m = 0;
		// n is 1 while a '(' is open. A second '(' before ')', a ')' with none open, or a group
		// still open at the end returns -1; "(01)12(10)" gives 2.
		for (int i = 0; i < ip.length(); i++) {
			if (ip.charAt(i) == '(') {
				if (n != 0)
					return -1;
				n ^= 1;
				if (g == 0)
					continue;
			}
			if (ip.charAt(i) == ')') {
				if (n == 0)
					return -1;
				n ^= 1;
				m++;
			}
			if (g != 0)
				break;
		}

		if (n != 0)
			return -1;
		return m;
	}

	/**
	 * Matches a marker starting at n itself: MARK_SIX gives CONTROL_SIX, MARK_NAMED_A gives
	 * CONTROL_SEVEN, and MARK_NAMED_B plus three digits gives CONTROL_EIGHT with their value. It
	 * returns the matched length minus one, the count of characters after n that readEscapeTokens
	 * also uses. MARK_NAMED_B without digits returns 7 and writes nothing to f.
	 */
	private int readNamedEscape(int[] f, int n, int o) {
		if (n < o - 5) {
			if (inputText.substring(n, n + 6).compareTo(MARK_SIX) == 0) {
				int[] e = { 1, CONTROL_SIX };
				System.arraycopy(e, 0, f, 0, 2);
				return 5;
			} else if (n < o - 7) {
				String g = inputText.substring(n, n + GROUP_SIZE);
				if (g.compareTo(MARK_NAMED_A) == 0) {
					int[] e = { 1, CONTROL_SEVEN };
					System.arraycopy(e, 0, f, 0, 2);
					return 7;
				} else if (g.compareTo(MARK_NAMED_B) == 0) {
					if (n < o - 10 && hasDigitsAt(n + GROUP_SIZE, 3)) {
						int[] e = { 2, CONTROL_EIGHT, parseDigitsAt(n + GROUP_SIZE, 3) };
						System.arraycopy(e, 0, f, 0, 3);
						return 10;
					}
					return 7;
				}
			}
		}
		return 0;
	}

	/**
	 * Plain-mode build: "A~066C" yields {65, 66, 67} and one table entry at index 1. Only
	 * CHAR_CODE_TOKEN and ESCAPE_PARAM_SUB_PREFIX put their value into tokens; ~rp, ~m5, ~m6, ~ai
	 * and seven-digit escapes leave only a table entry.
	 */
	private void buildTokens() {
		int g = flowCounter;
		int[] k = new int[DEFAULT_BUFFER_SIZE];
		int l = inputText.length();
		int f = 0;
		int z = 0;
		while (f < l) {
			char c = inputText.charAt(f);
			int[] back = new int[TOKEN_SLOT_COUNT];
			back[0] = 0;
			int u = 0;
			if (parseConfig.isTildeEnabled() && c == ESCAPE_CHAR) {
				u = readEscapeTokens(back, f, l);
			}
			int h = back[0];
			if (h <= 0) {
				k[z++] = c;
			} else {
				// Skip the escape's characters; the f++ below then moves past the tilde itself.
				f += u > 0 ? u : 0;
				// A single-slot escape has no value, so 0 is recorded for it.
				if (h < 2) {
					tokenTable.addEntry(back[1], 0, z);
					if (g != 0)
						tokenTable.addEntry(back[1], back[2], z);
				} else {
					tokenTable.addEntry(back[1], back[2], z);
				}
				if (back[1] == CHAR_CODE_TOKEN || back[1] == ESCAPE_PARAM_SUB_PREFIX) {
					k[z++] = back[2];
					if (g != 0)
						k[z++] = c;
				}
			}
			if (g == 0)
				f++;
			else
				break;
		}

		// The marker before the trailer depends on its length. Length 2 gives TRAILER_MARK_2, length
		// 5 gives TRAILER_MARK_5, and any other length gives TRAILER_MARK. splitTokens depends on
		// exactly one marker sitting before the trailer.
		if (trailerText != null && trailerText.length() > 0) {
			parseConfig.setTrailerLength(trailerText.length());
			trailerMark: {
				if (trailerText.length() == 2) {
					k[z++] = TRAILER_MARK_2;
					if (g == 0)
						break trailerMark;
				}
				if (trailerText.length() == 5) {
					k[z++] = TRAILER_MARK_5;
					if (g != 0)
						k[z++] = TRAILER_MARK;
				} else {
					k[z++] = TRAILER_MARK;
				}
			}
			// Trailer characters follow the marker as plain char codes, with no escape processing.
			int a = 0;
			while (a < trailerText.length()) {
				k[z++] = trailerText.charAt(a);
				if (g == 0)
					a++;
				else
					break;
			}
		}
		int x[] = new int[z];
		tokens = x;
		System.arraycopy(k, 0, tokens, 0, z);
	}

	private boolean isTwoByteValue(int v) {
		return v >= 0 && v <= 65535;
	}

	/**
	 * Identifier-mode build, which appends no trailer. "(01)12(10)AB" yields {TOKEN_BLOCK_A, '0',
	 * '1', '1', '2', TOKEN_SEQ_START, '1', '0', 'A', 'B'}.
	 */
	private void buildTokensWithEscapes() {
		int h = flowCounter;
		int[] p = new int[DEFAULT_BUFFER_SIZE];
		int len = inputText.length();
		int a = 0;
		int u = 0;
		while (a < len) {
			char ch;
			ch = inputText.charAt(a);
			int[] vals = new int[TOKEN_SLOT_COUNT];
			vals[0] = 0;
			int d = 0;
			if (parseConfig.isTildeEnabled() && ch == ESCAPE_CHAR) {
				d = readEscapeTokens(vals, a, len);
			}
			if (vals[0] <= 0) {
				if (ch == '(') {
					// the identifier length is the number of characters up to ')'
					int b = 0;
					int m = a + 1;
					// b counts the characters up to ')' or the end of the text; a length outside
					// 2..7 keeps TOKEN_SEQ_START.
					while (m < len && inputText.charAt(m) != ')') {
						b++;
						m++;
						if (h != 0)
							break;
					}
					int c = TOKEN_SEQ_START;
					switch (b) {
					case 2:
						c = TOKEN_SEQ_START;
						if (h == 0)
							break;
					case 3:
						c = TOKEN_SEQ_NEXT;
						if (h == 0)
							break;
					case 4:
						c = TOKEN_SEQ_THIRD;
						if (h == 0)
							break;
					case 5:
						c = TOKEN_SEQ_FOURTH;
						if (h == 0)
							break;
					case 6:
						c = TOKEN_SEQ_FIFTH;
						if (h == 0)
							break;
					case 7:
						c = TOKEN_SEQ_SIXTH;
					}
					tokenTable.addEntry(c, 0, u);
					// An identifier at output index 0 takes its block form (+0x10), and a later
					// one keeps its TOKEN_SEQ form.
					if (u != 0) {
						p[u++] = c;
						if (h != 0)
							p[u++] = c + 0x10;
					} else
						p[u++] = c + 0x10;
					for (int i = 0; i < b; i++)
						p[u++] = inputText.charAt(a + i + 1);
					// Moves a onto ')' or the end of the text, and the a++ below steps past it.
					a += b + 1;
					if (h != 0)
						p[u++] = ch;
				} else
					p[u++] = ch;
			} else {
				a += d > 0 ? d : 0;
				if (vals[0] < 2) {
					tokenTable.addEntry(vals[1], 0, u);
					if (h != 0) {
						tokenTable.addEntry(vals[1], vals[2], u);
					}
				} else
					tokenTable.addEntry(vals[1], vals[2], u);
				if (vals[1] == CHAR_CODE_TOKEN || vals[1] == ESCAPE_PARAM_SUB_PREFIX) {
					p[u++] = vals[2];
				}
				// A ~ai escape gets the same first-or-later choice as a parenthesised group, and
				// its digits follow as plain characters on later passes.
				if (vals[1] >= TOKEN_SEQ_START && vals[1] <= TOKEN_SEQ_SIXTH) {
					if (u != 0) {
						p[u++] = vals[1];
						if (h != 0)
							p[u++] = vals[1] + 0x10;
					} else
						p[u++] = vals[1] + 0x10;
				}
			}
			if (h == 0)
				a++;
			else
				break;
		}
		int x[] = new int[u];
		tokens = x;
		System.arraycopy(p, 0, tokens, 0, u);
		// encodeTokenSequence reads tokens[0] as a TOKEN_BLOCK value, which holds when the text
		// opens with an identifier, as hasApplicationIdentifiers checks.
		encodeTokenSequence();
	}

	private boolean isAiEscapeAt(int n, int f) {
		// Checks for "ai" at n followed by a digit '2'..'7' (0x32..0x37) at n + 2; the caller
		// guarantees the range.
		if (inputText.charAt(n) == 'a' && inputText.charAt(n + 1) == 'i'
				&& inputText.charAt(n + PARAM_LENGTH - 1) >= 0x32
				&& inputText.charAt(n + PARAM_LENGTH - 1) <= 0x37)
			return true;
		return false;
	}

	/* Inserts a separator after the data of identifiers that need one. */
	private void encodeTokenSequence() {
		int k = flowCounter;
		int[] factBlocks = new int[DEFAULT_BUFFER_SIZE];
		int b = 0;
		// The leading block token gives the first identifier's length, e.g. TOKEN_BLOCK_A means
		// two digits.
		switch (tokens[0]) {
		case TOKEN_BLOCK_A:
			b = 2;
			if (k == 0)
				break;
		case TOKEN_BLOCK_B:
			b = 3;
			if (k == 0)
				break;
		case TOKEN_BLOCK_C:
			b = 4;
			if (k == 0)
				break;
		case TOKEN_BLOCK_D:
			b = 5;
			if (k == 0)
				break;
		case TOKEN_BLOCK_E:
			b = 6;
			if (k == 0)
				break;
		case TOKEN_BLOCK_F:
			b = 7;
		}
		if (b == 0)
			tokens = null;
		int d = 0;
		int i = 0;
		factBlocks[i++] = tokens[d++];
		int n = 0;
		int j = 0;
		// Copies the first identifier's digits and keeps their decimal value in n, so '0','1'
		// gives n = 1.
		while (j < b) {
			factBlocks[i++] = tokens[d];
			n = n * 10 + (tokens[d++] - 0x30);
			if (k == 0)
				j++;
			else
				break;
		}

		while (d < tokens.length) {
			// r starts just after w and, for an identifier, moves past its digits, so d resumes
			// after them.
			int r = d + 1;
			int w = tokens[d++];
			int digits = 0;
			factBlocks[i++] = w;
			switch (w) {
			case TOKEN_SEQ_START:
				digits = 2;
				if (k == 0)
					break;
			case TOKEN_SEQ_NEXT:
				digits = 3;
				if (k == 0)
					break;
			case TOKEN_SEQ_THIRD:
				digits = 4;
				if (k == 0)
					break;
			case TOKEN_SEQ_FOURTH:
				digits = 5;
				if (k == 0)
					break;
			case TOKEN_SEQ_FIFTH:
				digits = 6;
				if (k == 0)
					break;
			case TOKEN_SEQ_SIXTH:
				digits = 7;
			}
			// The pad depends on the previous identifier's value n and goes after the new
			// identifier token, before its digits. For example, {TOKEN_BLOCK_A, '1', '0', 'A',
			// TOKEN_SEQ_START, '2', '1'} gets TOKEN_PAD after TOKEN_SEQ_START when
			// requiresSeparator(10) holds. Nothing is added after the last identifier.
			if (digits > 0) {
				if (CodeRangeChecks.requiresSeparator(n))
					factBlocks[i++] = TOKEN_PAD;
				n = 0;
				int c = 0;
				while (c < digits) {
					d = r + c;
					int ai = tokens[d];
					factBlocks[i++] = ai;
					n = n * 10 + (ai - 0x30);
					if (k == 0)
						c++;
					else
						break;
				}
				r += c;
			}
			d = r;
			if (k == 0)
				;
			else
				break;
		}
		int p[] = new int[i];
		tokens = p;
		System.arraycopy(factBlocks, 0, tokens, 0, i);
	}

	public void setConfig(TokenizerConfig c) {
		// Keeps the caller's object, so buildTokens writes the trailer length into it.
		parseConfig = c;
	}

	/**
	 * Overwrites the texts and rebuilds tokens. tokenTable is created once in the constructor and
	 * not reset here, so entries from earlier calls stay.
	 */
	public void parse(String str, String subStr) {
		inputText = str;
		trailerText = subStr;
		if (parseConfig.isAiMode()) {
			customMode = true;
			buildTokensWithEscapes();
			if (flowCounter == 0)
				return;
		}
		customMode = false;
		buildTokens();
	}

	public boolean isCustomMode() {
		return customMode;
	}

	public boolean hasApplicationIdentifiers(String str) {
		// Accepts text that has at least one balanced, non-nested "(...)" pair or a valid ~ai
		// escape and starts with one of them. "(01)123" passes, "12(01)" fails because it does not
		// start with one, and "(01" fails because it is unbalanced.
		int g = flowCounter;
		if (str.length() < 3)
			return false;
		int n = countGroupPairs(str);
		if (n < 0)
			return false;
		if (parseConfig.isTildeEnabled()) {
			int i = 0;
			while (i < str.length()) {
				// i < length - 3 keeps charAt(i + 3) in range. With escapes disabled, ~ai is not
				// counted and only a leading '(' can pass.
				if (str.charAt(i) == ESCAPE_CHAR && i < str.length() - 3 && str.charAt(i + 1) == 'a'
						&& str.charAt(i + 2) == 'i') {
					// A ~ai escape with a digit outside '2'..'7' rejects the whole text.
					if (str.charAt(i + PARAM_LENGTH) < 0x32
							|| str.charAt(i + PARAM_LENGTH) > 0x37)
						return false;
					n++;
					if (g == 0)
						;
					else
						return false;
				}
				if (g == 0)
					i++;
				else
					break;
			}
		}
		if (n <= 0)
			return false;
		if (str.charAt(0) == '(')
			return true;
		if (parseConfig.isTildeEnabled()) {
			// Four characters are needed to read the length digit at index 3.
			if (str.length() < 4)
				return false;
			return str.charAt(0) == ESCAPE_CHAR && str.charAt(1) == 'a'
					&& str.charAt(2) == 'i' && str.charAt(PARAM_LENGTH) >= 0x32
					&& str.charAt(PARAM_LENGTH) <= 0x37;
		}
		return false;
	}

	public int[] getTokenPart(boolean primary) {
		// Both parts are null until splitTokens runs, and secondary is also null when no trailer
		// length is set.
		return primary ? primaryTokens : secondaryTokens;
	}

	public String getTokenPartText(boolean primary) {
		int i = flowCounter;
		String result = "";
		int[] b = getTokenPart(primary);
		if (b != null) {
			int k = 0;
			while (k < b.length) {
				// Each value keeps only its low 7 bits: 65 gives 'A', and 200 gives 'H' (200 &
				// 0x7F = 72).
				result += (char) (b[k] & 0x07F);
				if (i == 0)
					k++;
				else
					break;
			}
		}
		return result;
	}

	public void splitTokens(int[] encoded) {
		// Expects encoded to end with one marker followed by exactly k trailer values. With 10
		// values and k = 2, primary takes indices 0..6, the marker at index 7 is dropped, and
		// secondary takes 8..9. With k = 0, primary is encoded itself.
		int k = parseConfig.getTrailerLength();
		if (k > 0) {
			primaryTokens = new int[encoded.length - k - 1];
			secondaryTokens = new int[k];
			System.arraycopy(encoded, 0, primaryTokens, 0, primaryTokens.length);
			System.arraycopy(encoded, primaryTokens.length + 1, secondaryTokens, 0, k);
			if (flowCounter == 0)
				return;
		}
		primaryTokens = encoded;
		secondaryTokens = null;
	}

	public TokenizerConfig getConfig() {
		return parseConfig;
	}

	public String getInputText() {
		return inputText;
	}

	public String getTrailerText() {
		return trailerText;
	}

	public int[] getTokens() {
		// Returns the field array itself, so changes made by the caller show up here.
		return tokens;
	}

	public String getTokenString() {
		// Each token's decimal value followed by TOKEN_SEPARATOR, the last one included; parse
		// must have built tokens first.
		int i = flowCounter;
		String str = "";
		for (int j = 0; j < tokens.length; j++) {
			str += tokens[j] + TOKEN_SEPARATOR;
			if (i == 0)
				;
			else
				break;
		}
		return str;
	}

	public TokenTable getTokenTable() {
		return tokenTable;
	}

	static {
		// Builds TOKEN_SEPARATOR and the three markers at class load by XOR-ing each literal
		// character with a key chosen by its index modulo 5.
		char zk[] = "}8".toCharArray();
		for (int z = 0, k = zk.length; z < k; ++z)
			zk[z] ^= z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 0x16 : 0x30) : 0x2B) : 0x18) : 0x51;
		TOKEN_SEPARATOR = new String(zk).intern();
		zk = "\n^es'\f".toCharArray();
		for (int z = 0, k = zk.length; z < k; ++z)
			zk[z] ^= z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 0x16 : 0x30) : 0x2B) : 0x18) : 0x51;
		MARK_SIX = new String(zk).intern();
		zk = "\n^es'|*v".toCharArray();
		for (int z = 0, k = zk.length; z < k; ++z)
			zk[z] ^= z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 0x16 : 0x30) : 0x2B) : 0x18) : 0x51;
		MARK_NAMED_B = new String(zk).intern();
		zk = "\n^es'|)v".toCharArray();
		for (int z = 0, k = zk.length; z < k; ++z)
			zk[z] ^= z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 0x16 : 0x30) : 0x2B) : 0x18) : 0x51;
		MARK_NAMED_A = new String(zk).intern();
	}
}
