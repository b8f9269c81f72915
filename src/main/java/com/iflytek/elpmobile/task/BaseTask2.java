/*
 * Abstract task with an execute hook and a helper that zeroes codes by hex prefix.
 */
package com.iflytek.elpmobile.task;

public abstract class BaseTask2 {
    
    public abstract void execute();
    
    protected static final String prefix = "1";
    
    
    public static final int DEFAULT_VALUE = 0;
    
    
    public static final int normalize(int code) {
        // Example: 16 is hex "10", giving 0; 32 is "20", returned unchanged.
        return (Integer.toHexString(code).startsWith(prefix)) ? DEFAULT_VALUE : code;
    }
}
