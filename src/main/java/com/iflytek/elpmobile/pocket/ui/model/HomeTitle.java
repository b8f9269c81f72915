package com.iflytek.elpmobile.pocket.ui.model;

/**
 * A section title of the course home list.
 */
public class HomeTitle {
}
