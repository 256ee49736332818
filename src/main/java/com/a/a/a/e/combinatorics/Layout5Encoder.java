/*
 * Lays out the same 14-digit data as a stack of five rows. buildElements returns null, and
 * buildRows allocates five rows of 50 elements and five zeroed pattern rows.
 * RowLayouts.fillFiveRows spreads the DigitPatterns output across those pattern rows, and
 * encodeRows then converts each one. Filtering, labels and the singleStep flag are inherited from
 * Digits14Encoder.
 */
package com.a.a.a.e.combinatorics;

import com.app.barcode.engine.model.BarElement;

public class Layout5Encoder extends Digits14Encoder
{
    private static int ROW_COUNT = 5;

    
    public Layout5Encoder() 
    {
        symbologyCode = 50;
        extendedMode = false;
        textHorizontalMode = MODE_NEAR;
        textVerticalMode = MODE_FAR;
        barHorizontalMode = MODE_NEAR;
        barVerticalMode = MODE_NEAR;
        horizontalOffset = 0;
        verticalOffset = 0;
    }


    /**
     * The color comes from the pattern value: 1 gives color 0, and any other value gives color 1.
     * Each element is one unit wide. Height is set to 1 only when isPadRow is true, so rows
     * without the flag keep their existing height.
     */
    private int encodeRows(BarElement elements[], int index, int widths[], 
            boolean isPadRow) 
    {
        for (int i = 0; i < widths.length; i++, index++) 
        {
            if (widths[i] == 1) 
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

            elements[index].setWidth(1.0f);

            if (isPadRow) 
            {
                elements[index].setHeight(1.0f);
            }

            elements[index].setSelected(false);
            if (singleStep)
            {
                index++;
                break;
            }
        }

        return index;        
    }


    @Override
    public BarElement[] buildElements(int data[])
    {
        return null;
    }
    
    
    @Override
    public BarElement[][] buildRows(int data[]) 
    {
        BarElement elements[][];
        int rowWidth;
        int index;
        int digitPattern[][];
        
        rowWidth = 50;

        // Each row is reallocated in the loop below. Every pattern row starts at zero, which
        // encodeRows maps to color 1.
        elements = new BarElement[ROW_COUNT][rowWidth];
        
        for (int i = 0; i < ROW_COUNT; i++) 
        {
            elements[i] = new BarElement[rowWidth];

            for (int j = 0; j < rowWidth; j++) 
            {
                elements[i][j] = new BarElement();
                if (singleStep) break;
            }
            if (singleStep) break;
        }


        digitPattern = new int[ROW_COUNT][rowWidth];

        for (int i = 0; i < ROW_COUNT; i++) 
        {
            digitPattern[i] = new int[rowWidth];
            if (singleStep) break;
        }

        // The pattern rows must be filled before the encodeRows calls that follow, because those
        // calls only read them.
        RowLayouts.fillFiveRows(digitPattern, DigitPatterns.encode(data));

        index = 0;
        // The first and last rows are full-height rows, and the three inner rows are marked as pad
        // rows. Each call starts at 0 because every row is a separate array.
        encodeRows(elements[0], index, digitPattern[0], false);
        encodeRows(elements[1], index, digitPattern[1], true);
        encodeRows(elements[2], index, digitPattern[2], true);
        encodeRows(elements[3], index, digitPattern[3], true);
        encodeRows(elements[4], index, digitPattern[4], false);

        return elements;
    }
    

}
