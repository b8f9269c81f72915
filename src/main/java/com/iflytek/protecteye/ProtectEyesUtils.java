/*
 * Holds two helpers: decodeResource decodes a bitmap resource and returns null instead of
 * throwing, and exactMethod finds a method by name and parameter types, trying public methods
 * including inherited ones first, then methods of any access declared on the class and each
 * superclass in turn.
 */
package com.iflytek.protecteye;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.reflect.Method;

public class ProtectEyesUtils {
  public static Bitmap decodeResource(Resources resources, int resId, BitmapFactory.Options options) {
    try {
      return BitmapFactory.decodeResource(resources, resId, options);
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      return null;
    }
    return null;
  }

  /**
   * 要获取的方法，依次在类及其父类中查找
   *
   * @return Method
   * @throws NoSuchMethodException 类及所有父类中都没有该方法时
   */
  public static Method exactMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
    try {
      Method method = clazz.getMethod(methodName, parameterTypes);
      return method;
    } catch (NoSuchMethodException ex) {
      while (true) {
        try {
          return clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException ex2) {

        }
        clazz = clazz.getSuperclass();
        if (clazz == null) {
          // Reached once the chain passes Object without a match.
          throw new NoSuchMethodException();
        }
      }
    }
  }
}
