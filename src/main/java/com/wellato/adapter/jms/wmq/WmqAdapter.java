package com.wellato.adapter.jms.wmq;

import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.annotations.service.Service;
import com.wellato.adapter.annotations.service.ServiceElement;
import com.wellato.adapter.annotations.service.TemplateElement;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.jms.JmsAdapterException;
import com.wellato.adapter.jms.JmsManager;
import com.wellato.adapter.jms.wmq.serviceoutput.WMQSendServiceResult;
import com.wellato.adapter.jms.wmq.serviceoutput.json.WMQReceiveServiceJsonResult;
import com.wellato.adapter.jms.wmq.serviceoutput.xml.WMQReceiveServiceXmlResult;
import com.wellato.adapter.jms.wmq.utils.WmqUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is exposed as a jms message sender/receiver to IBM Websphere MQ
 * 
 */

@Adapter(name="WebSphereMQAdapter",
		displayName="WebSphere MQ",
		description="Send or Receive JMS messages using WebSphere MQ.",
		author = "Kony",
		supportedFeatures={Adapter.SupportedFeatureType.INTEGRATION})
public class WmqAdapter {
	
	/**
	 * This API is used to publish messages to the JMS destination, the return type is specified using {@link WMQSendServiceResult}
	 * 
     * @param connectionProperties the WebSphere MQ connection properties
	 * @return the response is specified in {@link WMQSendServiceResult}
	 * @throws JmsAdapterException  This exception is thrown when there are issues occurred while sending message to JMS destination.
	 * @throws DataAdapterException This exception is thrown when adapter framework catches the internal exception.
	 */
	@Service(group="JSON_Messages", name="sendJSONMessage", displayName="sendJSONMessage")
	public WMQSendServiceResult sendJsonMessage(@ServiceElement(name="queue",displayName="queue name") String queueName,@ServiceElement(name="message",displayName="message to send")@TemplateElement String message,@ServiceElement(name="transacted")String isTransacted, WmqConnectionProperties connectionProperties) throws JmsAdapterException, DataAdapterException {
		// Any transacted value other than "true", ignoring case and including a missing one,
		// parses to false, so the call runs non-transacted.
		JmsManager connectionManager = checkAndCreateNewManager(connectionProperties, queueName);
		return (WMQSendServiceResult) WmqUtils.prepareOutputBeanForService(connectionManager.send(message, Boolean.parseBoolean(isTransacted)), new WMQSendServiceResult());
	}
	
	/**
	 * This API is used to receive message from the JMS destination with given selector, the return type is specified using {@link WMQReceiveServiceJsonResult}
	 * 
     * @param connectionProperties the WebSphere MQ connection properties
	 * @return the response is specified in {@link WMQReceiveServiceJsonResult}
	 * @throws JmsAdapterException  This exception is thrown when there are issues occurred while receiving message from JMS destination.
	 * @throws DataAdapterException This exception is thrown when adapter framework catches the internal exception.
	 */
	@Service(group="JSON_Messages", name="receiveJSONMessage", displayName="receiveJSONMessage")
	public WMQReceiveServiceJsonResult receiveJsonMessage(@ServiceElement(name="queue",displayName="queue name") String queueName,@ServiceElement(name="message",displayName="selector for receiver")@TemplateElement String selector, @ServiceElement(name="transacted")String isTransacted, WmqConnectionProperties connectionProperties) throws JmsAdapterException, DataAdapterException {
		// The selector arrives in the parameter named "message", so clients send the receive
		// filter under that name.
		JmsManager connectionManager = checkAndCreateNewManager(connectionProperties, queueName);
		return (WMQReceiveServiceJsonResult) WmqUtils.prepareOutputBeanForService(connectionManager.receive(selector, Boolean.parseBoolean(isTransacted)), new WMQReceiveServiceJsonResult());
	}
	
	/**
	 * This API is used to publish message to the JMS destination and receive the reply message, the return type is specified using {@link WMQReceiveServiceJsonResult}
	 * 
     * @param connectionProperties the WebSphere MQ connection properties
	 * @return the response is specified in {@link WMQReceiveServiceJsonResult}
	 * @throws JmsAdapterException  This exception is thrown when there are issues occurred while sending message to JMS destination.
	 * @throws DataAdapterException This exception is thrown when adapter framework catches the internal exception.
	 */
	@Service(group="JSON_Messages", name="sendAndReceiveJSONMessage", displayName="sendAndReceiveJSONMessage")
	public WMQReceiveServiceJsonResult sendAndReceiveJsonMessage(@ServiceElement(name="queue",displayName="queue name") String queueName,@ServiceElement(name="message",displayName="message to send")@TemplateElement String message,@ServiceElement(name="transacted")String isTransacted, WmqConnectionProperties connectionProperties) throws JmsAdapterException, DataAdapterException {
		JmsManager connectionManager = checkAndCreateNewManager(connectionProperties, queueName);
		return (WMQReceiveServiceJsonResult) WmqUtils.prepareOutputBeanForService(connectionManager.sendAndReceive(message, Boolean.parseBoolean(isTransacted)), new WMQReceiveServiceJsonResult());
	}
	
	/**
	 * This API is used to publish messages to the JMS destination, the return type is specified using {@link WMQSendServiceResult}
	 * 
     * @param connectionProperties the WebSphere MQ connection properties
	 * @return the response is specified in {@link WMQSendServiceResult}
	 * @throws JmsAdapterException  This exception is thrown when there are issues occurred while sending message to JMS destination.
	 * @throws DataAdapterException This exception is thrown when adapter framework catches the internal exception.
	 */
	@Service(group="XML_Messages", name="sendXMLMessage", displayName="sendXMLMessage")
	public WMQSendServiceResult sendXMLMessage(@ServiceElement(name="queue",displayName="queue name") String queueName,@ServiceElement(name="message",displayName="message to send")@TemplateElement String message,@ServiceElement(name="transacted") String isTransacted, WmqConnectionProperties connectionProperties) throws JmsAdapterException, DataAdapterException {
		// XML send shares the JSON path entirely. The message string is passed through untouched
		// and the result type is the same, so a change to one changes both.
		return sendJsonMessage(queueName, message, isTransacted, connectionProperties);
	}
	
	/**
	 * This API is used to receive message from the JMS destination with given selector, the return type is specified using {@link WMQReceiveServiceXmlResult}
	 * 
     * @param connectionProperties the WebSphere MQ connection properties
	 * @return the response is specified in {@link WMQReceiveServiceXmlResult}
	 * @throws JmsAdapterException  This exception is thrown when there are issues occurred while receiving message from JMS destination.
	 * @throws DataAdapterException This exception is thrown when adapter framework catches the internal exception.
	 */
	@Service(group="XML_Messages", name="receiveXMLMessage", displayName="receiveXMLMessage")
	public WMQReceiveServiceXmlResult receiveXMLMessage(@ServiceElement(name="queue",displayName="queue name") String queueName,@ServiceElement(name="message",displayName="selector for receiver")@TemplateElement String selector, @ServiceElement(name="transacted") String isTransacted, WmqConnectionProperties connectionProperties) throws JmsAdapterException, DataAdapterException {
		// This differs from the JSON receive only in the result bean the output is mapped into.
		JmsManager connectionManager = checkAndCreateNewManager(connectionProperties, queueName);
		return (WMQReceiveServiceXmlResult) WmqUtils.prepareOutputBeanForService(connectionManager.receive(selector, Boolean.parseBoolean(isTransacted)), new WMQReceiveServiceXmlResult());
	}
	
	/**
	 * This API is used to publish message to the JMS destination and receive the reply message, the return type is specified using {@link WMQReceiveServiceXmlResult}
	 * 
     * @param connectionProperties the WebSphere MQ connection properties
	 * @return the response is specified in {@link WMQReceiveServiceXmlResult}
	 * @throws JmsAdapterException  This exception is thrown when there are issues occurred while sending message to JMS destination.
	 * @throws DataAdapterException This exception is thrown when adapter framework catches the internal exception.
	 */
	@Service(group="XML_Messages", name="sendAndReceiveXMLMessage", displayName="sendAndReceiveXMLMessage")
	public WMQReceiveServiceXmlResult sendAndReceiveXMLMessage(@ServiceElement(name="queue",displayName="queue name") String queueName,@ServiceElement(name="message",displayName="message to send")@TemplateElement String message,@ServiceElement(name="transacted")String isTransacted, WmqConnectionProperties connectionProperties) throws JmsAdapterException, DataAdapterException {
		JmsManager connectionManager = checkAndCreateNewManager(connectionProperties, queueName);
		return (WMQReceiveServiceXmlResult) WmqUtils.prepareOutputBeanForService(connectionManager.sendAndReceive(message, Boolean.parseBoolean(isTransacted)), new WMQReceiveServiceXmlResult());
	}

	// Returns the manager cached for queueName, building and caching one on first use of a
	// non-blank name. A blank name falls back to the default destination. Fails with
	// DataAdapterException, before touching the map, when initialization recorded a failure,
	// such as missing IBM classes.
	private JmsManager checkAndCreateNewManager(WmqConnectionProperties connectionProperties, String queueName) throws JmsAdapterException, DataAdapterException {
	    
		if(connectionProperties.getInitializationException().isInitializationExceptionTrue()) {
	        throw new DataAdapterException(connectionProperties.getInitializationException().getExceptionMessage());
	    }
	    
		// The connection is locked while the destination is switched, the manager rebuilt and the
		// map read or filled, so a concurrent call cannot switch the destination in between.
		synchronized (connectionProperties) {
			// Order matters. The manager is cleared so getManager() runs init() again, which also runs
			// createConnectionFactory again. The destination is switched first so the rebuilt manager
			// targets queueName.
			if (!connectionProperties.getQueueNameManagerMap().containsKey(queueName) && StringUtils.isNotBlank(queueName)) {
				connectionProperties.setManager(null);
				// This permanently changes the destination, so a later destroy and rebuild targets the
				// last queue added, not the configured one. The default destination is left alone.
				connectionProperties.setDestination(queueName);
				JmsManager connectionJMSManager = connectionProperties.getManager();
				// processQueueNameManagerMap only seeds an empty map, so this put is what caches every
				// queue after the first.
				connectionProperties.getQueueNameManagerMap().put(queueName, connectionJMSManager);
				return connectionJMSManager;
			}
			// Blank means the destination in effect when the factory was first created. That
			// destination was also the first map entry, so the lookup finds its manager.
			if (StringUtils.isBlank(queueName)){
				queueName = connectionProperties.getDefaultDestination();
			}
			return connectionProperties.getQueueNameManagerMap().get(queueName);
		}
	}
}
