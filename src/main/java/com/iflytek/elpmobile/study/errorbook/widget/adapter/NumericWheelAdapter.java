/*
 * Serves the integers minValue..maxValue as wheel items, item i being minValue + i.
 */
package com.iflytek.elpmobile.study.errorbook.widget.adapter;

public class NumericWheelAdapter implements WheelAdapter {

    public static final int DEFAULT_MAX_VALUE = 9;


    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;

    private int maxValue;


    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }


    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }


    @Override
    public int getItemsCount() {
        // Inclusive count: the defaults 0..9 give 10 items; maxValue below minValue leaves no
        // valid index, so getItem returns 0 for every index.
        return maxValue - minValue + 1;
    }


    @Override
    public int indexOf(Object object) {
        try {
            // Inverse of getItem: 7 with minValue 2 gives 5; null or non-Integer input fails the
            // cast or unboxing and yields -1.
            return (Integer) object - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
