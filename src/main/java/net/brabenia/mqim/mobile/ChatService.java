/*
 * Manages one XMPP session for the app: it connects over a socket or HTTP binding, sends stanzas,
 * and receives parsed XML events as a StanzaListener. Each start, end and text event goes first to
 * the handlers added by the constructor, in the order they were added. After that the service
 * reacts itself to login, password change, registration and stream errors. An integer state drives
 * login: setState(1) sends credentials and moves to 2, and a successful logon reply moves to 3,
 * which starts roster loading and status updates. disconnect tears the session down and resets the
 * shared singletons.
 */
package net.brabenia.mqim.mobile;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import unnamed.ChatMessageHandler;
import unnamed.ChatRoomListParser;
import unnamed.ConnectionException;
import unnamed.ConnectionListener;
import unnamed.ContactEntry;
import unnamed.ContactRoster;
import unnamed.HttpBindConnection;
import unnamed.MainScreen;
import unnamed.PresenceHandler;
import unnamed.PresenceHelper;
import unnamed.RegisterParser;
import unnamed.RosterParser;
import unnamed.RosterPushParser;
import unnamed.StanzaErrorHandler;
import unnamed.StanzaListener;
import unnamed.TemplateCache;
import unnamed.TextUtil;
import unnamed.TimedAlert;
import unnamed.ImageUtil;
import unnamed.XmlParser;
import unnamed.XmppConnection;
import unnamed.BuddyList;

public final class ChatService  implements StanzaListener{
	
  /**
   * The parser reports its events back to this service, which is passed in as its listener.
   */
  public XmlParser parser=new XmlParser(this);
  /**
   * Set near the end of disconnect; after that, send drops data and disconnect returns at once.
   */
  private boolean disconnected=false;
  private static ChatService instance;
  private Vector listeners=new Vector();
  private RosterPushParser rosterPushParser;
  private ConnectionListener transport;
  private boolean streamError;
  private boolean conflictReported;
  private Vector loginParams=null;
  /**
   * Login step: -1 failed, 0 idle, 2 waiting for the logon reply, 3 logged in; 1 and 4 move on to
   * another state at once.
   */
  private int state=0;
  public static ChatService newInstance()
  {
		  // Replaces any earlier instance, so the handlers register again against a fresh service.
		  return instance=new ChatService();  
  }
  /**
   * Throws instead of returning null when no session exists, including after disconnect or state
   * -1 have cleared the instance.
   */
  public static ChatService getInstance() throws ConnectionException {
	  if(instance==null) throw new ConnectionException();	  
	  return instance;
  }
  
 private ChatService()
  { 
	  // Events reach the handlers in this order; BuddyList also receives roster pushes through the
	  // push parser.
	  this.addListener(new RosterParser(BuddyList.getInstance()));	  
	  this.addListener(rosterPushParser=new RosterPushParser());
	  this.addListener(new PresenceHandler());
	  this.addListener(ProfileStanzaHandler.newInstance());
	  this.addListener(new ChatMessageHandler());
	  this.addListener(new StanzaErrorHandler());	  
	  this.addListener(RegisterParser.getInstance());
	  this.addListener(ChatRoomListParser.getInstance());
	  rosterPushParser.addListener(BuddyList.getInstance());
	 
  }

  public final void connect()
  {
		   // Tries the plain connection on ports[0], then on ports[1], and only then HTTP binding
		   // on bindingHost with ports[1]; only the last failure is reported through onClose.
		   if(transport==null) transport=new XmppConnection();
		   try {
			   transport.connect(this,AppSettings.host,AppSettings.ports[0]);
		   } catch(Throwable t1){
			   try {
			   transport.connect(this,AppSettings.host,AppSettings.ports[1]);
			   } catch(Throwable t2) {  			
				  transport=new HttpBindConnection();
				  try {
					  transport.connect(this,AppSettings.bindingHost,AppSettings.ports[1]);
				  } catch(Throwable t) {
					// The message depends on the exception type; the SecurityException text
					// contains "Restart", so onClose offers a Quit alert instead of the login
					// screen.
					if(t instanceof IOException) onClose("Connection is closed or unavailable. Cannot connect to server! Please try again later. Main :"+t.getMessage());
					else if(t instanceof SecurityException) onClose("Airtime request authorization was denied. Restart ");
					else {
						String msg=t.getMessage();
						// Falls back to the exception class name when the message is null or
						// blank, so the alert never shows empty text.
						if(msg==null||msg.trim().length()==0) msg="Encounter exception: "+t.getClass().getName();
						onClose(msg);
					}
				  }		
			   }
	   }
}
  

/**
    * Adds new contact to the Buddy List.
    *
    */
   public final void addBuddy(int addType, String jid) {
    // addType 0, 1 or 2 picks the item attribute jid, email or mobile; any other value throws
    // ArrayIndexOutOfBoundsException.
    String addString = new String[]{
      "jid", "email", "mobile"
    }[addType];

    String name = jid;
    // The display name is the part before '@' only when '@' is at index 2 or later: "bob@host"
    // gives "bob", while "a@host" keeps the whole string.
    int at = jid.indexOf('@');
    if(at > 1)
     name = name.substring(0, at);

    // The four arguments fill the '?' marks in order: the escaped jid in the request id, then the
    // attribute name, its value and the display name.
    send(TextUtil.formatArgs(
      "<iq type='set' id='add_buddy_?'>" + 
      "<query xmlns='jabber:iq:roster'>" +
      "<item ?='?' name='?'>" +
      "<group>Friends</group>" +
      "</item>" + 
      "</query>" +
      "</iq>",  
      new Object [] {
        TextUtil.escapeXml(jid), addString, TextUtil.escapeXml(jid),
        TextUtil.escapeXml(name)
      }
    ));     
   }

  public final void setLoginParams(Vector params)
  {
	loginParams=params;  
  }
  public final synchronized void close()
  {
	  // Presence and the stream are closed while the transport is still connected; disconnect then
	  // releases it.
	  PresenceHelper.unsubscribeAll();
	  transport.closeStream();
	  disconnect();	  
  }
 /**
     * Closes connection and resets the session state.
     *
     */
   public final synchronized void disconnect() {
	try {         
		// Makes repeated calls harmless; the flag is set only after transport.disconnect returns,
		// and any exception is swallowed, so a failure there skips the later resets.
		if(disconnected) return;
		MySocial.notifyListeners(1,null);
		clearInstance();
		StatusUpdater updater=StatusUpdater.getInstance(false);
		if(updater!=null) updater.stopUpdates();		
		transport.disconnect();
		disconnected = true; 
		setState(0);
		ProfileStanzaHandler.instance=null;
		ChatRoomListParser.resetInstance();
		RegisterParser.resetInstance();
		MainScreen.reset();
		ContactRoster roster=ContactRoster.getInstance();
		roster.clear();
		AppSettings.getInstance().ownAccount.loggedIn=false;
		AppSettings.getInstance().ownAccount.statusMessage="";
		AppSettings.getInstance().clearRosterFlags(false);
		TemplateCache.reset();
		AppSettings.getInstance().resetAccounts();
	
	} catch (final Throwable t) {}
}
    
    /**
     * Invokes change password request.
     *
     * @param psswd New password.
     */
    public final void changePassword(String jid, String psswd) {
     // The reply to this id is handled in onElementStart only while state is 3.
     String skel = 
       "<iq id='changePassword' type='set'>" +
       "<query xmlns='jabber:iq:register'>" +
       "<username>?</username>" +
       "<password>?</password>" +
       "</query>" +
       "</iq>";
     send(TextUtil.formatTwo(
       skel, TextUtil.escapeXml(jid), TextUtil.escapeXml(psswd)
     ));
    }
       
 
   /**
    * Sends message to the contact.
    *
    * @param contact Message recipient.
    * @param type Message type.
    */
   public final void sendMessage(ContactEntry contact, String type) {
    // The recipient is the contact's name and the body is its escaped status text; a groupchat
    // message also gets a fixed id attribute.
    StringBuffer buffer=new StringBuffer( "<message type='" + type + "' to=\"");
    buffer.append(contact.getName() ); 
    buffer.append("\" ");
    buffer.append((type.equals("groupchat"))?" id ='gr-454' > ":"> ");
    buffer.append("<body>");
    buffer.append(TextUtil.escapeXml(contact.getStatus()));
    buffer.append("</body></message>");
    sendBuffer(buffer);   
   }
     
    
 public final void setState(int newState)
 {
	  state=newState;
	  switch(state)
	  {
	  // Clears the shared instance, so getInstance throws until newInstance is called again.
	  case -1:
		  clearInstance();
		  MainScreen.reset();
		  AppSettings.getInstance().ownAccount.loggedIn=false;
		  AppSettings.getInstance().ownAccount.statusMessage=null;
		   break;
	  case 1:
		  // State 2 is stored before the request is sent because onElementStart accepts the logon
		  // reply only in state 2.
		  String user = MySocial.getSettings().getAccountName();  
		  String password = MySocial.getSettings().ownAccount.password;  
		  String resource = "vpmobile";
    
		  // Now send credentials
		  setState(2);

		  String skel = 
		      "<iq id='logon' type='set' xmlns='jabber:client'>" +
		      "<query xmlns='jabber:iq:auth'>" +
		      "<username>?</username>" +
		      "<password>?</password>" +
		      "<resource>?</resource>" +
		      "</query>" +
		      "</iq>";

		    // The three '?' marks take user, password and the fixed resource, each XML-escaped.
		    send(TextUtil.formatThree(
		      skel, TextUtil.escapeXml(user), TextUtil.escapeXml(password), TextUtil.escapeXml(resource)
		    ));
		    break;
	  case 3:  
		 // Roster loading and status updates start only while the account is not yet marked logged
		 // in.
		 if(!AppSettings.getInstance().ownAccount.loggedIn)
		   {
			 (new RosterLoader(this)).start();
			 StatusUpdater.getInstance(true).start();
		   }
		 break;
	  // Resets to 0, then registers with the strings from setLoginParams, which must hold at least
	  // four String elements.
	  case 4: setState(0); 
	  XmppStanzas.registerAccount((String) loginParams.elementAt(0), (String) loginParams.elementAt(1), 
      	(String) loginParams.elementAt(2), (String)  loginParams.elementAt(3));
	  break;
	  	 
	  }
	 } 
  
  public final void onElementStart(String name, Vector items) { 
   // forward stanza
   for(int i=0; i<listeners.size(); i++) {
    // An exception from one listener is printed and does not stop delivery to the rest.
    try {    
     ServiceListener l=(ServiceListener)listeners.elementAt(i);     
     l.onElementStart(name, items);
    } catch(final Exception ex) {
     ex.printStackTrace();
    }
   }

   // Type result moves to state 3; type error ends in state -1 through onClose.
   if(state == 2 && name.equals("iq") && TextUtil.findValue(items, "id").equals("logon"))
     {
    // login successful
    if(TextUtil.findValue(items, "type").equals("result"))
    	{           
    	setState(3);          
    	} else if(TextUtil.findValue(items, "type").equals("error"))
    	{        
    	// logon rejected
    	onClose(UiStrings.logonFailed); 
         } 
    } else if(state == 3 && name.equals("iq") && TextUtil.findValue(items, "id").equals("changePassword"))
     { 

    if(TextUtil.findValue(items, "type").equals("result")) {
     showAlert(UiStrings.passwordChanged);
     // On success the password kept in PasswordForm.savedPassword becomes the stored account
     // password and is saved.
     AppSettings.getInstance().ownAccount.password=PasswordForm.savedPassword;
	 AppSettings.getInstance().saveSettings();
    } else if(TextUtil.findValue(items, "type").equals("error"))
     showAlert(UiStrings.passwordChangeFailed);
			
   }
   else if(name.equals("iq") && TextUtil.findValue(items, "id").equals("newaAccount"))
   {
    // account registration reply
    if(TextUtil.findValue(items, "type").equals("result"))
    	showAlert(UiStrings.accountCreated);    
    else if(TextUtil.findValue(items, "type").equals("error"))    	    
    	showAlert(UiStrings.accountCreateFailed); 
    } else if ("stream:error".equals(name)) {
    	// Remembered so that a later conflict element is read as a stream-level conflict.
    	streamError = true;
    }
    else if ("conflict".equals(name) && streamError) {
    	String xmlns = TextUtil.findValue(items, "xmlns");
    	// Only a conflict in the XMPP streams namespace after a stream error marks the session as
    	// replaced by another login.
    	if(xmlns!=null&&"urn:ietf:params:xml:ns:xmpp-streams".equals(xmlns)) this.conflictReported = true;
    }
   }
  
  private static void showAlert(String message)
  {
	  
    synchronized(MySocial.getInstance())
	{		   
		   
	 	// Locks on the app instance while showing a timed alert that returns to whatever screen is
	 	// current.
	 	Displayable callback = MySocial.getCurrent();
	 	MySocial.show(new TimedAlert(null, UiStrings.errorTitle, message, callback));
	 }
  }
     
  
  public final void onElementEnd(String name) {    
   // forward stanza
	  if("stream:stream".equals(name)){
		  if(conflictReported){
			  MySocial.show(new TimedAlert(ImageUtil.loadImage("/buddy.png"),
	            "Disconnected", "You are disconnected because you have logged in from other place.", new LoginScreen()));
		  }
		  else {
			  MySocial.show(new LoginScreen());
		  }
	     disconnect();
	     return;
	    }
	 	 	  
   for(int i=0; i<listeners.size(); i++) {
    try {    
     ServiceListener l=(ServiceListener)listeners.elementAt(i);     
     l.onElementEnd(name);
    } catch(final Exception ex) {
     ex.printStackTrace();
    }
   }     
			
		
  }

 
  public final void onText(String msg) { 	 
   // forward error

   for(int i=0; i<listeners.size(); i++) {
    try {    
     ServiceListener l=(ServiceListener)listeners.elementAt(i);     
     l.onText(msg);
    } catch(final Exception ex) {
     ex.printStackTrace();
    }
   }
  }

  /**
   * Handles connection closing.
   *
   * @param msg Reason for connection closing.
   */
  public final void onClose( String msg) {	 
   // Messages containing XMLParser are ignored and leave the session state unchanged.
   if(msg.indexOf("XMLParser")!=-1) return;   
   setState(-1);
   synchronized(MySocial.getInstance())
   {
    // A message containing "Restart" gets a Quit alert backed by ExitCommand; otherwise the alert
    // returns to the current screen if that is a TimedAlert, else to a new LoginScreen.
    if(msg.indexOf("Restart")!=-1) 
    {
     ExitCommand exit=new ExitCommand(this);
     MySocial.show(	new TimedAlert(null, UiStrings.errorTitle, msg+" the Application!", exit, "Quit"));
    } else {
     Displayable callback = MySocial.getCurrent();
     if(!(callback instanceof TimedAlert)) callback=new LoginScreen();
     MySocial.show(new TimedAlert(null, UiStrings.errorTitle, msg, callback));
    }
   }
  }    

  public final synchronized void send(String data) {
	  // Synchronized like close and disconnect, so a send cannot run while either of them runs.
	  if(disconnected) return;
   transport.send(data);  
  }   

 

  /**
   * Sends stanza to the server.
   *
   * @param buffer StringBuffer with stanza to be sent.
   */
  public final void sendBuffer(StringBuffer buffer) {
   send(buffer.toString());
  }

 

  /**
   * Adds new listener.
   *
   * @param listener The event listener.
   */
  public final void addListener(ServiceListener listener) {
   listeners.addElement(listener);
  }

 

  private static void clearInstance()
   {
    synchronized(MySocial.getInstance())
    {
    	// Uses the same lock on the app instance as showAlert and onClose.
    	ChatService.instance=null;
    }
   }
  
 }
