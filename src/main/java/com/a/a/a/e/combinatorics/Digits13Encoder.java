/*
 * Turns a 13-code digit input into a one-dimensional strip of bar elements and a text label.
 * filterInput normalizes the raw codes and accepts only exactly 13 of them whose first code is 48
 * or 49 ('0' or '1'); any other input yields null. buildElements allocates a fixed 46-element
 * strip and fills it in order with the start pattern, the pattern that Digits13Patterns.encode
 * returns for the data and the inverted flag, and the end pattern. encodeSegment does all of this
 * writing, and it carries one running index from each segment into the next.
 */
package com.a.a.a.e.combinatorics;

import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcode.engine.model.BarElement;
import com.app.barcode.engine.model.EncodedFrame;
import com.app.barcode.engine.symbology.Barcode;
import com.app.barcode.engine.symbology.text.DigitStrings;

public class Digits13Encoder extends Barcode
{
    private static final int DIGIT_COUNT = 13;
    private static int PAD_A = 1;
    private static int PAD_B = 1;
    private static int START_PATTERN[] = { 1, 1 };
    private static int END_PATTERN[] = { 1, 1 };
    
    /**
     * Read by buildElements and passed to Digits13Patterns.encode, so a change affects only strips
     * built after it.
     */
    private boolean inverted = false;

    
    public Digits13Encoder() 
    {
        symbologyCode = 51;
        extendedMode = false;
        textHorizontalMode = MODE_NEAR;
        textVerticalMode = MODE_FAR;
        barHorizontalMode = MODE_NEAR;
        barVerticalMode = MODE_FAR;
        horizontalOffset = 0;
        verticalOffset = 0;
    }


    /**
     * Writes one element per entry of widths, starting at index. The color comes from the
     * element's position, not from the width: even positions get color 1 and odd positions get
     * color 0, so the colors keep alternating across segment boundaries. Returns the position just
     * past the last element written; for example, index 0 with a two-entry pattern returns 2.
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


    /**
     * A fixed length. After the two-entry start pattern and the two-entry end pattern, it leaves
     * room for at most 42 digit-pattern entries.
     */
    private int moduleCount() 
    {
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

        // Both the length and the leading code must match before the copy is made, so the input is
        // never truncated or padded.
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
        // Exactly one frame is produced. transformData in this class returns its argument, so the
        // label text is the same whether or not the transform runs.
        EncodedFrame frames[] = { new EncodedFrame() };

        if (useCodeSet && transformEnabled)
        {
            digits = transformData(digits);
        }

        frames[0].label = DigitStrings.toText(digits);
        frames[0].labelStyle = labelStyle;

        return frames;
    }
    
    public void setInverted(boolean inverted) 
    {
        this.inverted = inverted;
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
    public final BarElement[] buildElements(int data[])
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
            if (Digits14Encoder.singleStep) break;
        }

        // Each call starts where the previous one stopped. The end pattern's return value is
        // dropped because the strip ends there.
        index = encodeSegment(elements, index, START_PATTERN, false);
        digitPattern = Digits13Patterns.encode(data, inverted);
        index = encodeSegment(elements, index, digitPattern, false);
        encodeSegment(elements, index, END_PATTERN, true);

        return elements;
    }


    public boolean getInverted() 
    {
        return inverted;
    }
}
