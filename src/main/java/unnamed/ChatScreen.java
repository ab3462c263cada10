/*
 * Shows one conversation: a header with the contact, a scrolling message history and a one-line
 * text field, stacked in a fixed input panel between header and menu bar. Outgoing text comes from
 * the field or from an InputScreen, which calls back into performAction; it is sent through
 * ChatService and echoed locally through appendMessage, which also renders incoming text from
 * receiveMessage. appendMessage breaks a message into text runs and smiley images using
 * smileyPositions, which each call refills. Left and right keys switch to the previous or next
 * open chat in ContactRoster, and fire closes this one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;
import net.brabenia.mqim.mobile.UiStrings;
import net.brabenia.mqim.mobile.ChatService;
import net.brabenia.mqim.mobile.XmppStanzas;

public final class ChatScreen extends ActionPanel implements ActionListener {
    /** Chat conversation screen */
    private String jid;
    private ScrollContainer messageArea;
    private TextInputField textArea;
    private InputScreen emojiPanel;
    private net.brabenia.mqim.mobile.ContactEntry contact;
    /**
     * One row per character of the message body after the first colon; a row holds the start index
     * as text and the matched smiley text, or nulls where no smiley starts.
     */
    private String[][] smileyPositions = null;
    /**
     * Set once the intro message has gone to a contact outside AppSettings.host, so the intro is
     * sent only before the first message; reset when a send fails.
     */
    private boolean isReady = false;
    private BuddyItem participantsView;
    /**
     * Passed to every sendMessage call; "groupchat" also makes the fire key leave the room on
     * close.
     */
    private String chatMode = "chat";

    public ChatScreen(String nickname, String contactJid) {
        jid = contactJid;

	    // Look up the contact, or create a temporary one
        contact = BuddyList.getInstance().findItem(contactJid);
        // A contact not in the buddy list gets a temporary entry, so later code can read host and
        // presence without null checks.
        contact = (contact != null) ? contact : new net.brabenia.mqim.mobile.ContactEntry(nickname, contactJid, null, null, null);

        // Conference rooms get presence 0, which keeps the input field enabled in paint, where
        // presence 5 would leave it alone.
        if (contact.host.equals(AppSettings.conferenceHost)) {
            contact.presence = 0;
        }

	    // Setup UI
        participantsView = new BuddyItem(getWidth(), Font.getDefaultFont().getHeight() << 1, contact);
        setHeader(participantsView);
        setSoftKeyLabel(UiStrings.back, 1);
        setSoftKeyLabel(UiStrings.smileysLabel, 0);
        setSoftKeyAction(new CloseCommand(this), 2);

        ScrollContainer inputPanel = new ScrollContainer(this);
        inputPanel.setFixedScroll(true);
        inputPanel.spacing = 1;
        inputPanel.padding = 2;
        // The input panel fills the space left between the header and the menu bar.
        inputPanel.setHeight(getHeight() - header.getHeight2() - getMenuBar().getHeight2());

        // Both children are as wide as the panel less its padding on the left and right.
        int itemWidth = inputPanel.getWidth2() - (inputPanel.padding << 1);

	    // Text input
        textArea = new TextInputField("", "", 128, 0, true);
        textArea.setText(UiStrings.inputHint);
        textArea.setSize(itemWidth, Font.getDefaultFont().getHeight() + 4);
        textArea.addListener(this);

	    // Message history
        messageArea = new ScrollContainer(this);
        messageArea.disableFocus(false);
        messageArea.setStyle(ItemPainter.borderPainter);
        messageArea.spacing = 1;
        // The history takes the panel height minus the field and four paddings; paint recomputes
        // this when the available height changes.
        messageArea.setSize(itemWidth, inputPanel.getHeight2() - textArea.getHeight2() - (inputPanel.padding << 2));

        inputPanel.addItem2(messageArea);
        inputPanel.addItem2(textArea);

        setContent(inputPanel);
    }

    public final void setChatType(String type) {
        chatMode = type;
    }

    /**
     * The left soft key opens the smiley screen; its insert or back keys call performAction on
     * this screen and then show this screen again.
     */
    protected final void leftSoftKeyPressed() {
	    // Open the text input screen
        emojiPanel = new InputScreen(this, this);
        MySocial.show(emojiPanel);
    }

    /**
     * With no other target, or when the target is the smiley screen, this clears the smiley screen
     * and goes home instead of returning to it.
     */
    protected final void goBack() {
        if (nextDisplayable == null || nextDisplayable == this) {
            MySocial.showHome();
        } else if (nextDisplayable instanceof InputScreen) {
            emojiPanel = null;
            MySocial.showHome();
        } else {
            MySocial.show(nextDisplayable);
        }
    }

    protected final void paint(Graphics g) {
	    // Fit the panel into the space between header and menu bar
        int menuHeight = getMenuBar().getHeight2();
        int actualHeight = getHeight() - header.getHeight2() - menuHeight;

        // Only when the free height differs from the footer height are the footer and history
        // resized and relaid out, so unchanged frames skip the layout.
        if (footer != null && footer.getHeight2() != actualHeight) {
            footer.setHeight(actualHeight);
            messageArea.setHeight(footer.getHeight2() - textArea.getHeight2() - (((ScrollContainer) footer).padding << 2));
            ((ScrollContainer) footer).relayout();
        }

	    // Re-enable the input field for local and conference contacts and for any presence other than 5
        if (contact.host.equals(AppSettings.host) ||
            contact.host.equals(AppSettings.conferenceHost) ||
            contact.presence != 5) {
            textArea.setVisible(true);
        }

        super.paint(g);
    }

    /**
     * Action 0 sends; any other value, such as back on the smiley screen, only restores the hint
     * text at the end.
     */
    public final void performAction(int finger) {
        if (finger == 0) {
            String content;
            // Text chosen on the smiley screen wins over the field; appendMessage clears
            // emojiPanel afterwards so the next send reads the field again.
            if (emojiPanel != null && emojiPanel.getEnteredText() != null) {
                content = emojiPanel.getEnteredText();
            } else {
                content = textArea.getText();
            }

            // Blank text and the unchanged hint text are not sent.
            if (content.trim().length() > 0 && !content.equals(UiStrings.inputHint)) {
                ContactEntry outgoing = new ContactEntry(jid);

        	    try {
                    // The domain part after "@"; for a jid without "@" indexOf gives -1, so the
                    // whole jid is compared. For "ann@srv" the domain is "srv".
                    String sub = jid.substring(jid.indexOf("@") + 1);
                    if (!sub.equals(AppSettings.host)) {
                        // The intro goes out once, before the first message, to any contact whose
                        // domain is not AppSettings.host.
                        if (!isReady) {
                            isReady = true;
                            outgoing.setStatus(UiStrings.introMessage);
                            ChatService.getInstance().sendMessage(outgoing, chatMode);
                        }
                    }
            	    // The same ContactEntry is reused: its status is overwritten with the user
            	    // text and sent in a second call.
            	    outgoing.setStatus(content);
        	        ChatService.getInstance().sendMessage(outgoing, chatMode);
        	        // The local echo uses "[account]: text", the same shape as receiveMessage, so
        	        // appendMessage splits both at the first colon.
        	        appendMessage("[" + AppSettings.getInstance().ownAccount.account + "]: " + content, AppSettings.textColor);
                    repaint();
                } catch (ConnectionException cnfe) {
                    // Clearing the flag makes the next attempt send the intro again.
                    isReady = false;
                    MySocial.show(new TimedAlert(null, UiStrings.errorTitle, UiStrings.connectionError, this));
                }
            }
        }
        // Runs for every action, sent or not, so the field always returns to the hint.
        textArea.setText(UiStrings.inputHint);
    }

    public final void handlePointer(int hints, int paintCounter) {
        participantsView.setPageCounts(hints, paintCounter);
    }

    /**
     * Digit keys skip both branches below and go straight to the superclass. After left or right
     * opens another chat, the key still falls through to super.keyPressed because it is not fire.
     */
    public final void keyPressed(int keyCode) {
        if (!Character.isDigit((char) keyCode)) {
	        ChatScreen cameFrom = null;
            switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                cameFrom = ContactRoster.getInstance().previousContact();
                break;
            case Canvas.RIGHT:
                cameFrom = ContactRoster.getInstance().nextContact();
                break;
            }

            if (cameFrom != null) {
                // Slot 1 of the target chat's cached actions is cleared before it is shown; the
                // fire branch below does the same for this chat.
                Action[] list = TemplateCache.getInstance().get(cameFrom.jid);
                if (list != null && list[1] != null) {
                    list[1] = null;
                }

                MySocial.show(cameFrom);
            }
        }

        // Fire closes the chat: it drops this jid from ContactRoster, leaves the room in group
        // mode as jid/accountName, then runs goBack.
        if (getGameAction(keyCode) == Canvas.FIRE && !Character.isDigit((char) keyCode)) {
    	    Action[] bookmark = TemplateCache.getInstance().get(jid);
            if (bookmark != null && bookmark[1] != null) {
        	    bookmark[1] = null;
            }
            ContactRoster.getInstance().removeContact(jid);
    	    if (chatMode.equals("groupchat")) {
        		XmppStanzas.leaveGroupChat(jid + "/" + AppSettings.getInstance().getAccountName());
    	    }
            goBack();
        } else {
    	    super.keyPressed(keyCode);
        }
    }

    /**
     * Splits at the first colon, so a colon inside the sender name cuts early. Positions index the
     * trimmed body, and the array is sized to the untrimmed body, so every index fits. For a body
     * " hi XX", where XX is a smiley text, trimmed "hi XX" puts the smiley at 3, giving parts "hi
     * " and the XX image.
     */
    private void appendMessage(String message, int id) {
        int split = message.indexOf(":");
        String text = message.substring(split + 1);

        boolean hasSmiley = false;
        // search start position, shared by all smileys
        int current = 0;

	    for (int i = 0; i < SmileyImages.smileyTexts.length; i++) {
		    if (text.indexOf(SmileyImages.smileyTexts[i]) != -1) {
                hasSmiley = true;
                break;
            }
	    }

        if (hasSmiley) {
            smileyPositions = new String[text.length()][2];

	        for (int i = 0; i < SmileyImages.smileyTexts.length; i++) {
                String trimmedText = text.trim();

                int limit = 0;
                // limit bounds the loop: each miss adds 1, each hit adds the smiley length, so it
                // stops after body length plus smiley length in such steps.
                while (limit < (text.length() + SmileyImages.smileyTexts[i].length())) {
                    current = trimmedText.indexOf(SmileyImages.smileyTexts[i], current);
                    if (current == -1) {
                        limit++;
                        continue;
                    }

                    smileyPositions[current][0] = String.valueOf(current);
                    smileyPositions[current][1] = SmileyImages.smileyTexts[i];

                    current += SmileyImages.smileyTexts[i].length();
                    limit += SmileyImages.smileyTexts[i].length();
                }
		    }
        }

        if (hasSmiley) {
            // The sender part, colon included, is added as its own colored label before the mixed
            // line.
            messageArea.addLabelColored(message.substring(0, message.indexOf(":") + 1), id);

            String body = message.substring(message.indexOf(":") + 1);
	        String trimmed = body.trim();

            int offset = 0;
            Vector buffer = new Vector();

	        // Rows are visited in index order, so text runs and images come out in reading order;
	        // offset marks the end of the last smiley.
	        for (int pos = 0; pos < smileyPositions.length; pos++) {
                if (smileyPositions[pos][0] != null) {
                    if (offset < trimmed.length() || pos < trimmed.length()) {
                        buffer.addElement(trimmed.substring(offset, pos));
                    }
                    offset = pos + smileyPositions[pos][1].length();
                    buffer.addElement(SmileyImages.getSmileyImage(smileyPositions[pos][1]));
                }
            }

            // Trailing text after the last smiley becomes the final run.
            if (offset < body.length()) {
                buffer.addElement(trimmed.substring(offset));
            }

            messageArea.addLabelLines(buffer, id, true);
        } else {
    	    messageArea.addLabelColored(message, id);
        }

        emojiPanel = null;

        // Scrolls to the newest line after every append.
        messageArea.scrollToItem(messageArea.size() - 1);
    }

    /**
     * Only a '%' after the first character cuts: "bob%x" shows as "bob", while "%x" is kept whole.
     */
    public final void receiveMessage(String from, String message) {
	    // cut the sender name at the first '%'
	    int sep = from.indexOf('%');
        if (sep > 0) {
    	    from = from.substring(0, sep);
	    }

	    appendMessage("[" + from + "]: " + message, AppSettings.textColor);
    }

}
