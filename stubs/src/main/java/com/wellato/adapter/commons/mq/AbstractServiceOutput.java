// Stand-in for the host's SDK: the base of the message service results.
package com.wellato.adapter.commons.mq;

/**
 * What every message service returns: the id of the message sent or received.
 */
public abstract class AbstractServiceOutput {

    private String messageId;

    /**
     * @return the JMS message id
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * @param messageId the JMS message id
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
