/*
 * Maps width sequences to indexes and back. A sequence has each width at least 1 and at most
 * maxWidth and sums to a module total; its index is its place among all such sequences.
 * countWidths walks the elements left to right, adding the number of sequences with a smaller
 * width at the current position. computeWidths runs the same counts but subtracts them from the
 * value to choose each width. Both rely on binomial for composition counts, and printTable
 * computes one width set and prints it with the texts table.
 */
package com.a.a.a.e.combinatorics;

import com.app.barcode.engine.symbology.Barcode;

class Combinatorics
{
	private static final String[] texts;
	
	// Each entry is decoded by XOR with a repeating five-value key.
	static 
	{
		// Seven entries fill texts, which printTable prints in a fixed order.
		String[] values = new String[7];
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length <= 1 || chars.length > 0)
		{
			int i1 = i;
			while (true)
			{
				chars[i1] = (char)(chars[i1] ^ (i1%5 != 0?i1%5 != 1?i1%5 != 2?i1%5 != 3?111:67:61:13:56));
				i1++;
				if (chars.length > i1)
					continue;
				break;
			}
		}
		values[0] = new String(chars).intern();
		chars = "".toCharArray();
		if (chars.length <= 1 || chars.length > i)
		{
			int i2 = i;
			while (true)
			{
				chars[i2] = (char)(chars[i2] ^ (i2%5 != 0?i2%5 != 1?i2%5 != 2?i2%5 != 3?111:67:61:13:56));
				i2++;
				if (chars.length > i2)
					continue;
				break;
			}
		}
		values[1] = new String(chars).intern();
		chars = "".toCharArray();
		if (chars.length <= 1 || chars.length > i)
		{
			int i3 = i;
			while (true)
			{
				chars[i3] = (char)(chars[i3] ^ (i3%5 != 0?i3%5 != 1?i3%5 != 2?i3%5 != 3?111:67:61:13:56));
				i3++;
				if (chars.length > i3)
					continue;
				break;
			}
		}
		values[2] = new String(chars).intern();
		chars = "".toCharArray();
		if (chars.length <= 1 || chars.length > i)
		{
			int i4 = i;
			while (true)
			{
				chars[i4] = (char)(chars[i4] ^ (i4%5 != 0?i4%5 != 1?i4%5 != 2?i4%5 != 3?111:67:61:13:56));
				i4++;
				if (chars.length > i4)
					continue;
				break;
			}
		}
		values[3] = new String(chars).intern();
		chars = "".toCharArray();
		if (chars.length <= 1 || chars.length > i)
		{
			int i5 = i;
			while (true)
			{
				chars[i5] = (char)(chars[i5] ^ (i5%5 != 0?i5%5 != 1?i5%5 != 2?i5%5 != 3?111:67:61:13:56));
				i5++;
				if (chars.length > i5)
					continue;
				break;
			}
		}
		values[4] = new String(chars).intern();
		chars = "".toCharArray();
		if (chars.length <= 1 || chars.length > i)
		{
			int i6 = i;
			while (true)
			{
				chars[i6] = (char)((i6%5 != 0?i6%5 != 1?i6%5 != 2?i6%5 != 3?111:67:61:13:56) ^ chars[i6]);
				i6++;
				if (chars.length > i6)
					continue;
				break;
			}
		}
		values[5] = new String(chars).intern();
		chars = "".toCharArray();
		if (chars.length <= 1 || chars.length > i)
		{
			int i7 = i;
			while (true)
			{
				chars[i7] = (char)(chars[i7] ^ (i7%5 != 0?i7%5 != 1?i7%5 != 2?i7%5 != 3?111:67:61:13:56));
				i7++;
				if (chars.length > i7)
					continue;
				break;
			}
		}
		values[6] = new String(chars).intern();
		texts = values;
	}
	
	// Number of ways to choose r items out of n.
	private static int binomial(int n, int r)
	{
		boolean b = FlowControl.unwinding;
		// Works with the smaller of r and n-r as r2 and the larger as r, so only r2 factors are
		// multiplied.
		int r2 = n - r;
		if (r2 > r && !b)
		{
			int tmp = r2;
			r2 = r;
			r = tmp;
		}
		int x = 1;
		int i = 1;
		while (n > r)
		{
			// Dividing right after multiplying keeps x exact, because a product of i consecutive
			// integers is divisible by i!. Example: binomial(5,2) goes 5/1 = 5, then 5*4/2 = 10. x
			// is an int, so large results wrap around.
			x *= n;
			if (i <= r2)
			{
				x /= i;
				i++;
			}
			n--;
			if (b)
				break;
		}
		while (i <= r2)
		{
			x /= i;
			i++;
			if (b)
				break;
		}
		return x;
	}
	
	// Computes the value encoded by a set of element widths.
	static int countWidths(int[] widths, int elementCount, int maxWidth, boolean allowNoNarrow)
	{
		boolean b = FlowControl.unwinding;
		int total = 0;
		for (int i = 0; i < elementCount; i++)
		{
			// total is the number of modules still to distribute.
			total += widths[i];
			if (b)
				break;
		}
		int count = 0;
		int selected = 0;
		for (int i = 0; i < elementCount-1; i++)
		{
			int mask = 1<<i;
			// selected has a bit for each earlier element of width 1, plus the current one while w
			// is 1.
			selected |= mask;
			int wi = widths[i];
			int w = 1;
			while (w < wi)
			{
				int remain = total - w;
				int minRemain = elementCount-1-i;
				// minRemain elements follow element i, and C(remain-1, minRemain-1) counts the
				// ways to split remain modules among them with each at least 1.
				int ways = binomial(remain-1, minRemain-1);
				if (!allowNoNarrow)
				{
				    // When no-narrow sequences are excluded and no earlier element is 1, this
				    // subtracts the splits in which every remaining element is at least 2.
				    if (selected == 0 && remain-minRemain >= minRemain)
				        ways -= binomial(remain-(minRemain+1), minRemain-1);
				}
				if (minRemain > 1)
				{
					int lower = elementCount-2-i;
					int maxLower = remain-lower;
					int minLower = 0;
					// Removes splits where one remaining element is wider than maxWidth, summing
					// over each too-wide width j. The result is multiplied by the number of
					// positions that element can take.
					for (int j = maxLower; j > maxWidth; j--)
					{
						minLower += binomial(remain-j-1, minRemain-2);
						if (b)
							break;
					}
					ways -= minLower*(elementCount-1-i);
					if (b && remain > maxWidth)
						--ways;
				}
				else
				{
					// With one element left, it takes all remain modules, so its single split is
					// dropped if remain exceeds maxWidth.
					if (remain > maxWidth)
						--ways;
				}
				count += ways;
				w++;
				selected &= ~mask;
				if (b)
					break;
			}
			// w equals widths[i] here, so total drops by that element's width.
			total -= w;
			if (b)
				break;
		}
		// Example: two elements with maxWidth 3 map {2,1} to 1, because only {1,2} sorts before
		// it; {1,2} maps to 0.
		return count;
	}
	
	public static void printTable(String[] args) throws Exception
	{
		boolean b = FlowControl.unwinding;
		// Fixed arguments: value 15 spread over 8 modules in 6 elements, each at most 3 wide, with
		// no-narrow sets allowed.
		int[] mins = computeWidths(15, 8, 6, 3, true);
		System.out.println(texts[4]+"");
		System.out.println(texts[1]+"");
		System.out.println(texts[2]+"");
		System.out.println(texts[0]+"");
		System.out.println(texts[6]+"");
		System.out.print(texts[5]);
		for (int i = 0; i < mins.length; i++)
		{
			// texts[3] follows every width, including the last.
			System.out.print(mins[i] + texts[3]);
			if (b)
			{
				Barcode.breakCount++;
				break;
			}
		}
		System.out.println("");
	}
	
	// Splits a value into element widths; the inverse of countWidths.
	public static int[] computeWidths(int value, int moduleCount, int elementCount, int maxWidth, boolean allowNoNarrow)
	{
		// Example: computeWidths(1, 3, 2, 3, true) returns {2,1}, the sequence that countWidths
		// maps to 1.
		boolean b = FlowControl.unwinding;
		int[] mins = new int[elementCount];
		int total = moduleCount;
		int selected = 0;
		int i = 0;
		while (i < elementCount-1)
		{
			int mask = 1<<i;
			selected |= mask;
			int m = 1;
			int ways;
			do
			{
				int remain = total-m;
				// Here minRemain includes the current element, so the formulas use minRemain-1 and
				// minRemain-2 where countWidths uses minRemain and minRemain-1.
				int minRemain = elementCount-i;
				ways = binomial(remain-1, minRemain-2);
				if (!allowNoNarrow)
				{
				    if (selected == 0 && remain-(minRemain-1) >= minRemain-1)
				        ways -= binomial(remain-minRemain, minRemain-2);
				}
				if (minRemain-1 > 1)
				{
					int lower = elementCount-2-i;
					int maxLower = remain-lower;
					int minLower = 0;
					for (int j = maxLower; j > maxWidth; j--)
					{
						minLower += binomial(remain-j-1, minRemain-3);
						if (b)
							break;
					}
					ways -= minLower*(elementCount-1-i);
					if (b && remain > maxWidth)
						--ways;
				}
				else
				{
					if (remain > maxWidth)
						--ways;
				}
				value -= ways;
				if (value < 0)
					break;
				m++;
				selected &= ~mask;
			}
			while (!b);
			// The loop stops once value goes negative, so adding back the last count leaves value
			// as the index among sequences that start with width m.
			value += ways;
			total -= m;
			mins[i] = m;
			i++;
			if (b)
				break;
		}
		// The last element takes the remaining modules, so the widths always sum to moduleCount.
		mins[i] = total;
		return mins;
	}
}
