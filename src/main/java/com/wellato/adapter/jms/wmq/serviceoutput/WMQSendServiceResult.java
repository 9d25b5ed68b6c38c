/*
 * Subclasses SendServiceResult without adding members, marking the subclass with @ServiceElement.
 */
package com.wellato.adapter.jms.wmq.serviceoutput;

import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.commons.mq.SendServiceResult;

@ServiceElement
public class WMQSendServiceResult extends SendServiceResult {

}
