/*
 * Encodes a twelve-digit EAN-13 body. Input is cut down to exactly twelve digit codes, a weighted
 * check digit is appended, and the thirteen digits become bar elements between start, middle and
 * end guards. The first digit gets no bars of its own; it selects the odd/even pattern of the six
 * left digits, while the right six use a single table. The text frames place six digits under each
 * half and the first digit beside the start guard.
 */
package com.a.a.a.e.barcode;

import com.app.barcode.engine.model.BarElement;
import com.app.barcode.engine.model.EncodedFrame;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcode.engine.symbology.text.DigitStrings;

import java.util.Arrays;

public class Ean13Writer extends LinearBarcode
{
	private static int dataLength = 12;
	/**
	 * The row is the first digit and the column is the position among the six left digits; each
	 * entry is oddParity or evenParity.
	 */
	protected static int[][] parityPatterns = new int[][]{
		{oddParity,oddParity,oddParity,oddParity,oddParity,oddParity},
		{oddParity,oddParity,evenParity,oddParity,evenParity,evenParity},
		{oddParity,oddParity,evenParity,evenParity,oddParity,evenParity},
		{oddParity,oddParity,evenParity,evenParity,evenParity,oddParity},
		{oddParity,evenParity,oddParity,oddParity,evenParity,evenParity},
		{oddParity,evenParity,evenParity,oddParity,oddParity,evenParity},
		{oddParity,evenParity,evenParity,evenParity,oddParity,oddParity},
		{oddParity,evenParity,oddParity,evenParity,oddParity,evenParity},
		{oddParity,evenParity,oddParity,evenParity,evenParity,oddParity},
		{oddParity,evenParity,evenParity,oddParity,evenParity,oddParity}
	};
	
	public Ean13Writer()
	{
		super();
		symbology = 10;
		digitBarHeight = 0.932653F;
		marginTop = dpiY;
		marginBottom = dpiY;
		marginLeft = bpi;
		marginRight = bpi;
		textPlacement = 2;
		textSpacing = 0;
	}
	
	private int encodedLength(int[] data)
	{
		// The count depends only on the fixed length, 3 + 5 + 3 + 12*4 = 59, so the data argument
		// is never read.
		return startGuard.length+middleGuard.length+startGuard.length+dataLength*elementsPerDigit;
	}
	
	@Override
	public int[] normalizeInput(int[] rawData)
	{
		int[] data = MarkupTokenizer.stripHighTokens(rawData);
		// Any count other than twelve after stripping high tokens gives null.
		return data.length == dataLength ? Arrays.copyOf(data, dataLength) : null;
	}
	
	@Override
	public EncodedFrame[] buildEan13Symbols(int[] data, boolean boolOrientation)
	{
		// strData has 13 characters once the check digit is added, so the substrings below assume
		// twelve input digits.
		String strData = DigitStrings.toText(appendCheckDigit(data));
		EncodedFrame[] xd = new EncodedFrame[3];
		xd[0] = new EncodedFrame();
		xd[0].text = strData.substring(1, 7);
		xd[0].start = startGuard.length;
		xd[0].end = xd[0].start+elementsPerDigit*6;
		xd[0].offsetX = 0;
		xd[0].offsetY = textOffset;
		xd[1] = new EncodedFrame();
		xd[1].text = strData.substring(7, 13);
		// The right frame starts after the guard, six digits and the middle guard: 3 + 24 + 5 =
		// 32, and it ends at 56. The left frame spans 3 to 27.
		xd[1].start = startGuard.length+elementsPerDigit*6+middleGuard.length;
		xd[1].end = xd[1].start+elementsPerDigit*6;
		xd[1].offsetX = 0;
		xd[1].offsetY = textOffset;
		xd[2] = new EncodedFrame();
		xd[2].text = strData.substring(0, 1);
		xd[2].start = 0;
		xd[2].end = startGuard.length;
		xd[2].alignment = EncodedFrame.ALIGN_LEFT;
		xd[2].offsetX = 2;
		xd[2].offsetY = textOffset;
		return xd;
	}
	
	// Weights alternate 3 and 1 starting from the rightmost digit.
	@Override
	final public int[] appendCheckDigit(int[] rawData)
	{
		boolean b = unwindFlag;
		int sum = 0;
		for (int i = 0, length = rawData.length; i < length; i++)
		{
			int ch = rawData[length-1-i];
			int weight = i%2 == 0 ? 3 : 1;
			// A non-digit adds nothing to the sum but still takes a weight slot.
			if (ch >= 0x30 && ch <= 0x39)
				sum += (ch-0x30) * weight;
			if (b)
				break;
		}
		// Example: for 400638133393, reading from the right gives 3*3 + 9*1 + 3*3 + ... = 89, so
		// check = (10-9)%10 = 1 and 0x31 is appended.
		int check = (10-sum%10)%10;
		int[] result = new int[rawData.length+1];
		result[rawData.length] = check+0x30;
		System.arraycopy(rawData, 0, result, 0, rawData.length);
		return result;
	}
	
	@Override
	final public BarElement[] encodeBars(int[] data)
	{
		boolean b = unwindFlag;
		int count = encodedLength(data);
		BarElement[] bars = new BarElement[count];
		for (int i = 0; i < bars.length; i++)
		{
			bars[i] = new BarElement();
			if (b)
				break;
		}
		int offset = 0;
		offset = writeSegment(bars, offset, startGuard, false, true);
		int leftStart = offset;
		// The first digit selects the parity of the left half.
		int firstDigit = data[0]-0x30;
		for (int i = 1; i <= 6; i++)
		{
			int d = data[i]-0x30;
			// A non-digit position writes nothing, so later segments shift down and the trailing
			// elements stay as constructed.
			if (d >= 0 && d <= 9)
			{
				if (parityPatterns[firstDigit][i-1] == oddParity)
				{
					offset = writeSegment(bars, offset, oddPatterns[d], false, false);
					if (b)
						offset = writeSegment(bars, offset, evenPatterns[d], false, false);
				}
				else offset = writeSegment(bars, offset, evenPatterns[d], false, false);
			}
			if (b)
				break;
		}
		// Sets the digit-row height on the 24 left digit elements, indices 3 to 26.
		applyHeight(bars, leftStart, offset, 3, digitBarHeight);
		offset = writeSegment(bars, offset, middleGuard, false, false);
		int rightStart = offset;
		for (int i = 7; i <= 12; i++)
		{
			int d = data[i]-0x30;
			if (d >= 0 && d <= 9)
			{
				// Right digits pass startBar true, so their even-indexed elements get the opposite
				// value from those of the left digits.
				offset = writeSegment(bars, offset, rightPatterns[d], false, true);
			}
			if (b)
				break;
		}
		applyHeight(bars, rightStart, offset, 3, digitBarHeight);
		// The end guard reuses the start guard pattern, and its returned offset is not needed.
		writeSegment(bars, offset, startGuard, true, true);
		return bars;
	}
}
