/*
 * Holds the settings for one WebSphere MQ connection and builds from them, lazily, a JmsManager
 * for the current destination. The first init builds the connection factory, wraps it in a manager
 * and seeds a queue-name-to-manager map with the configured destination. Failures while building
 * the factory are not thrown. They are recorded in a WebsphereMQExceptionContainer that callers
 * check before using the map. Switching queues means setting destination and a null manager, then
 * calling getManager, which rebuilds under the instance lock.
 */
package com.wellato.adapter.jms.wmq;

import com.wellato.adapter.annotations.connection.ConnectionInputProperty;
import com.wellato.adapter.annotations.connection.ConnectionManager;
import com.wellato.adapter.annotations.connection.Destroy;
import com.wellato.adapter.annotations.connection.Initialize;
import com.wellato.adapter.annotations.connection.Resource;
import com.wellato.adapter.annotations.connection.ValidateConnection;
import com.wellato.adapter.annotations.param.Mandatory;
import com.wellato.adapter.jms.JmsAdapterException;
import com.wellato.adapter.jms.JmsConnectionProperties;
import com.wellato.adapter.jms.JmsManager;
import com.wellato.adapter.jms.QueueType;
import com.wellato.adapter.jms.wmq.utils.ConnectionFactoryCommand;

import java.util.HashMap;
import java.util.Map;

import javax.jms.ConnectionFactory;

import org.apache.log4j.Logger;

@ConnectionManager
public class WmqConnectionProperties extends JmsConnectionProperties {

    private static final Logger LOGGER = Logger.getLogger(WmqConnectionProperties.class);

    @ConnectionInputProperty(displayName = "Host Name", uiFieldType = ConnectionInputProperty.UIFieldType.TEXTBOX)
    @Mandatory
    private String hostName;
    
    @ConnectionInputProperty(displayName = "Port Number", uiFieldType = ConnectionInputProperty.UIFieldType.TEXTBOX)
    @Mandatory
    private int port;
    
    @ConnectionInputProperty(displayName = "Channel", uiFieldType = ConnectionInputProperty.UIFieldType.TEXTBOX)
    private String channel;
    
    @ConnectionInputProperty(displayName = "Queue Manager", uiFieldType = ConnectionInputProperty.UIFieldType.TEXTBOX)
    @Mandatory
    private String queueManager;
    
    /**
     * Has no input annotation, so it stays "queue" unless setDestinationType is called. validate
     * checks it together with destination.
     */
    private String destinationType = "queue";
    
    @ConnectionInputProperty(displayName = "Destination", uiFieldType = ConnectionInputProperty.UIFieldType.TEXTBOX)
    @Mandatory
    private String destination;
    
    @ConnectionInputProperty(displayName = "Consumer Timeout (milliseconds)", uiFieldType = ConnectionInputProperty.UIFieldType.TEXTBOX)
    private long timeout;
    
    @ConnectionInputProperty(displayName = "Advanced Connection Properties", uiFieldType = ConnectionInputProperty.UIFieldType.TEXTBOX)
    private String advancedProperties = "";
    
	@Resource(resourceType = Resource.ResourceType.CLASS_LOADER)
	private ClassLoader classLoader;

    /**
     * The manager for the current destination. A null value means the next init builds a fresh
     * one; destroy and setManager(null) both reset it.
     */
    private JmsManager connectionInfo;

    /**
     * Stays null until the first build seeds it with one entry. Later entries are added by
     * callers.
     */
    private Map<String, JmsManager> queueNameManagerMap;

    /**
     * Captured from destination only while still null, so it keeps the configured queue after
     * destination is switched to another one.
     */
    private String defaultDestination;
    
    /**
     * Replaced on every createConnectionFactory call, so it describes only the latest attempt.
     */
    private WebsphereMQExceptionContainer websphereMQExceptionContainer;
    
    private ConnectionFactory wmqConnectionFactory;
    
	public String getDefaultDestination() {
		return defaultDestination;
	}

	public void setDefaultDestination(String defDestination) {
		this.defaultDestination = defDestination;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getQueueManager() {
		return queueManager;
	}

	public void setQueueManager(String queueManager) {
		this.queueManager = queueManager;
	}

	public String getDestinationType() {
		return destinationType;
	}

	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public String getAdvancedProperties() {
		return advancedProperties;
	}

	public void setAdvancedProperties(String advancedProperties) {
		this.advancedProperties = advancedProperties;
	}

	public Map<String, JmsManager> getQueueNameManagerMap() {
        return queueNameManagerMap;
    }

    public void setQueueNameManagerMap(Map<String, JmsManager> queueNameManagerMap) {
        this.queueNameManagerMap = queueNameManagerMap;
    }
    
	/**
	 * Because init runs first, a null manager is rebuilt here against whatever destination is set
	 * at that moment.
	 */
	public JmsManager getManager() throws JmsAdapterException {
	    init();
	    return this.connectionInfo;
	}

	public void setManager(JmsManager jmsconnectionInfo) throws JmsAdapterException {
	    this.connectionInfo = jmsconnectionInfo;
	}
    
    public WebsphereMQExceptionContainer getInitializationException() {
    	return websphereMQExceptionContainer;
    }

    public void setInitializationException(WebsphereMQExceptionContainer exceptionContainer) {
    	this.websphereMQExceptionContainer = exceptionContainer;
    }

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}
	
	@Initialize
	public void init() throws JmsAdapterException {
	    // Checked again inside the lock so that only the first of several concurrent callers
	    // builds the manager.
	    if (connectionInfo == null) {
	      synchronized (this) {
	        if (connectionInfo == null) {
	          initializeConnectionInfo();
	        }
	      }
	    }
	}

	@ValidateConnection
	public void validate() throws JmsAdapterException {
		
		throwIfBlank("Host Name", hostName);
		throwIfBlank("Queue Manager", queueManager);
		validateDestination(destinationType, destination);
		
		// An unset port keeps the int default of 0 and is rejected here, as are negative values.
		if (this.port <=0) {
	      throw new JmsAdapterException("Port Number is invalid.");
	    }
	    
	    // Building the manager completes validation. Missing IBM classes or factory errors are
	    // only recorded, not thrown, so validation can pass with a recorded failure.
	    init();
	}
	
	@Destroy
	public synchronized void destroy() {
	   // Only the manager is dropped; the queue map, factory and default destination survive until
	   // the next init.
	   connectionInfo = null;
	}
	
   /**
    * The factory is created before the manager that wraps it, and the map is seeded only after the
    * manager exists.
    */
   private void initializeConnectionInfo() throws JmsAdapterException {
	    ConnectionFactory factory = createConnectionFactory();
	    connectionInfo = new JmsManager(factory, destinationType, destination, timeout, QueueType.WEBSPHERE_MQ);
	    processQueueNameManagerMap(destination, connectionInfo);
   }
   
   public ConnectionFactory createConnectionFactory() throws JmsAdapterException {
		if (defaultDestination == null) {
			setDefaultDestination(this.destination);
		}

		if (!areIBMClassesPresent(getClassLoader())) {
			setInitializationException(new WebsphereMQExceptionContainer(new ClassNotFoundException(),	"Dependent Jars Not Loaded", true));
		}else {
			// Cleared before trying, so a failure recorded by an earlier attempt does not outlive
			// a later success.
			setInitializationException(new WebsphereMQExceptionContainer(null, null, false));
			try {
				ConnectionFactoryCommand connectionFactoryCommand = new ConnectionFactoryCommand();
			    connectionFactoryCommand.createConnectionFactoryInstance(this);
			}catch (Exception e) {
				setInitializationException(new WebsphereMQExceptionContainer(e, e.getMessage(), true));
				LOGGER.error(e);
			}catch(NoClassDefFoundError err) {
				setInitializationException(new WebsphereMQExceptionContainer(new ClassNotFoundException(), "Fatal Error Occured No ClassDef " + err.getMessage(), true));
		        LOGGER.error(err);
			}
		}
		// Returns whatever factory is currently stored, which can be null or an earlier one when
		// creation failed or was skipped.
		return getFactory();
	}

	/**
	 * Probes by loading one IBM class. A null class loader raises NullPointerException, which the
	 * Exception catch turns into false.
	 */
	private boolean areIBMClassesPresent(ClassLoader currentClassLoader) {
		boolean fIsClassLoaded = true;
		try {
			currentClassLoader.loadClass("com.ibm.msg.client.jms.JmsConnectionFactory");
		} catch (Exception ex) {
			LOGGER.error(ex);
			fIsClassLoaded = false;
		} catch(NoClassDefFoundError err) {
			LOGGER.error(err);
			fIsClassLoaded = false;
		} 
		return fIsClassLoaded;
	}

	public void setFactory(ConnectionFactory factory) {
		wmqConnectionFactory = factory;
	}

	public ConnectionFactory getFactory() {
		return wmqConnectionFactory;
	}

	/**
	 * Seeds only a null map. With destination "Q1", the first build gives {Q1: manager}, and later
	 * rebuilds leave the map unchanged.
	 */
	private void processQueueNameManagerMap(String queueName, JmsManager connectionjmsManager) {
		if (getQueueNameManagerMap() == null) {
			Map<String, JmsManager> queueNameManagerMap = new HashMap<>();
			queueNameManagerMap.put(queueName, connectionjmsManager);
			setQueueNameManagerMap(queueNameManagerMap);
		}
	}
}
