/*
 * Holds the connection-mode names, the provider package name and the WebSphere MQ connection
 * property keys as shared constants, together with the integer codes for client and bindings mode.
 */
package com.wellato.adapter.jms.wmq;

public final class WmqAdapterConstants {

    /**
     * The private constructor keeps the class from being instantiated, so its members are reached
     * only statically.
     */
    private WmqAdapterConstants() {
        //Utility Class
    }

    public static final String CLIENTMODE = "CLIENT";
    public static final String BINDINGSMODE = "BINDINGS";
    public static final String WMQ_PROVIDER = "com.ibm.msg.client.wmq";
    public static final String WMQ_HOST_NAME = "XMSC_WMQ_HOST_NAME";
    public static final String WMQ_PORT = "XMSC_WMQ_PORT";
    public static final String WMQ_QUEUE_MANAGER = "XMSC_WMQ_QUEUE_MANAGER";
    public static final String WMQ_CONNECTION_MODE = "XMSC_WMQ_CONNECTION_MODE";
    public static final int WMQ_CM_CLIENT = 1;
    public static final int WMQ_CM_BINDINGS = 0;
    public static final String USERID = "XMSC_USERID";
    public static final String SECRET = "XMSC_PASSWORD";
    public static final String USER_AUTHENTICATION_MQCSP = "XMSC_USER_AUTHENTICATION_MQCSP";
    public static final String WMQ_CHANNEL = "XMSC_WMQ_CHANNEL";
}
