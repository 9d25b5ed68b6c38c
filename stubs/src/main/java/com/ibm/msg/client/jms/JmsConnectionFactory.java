// Stand-in for the IBM MQ JMS client's connection factory: keeps the XMSC_* properties it is
// given and hands on to ActiveMQ's client, connecting over TCP to the queue manager stand-in.
package com.ibm.msg.client.jms;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * A JMS connection factory configured by named properties. The connection mode, channel and
 * queue manager name are kept but not used: the stand-in connects over TCP in every mode.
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
     */
    @Override
    public Connection createConnection() throws JMSException {
        setBrokerURL("tcp://" + properties.get("XMSC_WMQ_HOST_NAME") + ":" + properties.get("XMSC_WMQ_PORT"));
        return createConnection((String) properties.get("XMSC_USERID"), (String) properties.get("XMSC_PASSWORD"));
    }
}
