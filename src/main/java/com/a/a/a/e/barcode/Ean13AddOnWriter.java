/*
 * Accepts twelve main digits plus a two-digit add-on that follows a marker token. The main symbol
 * comes from the EAN-13 writer, and the supplement comes from the inherited two-digit add-on
 * encoder. The constructor switches the symbology code and turns on the supplement flag.
 */
package com.a.a.a.e.barcode;

import com.app.barcode.engine.model.BarElement;
import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcode.engine.symbology.text.DigitStrings;

import java.util.Arrays;

public class Ean13AddOnWriter extends Ean13Writer
{
	private static int mainLength = 12;
	private static int supplementLength = 2;
	
	public Ean13AddOnWriter()
	{
		super();
		symbology = 11;
		hasSupplement = true;
	}
	
	public String truncateData(String fullData, int idx)
	{
		// Keeps the first twelve characters, the main digits; a shorter string makes substring
		// throw.
		return fullData.substring(0, mainLength);
	}
	
	// Main digits, then a separator token, then the add-on digits.
	@Override
	public final int[] normalizeInput(int[] rawData)
	{
		int[] data = MarkupTokenizer.stripHighTokensExcept(rawData, MarkupTokenizer.TRAILER_MARK_2);
		// Only exactly 15 values with the marker at index 12 pass (12 digits, marker, 2 digits);
		// any other shape returns null.
		return data.length == (mainLength+ 1+supplementLength) && data[mainLength] == MarkupTokenizer.TRAILER_MARK_2 ? Arrays.copyOf(data, mainLength+1+supplementLength) : null;
	}
	
	@Override
	public BarElement[] encodeSupplement(int[] part1, int part2)
	{
		return encodeSupplement2(DigitStrings.toText(part1));
	}
}
