// Stand-in for the host's SDK: bean property helper, handing on to commons-beanutils.
package com.wellato.dataadapter.annotations.utilities;

import com.wellato.adapter.exception.DataAdapterException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Sets bean properties by name.
 */
public final class PropertyUtil {

    private PropertyUtil() {
    }

    /**
     * Sets one simple property of a bean through its setter.
     *
     * @param bean the bean to change
     * @param name the property name
     * @param value the new value
     * @throws DataAdapterException when the bean has no such writable property
     */
    public static void setSimpleProperty(Object bean, String name, Object value) throws DataAdapterException {
        try {
            PropertyUtils.setSimpleProperty(bean, name, value);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new DataAdapterException("Cannot set property " + name + ": " + e.getMessage(), e);
        }
    }
}
