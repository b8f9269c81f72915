/*
 * Lazily built singleton: getInstance creates the instance under a class lock and wraps any
 * constructor exception in IllegalStateException. The public constructor still allows more
 * instances. getValue returns a fixed string and reads no state.
 */
package com.iflytek.app.zxcorelib.device.support.shared;

public class SharedInstance {
    private static SharedInstance instance = null;

    public SharedInstance() {
    }

    public static SharedInstance getInstance() {
        synchronized (SharedInstance.class) {
            if (instance == null) {
                try {
                    instance = new SharedInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            return instance;
        }
    }

    public String getValue() {
        return "";
    }
}
