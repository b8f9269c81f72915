/*
 * Empty class, separate from the Data classes in other packages.
 */
package com.iflytek.mode.response.ocr;

public class Data {
}
