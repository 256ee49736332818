/*
 * Shared base for the linear writers: static guard widths, digit pattern tables and parity codes,
 * plus helpers that fill a preallocated BarElement array one segment at a time. writeSegment
 * returns the next free index, so encoders chain it from offset 0 and then call applyHeight over
 * index ranges to set per-row heights. The two- and five-digit add-on encoders size their arrays
 * with encodedWidth, and buildSymbols places the add-on text above those elements.
 */
package com.a.a.a.e.barcode;

import com.app.barcode.engine.model.BarElement;
import com.app.barcode.engine.model.EncodedFrame;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcode.engine.symbology.Barcode;
import com.app.barcode.engine.symbology.text.DigitStrings;

public abstract class LinearBarcode extends Barcode
{
	protected static int ratioA = 1;
	protected static int ratioB = 2;
	protected static int ratioC = 3;
	protected static int ratioD = 4;
	protected static int rowA = 1;
	protected static int rowB = 2;
	protected static int rowC = 3;
	protected static int rowD = 4;
	/**
	 * The sizing formulas count this many elements for each digit.
	 */
	protected static int elementsPerDigit = 4;
	public static boolean unwindFlag = false;
	protected static char[] digitChars = new char[]{'0','1','2','3','4','5','6','7','8','9'};
	protected static int[] startGuard = new int[]{1, 1, 1};
	protected static int[] middleGuard = new int[]{1, 1, 1, 1, 1};
	protected static int[] supplementGuard = new int[]{1, 1, 1, 1, 1, 1};
	protected static int[] addOnStartGuard = new int[]{1, 1, 2};
	protected static int[] addOnSeparator = new int[]{1, 1};
	protected static int[][] oddPatterns = new int[][]{};
	protected static int[][] evenPatterns = new int[][]{};
	protected static int[][] rightPatterns = new int[][]{};
	/**
	 * Values that parity table entries are compared against to choose oddPatterns or evenPatterns.
	 */
	protected static int oddParity = 0;
	protected static int evenParity = 1;
	private static int[][] parityTable = new int[][]{};
	private static float barHeight = 0.95F;
	
	public LinearBarcode()
	{
		widthRatio = 0.892057F;
		inverted = false;
		showText = true;
		rotated = false;
		mirrored = false;
	}
	
	private int encodedWidth(String data)
	{
		// Two digits give 3 + 1*2 + 2*4 = 13 elements; five digits give 3 + 4*2 + 5*4 = 31.
		return (addOnStartGuard.length+(data.length()-1)*addOnSeparator.length+data.length()*elementsPerDigit);
	}
	
	// Writes the pattern's widths as alternating bars and spaces starting at offset.
	protected int writeSegment(BarElement[] bars, int offset, int[] pattern, boolean rev, boolean startBar)
	{
		boolean b = unwindFlag;
		for (int i = 0; i < pattern.length; i++)
		{
			if (i%2 == 0)
			{
				// When startBar is true, even-indexed widths get 0, and when it is false they get
				// 1; odd-indexed widths get the other value.
				bars[offset].setBar(!startBar ? 1 : 0);
				if (b)
					bars[offset].setBar(startBar ? 1 : 0);
			}
			else
			{
				bars[offset].setBar(startBar ? 1 : 0);
			}
			bars[offset].setModules(pattern[i]);
			bars[offset].setMarked(false);
			offset++;
			if (b)
				break;
		}
		// Offset advances by pattern.length, so the caller's array must have room or this throws.
		return offset;
	}
	
	/**
	 * Sets heights from offset up to end, exclusive. rowId 3 sets the digit height, 4 the add-on
	 * height and 2 the row height; any other id sets full height 1.0.
	 */
	protected void applyHeight(BarElement[] bars, int offset, int end, int rowId, float height)
	{
		boolean b = unwindFlag;
		while (offset < end)
		{
			switch (rowId)
			{
				case 3:
				{
					bars[offset].setDigitHeight(height);
					if (!b)
						break;
				}
				case 4:
				{
					bars[offset].setAddOnHeight(height);
					if (!b)
						break;
				}
				case 2:
				{
					bars[offset].setRowHeight(height);
					if (b)
						bars[offset].setFullHeight(1.0F);
				}
				break;
				default:
				{
					bars[offset].setFullHeight(1.0F);
				}
				break;
			}
			offset++;
			if (b)
				break;
		}
	}
	
	@Override
	protected boolean isDigit(int input)
	{
		// ASCII codes of '0' through '9'.
		return input >= 0x30 && input <= 0x39;
	}
	
	protected BarElement[] encodeSupplement2(String data)
	{
		boolean b = unwindFlag;
		if (data == null)
			return null;
		int count = encodedWidth(data);
		BarElement[] bars = new BarElement[count];
		for (int i = 0; i < bars.length; i++)
		{
			bars[i] = new BarElement();
			if (b)
				break;
		}
		int offset = 0;
		offset = writeSegment(bars, offset, addOnStartGuard, false, true);
		int guardEnd = offset;
		int d2 = data.charAt(0)-0x30;
		int d3 = data.charAt(1)-0x30;
		int d23 = (d2)*10+d3;
		if (data.charAt(0)-0x30 >= 0 | data.charAt(0)-0x30 <= 0x9)
		{
			// The value mod 4 chooses the first digit's parity. Example: "34" gives 34%4 = 2, so
			// even; "05" gives 5%4 = 1, so odd.
			if (d23%4 < 2)
			{
				offset = writeSegment(bars, offset, oddPatterns[data.charAt(0)-0x30], false, false);
				if (b)
					offset = writeSegment(bars, offset, evenPatterns[data.charAt(0)-0x30], false, false);
			}
			else offset = writeSegment(bars, offset, evenPatterns[data.charAt(0)-0x30], false, false);
		}
		offset = writeSegment(bars, offset, addOnSeparator, false, false);
		if (data.charAt(1)-0x30 >= 0 | data.charAt(1)-0x30 <= 0x9)
		{
			// An even value gives odd parity to the second digit. Example: "34" gives odd, "05"
			// gives even.
			if (d23%2 == 0)
			{
				offset = writeSegment(bars, offset, oddPatterns[data.charAt(1)-0x30], true, false);
				if (b)
					offset = writeSegment(bars, offset, evenPatterns[data.charAt(1)-0x30], true, false);
			}
			else offset = writeSegment(bars, offset, evenPatterns[data.charAt(1)-0x30], true, false);
		}
		// offset-1 leaves the last written element out of the add-on height range.
		applyHeight(bars, guardEnd, offset-1, 4, barHeight);
		return bars;
	}

	@Override
	public EncodedFrame[] buildSymbols(int[] data, boolean checkDigit, int dpiX)
	{
		// Null or empty data, or text that converts to null or empty, returns null.
		if (data != null && data.length != 0)
		{
			String strData = DigitStrings.toText(data);
			if (strData != null)
			{
				if (strData.length() != 0)
				{
					EncodedFrame[] xd = new EncodedFrame[1];
					xd[0] = new EncodedFrame();
					xd[0].text = strData;
					xd[0].alignment = EncodedFrame.ALIGN_TOP;
					xd[0].start = addOnStartGuard.length;
					// The text ends one element before the end of the 13-element two-digit add-on
					// (12) and three before the end of the 31-element five-digit one (28). Other
					// lengths leave end at its default.
					if (strData.length() == 2)
					{
						xd[0].end = addOnStartGuard.length+(strData.length()-1)*addOnSeparator.length+strData.length()*elementsPerDigit-1;
					}
					if (strData.length() == 5)
					{
						xd[0].end = addOnStartGuard.length+(strData.length()-1)*addOnSeparator.length+strData.length()*elementsPerDigit-3;
					}
					xd[0].offsetX = 0;
					xd[0].offsetY = -2;
					return xd;
				}
			}
		}
		return null;
	}
	
	protected BarElement[] encodeSupplement5(String data)
	{
		boolean b = unwindFlag;
		if (data == null)
			return null;
		int count = encodedWidth(data);
		BarElement[] bars = new BarElement[count];
		for (int i = 0; i < bars.length; i++)
		{
			bars[i] = new BarElement();
			if (b)
				break;
		}
		int offset = 0;
		offset = writeSegment(bars, offset, addOnStartGuard, false, true);
		int guardEnd = offset;
		// Checksum: digits weighted alternately by 3 and 9.
		int total = 0;
		for (int i = 0, length = 5; i < length; i++)
		{
			int digit = data.charAt(i)-0x30;
			total += i%2 == 0 ? digit*3 : digit*9;
			if (b)
				break;
		}
		// Example: "52495" gives 15 + 18 + 12 + 81 + 15 = 141, so row 1 of parityTable chooses
		// each digit's parity.
		int index = total%10;
		int i = 0;
		// Each of the first four digits is followed by a separator; the fifth is written after the
		// loop with none.
		for (int length = 4; i < length; i++)
		{
			int d = data.charAt(i)-0x30;
			if (d >= 0 | d <= 9)
			{
				if (parityTable[index][i] == oddParity)
				{
					offset = writeSegment(bars, offset, oddPatterns[d], false, false);
					if (b)
						offset = writeSegment(bars, offset, evenPatterns[d], false, false);
				}
				else offset = writeSegment(bars, offset, evenPatterns[d], false, false);
			}
			offset = writeSegment(bars, offset, addOnSeparator, false, false);
			if (b)
				break;
		}
		// Unlike the two-digit add-on, this range ends at offset, so it includes the last
		// separator but not the fifth digit.
		applyHeight(bars, guardEnd, offset, 4, barHeight);
		int d = data.charAt(4)-0x30;
		if (d >= 0 | d <= 9)
		{
			if (parityTable[index][4] == oddParity)
			{
				offset = writeSegment(bars, offset, oddPatterns[d], true, false);
				if (b)
					writeSegment(bars, offset, evenPatterns[d], true, false);
			}
			else writeSegment(bars, offset, evenPatterns[d], true, false);
		}
		return bars;
	}
	
	@Override
	public int[] tokenize(MarkupTokenizer parser)
	{
		return parser.selectTokens(true);
	}
}
