/*
 * Lays out the same 14-digit data as a stack of three rows instead of a single strip.
 * buildElements returns null, and buildRows does the work: it allocates three rows of 50 elements
 * and three zeroed pattern rows, lets RowLayouts.fillThreeRows spread the DigitPatterns output
 * across the pattern rows, and then converts each row with encodeRows. Input filtering, labels and
 * the singleStep flag come from Digits14Encoder.
 */
package com.a.a.a.e.combinatorics;

import com.app.barcode.engine.model.BarElement;

public class Layout3Encoder extends Digits14Encoder
{
    private static int ROW_COUNT = 3;
    

    public Layout3Encoder() 
    {
        symbologyCode = 49;
        extendedMode = false;
        textHorizontalMode = MODE_NEAR;
        textVerticalMode = MODE_FAR;
        barHorizontalMode = MODE_NEAR;
        barVerticalMode = MODE_NEAR;
        horizontalOffset = 0;
        verticalOffset = 0;
    }


    /**
     * Unlike the strip encoders, this method takes the color from the pattern value: an entry of 1
     * gives color 0, and any other value gives color 1. Every element is one unit wide. Only rows
     * passed with isPadRow get their height set to 1; the other rows keep the height the element
     * already has.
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
        
        // The pattern rows below start as all zeros, so any entry that fillThreeRows leaves
        // untouched becomes color 1.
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

        // The pattern rows must be filled here, before any encodeRows call reads them.
        RowLayouts.fillThreeRows(digitPattern, DigitPatterns.encode(data));

        index = 0;
        // Each row is its own array, so every call starts at position 0. Only the middle row is
        // marked as the pad row.
        encodeRows(elements[0], index, digitPattern[0], false);
        encodeRows(elements[1], index, digitPattern[1], true);
        encodeRows(elements[2], index, digitPattern[2], false);

        return elements;
    }

}
