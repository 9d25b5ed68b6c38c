// Stand-in for the IBM MQ JMS client's factory of connection factories; the factories it makes
// hand on to ActiveMQ's client.
package com.ibm.msg.client.jms;

/**
 * Makes connection factories for a messaging provider.
 */
public class JmsFactoryFactory {

    private JmsFactoryFactory() {
    }

    /**
     * @param provider the provider's name; the stand-in has one provider only
     * @return the factory of connection factories for that provider
     */
    public static JmsFactoryFactory getInstance(String provider) {
        return new JmsFactoryFactory();
    }

    /**
     * @return a new connection factory with no properties set
     */
    public JmsConnectionFactory createConnectionFactory() {
        return new JmsConnectionFactory();
    }
}
