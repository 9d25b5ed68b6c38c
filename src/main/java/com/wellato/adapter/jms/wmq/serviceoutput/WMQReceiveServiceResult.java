/*
 * Subclasses ReceiveServiceResult without adding members and marks the subclass with
 * @ServiceElement.
 */
package com.wellato.adapter.jms.wmq.serviceoutput;

import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.commons.mq.ReceiveServiceResult;

@ServiceElement
public class WMQReceiveServiceResult extends ReceiveServiceResult {

}
