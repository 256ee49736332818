/*
 * Builds a stacked, multi-row symbol from input codes from 0 to 127. buildRows splits the
 * AsciiPatterns.encode output across data lines, each rowCount symbols wide, and places three
 * separator lines between each pair of data lines. The first pass fills each data line from run
 * lengths, adds the guards, and writes the inverted neighbor cells into the separator lines above
 * and below it. The second pass runs only after every data line is finished, because it reads the
 * following data line to finish each separator. encodeSegment turns every finished cell line into
 * unit-width elements; separator lines get height 1, and buildElements returns null.
 */
package com.a.a.a.e.combinatorics;

import com.syderix.encoding.engine.markup.MarkupTokenizer;
import com.app.barcode.engine.model.BarElement;
import com.app.barcode.engine.model.EncodedFrame;
import com.app.barcode.engine.symbology.Barcode;
import com.app.barcode.engine.symbology.text.DigitStrings;

public class MatrixEncoder extends Barcode
{
    private static int TOP_PAD = 17;
    private static int BOTTOM_PAD = 15;
    private static int COLUMN_UNIT = 49;
    private static int SEED_A = 1;
    private static int SEED_B = 1;
    /**
     * Cell values: encodeSegment turns DARK into color 0 and both LIGHT and MARK into color 1.
     * MARK also tells the separator pass which cells to clear.
     */
    private static int DARK = 1;
    private static int LIGHT = 0;
    private static int MARK = 2;
    private static int START_PATTERN[] = { 1, 1 };
    private static int END_PATTERN[] = { 1, 1 };
    
    /**
     * The number of symbols per data line. The setter keeps it even and between 2 and 20, and it
     * determines the line width, the pattern entries per line and whether lines are reversed.
     */
    private int rowCount;

    
    public MatrixEncoder() 
    {
        symbologyCode = 53;
        extendedMode = false;
        textHorizontalMode = MODE_NEAR;
        textVerticalMode = MODE_FAR;
        barHorizontalMode = MODE_NEAR;
        barVerticalMode = MODE_FAR;
        horizontalOffset = 0;
        verticalOffset = 0;

        rowCount = 2;
    }


    /**
     * Example: digitCount 2 gives 16 + 5 + 4 = 25, and digitCount 4 gives 32 + 10 + 4 = 46, which
     * is 42 pattern entries once the 4 is taken off.
     */
    private int computeWidth(int digitCount)
    {
        int size;
        
        size = (digitCount * 8) + ((digitCount / 2) * 5) + 2 + 2;
        return size;
    }

    /**
     * The color comes from the cell value: 1 gives color 0, and any other value, including MARK,
     * gives color 1. Every element is one unit wide, and separator lines also get height 1.
     */
    private int encodeSegment(BarElement elements[], int index, int widths[], 
            boolean isSeparatorLine) 
    {
        for (int i = 0; i < widths.length; i++, index++) 
        {
            if (widths[i] == 1) 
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

            elements[index].setWidth(1.0f);

            if (isSeparatorLine) 
            {
                elements[index].setHeight(1.0f);
            }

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
        return code >= 0x00 && code <= 0x7f;
    }


    @Override
    public final int[] filterInput(int data[])
    {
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

    
    public void setRowCount(int rowCount) 
    {
        // Out-of-range or odd values are ignored without any signal. For example, 3 or 22 leaves
        // the previous count in place.
        if (rowCount < 2 || rowCount > 20)
        {
            return;
        }

        if (rowCount % 2 != 0)
        {
            return;
        }
        
        this.rowCount = rowCount;
    }


    @Override
    public int[] transformData(int data[]) 
    {
        return data;
    }


    public int getRowCount() 
    {
        return rowCount;
    }


    @Override
    public int[] extractData(MarkupTokenizer params) 
    {
        int tempData[];
        tempData = params.getCodes(true);
        tempData = AsciiPatterns.prepare(tempData);

        return tempData;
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
        int digitPattern[][];
        int digitCount;
        int rowTotal;
        int lineTotal;
        int rowWidth;
        int patternRowWidth;
        boolean useLastRow;

        // Null or empty data produces no symbol at all.
        if (data == null || data.length == 0) 
        {
            return null;
        }

        // The symbol count is one more than the data length, and the row count rounds up. Example:
        // 4 data entries with rowCount 2 give digitCount 5 and 2 full rows. The remainder 1 raises
        // this to 3 rows with a partial last row, and lineTotal becomes 3*4-3 = 9.
        digitCount = data.length + 1;
        rowTotal = (digitCount / rowCount);

        if ((digitCount % rowCount) != 0) 
        {
            useLastRow = true;
        } 
        else 
        {
            useLastRow = false;
        }

        if (useLastRow) 
        {
            rowTotal++;
        }

        // every row takes four lines; the last row has no separator lines below it
        lineTotal = ((rowTotal * 4) - 3);

        // Example: rowCount 2 gives 1*49+4 = 53 columns, and rowCount 4 gives 2*49+4 = 102.
        rowWidth = ((rowCount / 2) * COLUMN_UNIT) + 4;
        // This is the module width for rowCount symbols; patternRowWidth - 4 is
        // used below as the number of pattern entries per row.
        patternRowWidth = computeWidth(rowCount);

        elements = new BarElement[lineTotal][rowWidth];

        for (int i = 0; i < elements.length; i++) 
        {
            elements[i] = new BarElement[rowWidth];

            for (int j = 0; j < elements[i].length; j++) 
            {
                elements[i][j] = new BarElement();
                if (Digits14Encoder.singleStep) break;
            }
            if (Digits14Encoder.singleStep) break;
        }

        digitPattern = new int[lineTotal][rowWidth];

        for (int i = 0; i < elements.length; i++) 
        {
            digitPattern[i] = new int[rowWidth];
            if (Digits14Encoder.singleStep) break;
        }

        int tempStrings[];

        // Each entry is a run length. Entry m writes tempStrings[m] consecutive cells of one
        // value.
        tempStrings = AsciiPatterns.encode(data);

        for (int i = 0; i < rowTotal; i++) 
        {
            int columnPos;
            boolean lastRow;
            boolean reversed;

            // Reversal happens only when rowCount is a multiple of 4, and then only on odd rows.
            // For example, rowCount 4 reverses rows 1 and 3, while rowCount 6 reverses none.
            if ((rowCount % 4) == 0 && (i % 2) != 0) 
            {
                reversed = true;
            } 
            else 
            {
                reversed = false;
            }

            // A partial last row is never reversed.
            if (i == rowTotal - 1 && useLastRow) 
            {
                lastRow = true;
                reversed = false;
            } 
            else 
            {
                lastRow = false;
            }

            // Each data row opens with a two-module guard, swapped on reversed rows, whose data ends
            // at the left with a dark module.
            digitPattern[i * 4][0] = reversed ? DARK : LIGHT;
            digitPattern[i * 4][1] = reversed ? LIGHT : DARK;

            if (lastRow) 
            {
                // A partial last row opens with three cells instead of two (LIGHT, LIGHT, DARK),
                // so its data starts at column 3.
                digitPattern[i * 4][0] = digitPattern[i * 4][1] = LIGHT;
                digitPattern[i * 4][2] = DARK;
                columnPos = 3;
            } 
            else 
            {
                columnPos = 2;
            }

            for (int j = 0; j < (patternRowWidth - 4); j++) 
            {
                int m;

                // m is the global pattern index: row i covers entries i*(patternRowWidth-4) onwards,
                // and entries past the end of the data are skipped.
                m = j + (i * (patternRowWidth - 4));

                if (m < tempStrings.length) 
                {
                    // The cell value is j%2, so the runs alternate: even j gives LIGHT and odd j
                    // gives DARK.
                    for (int h = 0; h < tempStrings[m]; h++) 
                    {
                        int columnPosTemp;

                        // reversed rows are filled from the right edge
                        if (!reversed) 
                        {
                            columnPosTemp = columnPos++;
                        } 
                        else 
                        {
                            // Reversed rows fill leftward from the right edge. Example: with
                            // rowWidth 53 and columnPos 2, the first cell goes to column 50 and
                            // the next to 49.
                            columnPosTemp = (rowWidth - ++columnPos);
                        }

                        digitPattern[i * 4][columnPosTemp] = j % 2;


                        // The separator line below this row (line i*4+1) gets the inverse of each
                        // data cell, except on the last row, which has no line below it. The
                        // separator line above this row (line i*4-1) gets the same, except on row
                        // 0.
                        if (i != rowTotal - 1) 
                        {
                            digitPattern[(i * 4) + 1][columnPosTemp] = (digitPattern[i * 4][columnPosTemp] == LIGHT) ?
                                DARK :
                                LIGHT;
                        }

                        if (i != 0) 
                        {
                            digitPattern[(i * 4) - 1][columnPosTemp] = (digitPattern[i * 4][columnPosTemp] == LIGHT) ?
                                DARK :
                                LIGHT;
                        }

                        // At these global pattern positions, each separator cell instead takes the
                        // inverse of its neighbor toward the start of the row in the same
                        // separator line. That neighbor is column-1 in normal rows and column+1 in
                        // reversed rows.
                        if (m % 42 == 8 || m % 42 == 10 || m % 42 == 32) 
                        {
                            int innerColumn;

                            if (!reversed) 
                            {
                                innerColumn = columnPosTemp - 1;
                            } 
                            else 
                            {
                                innerColumn = columnPosTemp + 1;
                            }

                            if (i != rowTotal - 1) 
                            {
                                digitPattern[(i * 4) + 1][columnPosTemp] = (digitPattern[(i * 4) + 1][innerColumn] == LIGHT) ?
                                    DARK :
                                    LIGHT;
                            }

                            if (i != 0) 
                            {
                                digitPattern[(i * 4) - 1][columnPosTemp] = (digitPattern[(i * 4) - 1][innerColumn] == LIGHT) ?
                                    DARK :
                                    LIGHT;
                            }
                        }

                        if (Digits14Encoder.singleStep) break;
                    }
                }
                if (Digits14Encoder.singleStep) break;
            }

            // Closing two-module guard, starting with the inverse of the data module before it.
            digitPattern[i * 4][columnPos] = (digitPattern[i * 4][columnPos - 1] == LIGHT) ? DARK : LIGHT;
            digitPattern[i * 4][columnPos + 1] = (digitPattern[i * 4][columnPos - 1] == LIGHT) ? LIGHT : DARK;

            // Only in the last row, every column after the closing guard is filled with MARK,
            // which the separator pass reads later.
            if (i == rowTotal - 1) 
            {
                for (columnPos += 2; columnPos < rowWidth; columnPos++) 
                {
                    digitPattern[i * 4][columnPos] = MARK;
                    if (Digits14Encoder.singleStep) break;
                }
            }

            // A data line can be converted as soon as it is filled. Separator lines wait until
            // both neighboring data rows are known.
            encodeSegment(elements[i * 4], 0, digitPattern[i * 4], false);

            if (Digits14Encoder.singleStep) break;
        }


        // This pass must run after the row loop above, because it reads data line i*4+4 of the
        // next row and overwrites some of the cells that loop wrote into the separator lines.
        for (int i = 0; i < rowTotal - 1; i++) 
        {
            for (int j = 0; j < rowWidth; j++) 
            {
                // The four outer columns on each side of all three separator lines are cleared,
                // replacing the inverted cells written earlier.
                if (j < 4 || j >= rowWidth - 4) 
                {
                    digitPattern[(i * 4) + 1][j] = LIGHT;
                    digitPattern[(i * 4) + 2][j] = LIGHT;
                    digitPattern[(i * 4) + 3][j] = LIGHT;
                    if (!Digits14Encoder.singleStep) continue;
                }

                // The middle separator line is a fixed alternation: even columns LIGHT, odd
                // columns DARK.
                digitPattern[(i * 4) + 2][j] = (j % 2 == 0) ? LIGHT : DARK;

                // Under each MARK cell in the next data line, cells j-3 through j of the lower
                // separator line are cleared. At this point j is at least 4, so j-3 stays inside
                // the line.
                if (digitPattern[(i * 4) + 4][j] == MARK) 
                {
                    for (int k = 0; k < 4; k++) 
                    {
                        digitPattern[(i * 4) + 3][j - k] = LIGHT;
                        if (Digits14Encoder.singleStep) break;
                    }
                }
                if (Digits14Encoder.singleStep) break;
            }

            // All three separator lines are converted with the separator flag, which gives their
            // elements height 1.
            encodeSegment(elements[(i * 4) + 1], 0, digitPattern[(i * 4) + 1], true);
            encodeSegment(elements[(i * 4) + 2], 0, digitPattern[(i * 4) + 2], true);
            encodeSegment(elements[(i * 4) + 3], 0, digitPattern[(i * 4) + 3], true);
            if (Digits14Encoder.singleStep) break;
        }

        return elements;
    }
}
