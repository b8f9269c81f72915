/*
 * Describes one print job as a mutable set of fields: the bitmap, a count, a concentration level
 * and a print type. Setters return this so a task can be built in one chained expression.
 * PrinterImpl turns these fields into the kit's print parameters when print is called.
 */
package com.iflytek.printer.printermgr;

import android.graphics.Bitmap;

public class PrintTask {

    /**
     * PrinterImpl maps these to 0, 1 and 2; any other value, including an unset 0, is treated like
     * PRINT_TYPE_NORMAL.
     */
    public static final int PRINT_TYPE_NORMAL = 1;
    public static final int PRINT_TYPE_DOUBLE = 2;
    public static final int PRINT_TYPE_TRIPLE = 3;

    /**
     * The levels skip 2. PrinterImpl passes 1, 3 and 4 through as density, and maps any other
     * value, including an unset 0, to 1.
     */
    public static final int CONCENTRATION_LOW = 1;
    public static final int CONCENTRATION_MEDIUM = 3;
    public static final int CONCENTRATION_HIGH = 4;


    private Bitmap bitmap;
    private int concentration;
    private int count;
    private int printType;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getConcentration() {
        return concentration;
    }

    public int getCount() {
        return count;
    }

    public int getPrintType() {
        return printType;
    }

    public PrintTask setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public PrintTask setConcentration(int concentration) {
        this.concentration = concentration;
        return this;
    }

    public PrintTask setCount(int count) {
        this.count = count;
        return this;
    }

    public PrintTask setPrintType(int printType) {
        this.printType = printType;
        return this;
    }
}
