/*
 * Checks the vCard profile screen: a buddy's vCard fields shown in order, key 6 on a stranger's
 * profile sending a subscription request, and the user's own edited profile coming back intact
 * after a new fetch. Another account stores its vCard over its own connection before the phone
 * signs in, and fields() reads the screen's text fields by reflection for comparison.
 */
package net.brabenia.mqim.mobile;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import unnamed.ContactDetailForm;
import unnamed.ContactInfoForm;
import unnamed.MainScreen;
import unnamed.ScrollContainer;
import unnamed.TextInputField;

public class ProfileTest {

    /** The values of the profile screen's fields, in their order. */
    static Vector fields(ContactDetailForm form) {
        // Only text input items are kept, so index 0 is the first text field whatever other items
        // lie between them.
        ScrollContainer info = (ScrollContainer) Phone.get(form, "detailForm");
        Vector values = new Vector();
        for (int i = 0; i < info.size(); i++) {
            if (info.getItem(i) instanceof TextInputField) {
                values.addElement(((TextInputField) info.getItem(i)).getText());
            }
        }
        return values;
    }

    /**
     * A vCard set with no to attribute is stored as the sender's own, the one the phone later
     * fetches.
     */
    static final String VCARD = "<iq type='set' id='v'><vCard xmlns='vcard-temp'><NICKNAME>Pat</NICKNAME><FN>Pat Smith</FN>"
            + "<EMAIL><INTERNET/><USERID>pat@example.org</USERID></EMAIL><TEL><CELL/><NUMBER>555-1234</NUMBER></TEL>"
            + "<ADR><CTRY>Norway</CTRY><LOCALITY>Oslo</LOCALITY></ADR></vCard></iq>";

    @Test
    public void contactProfileShowsTheVCardFields() throws Exception {
        Server.register("prof2", "pass2");
        Server other = Server.signIn("prof2", "pass2");
        other.send(VCARD);
        // Waiting for the result makes sure the vCard is stored before the phone can ask for it.
        other.waitFor("id='v'");
        SignInTest.signIn("prof1", "pass1");
        BuddyTest.addAccepted(other, "prof1", "prof2");

        // DOWN and FIRE open the menu of the first buddy, and key 2 its profile.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press('2');
        ContactDetailForm form = (ContactDetailForm) Phone.waitFor(ContactDetailForm.class, 5000);
        Vector values = fields(form);
        // Entry 0 is the user part of the buddy's address; the rest follow as nickname, email,
        // phone, country and town.
        assertEquals("prof2", values.elementAt(0));
        assertEquals("Pat", values.elementAt(1));
        assertEquals("pat@example.org", values.elementAt(2));
        assertEquals("555-1234", values.elementAt(3));
        assertEquals("Norway", values.elementAt(4));
        assertEquals("Oslo", values.elementAt(5));
        other.close();
    }

    @Test
    public void keySixOnAStrangersProfileAsksToAddThem() throws Exception {
        Server.register("prof4", "pass4");
        Server other = Server.signIn("prof4", "pass4");
        other.send(VCARD);
        other.waitFor("id='v'");
        SignInTest.signIn("prof3", "pass3");
        // Asking for the vCard of someone not in the roster opens the same profile screen; key 6
        // there sends the subscribe the other side waits for.
        VCardService.requestContactVCard("prof4@localhost");
        Phone.waitFor(ContactDetailForm.class, 5000);
        Phone.press('6');
        other.waitFor("type='subscribe'");
        other.close();
    }

    @Test
    public void editedOwnProfileComesBackAfterAFetch() throws Exception {
        SignInTest.signIn("prof5", "pass5");
        Phone.press(Phone.LEFT_SOFT);
        Phone.press('1');
        ContactDetailForm form = (ContactDetailForm) Phone.waitFor(ContactDetailForm.class, 5000);
        // LEFT_SOFT makes the fields editable; the first fill moves two fields down to the one
        // read back at index 1, each later fill one more.
        Phone.press(Phone.LEFT_SOFT);
        // The ampersand and angle brackets must survive being sent and fetched back as XML.
        Phone.fill(2, "Sam & <Jo>");
        Phone.fill(1, "sam@example.org");
        Phone.fill(1, "555-9876");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainScreen.class, 3000);

        Phone.press(Phone.LEFT_SOFT);
        Phone.press('1');
        // The pause gives the fetched vCard time to reach the form before its fields are read.
        Phone.pause(1000);
        form = (ContactDetailForm) Phone.waitFor(ContactDetailForm.class, 5000);
        Vector values = fields(form);
        assertEquals("Sam & <Jo>", values.elementAt(1));
        assertEquals("sam@example.org", values.elementAt(2));
        assertEquals("555-9876", values.elementAt(3));
    }
}
