/*
 * Corrects errors in interleaved Reed–Solomon blocks over GF(256) in place, given a codeword array
 * and a symbol index into three parallel tables. The constructor builds exponent and logarithm
 * tables from polynomial 301 for all field arithmetic. decode hands off to decodeBlocks, which for
 * each block fills shared syndrome and matrix arrays via computeSyndromes and solves for locator
 * coefficients with eliminate and backSubstitute. It then finds error positions with
 * findErrorPositions and builds and solves a second system with buildValueMatrix, XOR-ing the
 * resulting error values into the codewords. The working arrays are fields reused for every block,
 * so one instance must not decode two arrays at once.
 */
package com.alvotec.reedsolomon;

import com.app.barcode.codec.core.Barcode;

public class ReedSolomonDecoder
{
    /**
     * Text pieces joined with numbers in the diagnostic println output.
     */
    private static final String[] STRINGS;
    /**
     * Parallel tables indexed by symbolIndex, 30 entries each: data codewords per block, error
     * codewords per block, and the number of interleaved blocks. E.g. index 26 gives 16 data, 14
     * error and 1 block, so one 30-codeword block with 7 correction rows.
     */
    private static final int[] DATA_CODEWORDS;
    private static final int[] ERROR_CODEWORDS;
    private static final int[] BLOCK_COUNTS;

    /**
     * Length of the block being decoded; set by decodeBlocks and read by findErrorPositions and
     * when mapping positions back to indexes.
     */
    private int blockLength;
    private int primitivePolynomial;
    /**
     * Exponents run 0–254. fieldOrder (255) is the group order and also marks the log of a zero
     * codeword in logTerms.
     */
    private final int maxLog;
    private final int fieldOrder;
    private final int tableSize;
    /**
     * Row width of matrix: entry (r, c) lives at matrixStride × r + c, so each row holds the
     * coefficient columns plus a right-hand column, at most 37 in all.
     */
    private final int matrixStride;
    private final int bufferSize;

    /**
     * expTable[i] = α^i for i from 0 to 254, and logTable is its inverse. logTable[0] stays 0, so
     * the field operations test for zero before using it.
     */
    private int[] expTable;
    private int[] logTable;
    private int[] logTerms;
    private int[] workBuffer;
    private int[] syndromes;
    /**
     * Shared augmented matrix: it holds the syndrome system first, then the error-value system.
     */
    private int[] matrix;
    /**
     * Output of backSubstitute: locator coefficients on the first solve, error values on the
     * second.
     */
    private int[] solution;
    /**
     * Positions found by findErrorPositions, counted from 1 at the block end, with 255 stored as
     * 0.
     */
    private int[] errorPositions;

    static {
        final String[] strings = new String[6];
        strings[0] = unmask("");
        strings[1] = unmask("");
        strings[2] = unmask("");
        strings[3] = unmask("");
        strings[4] = unmask("");
        strings[5] = unmask("");
        STRINGS = strings;
        DATA_CODEWORDS = new int[] { 3, 5, 8, 12, 18, 22, 30, 36, 44, 62, 86, 114, 144, 174, 102, 140, 92, 114, 144, 174, 136, 175, 163, 156, 5, 10, 16, 22, 32, 49 };
        ERROR_CODEWORDS = new int[] { 5, 7, 10, 12, 14, 18, 20, 24, 28, 36, 42, 48, 56, 68, 42, 56, 36, 48, 56, 68, 56, 68, 62, 62, 7, 11, 14, 18, 24, 28 };
        BLOCK_COUNTS = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 4, 4, 4, 4, 6, 6, 8, 10, 1, 1, 1, 1, 1, 1 };
    }

    /**
     * Combines each character by XOR with one of five key values picked by its index modulo 5,
     * then interns the result.
     */
    private static String unmask(final String s) {
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                final int keyIndex = index % 5;
                chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 61 : 43 : 53 : 87 : 60));
                ++index;
            } while (length > index);
        }
        return new String(chars).intern();
    }

    ReedSolomonDecoder() {
        final boolean guard = Int128.loopGuard;
        this.primitivePolynomial = 301;
        this.maxLog = 254;
        this.fieldOrder = 255;
        this.tableSize = 256;
        this.matrixStride = 37;
        this.bufferSize = 256;
        this.expTable = new int[this.fieldOrder];
        this.logTable = new int[this.tableSize];
        int n = 0;
        int index = 0;
        while (index < this.tableSize) {
            this.logTable[index] = 0;
            ++index;
            if (guard) {
                break;
            }
        }
        // build the exponent and logarithm tables of GF(256)
        int value = 1;
        // Doubling α^n and XOR-ing with 301 whenever the value passes 255 keeps it in 8 bits; e.g.
        // 128 doubles to 256, which becomes 256 ^ 301 = 45 = α^8.
        do {
            final int order = this.fieldOrder;
            if (n >= order) {
                break;
            }
            this.expTable[n] = value;
            this.logTable[value] = n;
            value <<= 1;
            if (value > order) {
                value ^= this.primitivePolynomial;
            }
            ++n;
        } while (!guard);
        this.logTerms = new int[this.bufferSize];
        this.workBuffer = new int[this.bufferSize];
        this.syndromes = new int[this.bufferSize];
        this.matrix = new int[(this.matrixStride + 10) * this.matrixStride];
        this.solution = new int[this.matrixStride];
        this.errorPositions = new int[this.matrixStride];
        // When Barcode.counter is nonzero, loopGuard is set to the opposite of the value read at
        // entry.
        if (Barcode.counter != 0) {
            Int128.loopGuard = !guard;
        }
    }

    // Gaussian elimination over GF(256) on the augmented matrix; returns the rank
    private int eliminate(final int size) {
        final boolean guard = Int128.loopGuard;
        int column = 0;
        int row = 0;
        while (column < size) {
            pivot: {
                // A zero pivot is replaced by swapping in the first lower row that has a nonzero
                // entry in this column; only columns column through size are swapped.
                if (this.matrix[this.matrixStride * row + column] == 0) {
                    int other = row + 1;
                    while (true) {
                        search: {
                            if (other < size || guard) {
                                if (this.matrix[this.matrixStride * other + column] != 0) {
                                    int col = column;
                                    while (col <= size) {
                                        final int swap = this.matrix[this.matrixStride * other + col];
                                        this.matrix[this.matrixStride * other + col] = this.matrix[this.matrixStride * row + col];
                                        this.matrix[this.matrixStride * row + col] = swap;
                                        ++col;
                                        if (guard) {
                                            break;
                                        }
                                    }
                                    if (!guard) {
                                        break search;
                                    }
                                }
                                ++other;
                                if (!guard) {
                                    continue;
                                }
                            }
                        }
                        // If no such row exists, row is decremented so the ++row below leaves it
                        // unchanged. The column is skipped, and the returned row count becomes the
                        // rank.
                        if (other == size) {
                            --row;
                            if (guard) {
                                break;
                            }
                            break pivot;
                        }
                        break;
                    }
                }
                int other = row + 1;
                while (other < size) {
                    if (this.matrix[this.matrixStride * other + column] != 0 || guard) {
                        // factor = entry / pivot. XOR-ing factor × pivot row clears the entry,
                        // because addition and subtraction are both XOR in GF(256).
                        final int factor = this.gfDivide(this.matrix[this.matrixStride * other + column], this.matrix[this.matrixStride * row + column]);
                        this.matrix[this.matrixStride * other + column] = 0;
                        int col = column + 1;
                        do {
                            if (col > size) {
                                break;
                            }
                            final int index = this.matrixStride * other + col;
                            this.matrix[index] = this.gfMultiply(factor, this.matrix[this.matrixStride * row + col]) ^ this.matrix[index];
                            ++col;
                        } while (!guard);
                    }
                    ++other;
                    if (guard) {
                        break;
                    }
                }
            }
            ++column;
            ++row;
            if (guard) {
                break;
            }
        }
        return row;
    }

    /**
     * Multiplies by adding logs. The sum is at most 508, so one subtraction of 255 brings it into
     * 0–254; zero operands give 0.
     */
    private int gfMultiply(final int x, final int y) {
        if (x != 0 && y != 0) {
            final int sum = this.logTable[x] + this.logTable[y];
            final int index = sum > this.maxLog ? sum - this.fieldOrder : sum;
            return this.expTable[index];
        }
        return 0;
    }

    /**
     * Reads the interleaved block at codewords[i × stride + offset] and treats codeword i as the
     * coefficient at position length − i. logTerms[i] starts at log(c_i) + (length − i), or 255
     * for a zero codeword. Each syndrome pass XORs exp of every term and then adds length − i
     * again, so syndrome j = Σ c_i α^((j+1)(length−i)), for j from 0 to 2 × errorCapacity − 1.
     */
    private void computeSyndromes(final int[] codewords, final int length, final int errorCapacity, final int stride, final int offset) {
        final boolean guard = Int128.loopGuard;
        System.out.println(STRINGS[5] + codewords.length + STRINGS[4] + length + STRINGS[3] + errorCapacity + STRINGS[1] + stride + STRINGS[2] + offset);
        int i = 0;
        while (i < length) {
            final int value = codewords[i * stride + offset];
            int log;
            if (value != 0) {
                log = this.logTable[value];
            }
            else {
                log = this.fieldOrder;
            }
            if (log != this.fieldOrder) {
                log += length - i;
                if (log > this.maxLog) {
                    log -= this.fieldOrder;
                }
            }
            this.logTerms[i] = log;
            ++i;
            if (guard) {
                break;
            }
        }
        int j = 0;
        while (j < errorCapacity * 2) {
            this.syndromes[j] = 0;
            int k = 0;
            while (k < length) {
                final int term = this.logTerms[k];
                if (term != this.fieldOrder) {
                    this.syndromes[j] = this.expTable[term] ^ this.syndromes[j];
                    int next = this.logTerms[k] + (length - k);
                    if (next > this.maxLog) {
                        next -= this.fieldOrder;
                    }
                    this.logTerms[k] = next;
                }
                ++k;
                if (guard) {
                    break;
                }
            }
            ++j;
            if (guard) {
                break;
            }
        }
        // fill the augmented syndrome matrix row by row
        int base = 0;
        int row = 0;
        // Row r of the errorCapacity rows holds syndromes r through r + errorCapacity, the last
        // one in right-hand column errorCapacity; e.g. capacity 2 gives rows S0 S1 S2 and S1 S2
        // S3.
        while (base < this.matrixStride * errorCapacity) {
            int col = 0;
            while (col <= errorCapacity) {
                this.matrix[base + col] = this.syndromes[row + col];
                ++col;
                if (guard) {
                    break;
                }
            }
            base += this.matrixStride;
            ++row;
            if (guard) {
                return;
            }
        }
    }

    /**
     * Decodes the local array as symbol index 26, then prints the first 16 entries as a one-based
     * index, a separator and the value. When loopGuard is set it prints one line and increments
     * Barcode.counter.
     */
    public static void selfTest(final String[] args) throws Exception {
        final boolean guard = Int128.loopGuard;
        final int[] codewords = {};
        new ReedSolomonDecoder().decode(codewords, 26);
        int next;
        for (int i = 0; i < 16; i = next) {
            next = i + 1;
            System.out.println(next + STRINGS[0] + codewords[i]);
            if (guard) {
                ++Barcode.counter;
                break;
            }
        }
    }

    /**
     * Subtracts logs and wraps a negative difference by adding 255. A zero operand, including a
     * zero divisor, yields 0.
     */
    private int gfDivide(final int x, final int y) {
        if (x != 0 && y != 0) {
            int difference = this.logTable[x] - this.logTable[y];
            if (difference < 0) {
                difference += this.fieldOrder;
            }
            final int index = difference > this.maxLog ? difference - this.fieldOrder : difference;
            return this.expTable[index];
        }
        return 0;
    }

    /**
     * Returns the total number of errors corrected across all blocks, or −1 as soon as a block
     * cannot be corrected. Each block adds the rank of its syndrome matrix, and 0 means that block
     * had no errors.
     */
    private int decodeBlocks(final int[] codewords, final int symbolIndex) {
        final boolean guard = Int128.loopGuard;
        int dataCount = DATA_CODEWORDS[symbolIndex];
        final int errorCount = ERROR_CODEWORDS[symbolIndex];
        final int blockCount = BLOCK_COUNTS[symbolIndex];
        int next;
        for (int i = 0; i < 16; i = next) {
            next = i + 1;
            // Diagnostic dump of the first 16 matrix entries before decoding.
            System.out.println(next + STRINGS[0] + this.matrix[i]);
            if (guard) {
                break;
            }
        }
        int block = 0;
        int corrected = 0;
        while (block < blockCount) {
            // From block 8 onward each block has one fewer data codeword. With the 10 blocks of
            // index 23, blocks 0–7 are 218 long and blocks 8–9 are 217.
            if (block == 8) {
                --dataCount;
            }
            final int length = this.blockLength = dataCount + errorCount;
            // Half the error codewords gives the number of unknowns, using 2 × capacity syndromes.
            final int capacity = errorCount / 2;
            this.computeSyndromes(codewords, length, capacity, blockCount, block);
            final int rank = this.eliminate(capacity);
            // rank is the number of errors assumed. The locator system is the top-left rank × rank
            // block, with column rank as its right-hand side.
            if (rank > 0) {
                if (this.matrix[0] == 0) {
                    return -1;
                }
                this.backSubstitute(rank);
                // Finding fewer roots than coefficients means the errors cannot be located, so
                // decoding stops with −1.
                if (this.findErrorPositions(rank) == 0) {
                    return -1;
                }
                this.buildValueMatrix(rank);
                // The error-value system must be full rank; otherwise decoding stops with −1.
                if (this.eliminate(rank) != rank) {
                    return -1;
                }
                this.backSubstitute(rank);
                int j = 0;
                do {
                    if (j >= rank) {
                        break;
                    }
                    // Position p maps back to index blockLength − p within the block, then through
                    // the interleave; e.g. blockLength 30, position 5 and one block give index 25.
                    // A stored 0 stands for position 255.
                    int position = this.errorPositions[j];
                    if (position == 0) {
                        position = this.fieldOrder;
                    }
                    codewords[(this.blockLength - position) * blockCount + block] ^= this.solution[j];
                    ++j;
                } while (!guard);
            }
            corrected += rank;
            ++block;
            if (guard) {
                break;
            }
        }
        return corrected;
    }

    /**
     * Solves the upper-triangular system left by eliminate from the last row up: solution[row] =
     * (right side − Σ solution[col] × entry for col > row) / diagonal, with subtraction done as
     * XOR. Column size serves as the right-hand side.
     */
    private void backSubstitute(final int size) {
        final boolean guard = Int128.loopGuard;
        int row;
        final int last = row = size - 1;
        while (row >= 0) {
            int value = this.matrix[this.matrixStride * row + size];
            int col = last;
            while (col > row) {
                value ^= this.gfMultiply(this.solution[col], this.matrix[this.matrixStride * row + col]);
                --col;
                if (guard) {
                    break;
                }
            }
            this.solution[row] = this.gfDivide(value, this.matrix[this.matrixStride * row + row]);
            --row;
            if (guard) {
                return;
            }
        }
    }

    // Chien search over the block positions; returns 1 when all roots were found
    private int findErrorPositions(final int count) {
        final boolean guard = Int128.loopGuard;
        final int[] logs = new int[this.matrixStride];
        int i = 0;
        while (i < count) {
            // logs[i] holds the log of solution[count − 1 − i]. At position p each logs[j] has
            // been lowered by (j + 1) × p; e.g. with count 1 and solution[0] = α^5 the sum is 1 ⊕
            // α^(5−p), which vanishes at p = 5.
            logs[i] = this.logTable[this.solution[count - 1 - i]];
            ++i;
            if (guard) {
                break;
            }
        }
        int found = 0;
        int position = 1;
        while (position <= this.blockLength) {
            int sum = 1;
            int next;
            for (int j = 0; j < count; j = next) {
                final int log = logs[j];
                next = j + 1;
                final int reduced = log - next;
                logs[j] = reduced;
                if (reduced < 0) {
                    logs[j] = reduced + this.fieldOrder;
                }
                sum ^= this.expTable[logs[j]];
                if (guard) {
                    break;
                }
            }
            if (sum == 0) {
                // Position 255 is stored as 0, and decodeBlocks maps 0 back to 255. The method
                // returns 1 only when count roots were found.
                this.errorPositions[found] = position >= this.fieldOrder ? 0 : position;
                if (++found >= count && !guard) {
                    break;
                }
            }
            ++position;
            if (guard) {
                break;
            }
        }
        return found >= count ? 1 : 0;
    }

    /**
     * Fills row r, column c with α^((r+1) × p_c) for error position p_c, and the right-hand column
     * with syndrome r, matching the syndrome definition so the solution gives each error value.
     * powers[c] starts at p_c and grows by p_c each row, kept below 255.
     */
    private void buildValueMatrix(final int count) {
        final boolean guard = Int128.loopGuard;
        final int[] steps = new int[this.matrixStride];
        final int[] powers = new int[this.matrixStride];
        int i = 0;
        while (i < count) {
            steps[i] = powers[i] = this.errorPositions[i];
            ++i;
            if (guard) {
                break;
            }
        }
        int row = 0;
        while (row < count) {
            int col = 0;
            while (col < count) {
                this.matrix[this.matrixStride * row + col] = this.expTable[powers[col]];
                final int next = powers[col] + steps[col];
                powers[col] = next;
                if (next > this.maxLog) {
                    powers[col] = next - this.fieldOrder;
                }
                ++col;
                if (guard) {
                    break;
                }
            }
            // col equals count here, so the syndrome lands in the right-hand column.
            this.matrix[col + this.matrixStride * row] = this.syndromes[row];
            ++row;
            if (guard) {
                break;
            }
        }
        int next;
        // Prints every entry of the shared matrix, (37 + 10) × 37 = 1739 lines, as diagnostic
        // output.
        for (int j = 0; j < this.matrix.length; j = next) {
            next = j + 1;
            System.out.println(next + STRINGS[0] + this.matrix[j]);
            if (guard) {
                break;
            }
        }
    }

    /**
     * Package-private entry point. The codewords are corrected in place, and the result is the
     * corrected-error count or −1.
     */
    int decode(final int[] codewords, final int symbolIndex) {
        return this.decodeBlocks(codewords, symbolIndex);
    }
}
