// Stand-in for the JMS adapter commons of the host's SDK: the base of JMS connection settings.
package com.wellato.adapter.jms;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks shared by the connection settings of JMS adapters.
 */
public abstract class JmsConnectionProperties {

    /**
     * @param field the setting's name, as the user sees it
     * @param value the setting's value
     * @throws JmsAdapterException when the value is blank
     */
    protected void throwIfBlank(String field, String value) throws JmsAdapterException {
        if (StringUtils.isBlank(value)) {
            throw new JmsAdapterException(field + " cannot be blank.");
        }
    }

    /**
     * @param destinationType "queue" or "topic"
     * @param destination the queue or topic name
     * @throws JmsAdapterException when either is blank
     */
    protected void validateDestination(String destinationType, String destination) throws JmsAdapterException {
        throwIfBlank("Destination Type", destinationType);
        throwIfBlank("Destination", destination);
    }
}
