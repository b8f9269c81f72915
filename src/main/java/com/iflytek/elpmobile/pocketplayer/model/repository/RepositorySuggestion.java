package com.iflytek.elpmobile.pocketplayer.model.repository;

/**
 * Pairs a module code with its learning suggestion text.
 */
public class RepositorySuggestion {

    public String modelCode;
    public String modelSuggestion;

}
