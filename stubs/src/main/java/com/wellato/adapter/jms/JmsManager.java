// Stand-in for the JMS adapter commons of the host's SDK: sends and receives over plain JMS.
package com.wellato.adapter.jms;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

import org.apache.commons.lang3.StringUtils;

/**
 * Sends and receives text messages on one destination. Every call opens its own connection and
 * closes it before returning. Results are maps keyed by the result beans' property names.
 */
public class JmsManager {

    private static final String MESSAGE_ID = "messageId";
    private static final String MESSAGE = "message";

    private final ConnectionFactory factory;
    private final String destinationType;
    private final String destination;
    private final long timeout;
    private final QueueType queueType;

    /**
     * Only keeps its arguments; nothing connects until a message is sent or received.
     *
     * @param factory the provider's connection factory
     * @param destinationType "topic" for a topic, anything else for a queue
     * @param destination the queue or topic name
     * @param timeout how long a receive waits, in milliseconds; 0 does not wait
     * @param queueType the provider
     */
    public JmsManager(ConnectionFactory factory, String destinationType, String destination, long timeout,
            QueueType queueType) {
        this.factory = factory;
        this.destinationType = destinationType;
        this.destination = destination;
        this.timeout = timeout;
        this.queueType = queueType;
    }

    /**
     * Sends a text message to the destination.
     *
     * @param message the text
     * @param transacted whether the send runs in a transaction committed at its end
     * @return the sent message's id under "messageId"
     * @throws JmsAdapterException when the provider fails
     */
    public Map<String, String> send(String message, boolean transacted) throws JmsAdapterException {
        return inSession(transacted, session -> {
            TextMessage sent = session.createTextMessage(message);
            session.createProducer(destination(session)).send(sent);
            Map<String, String> result = new HashMap<>();
            result.put(MESSAGE_ID, sent.getJMSMessageID());
            return result;
        });
    }

    /**
     * Receives one message from the destination.
     *
     * @param selector a JMS message selector; blank takes any message
     * @param transacted whether the receive runs in a transaction committed at its end
     * @return the message's id and text under "messageId" and "message", or an empty map when
     *         none came within the timeout
     * @throws JmsAdapterException when the provider fails or the selector is malformed
     */
    public Map<String, String> receive(String selector, boolean transacted) throws JmsAdapterException {
        return inSession(transacted, session -> toResult(
                receive(session, destination(session), StringUtils.isBlank(selector) ? null : selector)));
    }

    /**
     * Sends a text message with a temporary reply-to queue and waits for the reply on it.
     *
     * @param message the text
     * @param transacted whether the send is committed before the wait and the reply after it
     * @return the reply as {@link #receive(String, boolean)} gives it
     * @throws JmsAdapterException when the provider fails
     */
    public Map<String, String> sendAndReceive(String message, boolean transacted) throws JmsAdapterException {
        return inSession(transacted, session -> {
            TemporaryQueue replyTo = session.createTemporaryQueue();
            TextMessage request = session.createTextMessage(message);
            request.setJMSReplyTo(replyTo);
            session.createProducer(destination(session)).send(request);
            commit(session, transacted);
            return toResult(receive(session, replyTo, null));
        });
    }

    /**
     * Work done in one session.
     */
    private interface SessionWork {
        Map<String, String> run(Session session) throws JMSException;
    }

    /**
     * Runs the work in a session of a new connection, commits it when transacted, and closes the
     * connection.
     */
    private Map<String, String> inSession(boolean transacted, SessionWork work) throws JmsAdapterException {
        try (Connection connection = factory.createConnection()) {
            connection.start();
            Session session = connection.createSession(transacted, Session.AUTO_ACKNOWLEDGE);
            Map<String, String> result = work.run(session);
            commit(session, transacted);
            return result;
        } catch (JMSException e) {
            throw new JmsAdapterException(e.getMessage(), e);
        }
    }

    private Destination destination(Session session) throws JMSException {
        return "topic".equalsIgnoreCase(destinationType) ? session.createTopic(destination)
                : session.createQueue(destination);
    }

    private Message receive(Session session, Destination from, String selector) throws JMSException {
        MessageConsumer consumer = session.createConsumer(from, selector);
        return timeout > 0 ? consumer.receive(timeout) : consumer.receiveNoWait();
    }

    private static void commit(Session session, boolean transacted) throws JMSException {
        if (transacted) {
            session.commit();
        }
    }

    private static Map<String, String> toResult(Message received) throws JMSException {
        Map<String, String> result = new HashMap<>();
        if (received != null) {
            result.put(MESSAGE_ID, received.getJMSMessageID());
            result.put(MESSAGE, ((TextMessage) received).getText());
        }
        return result;
    }
}
