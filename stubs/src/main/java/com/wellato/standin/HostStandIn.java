// Stand-in for the integration server that loads the adapter: fills the connection settings,
// injects its class loader, validates, calls one service by its @Service name, prints the result
// and destroys the connection.
package com.wellato.standin;

import com.google.gson.GsonBuilder;
import com.wellato.adapter.annotations.service.Service;
import com.wellato.adapter.jms.wmq.WmqAdapter;
import com.wellato.adapter.jms.wmq.WmqConnectionProperties;

import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Arguments: settings file, service name, queue name, message (or selector), transacted flag.
 * Prints the result as JSON; an exception prints its message and ends with exit code 1.
 */
public final class HostStandIn {

    private HostStandIn() {
    }

    /**
     * @param args settings file, service name, queue name, message or selector, transacted
     * @throws Exception when the settings file can't be read
     */
    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]))) {
            settings.load(reader);
        }
        WmqConnectionProperties connection = new WmqConnectionProperties();
        try {
            connect(connection, settings, HostStandIn.class.getClassLoader());
            Object result = call(connection, args[1], args[2], args[3], args[4]);
            System.out.println(new GsonBuilder().disableHtmlEscaping().create().toJson(result));
        } catch (Exception e) {
            System.out.println(e.getMessage());
            System.exit(1);
        } finally {
            connection.destroy();
        }
    }

    /**
     * Sets the settings onto the connection by property name, injects the class loader and
     * validates the connection, as the host does.
     *
     * @param connection the adapter's connection
     * @param settings values keyed by WmqConnectionProperties' property names
     * @param classLoader the loader that holds the IBM MQ client
     * @throws Exception when a setting can't be set or the connection is not valid
     */
    public static void connect(WmqConnectionProperties connection, Properties settings, ClassLoader classLoader)
            throws Exception {
        for (String name : settings.stringPropertyNames()) {
            BeanUtils.setProperty(connection, name, settings.getProperty(name));
        }
        connection.setClassLoader(classLoader);
        connection.validate();
    }

    /**
     * Calls the WmqAdapter method whose @Service name is the one given.
     *
     * @param connection a validated connection
     * @param service the service name
     * @param queue the queue name
     * @param message the message, or the selector of a receive
     * @param transacted the transacted flag
     * @return the service's result bean
     * @throws Exception what the service throws, or IllegalArgumentException for an unknown name
     */
    public static Object call(WmqConnectionProperties connection, String service, String queue, String message,
            String transacted) throws Exception {
        for (Method method : WmqAdapter.class.getMethods()) {
            Service annotation = method.getAnnotation(Service.class);
            if (annotation != null && annotation.name().equals(service)) {
                try {
                    return method.invoke(new WmqAdapter(), queue, message, transacted, connection);
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new IllegalArgumentException("No service named " + service);
    }
}
