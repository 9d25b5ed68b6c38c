/*
 * Subclasses ReceiveServiceXmlResult without adding members and marks the subclass with
 * @ServiceElement.
 */
package com.wellato.adapter.jms.wmq.serviceoutput.xml;

import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.commons.mq.xml.ReceiveServiceXmlResult;

@ServiceElement
public class WMQReceiveServiceXmlResult extends ReceiveServiceXmlResult {

}
