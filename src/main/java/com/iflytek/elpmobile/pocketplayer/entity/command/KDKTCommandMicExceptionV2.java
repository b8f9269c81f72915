/*
 * Command payload holding an exceptionType string, an ext string and a type string. All three are
 * plain getter/setter fields that stay null until assigned.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandMicExceptionV2 extends KDKTBaseCommand {

    private String exceptionType;
    private String ext;
    private String type;

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
