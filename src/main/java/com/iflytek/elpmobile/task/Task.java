/*
 * Single-method contract for a unit of work run through execute.
 */
package com.iflytek.elpmobile.task;

public interface Task {
    
    public void execute();
    
}
