/*
 * A login screen that validates the entered credentials, saves them and starts a connection. Both
 * signing in and account creation go through connect. Connect shows a cancellable splash message,
 * closes any existing session, creates a fresh ChatService and starts a RefreshTask on a new
 * thread. The static accessors give other classes in the package the current session and any
 * pending sign-up values. The right soft key saves the form and exits the application.
 */
package net.brabenia.mqim.mobile;

import java.util.Vector;

import unnamed.BaseScreen;
import unnamed.ImageUtil;
import unnamed.SplashScreen;
import unnamed.TextUtil;
import unnamed.TimedAlert;

/**
 * The LoginScreen class forms UI screen to accept user credential(s).<br>
 *
 */
public final class LoginScreen extends BaseScreen
{
    private ChatService session;
    
    private SignUpForm form;

    /**
     * Holds the sign-up values in the order username, password, email, phone. It stays null until
     * submitCredentials is called and is not cleared afterwards.
     */
    private Vector pendingValues = null;
    
    
    
    public LoginScreen()
    {
		setTitleBar(ImageUtil.loadImage("/buddy.png"), UiStrings.appName, null);
        setContent(form = new SignUpForm(this, this));
		setSoftKeyLabel(UiStrings.loginLeftSoftkey, 0);
		setSoftKeyLabel(UiStrings.loginRightSoftkey, 1);
  
	}

	/**
	 * Shows the connecting message, creates a new chat session and
	 * starts the RefreshTask on its own thread.<br>
	 * <br>
	 */
    public final void connect()
    {
        CancelCommand cmd = new CancelCommand(this);
        String str = "";
        // The splash text depends on the static creatingAccount flag, which leftSoftKeyPressed
        // resets to false before every sign-in.
        if(AppSettings.creatingAccount)
            str = "Creating Account";
        else
    		str = UiStrings.connectingMessage;
        SplashScreen.showMessage(str, cmd);
        // the stream of a created account is not the one to sign in on
        if(session != null)
            session.close();
        session = ChatService.newInstance();
       
        (new Thread(new RefreshTask(this))).start();        
    }

    /**
     * The checks run in order and the first failure wins: blank name, blank password, name over 30
     * characters, password outside 4 to 12 characters, then the alphanumeric check. For example,
     * name "amy" with password "abc" fails on password length.
     */
    protected final void leftSoftKeyPressed()
    {		
        AppSettings.creatingAccount = false;
        if(form != null)
        {
            String errorStr = null;
            if(form.nameField.getText() == null || form.nameField.getText().length() == 0){
                 errorStr = UiStrings.userNameLabel + " is blank. Enter your " + UiStrings.userNameLabel;
            }
            else if(form.passwordField.getText() == null || form.passwordField.getText().length() == 0){
                 errorStr = UiStrings.passwordLabel + " is blank. Enter your " + UiStrings.passwordLabel;
            }
            else if(form.nameField.getText().length() > 30){
                 errorStr = UiStrings.userNameLabel + "'s Character should be less than "+30+".";
            }
            else if(form.passwordField.getText().length() < 4 || form.passwordField.getText().length() > 12){
                 errorStr = "Enter "+UiStrings.passwordLabel+" characters should be more than 4 and less than "+12+" characters.";
            }
            else {
            	errorStr = TextUtil.validateAlphaNumeric(form.passwordField.getText());
            }
            boolean status = true;
			// An empty error string means every check passed. Otherwise a four-second alert shows
			// the message and returns to this screen, and nothing is saved or connected.
			if (errorStr.length()==0) {
            	status = true;
            } else {
				status = false; 
            	MySocial.show(new TimedAlert(null,null,errorStr,this,4000));
 			}
            if(!status){
				return;
			}
            form.saveAccount();
            
        }
        // When form is null, validation and saving are skipped and connect still runs.
        connect();        
    }
	
    
	
    //for creating account
	public final void submitCredentials(String username,String userpass, String email, String phone)
	{
		// Stores the sign-up values and connects; unlike the left soft key, this path does no
		// validation and does not save the form.
		pendingValues=new Vector();
		pendingValues.addElement(username);
		pendingValues.addElement(userpass);
		pendingValues.addElement(email);
		pendingValues.addElement(phone);
		connect();
	}



	protected final void rightSoftKeyPressed(){
        this.form.saveAccount();
        MySocial.getInstance().destroyApp(true);
    }
	
	/**
	 * Package-level static accessors expose the private session and pending values without making
	 * the fields visible.
	 */
	static ChatService getSession(LoginScreen obj){
		return obj.session;
	}
	static Vector getPendingValues(LoginScreen obj){
		return obj.pendingValues;
	}
  
}
