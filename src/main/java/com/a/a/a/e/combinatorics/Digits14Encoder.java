/*
 * Encodes exactly 14 digit codes as a 46-element strip plus a text label, using
 * DigitPatterns.encode between a two-entry start pattern and a two-entry end pattern. The flow is
 * the same as for 13 codes: filterInput gates the input, buildFrames makes the single label frame,
 * and buildElements fills the strip through encodeSegment with one running index. The class also
 * owns the static singleStep flag that every encoder in this package reads, and the row encoders
 * extend it to reuse its input filtering and labeling.
 */
package com.a.a.a.e.combinatorics;

import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcode.engine.model.BarElement;
import com.app.barcode.engine.model.EncodedFrame;
import com.app.barcode.engine.symbology.Barcode;
import com.app.barcode.engine.symbology.text.DigitStrings;

public class Digits14Encoder extends Barcode
{
    /**
     * Static, so setting it affects every encoder instance in the package at once. When it is
     * true, each fill loop stops after its first pass, and encodeSegment gives odd positions color
     * 1 instead of 0.
     */
    public static boolean singleStep = false;
    
    private static final int DIGIT_COUNT = 14;
    private static int PAD_A = 1;
    private static int PAD_B = 1;
    private static int START_PATTERN[] = { 1, 1 };
    private static int END_PATTERN[] = { 1, 1 };
    

    public Digits14Encoder() 
    {
        symbologyCode = 48;
        extendedMode = false;
        textHorizontalMode = MODE_NEAR;
        textVerticalMode = MODE_FAR;
        barHorizontalMode = MODE_NEAR;
        barVerticalMode = MODE_FAR;
        horizontalOffset = 0;
        verticalOffset = 0;
    }


    /**
     * Colors alternate by absolute position (even positions 1, odd positions 0), not by segment.
     * The return value is the next free position, which the following segment uses as its start.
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
                if (singleStep) elements[index].setColor(1);
            } 
            else 
            {
                {
                    elements[index].setColor(1);
                }
            }

            elements[index].setWidth(widths[i]);
            elements[index].setSelected(false);
            if (singleStep)
            {
                index++;
                break;
            }
        }

        return index;
    }


    private int moduleCount() 
    {
        // Start and end patterns take four elements, so at most 42 entries of the DigitPatterns
        // output fit.
        return 46;
    }

    @Override
    protected boolean isValidChar(int code) 
    {
        return code >= 0x30 && code <= 0x39;
    }


    @Override
    public final int[] filterInput(int digits[])
    {
        int newDigits[] = MarkupTokenizer.normalize(digits);

        // Accepts only 14 normalized codes whose first code is 48 or 49; anything else returns
        // null instead of a resized array.
        if (newDigits.length == DIGIT_COUNT &&
            (newDigits[0] == 48 || newDigits[0] == 49))
        {
            int copy[] = new int[DIGIT_COUNT];
            System.arraycopy(newDigits, 0, copy, 0, DIGIT_COUNT);
            newDigits = copy;
        }
        else
        {
            newDigits = null;
        }

        return newDigits;
    }

    
    @Override
    public EncodedFrame[] buildFrames(int digits[], boolean useCodeSet) 
    {
        EncodedFrame frames[] = { new EncodedFrame() };

        // The transform is applied only when the caller asks for the code set and the transform is
        // enabled. Here it returns the data unchanged, so the label is the same text either way.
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
        return params.getCodes(true);
    }


    @Override
    public BarElement[] buildElements(int data[])
    {
        int digitPattern[];
        BarElement elements[];
        int index;

        int moduleCount = moduleCount();
        
        index   = 0;
        elements = new BarElement[moduleCount];

        for (int i = 0; i < moduleCount; i++) 
        {
            elements[i] = new BarElement();
            if (singleStep) break;
        }

        index = encodeSegment(elements, index, START_PATTERN, false);
        // The same DigitPatterns.encode output is what the three-row and five-row subclasses lay
        // out in rows.
        digitPattern = DigitPatterns.encode(data);
        index = encodeSegment(elements, index, digitPattern, false);
        encodeSegment(elements, index, END_PATTERN, true);

        return elements;
    }
}
