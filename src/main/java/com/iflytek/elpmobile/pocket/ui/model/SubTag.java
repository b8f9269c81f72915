package com.iflytek.elpmobile.pocket.ui.model;

/**
 * A sub-tag of a subject.
 */
public class SubTag {
}
