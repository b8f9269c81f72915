/*
 * Empty class, separate from the class of the same name in the wr package.
 */
package com.iflytek.mode.request.pigai;

public class EduAIRect {
}
