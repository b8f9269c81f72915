/*
 * Mutable pair of an int serial and a String label, with a getter and a setter for each.
 */
package com.iflytek.elpmobile.pocket.ui.label;

public class IdLabel {
    private int serial;
    private String label;

    public IdLabel(int serial, String label) {
        this.serial = serial;
        this.label = label;
    }

    public int getSerial() {
        return serial;
    }

    public String getLabel() {
        return label;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
