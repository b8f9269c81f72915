/*
 * Empty class with no fields or methods, only the default constructor.
 */
package com.iflytek.mode.response.afterclass;

public class EduAIAfterClassCorrectRecognitionData {
}
