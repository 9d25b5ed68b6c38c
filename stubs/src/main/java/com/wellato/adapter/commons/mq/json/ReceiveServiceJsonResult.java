// Stand-in for the host's SDK: the result of a receive service that carries JSON.
package com.wellato.adapter.commons.mq.json;

import com.wellato.adapter.commons.mq.ReceiveServiceResult;

/**
 * A receive result whose message text is JSON.
 */
public class ReceiveServiceJsonResult extends ReceiveServiceResult {
}
