/*
 * Thin wrappers over java.lang.reflect for loading classes, creating instances, reading fields and
 * calling methods by name. Except getFieldVal, which throws, and isClassExist, which returns a
 * flag, each method catches every Throwable, reports it through EDULogC.printStackTrace and
 * returns null. A null result therefore cannot tell a failure from a null or void return.
 */
package com.iflytek.edu.apm.center.collect.base;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class EDUReflectionUtil {
   /**
    * getConstructor finds only public constructors whose parameter types equal argsClass exactly.
    */
   public static Object createInstance(String className, Class[] argsClass, Object[] args) {
      Object instance;
      try {
         instance = Class.forName(className).getConstructor(argsClass).newInstance(args);
      } catch (Throwable e) {
         EDULogC.printStackTrace(e);
         instance = null;
      }

      return instance;
   }

   /**
    * getDeclaredField searches only the runtime class of owner, so an inherited field throws
    * NoSuchFieldException; setAccessible allows private fields.
    */
   public static Object getFieldVal(Object owner, String name) throws NoSuchFieldException, IllegalAccessException {
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
   }

   /**
    * getMethod finds public methods, inherited ones included, whose parameter types match
    * argsClass exactly.
    */
   public static Object invokeMethod(Object owner, String methodName, Class[] argsClass, Object[] args) {
      Object result;
      try {
         Method method = owner.getClass().getMethod(methodName, argsClass);
         method.setAccessible(true);
         result = method.invoke(owner, args);
      } catch (Throwable e) {
         EDULogC.printStackTrace(e);
         result = null;
      }

      return result;
   }

   public static Object invokeMethodWithNoParams(Object owner, String methodName) {
      Object result;
      try {
         Method method = owner.getClass().getMethod(methodName);
         method.setAccessible(true);
         result = method.invoke(owner);
      } catch (Throwable e) {
         EDULogC.printStackTrace(e);
         result = null;
      }

      return result;
   }

   /**
    * Invokes with a null receiver, so the named method must be static; otherwise the call fails
    * and null is returned.
    */
   public static Object invokeStaticMethod(String className, String methodName, Class[] argsClass, Object[] args) {
      Object result;
      try {
         Method method = Class.forName(className).getMethod(methodName, argsClass);
         method.setAccessible(true);
         result = method.invoke((Object)null, args);
      } catch (Throwable e) {
         EDULogC.printStackTrace(e);
         result = null;
      }

      return result;
   }

   /**
    * Class.forName also runs static initializers, and because every Throwable is caught, a class
    * that fails to link or initialize is reported as absent.
    */
   public static boolean isClassExist(String cls) {
      boolean exists;
      try {
         Class.forName(cls);
      } catch (Throwable e) {
         exists = false;
         return exists;
      }

      exists = true;
      return exists;
   }
}
