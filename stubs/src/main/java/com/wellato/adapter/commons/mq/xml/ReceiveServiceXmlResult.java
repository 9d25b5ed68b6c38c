// Stand-in for the host's SDK: the result of a receive service that carries XML.
package com.wellato.adapter.commons.mq.xml;

import com.wellato.adapter.commons.mq.ReceiveServiceResult;

/**
 * A receive result whose message text is XML.
 */
public class ReceiveServiceXmlResult extends ReceiveServiceResult {
}
