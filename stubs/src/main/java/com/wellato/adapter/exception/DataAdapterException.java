// Stand-in for the host's SDK: the checked exception that adapters report failures with.
package com.wellato.adapter.exception;

/**
 * A failure the host reports to its user with this exception's message.
 */
public class DataAdapterException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     */
    public DataAdapterException(String message) {
        super(message);
    }

    /**
     * @param message what failed
     * @param cause the underlying failure
     */
    public DataAdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
