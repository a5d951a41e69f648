package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射相关
 */
public class ReflectUtil {

    /**
     * 加载类
     *
     * @param className 类名
     * @return 类的 {@link Class} 对象
     */
    public static Class forName(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtil.log(e.toString());
        }
        return clazz;
    }

    /**
     * 创建对象
     *
     * @param clazz 类
     * @return 对象
     */
    public static Object newInstance(Class clazz) {
        Object classObj = null;
        if (clazz != null) {
            try {
                classObj = clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return classObj;
    }

    /**
     * 执行对应方法
     *
     * @param classInstance   类对象
     * @param methodName      方法
     * @param args            方法的实参
     * @param isPublicService 是否为公有成员
     * @return 方法的返回结果
     */
    public static Object invokeMethod(Object classInstance, Method methodName, boolean isPublicService, Object... args) {
        Object object = null;
        if (classInstance != null && methodName != null) {
            try {
                if (!isPublicService && !methodName.isAccessible()) {
                    methodName.setAccessible(true);
                }
                object = methodName.invoke(classInstance, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 执行对应方法
     *
     * @param classInstance 类对象
     * @param methodName    方法
     * @param args          方法的实参
     * @return 方法的返回结果
     */
    public static Object invokeMethod(Object classInstance, Method methodName, Object... args) {
        return invokeMethod(classInstance, methodName, true, args);
    }

    /**
     * 获取字段属性
     *
     * @param classInstance 类
     * @param fieldName     字段名
     * @return 字段属性
     */
    public static Field getField(Class classInstance, String fieldName) {
        return getField(classInstance, fieldName, true);
    }

    /**
     * 获取字段属性
     *
     * @param classInstance   类
     * @param fieldName       字段名
     * @param isPublicService 是否为公有成员
     * @return 字段属性
     */
    public static Field getField(Class classInstance, String fieldName, boolean isPublicService) {
        Field field = null;
        if (classInstance != null && !TextUtils.isEmpty(fieldName)) {
            try {
                field = isPublicService ? classInstance.getField(fieldName)
                        : classInstance.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return field;
    }

    /**
     * 获取方法
     *
     * @param classInstance   类
     * @param methodName      方法名
     * @param parameterTypes  方法形参类型
     * @param isPublicService 是否为公有成员
     * @return 方法
     */
    public static Method getMethod(Class classInstance, String methodName, boolean isPublicService, Class... parameterTypes) {
        Method method = null;
        if (classInstance != null && !TextUtils.isEmpty(methodName)) {
            try {
                method = isPublicService ? classInstance.getMethod(methodName, parameterTypes)
                        : classInstance.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return method;
    }

    /**
     * 获取方法
     *
     * @param classInstance  类
     * @param methodName     方法名
     * @param parameterTypes 方法形参类型
     * @return 方法
     */
    public static Method getMethod(Class classInstance, String methodName, Class... parameterTypes) {
        return getMethod(classInstance, methodName, true, parameterTypes);
    }

    /**
     * 设置字段属性的值
     *
     * @param classInstance   类
     * @param fieldName       字段名
     * @param classObject     类对象
     * @param isPublicService 是否为公有成员
     * @param values          需要设置的值
     * @return 是否设置成功。
     * @throws ReflectException 字段不存在或设置失败
     */
    public static boolean setFieldValue(Class classInstance, String fieldName, Object classObject, boolean isPublicService, Object values) throws ReflectException {
        Field field = getField(classInstance, fieldName, isPublicService);
        boolean result;
        if (field == null) {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 157));
        }
        result = setFieldValue(field, classObject, isPublicService, values);
        if (!result) {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 148));
        }
        return true;
    }

    /**
     * 设置字段属性的值
     *
     * @param field       字段
     * @param classObject 类对象
     * @param values      需要设置的值
     * @return 是否设置成功。
     */
    public static boolean setFieldValue(Field field, Object classObject, Object values) {
        return setFieldValue(field, classObject, true, values);
    }

    /**
     * 设置字段属性的值
     *
     * @param field           字段
     * @param classObject     类对象
     * @param isPublicService 是否为公有成员
     * @param values          需要设置的值
     * @return 是否设置成功。
     */
    public static boolean setFieldValue(Field field, Object classObject, boolean isPublicService, Object values) {
        boolean result = false;
        if (field != null && classObject != null) {
            try {
                if (!isPublicService && !field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(classObject, values);
                result = true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 反射异常。
     */
    public static class ReflectException extends Exception {

        public ReflectException(String message) {
            super(message);
        }
    }

}
