/*
 * Streaming XML tokenizer that is fed one character at a time; feed runs a state machine and
 * reports start tags, end tags and text to a StanzaListener. Text between tags is kept and passed
 * on, unescaped, when the next '<' arrives. Tag names are lowercased, and attributes are gathered
 * as name and unescaped value pairs and handed over with the start event. An unexpected character
 * resets to the initial state and reports onClose.
 */
package unnamed;

import java.util.Vector;

public final class XmlParser {
    final private static int K_INIT = 0;
    final private static int K_TAG_CHAR = 1;
    final private static int K_TAG_NAME = 2;
    final private static int K_ATTR_NAME_CHAR = 3;
    final private static int K_ATTR_NAME = 4;
    final private static int K_ATTR_NAME_WAIT = 5;
    final private static int K_ATTR_EQ_WAIT = 6;
    final private static int K_ATTR_DQUOTE_VALUE = 7;
    final private static int K_ATTR_SQUOTE_VALUE = 8;
    final private static int K_TAG_CLOSE_WAIT = 10;
    private int state = K_INIT;
    /**
     * Keeps character data across feed calls; newlines are dropped on entry.
     */
    private StringBuffer text = new StringBuffer();
    private StringBuffer tagName = new StringBuffer();
    /**
     * closing is set by a '/' right after '<'; empty is set by a '/' just before '>'.
     */
    private boolean closing = false;
    private boolean empty = false;
    private StringBuffer attrName = new StringBuffer();
    private StringBuffer attrValue = new StringBuffer();
    /**
     * The same vector is cleared at every '<', so a listener that keeps the reference will see it
     * change.
     */
    private Vector attributes = new Vector(); //<XmlAttribute>
    private StanzaListener handler;

    // constructor
    public XmlParser(StanzaListener handler) {
        this.handler = handler;
    }

    /**
     * The partial tag is dropped; its buffers are cleared at the next '<'.
     */
    private void unexpectedChar(char ch) {
        state = K_INIT;
        handler.onClose(new StringBuffer("XMLParser: char '").append(ch).append("', state ").append(state).toString());
    }

    // emits XML element event
    private void emitElement() {
        String name = tagName.toString();
        // Example: "<IQ>" is reported as "iq", matching listeners that compare lowercase names.
        name = name.toLowerCase();
        // A self-closing tag such as "<presence/>" gives onElementStart and then onElementEnd for
        // "presence".
        if (empty) {
            handler.onElementStart(name, attributes);
            handler.onElementEnd(name);
        } else if (closing) {
            handler.onElementEnd(name);
        } else {
            handler.onElementStart(name, attributes);
        }
        state = K_INIT;
    }

    // adds the current attribute to the list
    private void addAttribute() {
        // Only the value is unescaped; the name is stored as it was read.
        attributes.addElement(new XmlAttribute(attrName.toString(),
                TextUtil.unescapeXml(attrValue.toString())));
    }

    public final void feed(char x) {
        switch (state) {
            case K_INIT:
                if (x == '<') {
                    state = K_TAG_CHAR;
                    closing = false;
                    empty = false;
                    tagName.setLength(0);
                    attributes.removeAllElements();
                    // emit existing text
                    if (text.length() > 0) {
                        handler.onText(TextUtil.unescapeXml(text.toString()));
                    }
                    text.setLength(0);
                } else if (x != '\n') {
                    text.append(x);
                }
                break;


            case K_TAG_CHAR:
                // A '/' is accepted once after '<' to mark an end tag.
                if ((x == '/') && (!closing)) {
                    closing = true;
                    break;
                } else if (((x >= 'a') && (x <= 'z')) || ((x >= 'A') && (x <= 'Z'))) {
                    tagName.setLength(0);
                    tagName.append(x);
                    state = K_TAG_NAME;
                    break;
                } else if (x == '?') {
                    break;
                } else {
                    unexpectedChar(x);
                    break;
                }

            case K_TAG_NAME:
                if (((x >= 'a') && (x <= 'z')) || ((x >= 'A') && (x <= 'Z')) ||
                        ((x >= '0') && (x <= '9')) ||
                        (x == ':') || (x == '_') || (x == '-')) {
                    tagName.append(x);
                } else if (x == '/') {
                    empty = true;
                    state = K_TAG_CLOSE_WAIT;
                } else if (x == '>') {
                    emitElement();
                    state = K_INIT;
                } else {
                    // Any other character, such as a space, ends the name and is used up.
                    state = K_ATTR_NAME_CHAR;
                }
                break;

            // Characters that are not name characters, '/' or '>' (for example spaces or '?') are
            // skipped while waiting for the next attribute.
            case K_ATTR_NAME_CHAR:
                if (((x >= 'a') && (x <= 'z')) || ((x >= 'A') && (x <= 'Z'))
                        || ((x >= '0') && (x <= '9')) || (x == ':') || (x == '_')) {
                    attrName.setLength(0);
                    attrName.append(x);
                    state = K_ATTR_NAME;
                } else if (x == '/') {
                    empty = true;
                    state = K_TAG_CLOSE_WAIT;
                } else if (x == '>') {
                    emitElement();
                    state = K_INIT;
                }
                break;

            case K_ATTR_NAME:
                if (((x >= 'a') && (x <= 'z')) || ((x >= 'A') && (x <= 'Z'))
                        || ((x >= '0') && (x <= '9')) || (x == ':') || (x == '_')) {
                    attrName.append(x);
                } else if (x == '=') {
                    state = K_ATTR_EQ_WAIT;
                } else {
                    // Any other character ends the name; characters up to '=' are ignored.
                    state = K_ATTR_NAME_WAIT;
                }
                break;

            case K_ATTR_NAME_WAIT:
                if (x == '=') {
                    state = K_ATTR_EQ_WAIT;
                }
                break;

            case K_ATTR_EQ_WAIT:
                // The opening quote must come right after '='; a space there leads to
                // unexpectedChar.
                if (x == '"') {
                    attrValue.setLength(0);
                    state = K_ATTR_DQUOTE_VALUE;
                } else if (x == '\'') {
                    attrValue.setLength(0);
                    state = K_ATTR_SQUOTE_VALUE;
                } else if (x == '/') {
                    empty = false;
                    state = K_TAG_CLOSE_WAIT;
                } else if (x == '?') {
                    state = K_TAG_CLOSE_WAIT;
                } else if (x == '>') {
                    emitElement();
                    state = K_INIT;
                } else {
                    unexpectedChar(x);
                }
                break;

            case K_ATTR_DQUOTE_VALUE:
                if (x == '"') {
                    // Example: in "<iq type='set'>", the closing quote stores (type, set), and
                    // then '>' emits onElementStart("iq") with that pair.
                    addAttribute();
                    state = K_ATTR_NAME_CHAR;
                } else {
                    attrValue.append(x);
                }
                break;

            case K_ATTR_SQUOTE_VALUE:
                if (x == '\'') {
                    addAttribute();
                    state = K_ATTR_NAME_CHAR;
                } else {
                    attrValue.append(x);
                }
                break;

            case K_TAG_CLOSE_WAIT:
                // Only '>' may follow the '/', so "<a/ >" leads to unexpectedChar.
                if (x == '>') {
                    emitElement();
                    state = K_INIT;
                } else {
                    unexpectedChar(x);
                }
                break;
        }

    }
}
