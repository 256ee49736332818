/*
 * Encodes input of any length, with codes from 0 to 127, as a one-dimensional strip whose length
 * grows with the data. extractData takes the tokenizer's codes and runs them through
 * AsciiPatterns.prepare, and filterInput only normalizes, with no length check. buildElements
 * sizes the strip with computeSize, then writes the start pattern, the AsciiPatterns.encode output
 * and the end pattern through encodeSegment, which carries one running index. buildFrames produces
 * the single label frame as the other encoders do.
 */
package com.a.a.a.e.combinatorics;

import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcode.engine.model.BarElement;
import com.app.barcode.engine.model.EncodedFrame;
import com.app.barcode.engine.symbology.Barcode;
import com.app.barcode.engine.symbology.text.DigitStrings;

public class LengthEncoder extends Barcode
{
    private static int MARGIN = 1;
    private static int GAP = 1;
    private static int START_PATTERN[] = { 1, 1 };
    private static int END_PATTERN[] = { 1, 1 };
    

    public LengthEncoder() 
    {
        symbologyCode = 52;
        extendedMode = false;
        textHorizontalMode = MODE_NEAR;
        textVerticalMode = MODE_FAR;
        barHorizontalMode = MODE_NEAR;
        barVerticalMode = MODE_FAR;
        horizontalOffset = 0;
        verticalOffset = 0;
    }


    /**
     * Counts one more symbol than there are data entries, at 8 modules each. It adds 5 for every
     * started pair of symbols and 4 for the start and end patterns. Example: 5 data entries give
     * size 6, so 6*8 + (7/2)*5 + 4 = 48 + 15 + 4 = 67.
     */
    private int computeSize(int data[]) 
    {
        int size;
        
        size = data.length + 1;
        size = (size * 8) + (((size + 1) / 2) * 5) + 2 + 2;
        return size;
    }

    /**
     * The color follows the element's position (even positions 1, odd positions 0), so adjacent
     * segments keep alternating. Returns the next free position.
     */
    private int encodeSegment(BarElement elements[], int index, int widths[], 
            boolean resetFocus) 
    {
        for (int i = 0; i < widths.length; i++, index++) 
        {
            if (index % 2 == 1) 
            {
                {
                    elements[index].setColor(0);
                }
                if (Digits14Encoder.singleStep) elements[index].setColor(1);
            } 
            else 
            {
                {
                    elements[index].setColor(1);
                }
            }

            elements[index].setWidth(widths[i]);
            elements[index].setSelected(false);
            if (Digits14Encoder.singleStep)
            {
                index++;
                break;
            }
        }

        return index;
    }


    
    @Override
    protected boolean isValidChar(int code) 
    {
        // Accepts the full 7-bit range, so control codes pass this check as well.
        return code >= 0x00 && code <= 0x7f;
    }


    @Override
    public final int[] filterInput(int data[])
    {
        // There is no length or first-code check here, unlike the digit encoders.
        return MarkupTokenizer.normalize(data);
    }

    
    @Override
    public EncodedFrame[] buildFrames(int digits[], boolean useCodeSet) 
    {
        EncodedFrame frames[] = { new EncodedFrame() };

        if (useCodeSet && transformEnabled) 
        {
            digits = transformData(digits);
        }

        frames[0].label = DigitStrings.toText(digits);
        frames[0].labelStyle = labelStyle;
        return frames;
    }

    
    
    @Override
    public int[] transformData(int data[]) 
    {
        return data;
    }


    @Override
    public int[] extractData(MarkupTokenizer params) 
    {
        int tempData[];
        tempData = params.getCodes(true);
        // The prepared codes are what buildElements later receives, so computeSize and
        // AsciiPatterns.encode both work on this output.
        tempData = AsciiPatterns.prepare(tempData);

        return tempData;
    }

    
    @Override
    public final BarElement[] buildElements(int data[])
    {
        int digitPattern[];
        BarElement elements[];
        int index;

        // The strip holds exactly computeSize elements. The encoded pattern has to fit in that
        // size minus the four start and end entries.
        int moduleCount = computeSize(data);
        
        index   = 0;
        elements = new BarElement[moduleCount];

        for (int i = 0; i < moduleCount; i++) 
        {
            elements[i] = new BarElement();
            if (Digits14Encoder.singleStep) break;
        }

        index = encodeSegment(elements, index, START_PATTERN, false);
        digitPattern = AsciiPatterns.encode(data);
        index = encodeSegment(elements, index, digitPattern, false);
        encodeSegment(elements, index, END_PATTERN, true);

        return elements;
    }
}
