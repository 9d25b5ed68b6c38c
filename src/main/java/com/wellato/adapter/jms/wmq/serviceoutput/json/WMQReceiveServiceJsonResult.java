/*
 * Subclasses ReceiveServiceJsonResult without adding members and marks the subclass with
 * @ServiceElement.
 */
package com.wellato.adapter.jms.wmq.serviceoutput.json;

import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.commons.mq.json.ReceiveServiceJsonResult;

@ServiceElement
public class WMQReceiveServiceJsonResult extends ReceiveServiceJsonResult {

}
