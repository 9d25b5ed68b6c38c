// Stand-in for the IBM MQ JMS client's connection factory: keeps the XMSC_* properties it is
// given and hands on to ActiveMQ's client, connecting over TCP to the queue manager stand-in.
package com.ibm.msg.client.jms;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * A JMS connection factory configured by named properties. The channel and queue manager name
 * are kept but not used. Client mode (XMSC_WMQ_CONNECTION_MODE 1) connects over TCP; bindings
 * mode (0) needs a queue manager installed on this machine, which the stand-in has not.
 */
public class JmsConnectionFactory extends ActiveMQConnectionFactory {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> properties = new HashMap<>();

    /**
     * @param name the property name
     * @param value its value
     */
    public void setStringProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * @param name the property name
     * @param value its value
     */
    public void setIntProperty(String name, int value) {
        properties.put(name, value);
    }

    /**
     * @param name the property name
     * @param value its value
     */
    public void setBooleanProperty(String name, boolean value) {
        properties.put(name, value);
    }

    /**
     * Connects to XMSC_WMQ_HOST_NAME:XMSC_WMQ_PORT, with XMSC_USERID and XMSC_PASSWORD as the
     * credentials when they were set.
     *
     * @throws JMSException in bindings mode, or when the queue manager can't be reached
     */
    @Override
    public Connection createConnection() throws JMSException {
        if (Integer.valueOf(0).equals(properties.get("XMSC_WMQ_CONNECTION_MODE"))) {
            throw new JMSException("Bindings mode: no queue manager is installed on this machine.");
        }
        setBrokerURL("tcp://" + properties.get("XMSC_WMQ_HOST_NAME") + ":" + properties.get("XMSC_WMQ_PORT"));
        return createConnection((String) properties.get("XMSC_USERID"), (String) properties.get("XMSC_PASSWORD"));
    }
}
