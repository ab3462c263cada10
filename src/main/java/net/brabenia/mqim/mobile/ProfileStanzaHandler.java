/*
 * A streaming state machine that turns incoming iq stanzas into contact profile updates, a privacy
 * setting and profile search results. onElementStart moves parseState to the state of the element
 * just opened, and onText stores text in the field for that state. onElementEnd returns to the
 * enclosing state; at the end of a vcard or a search query it applies the collected values and
 * dispatches a "vcard" or "profile-search" event. Because values live in fields between callbacks,
 * the three methods must receive one stanza's events in document order.
 */
package net.brabenia.mqim.mobile;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import unnamed.Base64;
import unnamed.BaseScreen;
import unnamed.EventDispatcher;
import unnamed.ImageData;
import unnamed.ParsedRange;
import unnamed.PresenceHelper;
import unnamed.StatusMenu;
import unnamed.TextUtil;
import unnamed.TimedAlert;

/**
 * Parses vCard, privacy list and profile search stanzas.
 */
public final class ProfileStanzaHandler extends EventDispatcher {
	
	/**
	 * States: 0 outside a vcard or handled query; 1 inside a vcard; 2, 3, 4, 6, 9, 21 and 22
	 * inside a vcard leaf; 5 inside tel; 8 inside email; 10 inside x-vp; 11 to 14 and 18 inside an
	 * x-vp field; 15 reading privacy items; 16 inside a search query; 17 reading a search name; 19
	 * and 20 inside autologin and custommessage.
	 */
	private int parseState = 0;
	/**
	 * These hold the values collected from the current vcard and are cleared once they are
	 * applied. fromJid is the sender of the most recent iq stanza.
	 */
	private String fromJid, nickname, fullName, phoneNumber, country, userId, birthday,
			gender, interest, maritalStatus, age, locality;
	/**
	 * The decoded avatar from binval, cleared at the end of the vcard whether or not it was
	 * applied.
	 */
	private ImageData photo;
	/**
	 * Created when a query element starts in state 16; item and name elements append to it, and it
	 * is dispatched and cleared when the query ends.
	 */
	private ParsedRange searchResult;
	
    /**
     * The last instance made by newInstance; each call replaces it along with its parse state.
     */
    public static ProfileStanzaHandler instance;


    public static synchronized ProfileStanzaHandler newInstance() {
        instance = new ProfileStanzaHandler();
        return instance;
    }
    
    
    /**
     * Handles the end of an element.<br>
     * When a vCard ends, the collected values are stored on the contact of fromJid
     * (a new contact is created if none exists), the collected values are reset and
     * the contact is dispatched as a "vcard" event. When a profile search query ends,
     * the search result is dispatched as a "profile-search" event.<br>
     * Other elements return the parser to the enclosing parse state.<br>
     * <br>
     * @param name the parsed element name<br>
     */
    public final void onElementEnd(String name)
    {
        switch (parseState) {
            case 1:
                if (name.equals("vcard")) {
                    parseState = 0;
                    try
                    {
                        Contact contact;
                        // A sender not found in Contacts gets a new Contact; this code only
                        // dispatches it and does not add it to Contacts.
                        if((contact = Contacts.find(fromJid))==null){
                            contact = new Contact();
                            contact.setJid(fromJid);
                        }
                        
                        // Nickname and full name are overwritten only when present, while the
                        // other fields are replaced even with null, so a vcard without tel clears
                        // the stored phone.
                        if(nickname != null) {
                            contact.account = nickname;
                        }                    
                        if(fullName != null) {
                            contact.fullName = fullName;
                        }
                        contact.phone  = phoneNumber;
                        contact.country 	    = country;
                        contact.gender	    = gender;
                        contact.interests	    = interest;
                        contact.maritalStatus	= maritalStatus;
                        contact.email		= userId;
                        contact.age		    = age;
                        contact.city        = locality;

                        if(birthday != null)
                        {
                            try
                            {
                                // The birthday is read as epoch milliseconds; a value such as
                                // "12x" throws NumberFormatException and leaves birthDate
                                // unchanged.
                                contact.birthDate = new Date(Long.parseLong(birthday));
                            }
                            catch(NumberFormatException _ex) { }
                        }

                        // Reset the parsed values.
                        age             = null;           
                        gender          = null;
                        birthday        = null;
                        locality        = null;
                        maritalStatus   = null;
                        interest        = null;
                        userId          = null;
                        country         = null;
                        phoneNumber     = null;
                        fullName        = null;
                        nickname        = null;

                        if(photo != null)
                        {
                            // Only senders whose JID ends with the configured host receive the
                            // avatar; any other photo is dropped.
                            if(fromJid.endsWith(AppSettings.host))
                            {
                                contact.setAvatarSource(photo);
                                contact.hasAvatar 		= true;
                            }
                            photo 							= null; 
                        }
                        // When the vcard belongs to the user's own account, settings are saved and
                        // PresenceHelper.subscribeAll runs before the event is dispatched.
                        if(AppSettings.getInstance().ownAccount.user.equals(contact.user))
                        {
                            AppSettings.getInstance().saveSettings();
                            PresenceHelper.subscribeAll();
                        }
                        dispatchEvent("vcard", contact);
                        return;
                    }
                    catch(RuntimeException _ex) {
                        return;
                    }
                }
                break;

            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 9:
            case 10:
            case 21:
            case 22:
                // Leaf states go back to the vcard state only when one of these element names
                // closes. For example, closing "number" in state 6 returns to 1, and closing
                // "x-vp" in state 10 returns to 1.
                if (!name.equals("binval") && !name.equals("nickname") && !name.equals("fn") && !name.equals("number")
                        && !name.equals("ctry") && !name.equals("locality") && !name.equals("userid") && !name.equals("x-vp")) {
                    break;
                }
                parseState = 1;
                return;

            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
                // Closing any x-vp field returns to the x-vp state, so its next field can be read.
                parseState = 10;
                break;

            case 16:
                if (name.equals("query")) {
                    dispatchEvent("profile-search", searchResult);
                    searchResult = null;
                    parseState = 0;
                    return;
                }
                break;

            case 19:
            case 20:
                // autologin and custommessage return to the vcard state when any element closes.
                parseState = 1;
                return;

            default:
                break;
        }
    }

    /**
     * Handles the start of an element and moves the parser to the state of that element.<br>
     * For an "iq" stanza it stores the sender, handles privacy list errors and results
     * and profile search errors and results. The remaining states select which vCard,
     * privacy list or profile search value is read next.<br>
     * <br>
     * @param name the parsed element name<br>
     * @param attrs the list of attributes<br>
     */
    public final void onElementStart(String name, Vector attrs)
    {
        AppSettings settings = AppSettings.getInstance();
        switch (parseState) {
            case 0: // Initial State
                // The sender is recorded for every iq, so a later vcard end knows which contact to
                // update.
                if (name.equals("iq")) {
                    fromJid = TextUtil.findValue(attrs, "from");
                    String id = TextUtil.findValue(attrs, "id");
                    String type = TextUtil.findValue(attrs, "type");
                    Displayable layer = MySocial.getCurrent();

                    // For a privacy id, a failed set flips profileVisible, saves it and shows an
                    // alert, while a get result enters state 15 to read the items.
                    if (id.startsWith("privacy")) {
                        if (type.equals("error") && id.endsWith("set")) {
                            settings.profileVisible = !settings.profileVisible;
                            settings.saveSettings();
                            MySocial.show(new TimedAlert(null,null,
                                    UiStrings.privacyUpdateFailed, layer, 2000));
                            break;
                        } 
                        else
                        if (type.equals("result") && id.endsWith("get")) {
                            parseState = 15;
                        }
                        break;
                    }  
                   
                    
                    // A failed search stops the loading indicator on a BaseScreen and shows an
                    // alert. A result enters state 16, where the query element creates
                    // searchResult.
                    if (id.startsWith("profile") && id.endsWith("search")) {
                        if (type.equals("error")) {
                            if (layer instanceof BaseScreen) {
                                ((BaseScreen) layer).setLoading(false);
                            }
                            MySocial.show(new TimedAlert(null, null,
                                    UiStrings.profileSearchFailed, layer, 2000));
                        } else if (type.equals("result")) {
                            parseState = 16;
                            break;
                        }
                        break;
                    }
                   
                } else {
                    // Any vcard element opened in state 0, including one inside an iq not matched
                    // above, starts vcard parsing.
                    if (name.equals("vcard")) {
                        parseState = 1;
                    }
                   
                }
                break;

            case 1: // vCard fields
                // Children not listed here, customtype among them, keep state 1, so onText ignores
                // their text.
                if (name.equals("customtype")) {
                    // custom type elements are skipped
                }
                else if (name.equals("binval")) {
                    parseState = 3;
                } 
                else if (name.equals("nickname")) {
                    parseState = 2;
                } 
                else if (name.equals("fn")) {
                    parseState = 4;
                } 
                else if (name.equals("tel")) {
                    parseState = 5;
                } else if (name.equals("ctry")) {
                    parseState = 21;
                } 
                else if (name.equals("email")) {
                    parseState = 8;
                } 
                else if (name.equals("autologin")) {
                    parseState = 19;
                } 
                else if (name.equals("custommessage")) {
                    parseState = 20;
                } 
                else if (name.equals("x-vp")) {
                    parseState = 10;
                } 
                else if (name.equals("locality")) {
                    parseState = 22;
                }
                
                break;

            case 5: // name of telephone number
                // Inside tel only number is read; other children of tel are ignored.
                if (name.equals("number")) {
                    parseState = 6;
                }
               
                break;
            case 8: // email user id
                if (name.equals("userid")) {
                    parseState = 9;
                }
               
                break;
            case 10: // x-vp extension fields
                if (name.equals("bday")) {
                    parseState = 11;
                } else if (name.equals("gndr")) {
                    parseState = 12;
                } else if (name.equals("interest")) {
                    parseState = 13;
                } else if (name.equals("marry")) {
                    parseState = 14;

                } else if (name.equals("age")) {
                    parseState = 18;
                }
               
                break;
            case 15: // privacy list items
                // The first item's action decides visibility: "allow" makes the profile visible
                // and anything else hides it. Returning to state 0 skips later items.
                if (name.equals("item")) {
                    String action = TextUtil.findValue(attrs, "action");
                    settings.profileVisible = action.equals("allow");
                    parseState = 0;
                }
               
                break;
            case 16: // profile search results
                // item adds its jid to names, name waits for text in state 17, and query builds
                // searchResult from its paging attributes. Items must therefore follow the query
                // start.
                if (name.equals("item")) {
                    searchResult.names.addElement(TextUtil.findValue(attrs, "jid"));
                } 
                else if (name.equals("name")) {
                    parseState = 17;
                } 
                else if (name.equals("query")) {
                    searchResult = new ParsedRange(TextUtil.findValue(
                            attrs, "numperpage"), TextUtil.findValue(
                            attrs, "currentpage"), TextUtil.findValue(
                            attrs, "totalpages"), TextUtil.findValue(
                            attrs, "firstusername"), TextUtil.findValue(
                            attrs, "lastusername"));
                }
                
                
                break;
        }
    }
    

	
	/**
	 * Returns the text between "CDATA[" and the first "]" after it; for example, "<![CDATA[bob]]>"
	 * gives "bob". A value containing "]" is cut at that character.
	 */
	private static String stripCdata(String text){
		String r=null;
		String tmp = text.substring(text.indexOf("CDATA[")+6);
		int start = 0;
		r = tmp.substring(start,tmp.indexOf("]"));
		return r;
	}
    
    /**
     * Handles the character data of the current element and stores it
     * according to the parse state. CDATA wrappers are removed where present.<br>
     * <br>
     * @param text from parsed stanza<br>
     */
    public final void onText(String text)
    {
        switch (parseState) {

            case 2:
                // Only the nickname and locality cases accept null text, storing an empty string.
                nickname = text != null ? text.indexOf("CDATA") > -1 ? stripCdata(text) : text : "";
                break;
            case 3:
                try
                {
                    byte data[];
                    // CDATA is stripped and the Base64 is decoded. Failures are swallowed: a
                    // decode error leaves photo as it was, and an image error leaves the new photo
                    // holding data without an image.
                    data = Base64.decodeBase64(text.indexOf("CDATA") > -1 ? stripCdata(text) : text);
                    photo = new ImageData();
                    photo.data = data;
                    Image image = Image.createImage(data, 0, data.length);
                    photo.image = image;
                }
                catch(Exception ex) {
                }
                break;

            case 4:
                fullName = text.indexOf("CDATA") > -1 ? stripCdata(text) : text;
                break;

            case 6:
                phoneNumber = text.indexOf("CDATA") > -1 ? stripCdata(text) : text;
                break;

            case 9:
                userId = text.indexOf("CDATA") > -1 ? stripCdata(text) : text;
                break;

            case 11:
                birthday = text.indexOf("CDATA") > -1 ? stripCdata(text) : text;
                break;

            case 12:
                gender = text.indexOf("CDATA") > -1 ? stripCdata(text) : text;
                break;

            case 13:
                interest = text.indexOf("CDATA") > -1 ? stripCdata(text) : text;
                break;

            case 14:
                maritalStatus = text.indexOf("CDATA") > -1 ? stripCdata(text) : text;
                break;

            case 18:
                age = text.indexOf("CDATA") > -1 ? stripCdata(text) : text;
                break;

            case 17:
                // Each name's text is appended to ids, and the state returns to 16 at once, so
                // only the first text chunk of a name is kept.
                searchResult.ids.addElement(text.indexOf("CDATA") > -1 ? stripCdata(text) : text);
                parseState = 16;
                break;

            case 19:
                // Applies only when the sender is a known contact whose user equals the own
                // account's user.
                if(Contacts.find(fromJid)!= null && AppSettings.getInstance().ownAccount.user.equals(Contacts.find(fromJid).user))
                    PresenceHelper.parseList(text);
                break;

            case 20:
                if(Contacts.find(fromJid)!= null && AppSettings.getInstance().ownAccount.user.equals(Contacts.find(fromJid).user))
                {
                    if(text == null) {
                    	text = "";
                    }
                    StatusMenu.sendPresence(null, AppSettings.getInstance().ownAccount.presence, text);
                }
                break;
            case 21: 
            	// CDATA is stripped only while country is still null; a later text chunk is stored
            	// as it is and replaces the first.
            	country = (country == null && text.indexOf("CDATA") > -1) ? stripCdata(text) : text;
            	break;
            case 22: 
            	// Locality keeps the text only when none was collected yet; a later chunk, or null
            	// text, sets it to an empty string.
            	locality = (locality == null && text != null) ? text : "";
            	break;
            default:
                return;
        }
    }

    
}
