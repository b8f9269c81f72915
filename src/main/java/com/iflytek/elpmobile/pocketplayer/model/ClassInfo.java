/*
 * Plain holder for a class's name, code, assistant id and an int isSmallClass flag.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public class ClassInfo {
    public String className;
    public String classCode;
    public String assistantId;
    public int isSmallClass;

}
