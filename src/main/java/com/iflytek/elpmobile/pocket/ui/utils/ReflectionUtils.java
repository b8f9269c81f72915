/*
 * Wraps Java reflection to read and write fields, call methods and construct objects by name,
 * switching on access so private members can be reached. The getDeclared* lookups see only the
 * given class's own members, and getField and getMethod see public members, including inherited
 * ones. The *InHierarchy methods walk the superclasses below Object. Argument types are inferred
 * from the runtime classes of the passed values, so arguments must be non-null and match the
 * declared parameter types exactly.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

	public static Class<?> getPackageClass(String packageName) {
		return Package.getPackage(packageName).getClass();
	}

	/**
	 * Sees only fields declared on the object's runtime class, so an inherited private field
	 * throws NoSuchFieldException.
	 */
	public static Object getDeclaredFieldValue(Object object, String fieldName) throws Exception {
		// 获取对象的私有属性
		Field field = object.getClass().getDeclaredField(fieldName);
		// 设置运行时访问私有属性，否则不能访问
		field.setAccessible(true);
		return field.get(object);
	}

	public static Object getFieldValue(Object object, String fieldName) throws Exception {
		Field field = object.getClass().getField(fieldName);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * For a static field, Field.get ignores its object argument, so passing the Class works.
	 */
	public static Object getStaticDeclaredFieldValue(String className, String fieldName) throws Exception {
		Class<?> cls = Class.forName(className);
		Field field = cls.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(cls);
	}

	public static Object getStaticFieldValue(String className, String fieldName) throws Exception {
		Class<?> cls = Class.forName(className);
		Field field = cls.getField(fieldName);
		field.setAccessible(true);
		return field.get(cls);
	}

	/**
	 * 调用拥有私有修饰的方法必须加上"Declared"，并且设置可访问
	 */
	public static Object invokeDeclaredMethod(Object receiver, String methodName, Object... objects) throws Exception {
		// 调用一个private方法
		Class<?>[] classes = new Class[objects.length];
		// Integer, Float and Double map to their primitives, so methods taking int, float or
		// double can match. Other wrappers such as Long or Boolean stay boxed and match only boxed
		// parameters. An argument whose class is a subclass will not match a supertype parameter.
		for (int i = 0; i < objects.length; i++) {
			if (objects[i].getClass() == Integer.class)
				classes[i] = int.class;
			else if (objects[i].getClass() == Float.class)
				classes[i] = float.class;
			else if (objects[i].getClass() == Double.class)
				classes[i] = double.class;
			else
				classes[i] = objects[i].getClass();
		}
		Method method = receiver.getClass().getDeclaredMethod(methodName, classes);
		method.setAccessible(true);
		return method.invoke(receiver, objects);
	}

	/**
	 * 调用拥有私有修饰的方法必须加上"Declared"，并且设置可访问
	 */
	public static Object invokeMethodInHierarchy(Object receiver, String methodName, Object... objects) throws Exception {
		Class<?>[] classes = new Class[objects.length];
		for (int i = 0; i < objects.length; i++) {
			if (objects[i].getClass() == Integer.class)
				classes[i] = int.class;
			else if (objects[i].getClass() == Float.class)
				classes[i] = float.class;
			else if (objects[i].getClass() == Double.class)
				classes[i] = double.class;
			else
				classes[i] = objects[i].getClass();
		}
		Class<?> clz = receiver.getClass();
		Method method = null;
		// Checks the runtime class first, then each superclass, stopping before Object. The first
		// declared match wins, and lookup failures at any level are ignored. The method must exist
		// somewhere in that chain.
		while (clz != Object.class) {
			try {
				method = clz.getDeclaredMethod(methodName, classes);
				break;
			} catch( Exception ex ){}
			clz = clz.getSuperclass();
		}
		// 调用一个private方法
		method.setAccessible(true);
		return method.invoke(receiver, objects);
	}
	
	/**
	 * There is no primitive mapping here, so an Integer argument only finds a method declared with
	 * an Integer parameter. getMethod finds public methods only, and invoking with a null receiver
	 * requires the method to be static.
	 */
	public static Object invokeStaticMethod(String className, String methodName, Object... objects) throws Exception{

		Class<?> classType = Class.forName(className);
		Class<?>[] classes = new Class[objects.length];
		for (int i = 0; i < objects.length; i++) {
			classes[i] = objects[i].getClass();
		}
		Method method = classType.getMethod(methodName, classes);
		method.setAccessible(true);
		return method.invoke(null, objects);
	}
	
	public static boolean isInstanceOf(Object busiHandler, Class<?> clazz){
		// Returns false when the object is null.
		return clazz.isInstance(busiHandler);
	}

	public static Object newInstance(String className, Object[] objects) throws NoSuchMethodException, SecurityException, ClassNotFoundException,
			InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return newInstanceWithTypes(className, objects, null);
	}

	/**
	 * A null objects array uses the public no-argument constructor. Otherwise a non-null types
	 * array picks the constructor, which lets callers target primitive or supertype parameters;
	 * without it, the arguments' runtime classes must match exactly. getConstructor finds public
	 * constructors only.
	 */
	public static Object newInstanceWithTypes(String className, Object[] objects, Class<?>[] types)
			throws NoSuchMethodException, SecurityException, ClassNotFoundException, InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		Class<?> classType = Class.forName(className);
		if (objects == null) {
			Constructor<?> cons = classType.getConstructor();
			cons.setAccessible(true);
			return cons.newInstance();
		} else {
			Class<?>[] classes = null;
			Constructor<?> cons = null;
			if (types == null) {
				classes = new Class[objects.length];
				for (int i = 0, length = objects.length; i < length; i++) {
					classes[i] = objects[i].getClass();
				}
				cons = classType.getConstructor(classes);
			} else {
				cons = classType.getConstructor(types);
			}
			cons.setAccessible(true);
			return cons.newInstance(objects);
		}
	}

	public static void setDeclaredFieldValue(Object object, String fieldName, Object value) throws Exception {
		// 获取对象的私有属性
		Field field = object.getClass().getDeclaredField(fieldName);
		// 设置运行时访问私有属性，否则不能访问
		field.setAccessible(true);
		field.set(object, value);
	}

	/**
	 * Uses the same superclass walk as invokeMethodInHierarchy, so it can set a private field
	 * declared on a parent class. The field must exist below Object.
	 */
	public static void setFieldValueInHierarchy(Object object, String fieldName, Object value) throws Exception {
		Field field = null;
		Class<?> clz = object.getClass();
		while (clz != Object.class) {
			try {
				field = clz.getDeclaredField(fieldName);
				break;
			} catch (Exception ex) {
			}
			clz = clz.getSuperclass();
		}

		field.setAccessible(true);
		field.set(object, value);
	}
}
