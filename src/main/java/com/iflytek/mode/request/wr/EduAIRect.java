/*
 * Empty class, separate from the class of the same name in the pigai package.
 */
package com.iflytek.mode.request.wr;

public class EduAIRect {
}
