/*
 * Collects new account details and checks them in a fixed order: empty user name or password,
 * length over 12, the alphanumeric check, length under 4, then a matching confirmation. Valid
 * input goes through the owning LoginScreen when that is the next screen; otherwise the account is
 * registered directly. Any failure shows an alert that returns to the owner and clears the user
 * name and password.
 */
package net.brabenia.mqim.mobile;

import javax.microedition.lcdui.Displayable;

import unnamed.BaseScreen;
import unnamed.TextUtil;
import unnamed.TimedAlert;

public final class CreateAccountForm extends BaseScreen {
	
	private RegistrationForm fields;
  
	public CreateAccountForm( Displayable callback)
	{
		nextDisplayable=callback;
		setTitle("Create Account");	
		fields=new RegistrationForm(this,this);
		setContent(fields);			
	    setSoftKeyLabel(UiStrings.okLabel, 0);
	    setSoftKeyLabel(UiStrings.cancelLabel, 1);	    
	}
  
  protected final void leftSoftKeyPressed()
  {
	  boolean isError = false;
	  String err_msg=null;	   
	  
	  String pass = fields.passwordField.getText();
	  String cpass =null;
	    // Validate if there is not the same password in both fields, 
	    // display an error
	  cpass = (fields.confirmPasswordField.getText());
	  	int len = pass.length();
	    if(len == 0||fields.userNameField.getText().length()==0) {
	   	  err_msg= " User Name or Password Field should not be empty.";
	      isError = true;
	     
	    } else if(fields.passwordField.getText().length() > 12) {
 	   	err_msg = "Your password must be lesser then 12 characters long. Please type a different password.";
 	 	isError = true;
 		
 	    } 
	    else if ((err_msg = TextUtil.validateAlphaNumeric(pass)).length() > 0) 
	    	isError = true;
	   
	    else {
	      	// Validate the length of the password
	    	if (len < 4) {
	    		// Reached only for 1 to 12 characters, so "abc" fails here while "abcd" goes on to
	    		// the confirmation check.
	    		err_msg = "Your password must be at least 4 characters long. Please type a different password.";
	    		isError = true;
	    		
	    	} else {
	    		if(pass.equals(cpass)) 
	    		{
	    			try {
	    				if((fields.owner).nextDisplayable instanceof LoginScreen)
	    				{
	    					LoginScreen parent=(LoginScreen) (fields.owner).nextDisplayable;
	    					// Marks the login as account creation before handing the four fields
	    					// to the login screen.
	    					AppSettings.creatingAccount=true;
	    					parent.submitCredentials(fields.userNameField.getText(),fields.passwordField.getText(),fields.emailField.getText(), fields.phoneField.getText());
	    				}
	    				else
					    XmppStanzas.registerAccount(fields.userNameField.getText(),fields.passwordField.getText(),fields.emailField.getText(), fields.phoneField.getText());
	    			}catch(Exception e) {}
	    			
				} else {
	    			
	    			err_msg = "The password and the confirmation password don't match. Please type the same password in both boxes.";
	    			isError = true;
	    		}
	    	}
	    } 
	    if(isError)
	    {
	    	
	  	    MySocial.show(new TimedAlert(null,"Error Message", err_msg,(fields).owner));
	  	    // The confirmation field keeps its text.
	  	    fields.userNameField.setText(null);
	  	    fields.passwordField.setText(null);	  	    
	    }
	    
	  
  }
  protected final void rightSoftKeyPressed() {
	  
	  MySocial.show(nextDisplayable);
	  
  }
}
