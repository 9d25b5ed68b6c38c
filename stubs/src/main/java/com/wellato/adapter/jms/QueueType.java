// Stand-in for the JMS adapter commons of the host's SDK: the messaging providers.
package com.wellato.adapter.jms;

/**
 * The provider a JmsManager talks to.
 */
public enum QueueType {
    WEBSPHERE_MQ
}
