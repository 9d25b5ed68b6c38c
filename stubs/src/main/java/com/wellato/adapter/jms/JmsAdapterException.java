// Stand-in for the JMS adapter commons of the host's SDK: the checked exception of JMS failures.
package com.wellato.adapter.jms;

/**
 * A failure in the JMS settings or in sending or receiving a message.
 */
public class JmsAdapterException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     */
    public JmsAdapterException(String message) {
        super(message);
    }

    /**
     * @param message what failed
     * @param cause the underlying failure
     */
    public JmsAdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
