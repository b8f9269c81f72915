/*
 * Serializable pair of a module code and its learning suggestion text.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

public class RepositorySuggestion implements java.io.Serializable {

    public String modelCode;
    public String modelSuggestion;

}
