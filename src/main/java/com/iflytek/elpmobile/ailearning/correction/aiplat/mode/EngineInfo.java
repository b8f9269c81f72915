/*
 * Plain fields describing the engine that produced a result: name, version, category and an
 * exception value.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import java.io.Serializable;

public class EngineInfo implements Serializable {
    public String name;
    public String version;
    public String category;
    public int exception;
}
