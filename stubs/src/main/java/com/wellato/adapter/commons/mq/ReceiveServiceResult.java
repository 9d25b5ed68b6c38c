// Stand-in for the host's SDK: the result of a receive service.
package com.wellato.adapter.commons.mq;

/**
 * The result of a receive: the received message's id and text, both null when nothing came.
 */
public class ReceiveServiceResult extends AbstractServiceOutput {

    private String message;

    /**
     * @return the message text
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message text
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
