// Stand-in for an IBM MQ queue manager: an ActiveMQ broker on this machine, which the IBM MQ
// client stand-in connects to.
package com.wellato.standin;

import java.util.List;

import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.security.AuthenticationUser;
import org.apache.activemq.security.SimpleAuthenticationPlugin;

/**
 * Runs a non-persistent broker named after the queue manager on localhost.
 * Arguments: queue manager name, port (0 picks a free one), and optionally user and password.
 */
public final class QueueManagerStandIn {

    private QueueManagerStandIn() {
    }

    /**
     * Starts the broker and runs until the process is stopped.
     *
     * @param args queue manager name, port, and optionally user and password
     * @throws Exception when the broker does not start
     */
    public static void main(String[] args) throws Exception {
        BrokerService broker = start(args[0], Integer.parseInt(args[1]), args.length > 3 ? args[2] : null,
                args.length > 3 ? args[3] : null);
        System.out.println("Queue manager " + args[0] + " listening on port " + port(broker));
        broker.waitUntilStopped();
    }

    /**
     * @param queueManager the broker's name
     * @param port the port on localhost; 0 picks a free one
     * @param user when not null, the only user let in, with the password below
     * @param password the user's password
     * @return the started broker
     * @throws Exception when the broker does not start
     */
    public static BrokerService start(String queueManager, int port, String user, String password) throws Exception {
        BrokerService broker = new BrokerService();
        broker.setBrokerName(queueManager);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://localhost:" + port);
        if (user != null) {
            broker.setPlugins(new BrokerPlugin[] {
                new SimpleAuthenticationPlugin(List.of(new AuthenticationUser(user, password, "users"))) });
        }
        broker.start();
        broker.waitUntilStarted();
        return broker;
    }

    /**
     * @param broker a started broker
     * @return the port it listens on
     * @throws Exception when it has no connector
     */
    public static int port(BrokerService broker) throws Exception {
        return broker.getTransportConnectors().get(0).getConnectUri().getPort();
    }
}
