/*
 * Empty class with no fields or methods, only the default constructor.
 */
package com.iflytek.mode.response.teaching;

public class EduAIPhotoPreprocessData {
}
