/*
 * Holds a mutable int serial and a String label with getters and setters, plus a private HashMap
 * from String to Integer that is created empty for each instance.
 */
package com.iflytek.elpmobile.pocket.ui.label;

import java.util.HashMap;
import java.util.Map;

public class IdLabelCache {
    private int serial;
    private String label;
    private Map<String, Integer> cache = new HashMap<String, Integer>();

    public IdLabelCache(int serial, String label) {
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
