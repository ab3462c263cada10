/*
 * Holds the lazily created shared contact screen: a header, a contact list fed from BuddyList, and
 * soft keys that open the main and status menus.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import net.brabenia.mqim.mobile.UiStrings;

public final class MainScreen extends BaseScreen {
	 private static  MainScreen instance;
	public ContactList menu;
	private Action selectCommand = new ActionItem(this,UiStrings.mainMenuLabel,new MainMenu());  
	private Action backCommand =new ActionItem(this,UiStrings.statusMenuLabel,new StatusMenu());
	private SelectCommand viewport;

	public static MainScreen getInstance() {
		if (instance == null)
			instance = new MainScreen();
		return instance;
	}

	/**
	 * Drops both the screen and BuddyList, so both are rebuilt on their next getInstance call.
	 */
	public static void reset() {
		instance = null;
		BuddyList.reset();
	}

	private MainScreen() {

		setFullScreenMode(true);
		final Font f = Font.getDefaultFont();
		menu = new ContactList(this, getWidth(), getHeight());
		// The header is twice the default font height, so a 16-pixel font gives 32 pixels.
		setHeader(new ContactItem(getWidth(), (f.getHeight() << 1)));
		setContent(menu);
		// The list follows BuddyList changes and starts with its current items.
		BuddyList.getInstance().setListener(menu);
		menu.setItems(BuddyList.getInstance().getItems());
		// register a selection listener
		menu.addListener(new SelectionListener(this));
		setSoftKeyLabel(UiStrings.mainMenuLabel, 0);
		setSoftKeyLabel(UiStrings.statusMenuLabel, 1);
		viewport = new SelectCommand(this, menu);
		setSideAction(viewport);
	}

	protected final void leftSoftKeyPressed() {
		selectCommand.execute();
	}

	protected final void rightSoftKeyPressed() {
		backCommand.execute();
	}

	static SelectCommand getViewport(final MainScreen s) {
		return s.viewport;
	}
}
