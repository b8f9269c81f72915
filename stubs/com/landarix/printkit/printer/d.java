// Stand-in for the printer-model info of the Bluetooth label-printer SDK (short names as the app
// calls them), which no registry serves. Holds the model name.
package com.landarix.printkit.printer;

public class d {
    private final String model;

    public d(String model) {
        this.model = model;
    }

    /** Model name. */
    public String c() {
        return model;
    }
}
