// Stand-in for the host's SDK: method call helper, handing on to commons-lang3.
package com.wellato.dataadapter.annotations.utilities;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * Calls methods by name.
 */
public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * Calls the public method of the given name that fits the arguments.
     *
     * @param object the target
     * @param methodName the method name
     * @param args the arguments
     * @return what the method returns
     * @throws NoSuchMethodException when no method fits
     * @throws IllegalAccessException when the method can't be called
     * @throws InvocationTargetException when the method throws
     */
    public static Object invokeMethod(Object object, String methodName, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return MethodUtils.invokeMethod(object, methodName, args);
    }
}
