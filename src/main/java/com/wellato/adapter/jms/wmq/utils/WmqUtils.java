/*
 * Copies each entry of a string map onto a send or receive output bean as a simple property,
 * rewrapping failures as JmsAdapterException.
 */
package com.wellato.adapter.jms.wmq.utils;

import com.wellato.adapter.commons.mq.AbstractServiceOutput;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.jms.JmsAdapterException;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;

import java.util.Map;

public final class WmqUtils {

    private WmqUtils() {

    }

    /**
     * Fills the bean in place and returns that same instance; an empty map leaves it untouched.
     */
    public static AbstractServiceOutput prepareOutputBeanForService(Map<String, String> result,
            AbstractServiceOutput sendOrReceiveBean) throws JmsAdapterException {
        setPropertyToBeans(sendOrReceiveBean, result);
        return sendOrReceiveBean;
    }

    private static void setPropertyToBeans(Object beanObject, Map<String, String> result) throws JmsAdapterException {
        try {
            for (Map.Entry<String, String> entry : result.entrySet()) {
                // A failing key ends the loop, leaving earlier keys already set on the bean.
                PropertyUtil.setSimpleProperty(beanObject, entry.getKey(), entry.getValue());
            }
        } catch (DataAdapterException dae) {
            throw new JmsAdapterException("Error while generating the result", dae);
        }
    }
}
