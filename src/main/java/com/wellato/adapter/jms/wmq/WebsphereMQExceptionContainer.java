package com.wellato.adapter.jms.wmq;

/**
 * The exception holder class is defined to hold the exceptions when no dependency jars are added
 * and provide a meaningful error message to the user
 *
 */
public class WebsphereMQExceptionContainer {

    /**
     * Adapter calls report exceptionMessage, not this exception, so the message must be set
     * whenever the flag is true.
     */
    private Exception throwableException;
    private String exceptionMessage;
    /**
     * When true, every adapter service call throws DataAdapterException with exceptionMessage
     * before any queue is used.
     */
    private boolean isInitializationException;

    public WebsphereMQExceptionContainer(Exception throwableException, String exceptionMessage, boolean isInitializationException) {
        this.throwableException = throwableException;
        this.exceptionMessage = exceptionMessage;
        this.isInitializationException = isInitializationException;
    }

    public boolean isInitializationExceptionTrue() {
        return isInitializationException;
    }

    public void setInitializationTrue(boolean isInitialization) {
        this.isInitializationException = isInitialization;
    }

    public Exception getThrowableException() {
        return throwableException;
    }

    public void setThrowableException(Exception throwableException) {
        this.throwableException = throwableException;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

}
