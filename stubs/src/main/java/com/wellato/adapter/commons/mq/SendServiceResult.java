// Stand-in for the host's SDK: the result of a send service.
package com.wellato.adapter.commons.mq;

/**
 * The result of a send: the sent message's id.
 */
public class SendServiceResult extends AbstractServiceOutput {
}
