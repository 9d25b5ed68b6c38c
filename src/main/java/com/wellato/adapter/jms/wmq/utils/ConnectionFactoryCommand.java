package com.wellato.adapter.jms.wmq.utils;

import com.google.gson.Gson;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.jms.wmq.AdvancedConnectionProperties;
import com.wellato.adapter.jms.wmq.WebsphereMQExceptionContainer;
import com.wellato.adapter.jms.wmq.WmqAdapterConstants;
import com.wellato.adapter.jms.wmq.WmqConnectionProperties;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class is responsible to create the connection factory and to set all the connection properties on it.
 * 
 */
public class ConnectionFactoryCommand {

    private static final Logger LOGGER                     = Logger.getLogger(ConnectionFactoryCommand.class);

    // JmsFactoryFactory default values
    /**
     * These names are resolved by reflection and must match the client library exactly, or
     * creation ends in a DataAdapterException.
     */
    private static final String JMS_FACTORY_FACTORY_CLASS  = "com.ibm.msg.client.jms.JmsFactoryFactory";
    private static final String JMS_FACTORY_FACTORY_METHOD = "getInstance";
    private static final String CREATE_FACTORY_METHOD      = "createConnectionFactory";

    /**
     * Overwritten at the start of every createConnectionFactoryInstance call and read by
     * createAndReturnConnectionFactoryObject.
     */
    private ClassLoader         classLoaderObj             = null;

    /**
     * The method is responsible for setting all the properties like hostName, port, queueManager, channel,
     * advancedProperties to the ConnectionFactory.
     * 
     * @param wmqConnectionProperties
     * @throws DataAdapterException
     * @throws JMSException
     */
    public void createConnectionFactoryInstance(WmqConnectionProperties wmqConnectionProperties) throws JMSException,
            DataAdapterException {
        try {
            // Must be assigned before the factory is created, because
            // createAndReturnConnectionFactoryObject loads the library classes through this
            // loader.
            classLoaderObj = wmqConnectionProperties.getClassLoader();

            // The concrete factory class comes from classLoaderObj, so every property below is set
            // by reflection on this object.
            Object jmsConnectionFactoryObject = createAndReturnConnectionFactoryObject(wmqConnectionProperties);

            /*
             * setStringProperty to the jmsConnectionFactoryObject
             */
            getMethodFromClassObject(jmsConnectionFactoryObject, "setStringProperty", String.class, String.class)
                    .invoke(jmsConnectionFactoryObject, WmqAdapterConstants.WMQ_HOST_NAME,
                            wmqConnectionProperties.getHostName());

            /*
             * setIntProperty to the jmsConnectionFactoryObject
             */
            getMethodFromClassObject(jmsConnectionFactoryObject, "setIntProperty", String.class, int.class)
                    .invoke(jmsConnectionFactoryObject, WmqAdapterConstants.WMQ_PORT,
                            wmqConnectionProperties.getPort());

            /*
             * setIntProperty to the jmsConnectionFactoryObject
             */
            getMethodFromClassObject(jmsConnectionFactoryObject, "setIntProperty", String.class, int.class)
                    .invoke(jmsConnectionFactoryObject, WmqAdapterConstants.WMQ_CONNECTION_MODE,
                            WmqAdapterConstants.WMQ_CM_CLIENT);// default

            /*
             * setStringProperty to the jmsConnectionFactoryObject
             */
            getMethodFromClassObject(jmsConnectionFactoryObject, "setStringProperty", String.class, String.class)
                    .invoke(jmsConnectionFactoryObject, WmqAdapterConstants.WMQ_QUEUE_MANAGER,
                            wmqConnectionProperties.getQueueManager());

            // A blank channel falls back to SYSTEM.DEF.SVRCONN.
            this.processChannel(jmsConnectionFactoryObject, wmqConnectionProperties.getChannel());

            // Runs after the default connection mode of 1 above, so a mode given here (1 for CLIENT,
            // 0 otherwise) is the one that stays; a blank mode keeps the default.
            this.processAdvancedConnectionProperties(jmsConnectionFactoryObject,
                    wmqConnectionProperties.getAdvancedProperties());

            // Reached only when every property was set; an object that is not a ConnectionFactory
            // fails the cast and ends in the general catch.
            wmqConnectionProperties.setFactory((ConnectionFactory) jmsConnectionFactoryObject);
        } catch (JMSException jmse) {
            // JMSException propagates unchanged instead of being wrapped.
            throw jmse;
        } catch (InvocationTargetException ite) {
            // Failures thrown inside a reflected call are stored on the properties as an
            // initialization exception; the general branch below does not store them.
            wmqConnectionProperties.setInitializationException(new WebsphereMQExceptionContainer(ite, ite.getMessage(),
                    true));
            LOGGER.error(ite.getMessage(), ite);
            throw new DataAdapterException("Error in loading dependent jars" + ite.getMessage(), ite);
        } catch (Exception generalException) { // Due to any other exception
            LOGGER.error(generalException);
            throw new DataAdapterException("Fatal Error Occured" + generalException.getMessage(), generalException);
        }

    }

    /**
     * This method creates and return the jmsConnectionFactoryObject
     * 
     * @param wmqConnectionProperties
     * @return Object
     * @throws DataAdapterException
     */
    private Object createAndReturnConnectionFactoryObject(WmqConnectionProperties wmqConnectionProperties)
            throws DataAdapterException {
        try {
            // If classLoaderObj is null, the resulting NullPointerException ends in the general
            // catch.
            Class<?> jmsFactoryFactoryClass = classLoaderObj.loadClass(JMS_FACTORY_FACTORY_CLASS);
            Method method = jmsFactoryFactoryClass.getDeclaredMethod(JMS_FACTORY_FACTORY_METHOD, String.class);
            // getInstance is static, so the invocation target is null; the argument selects the
            // WMQ provider.
            Object jmsFactoryFactoryObject = method.invoke(null, WmqAdapterConstants.WMQ_PROVIDER);
            // getDeclaredMethod sees only methods declared on the returned object's own class, not
            // inherited ones.
            return jmsFactoryFactoryObject.getClass()
                    .getDeclaredMethod(CREATE_FACTORY_METHOD).invoke(jmsFactoryFactoryObject);
        } catch (InvocationTargetException ite) {
            wmqConnectionProperties.setInitializationException(new WebsphereMQExceptionContainer(ite, ite.getMessage(),
                    true));
            LOGGER.error(ite.getMessage(), ite);
            throw new DataAdapterException("Error in loading dependent jars" + ite.getMessage(), ite);
        } catch (Exception generalException) { // Due to any other exception
            LOGGER.error(generalException.getMessage(), generalException);
            throw new DataAdapterException("Fatal Error Occured" + generalException.getMessage(), generalException);
        }
    }

    /**
     * Responsible for setting the advanced properties username, secret and connectionMode to the connection factory
     * 
     * @param factory
     * @param advancedPropertiesAsJsonString
     * @throws DataAdapterException
     * @throws JMSException
     * @throws InvocationTargetException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws SecurityException
     * @throws NoSuchMethodException
     */
    private void processAdvancedConnectionProperties(Object factory, String advancedPropertiesAsJsonString)
            throws JMSException, DataAdapterException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {

        Gson gson = new Gson();
        AdvancedConnectionProperties wmqAdvancedProperties = gson.fromJson(advancedPropertiesAsJsonString,
                AdvancedConnectionProperties.class);
        // Gson returns null for null or empty JSON; the empty default means no credentials are set
        // and the client mode stays.
        wmqAdvancedProperties = wmqAdvancedProperties == null ? new AdvancedConnectionProperties()
                : wmqAdvancedProperties;
        this.processUserNamePassword(factory, wmqAdvancedProperties);
        this.processConnectionMode(factory, wmqAdvancedProperties);
    }

    /**
     * Responsible for setting the channel property to the connection factory. If channel name is not present then
     * default channel name i.e SYSTEM.DEF.SVRCONN(constant in code itself) will be set to the connection factory.
     * 
     * @param factory
     * @param channel
     * @throws DataAdapterException
     * @throws JMSException
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private void processChannel(Object factory, String channel) throws JMSException, DataAdapterException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
            SecurityException {
        // Blank covers null, empty and whitespace-only names.
        if (StringUtils.isBlank(channel)) {
            channel = "SYSTEM.DEF.SVRCONN";
        }
        getMethodFromClassObject(factory, "setStringProperty", String.class, String.class).invoke(factory,
                WmqAdapterConstants.WMQ_CHANNEL, channel);
    }

    /**
     * Responsible for setting the userName and the secret of the client to the connection factory
     * 
     * @param factory
     * @param advancedConnectionProperties
     * @throws DataAdapterException
     * @throws JMSException
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private void processUserNamePassword(Object factory, AdvancedConnectionProperties advancedConnectionProperties)
            throws JMSException, DataAdapterException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {
        String username = advancedConnectionProperties.getUsername();
        String secret = advancedConnectionProperties.getSecret();

        // Credentials are applied only as a pair; if either is blank, none of the three properties
        // below is set.
        if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(secret)) {

            ReflectionUtil.invokeMethod(factory, "setStringProperty",
                    new Object[] { WmqAdapterConstants.USERID, username });

            ReflectionUtil.invokeMethod(factory, "setStringProperty",
                    new Object[] { WmqAdapterConstants.SECRET, secret });

            // MQCSP authentication is enabled only together with the credentials.
            getMethodFromClassObject(factory, "setBooleanProperty", String.class, boolean.class).invoke(factory,
                    WmqAdapterConstants.USER_AUTHENTICATION_MQCSP, true);
        }
    }

    /**
     * Sets the connection mode on the connection factory: 1 for "CLIENT", 0 for any other given
     * mode. A blank mode leaves the client default in place.
     */
    private void processConnectionMode(Object factory, AdvancedConnectionProperties advancedConnectionProperties)
            throws JMSException, DataAdapterException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {
        String connectionMode = advancedConnectionProperties.getConnectionMode();

        // Case-insensitive, so "client" also gives 1; any other non-blank value gives 0.
        if (WmqAdapterConstants.CLIENTMODE.equalsIgnoreCase(connectionMode)) {

            getMethodFromClassObject(factory, "setIntProperty", String.class, int.class).invoke(factory,
                    WmqAdapterConstants.WMQ_CONNECTION_MODE, WmqAdapterConstants.WMQ_CM_CLIENT);
        } else if (StringUtils.isNotBlank(connectionMode)) {
            getMethodFromClassObject(factory, "setIntProperty", String.class, int.class).invoke(factory,
                    WmqAdapterConstants.WMQ_CONNECTION_MODE, WmqAdapterConstants.WMQ_CM_BINDINGS);
        }
    }

    private Method getMethodFromClassObject(Object jmsConnectionFactoryObject, String methodName, Class<?>... args)
            throws NoSuchMethodException, SecurityException {
        // getMethod finds public methods, inherited ones included, with exact parameter types;
        // int.class does not match a setter declared with Integer.
        return jmsConnectionFactoryObject.getClass().getMethod(methodName, args);
    }
}
