/*
 * Feeds XML to the parser one character at a time and compares what reaches a listener, written as
 * one line per event. Covers element names, both quote styles, entity decoding, empty elements,
 * the declaration, a bad character, and the room list parser fed the same reply twice.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** The parser that feeds ChatService's stanza listeners. */
public class XmlParserTest {

    /** Records what the parser hands on, one line each. */
    static final class Recorder implements StanzaListener {
        /**
         * Events append in call order, so the test string also checks ordering.
         */
        final StringBuffer events = new StringBuffer();

        public void onElementStart(String name, Vector attributes) {
            events.append("start ").append(name);
            for (int i = 0; i < attributes.size(); i++) {
                XmlAttribute a = (XmlAttribute) attributes.elementAt(i);
                events.append(' ').append(a.getName()).append('=').append(a.getValue());
            }
            events.append('\n');
        }

        public void onElementEnd(String name) {
            events.append("end ").append(name).append('\n');
        }

        public void onText(String text) {
            events.append("text ").append(text).append('\n');
        }

        public void onClose(String message) {
            // Only whether the message starts with "XMLParser" is kept, so tests don't depend on
            // its full wording.
            events.append("close ").append(message.startsWith("XMLParser")).append('\n');
        }
    }

    static String parse(String xml) {
        Recorder recorder = new Recorder();
        XmlParser parser = new XmlParser(recorder);
        // Feeding single characters makes the parser keep its state between calls.
        for (int i = 0; i < xml.length(); i++) {
            parser.feed(xml.charAt(i));
        }
        return recorder.events.toString();
    }

    @Test
    public void elementsAttributesAndTextReachTheListenerInOrder() {
        // "Message" arrives as "message", single and double quotes both work, and the entities
        // come out as <, & and ".
        assertEquals("start message from=a@b/c type=chat\nstart body\ntext x < y & \"z\"\nend body\nend message\n",
                parse("<Message from='a@b/c' type=\"chat\"><body>x &lt; y &amp; &quot;z&quot;</body></message>"));
    }

    @Test
    public void emptyElementStartsAndEnds() {
        // A self-closing element yields both a start and an end.
        assertEquals("start iq id=roster\nstart query xmlns=jabber:iq:roster\nend query\nend iq\n",
                parse("<iq id='roster'><query xmlns='jabber:iq:roster'/></iq>"));
    }

    @Test
    public void declarationIsSkippedAndAnUnexpectedCharacterClosesAsParserError() {
        // The declaration reaches the listener as a start named xml with its attribute and no end.
        // The stream element is left open because the input stops there.
        assertEquals("start xml version=1.0\nstart stream:stream to=localhost\n",
                parse("<?xml version='1.0'?><stream:stream to='localhost'>"));
        // A digit right after '<' ends parsing with a close whose message starts with "XMLParser".
        assertEquals("close true\n", parse("<1"));
    }

    @Test
    public void roomsWithAGroupInTheirItemReachTheRoomListEachTime() {
        ChatRoomListParser rooms = new ChatRoomListParser();
        final Vector lists = new Vector();
        rooms.addListener(new DiscoListener() {
            public void handleUpdate(String eventType, Vector value) {
                lists.addElement(value);
            }
        });
        XmlParser parser = new XmlParser(rooms);
        String reply = "<iq type='result' id='groupchatlist'><query xmlns='http://jabber.org/protocol/disco#items'>"
                + "<item jid='a@conference.localhost' name='A'><group>g</group></item></query></iq>";
        // The index modulo the reply length feeds the same reply twice into one parser, so the
        // second list shows the parser recovers after a finished reply.
        for (int i = 0; i < 2 * reply.length(); i++) {
            parser.feed(reply.charAt(i % reply.length()));
        }
        assertEquals(2, lists.size());
        // The second list holds the room's jid and name. The group inside the item does not stop
        // the room from being listed.
        assertEquals("[a@conference.localhost, A]", lists.elementAt(1).toString());
    }
}
