package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * Common type of the course rows a list holds (today's, ongoing, finished, my courses, recorded
 * course head and packages), so one list and one adapter can carry them all.
 */
public class Course implements Serializable {
}
