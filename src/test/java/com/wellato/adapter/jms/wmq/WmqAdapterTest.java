/*
 * Tests the WMQ adapter's connection and its six message services by driving
 * WmqConnectionProperties through HostStandIn against an ActiveMQ broker. One broker is started
 * before all tests, and its port is kept in static fields for every test to read. Each test builds
 * connection settings, connects with a chosen class loader, and calls services by name with a
 * queue, a message or selector, and a transacted flag given as a string. Sends are checked by
 * matching their message ids against later receives. Each test uses its own queue names, so
 * messages one test leaves behind do not reach another.
 */
package com.wellato.adapter.jms.wmq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.wellato.standin.HostStandIn.call;

import com.wellato.adapter.commons.mq.ReceiveServiceResult;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.jms.JmsAdapterException;
import com.wellato.adapter.jms.wmq.serviceoutput.WMQSendServiceResult;
import com.wellato.adapter.jms.wmq.serviceoutput.json.WMQReceiveServiceJsonResult;
import com.wellato.adapter.jms.wmq.serviceoutput.xml.WMQReceiveServiceXmlResult;
import com.wellato.standin.HostStandIn;
import com.wellato.standin.QueueManagerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.jms.Connection;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the adapter's jobs as the host joins them, against the queue manager stand-in.
 */
class WmqAdapterTest {

    /**
     * Shared by every test and stopped once after the last one, so tests must not stop it
     * themselves.
     */
    private static BrokerService queueManager;
    private static int port;

    @BeforeAll
    static void startQueueManager() throws Exception {
        // Starts with no user or password, so a connection without credentials gets in; the
        // secured brokers in the credentials test pass a name and password here instead.
        queueManager = QueueManagerStandIn.start("QM1", 0, null, null);
        // The port is read back from the running broker rather than fixed, and every settings call
        // for the default broker passes this value.
        port = QueueManagerStandIn.port(queueManager);
    }

    @AfterAll
    static void stopQueueManager() throws Exception {
        queueManager.stop();
    }

    private static Properties settings(int port, String destination, String advancedProperties) {
        Properties settings = new Properties();
        settings.setProperty("hostName", "localhost");
        settings.setProperty("port", String.valueOf(port));
        settings.setProperty("queueManager", "QM1");
        settings.setProperty("destination", destination);
        settings.setProperty("timeout", "1000");
        // The JSON read into AdvancedConnectionProperties; an empty string gives the adapter's
        // defaults.
        settings.setProperty("advancedProperties", advancedProperties);
        return settings;
    }

    /**
     * The class loader is passed in so a test can pick one that cannot see the MQ client classes
     * and reach the "Dependent Jars Not Loaded" path.
     */
    private static WmqConnectionProperties connect(Properties settings, ClassLoader classLoader) throws Exception {
        WmqConnectionProperties connection = new WmqConnectionProperties();
        HostStandIn.connect(connection, settings, classLoader);
        return connection;
    }

    private static WmqConnectionProperties connect(String destination) throws Exception {
        // Client mode is named explicitly because the connection factory refuses bindings mode
        // (connection mode 0) with a JMSException.
        return connect(settings(port, destination, "{\"connectionMode\":\"CLIENT\"}"),
                WmqAdapterTest.class.getClassLoader());
    }

    private static String sentId(WmqConnectionProperties connection, String queue, String message, String transacted)
            throws Exception {
        // The transacted flag goes in as text; the first test also passes "TRUE", so the adapter
        // must read it without regard to case.
        return ((WMQSendServiceResult) call(connection, "sendJSONMessage", queue, message, transacted)).getMessageId();
    }

    /** Answers every request on the queue with "re:" and its text, on the request's reply-to. */
    private static Connection startResponder(String queue) throws Exception {
        Connection connection = new ActiveMQConnectionFactory("tcp://localhost:" + port).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // A producer with no destination, so each reply can name its own target, the request's
        // reply-to queue.
        MessageProducer producer = session.createProducer(null);
        session.createConsumer(session.createQueue(queue)).setMessageListener(request -> {
            try {
                producer.send(request.getJMSReplyTo(),
                        session.createTextMessage("re:" + ((TextMessage) request).getText()));
            } catch (Exception e) {
                // The listener cannot throw a checked exception, so a failed reply is wrapped
                // here.
                throw new IllegalStateException(e);
            }
        });
        // Consumers receive nothing until the connection starts, so without this the requester
        // would wait out its timeout.
        connection.start();
        return connection;
    }

    @Test
    void sentJsonMessageIsReceivedWithItsIdAlsoTransactedAndAfterDestroy() throws Exception {
        WmqConnectionProperties connection = connect("Q.SEND");
        String id = sentId(connection, "Q.SEND", "{\"order\":1}", "false");
        ReceiveServiceResult received = (WMQReceiveServiceJsonResult) call(connection, "receiveJSONMessage", "Q.SEND",
                "", "false");
        assertEquals(id, received.getMessageId());
        assertEquals("{\"order\":1}", received.getMessage());

        String transactedId = sentId(connection, "Q.SEND", "{\"order\":2}", "true");
        // Upper case "TRUE" must parse as transacted; the receive is committed, so the message is
        // gone afterwards.
        assertEquals(transactedId,
                ((ReceiveServiceResult) call(connection, "receiveJSONMessage", "Q.SEND", "", "TRUE")).getMessageId());

        // The manager is built once and cached, so two calls return the same object.
        assertSame(connection.getManager(), connection.getManager());
        Object before = connection.getManager();
        // After destroy, validate must give a new manager, and the send and receive that follow
        // check that the new one still works.
        connection.destroy();
        connection.validate();
        assertNotSame(before, connection.getManager());
        String afterId = sentId(connection, "Q.SEND", "{\"order\":3}", "false");
        assertEquals(afterId,
                ((ReceiveServiceResult) call(connection, "receiveJSONMessage", "Q.SEND", "", "false")).getMessageId());
    }

    @Test
    void receiveTakesOnlyTheSelectedMessageAndGivesEmptyWhenNoneWaits() throws Exception {
        WmqConnectionProperties connection = connect("Q.SELECT");
        String first = sentId(connection, "Q.SELECT", "first", "false");
        String second = sentId(connection, "Q.SELECT", "second", "false");

        // The selector picks the second message, so the plain receive after it still finds the
        // first.
        ReceiveServiceResult selected = (ReceiveServiceResult) call(connection, "receiveJSONMessage", "Q.SELECT",
                "JMSMessageID = '" + second + "'", "false");
        assertEquals("second", selected.getMessage());
        assertEquals(first,
                ((ReceiveServiceResult) call(connection, "receiveJSONMessage", "Q.SELECT", "", "false")).getMessageId());

        // The queue is now empty, so the receive waits out the timeout and gives a result whose id
        // and text are both null.
        ReceiveServiceResult none = (ReceiveServiceResult) call(connection, "receiveJSONMessage", "Q.SELECT", "",
                "false");
        assertNull(none.getMessageId());
        assertNull(none.getMessage());

        // "JMSMessageID =" is not a valid selector; the provider's JMSException comes back as a
        // JmsAdapterException.
        assertThrows(JmsAdapterException.class,
                () -> call(connection, "receiveJSONMessage", "Q.SELECT", "JMSMessageID =", "false"));
    }

    @Test
    void sendAndReceiveReturnsTheReplyInJsonAndXml() throws Exception {
        WmqConnectionProperties connection = connect("Q.REQUEST");
        // The responder is closed when the block ends, so later tests see no listener on
        // Q.REQUEST.
        try (Connection responder = startResponder("Q.REQUEST")) {
            ReceiveServiceResult json = (WMQReceiveServiceJsonResult) call(connection, "sendAndReceiveJSONMessage",
                    "Q.REQUEST", "{\"ping\":1}", "false");
            assertEquals("re:{\"ping\":1}", json.getMessage());
            assertNotNull(json.getMessageId());

            // Transacted here: the send is committed before the wait, or the responder would never
            // see the request and the reply would not come.
            ReceiveServiceResult xml = (WMQReceiveServiceXmlResult) call(connection, "sendAndReceiveXMLMessage",
                    "Q.REQUEST", "<ping/>", "true");
            assertEquals("re:<ping/>", xml.getMessage());
        }
    }

    @Test
    void xmlMessageIsSentAndReceivedInXmlResult() throws Exception {
        WmqConnectionProperties connection = connect("Q.XML");
        Object sent = call(connection, "sendXMLMessage", "Q.XML", "<order id=\"1\"/>", "false");
        Object received = call(connection, "receiveXMLMessage", "Q.XML", "", "false");
        assertInstanceOf(WMQReceiveServiceXmlResult.class, received);
        assertEquals(((WMQSendServiceResult) sent).getMessageId(), ((ReceiveServiceResult) received).getMessageId());
        assertEquals("<order id=\"1\"/>", ((ReceiveServiceResult) received).getMessage());
    }

    @Test
    void eachQueueGetsItsOwnManagerAndBlankUsesTheConfiguredDestination() throws Exception {
        WmqConnectionProperties connection = connect("Q.MAIN");
        String other = sentId(connection, "Q.OTHER", "to other", "false");
        // A blank queue name falls back to the configured destination Q.MAIN, so the map has two
        // entries, not three.
        String main = sentId(connection, " ", "to main", "false");

        // Managers are kept per queue name, one each for Q.MAIN and Q.OTHER.
        assertEquals(2, connection.getQueueNameManagerMap().size());
        assertNotSame(connection.getQueueNameManagerMap().get("Q.MAIN"),
                connection.getQueueNameManagerMap().get("Q.OTHER"));
        assertEquals(main,
                ((ReceiveServiceResult) call(connection, "receiveJSONMessage", "Q.MAIN", "", "false")).getMessageId());
        assertEquals(other,
                ((ReceiveServiceResult) call(connection, "receiveJSONMessage", "Q.OTHER", "", "false")).getMessageId());

        // A fresh connection whose map starts empty, so all eight managers are created by the
        // threads at the same time.
        WmqConnectionProperties shared = connect("Q.MAIN");
        ExecutorService callers = Executors.newFixedThreadPool(8);
        List<Future<String>> sent = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            String queue = "Q.PARALLEL." + i;
            sent.add(callers.submit(() -> sentId(shared, queue, queue, "false")));
        }
        for (int i = 0; i < 8; i++) {
            // Each parallel send is received on its own queue through the other connection;
            // matching ids show that no send was lost or sent to the wrong queue.
            assertEquals(sent.get(i).get(), ((ReceiveServiceResult) call(connection, "receiveJSONMessage",
                    "Q.PARALLEL." + i, "", "false")).getMessageId());
        }
        callers.shutdown();
    }

    @Test
    void credentialsReachTheQueueManagerOnlyAsAPairAndBlankModeStaysClient() throws Exception {
        BrokerService secured = QueueManagerStandIn.start("QM2", 0, "app", "passw0rd");
        // This broker expects a blank password, so a refusal below shows the blank secret was
        // never sent.
        BrokerService blankPassword = QueueManagerStandIn.start("QM3", 0, "app", " ");
        try {
            // Lower case "client" must still select client mode, and both credentials are set, so
            // they are passed to the broker.
            WmqConnectionProperties right = connect(settings(QueueManagerStandIn.port(secured), "Q.AUTH",
                    "{\"username\":\"app\",\"secret\":\"passw0rd\",\"connectionMode\":\"client\"}"),
                    WmqAdapterTest.class.getClassLoader());
            assertNotNull(sentId(right, "Q.AUTH", "authorized", "false"));

            WmqConnectionProperties blankSecret = connect(settings(QueueManagerStandIn.port(blankPassword), "Q.AUTH",
                    "{\"username\":\"app\",\"secret\":\" \"}"), WmqAdapterTest.class.getClassLoader());
            // With a blank secret the user is not passed on either, so the broker that expects
            // user "app" refuses the connection.
            assertThrows(JmsAdapterException.class, () -> sentId(blankSecret, "Q.AUTH", "refused", "false"));

            // With no advanced properties at all the adapter stays in client mode, so this
            // connection to the open broker succeeds.
            WmqConnectionProperties noAdvanced = connect(settings(port, "Q.AUTH", ""),
                    WmqAdapterTest.class.getClassLoader());
            assertNotNull(sentId(noAdvanced, "Q.AUTH", "client by default", "false"));
        } finally {
            secured.stop();
            blankPassword.stop();
        }
    }

    @Test
    void validateRejectsBlankHostNameAndPortZero() {
        Properties blankHost = settings(port, "Q.VALID", "");
        blankHost.setProperty("hostName", " ");
        // connect runs validation, so a blank host fails at once with this message.
        JmsAdapterException host = assertThrows(JmsAdapterException.class,
                () -> connect(blankHost, WmqAdapterTest.class.getClassLoader()));
        assertEquals("Host Name cannot be blank.", host.getMessage());

        JmsAdapterException portZero = assertThrows(JmsAdapterException.class,
                () -> connect(settings(0, "Q.VALID", ""), WmqAdapterTest.class.getClassLoader()));
        assertEquals("Port Number is invalid.", portZero.getMessage());
    }

    @Test
    void everyServiceFailsWhenTheClientIsNotLoadedOrTheFactoryCannotBeMade() throws Exception {
        // The platform class loader cannot see the MQ client classes, so every one of the six
        // services fails the same way.
        WmqConnectionProperties connection = connect(settings(port, "Q.NOJARS", ""),
                ClassLoader.getPlatformClassLoader());
        for (String service : new String[] { "sendJSONMessage", "receiveJSONMessage", "sendAndReceiveJSONMessage",
            "sendXMLMessage", "receiveXMLMessage", "sendAndReceiveXMLMessage" }) {
            DataAdapterException failure = assertThrows(DataAdapterException.class,
                    () -> call(connection, service, "Q.NOJARS", "x", "false"));
            assertEquals("Dependent Jars Not Loaded", failure.getMessage());
        }

        // Malformed advanced JSON cannot be parsed when the factory is made, so the send fails
        // with a message that starts with "Fatal Error Occured".
        WmqConnectionProperties badJson = connect(settings(port, "Q.NOJARS", "{\"connectionMode\":"),
                WmqAdapterTest.class.getClassLoader());
        DataAdapterException failure = assertThrows(DataAdapterException.class,
                () -> sentId(badJson, "Q.NOJARS", "x", "false"));
        assertTrue(failure.getMessage().startsWith("Fatal Error Occured"));
    }
}
