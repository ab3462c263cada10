/*
 * MIDlet entry point that owns the Display and routes screen changes through show. The constructor
 * shows a splash canvas and schedules a start task after 500 ms, and the first real screen depends
 * on whether an own account user is set. alert signals events by vibration and by a bell sound or
 * tone sequence, as the settings allow.
 */
package net.brabenia.mqim.mobile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

import unnamed.ConnectionException;
import unnamed.MainScreen;
import unnamed.MediaUtil;
import unnamed.SplashScreen;

/**
 * It's main class for starting application
 */

public class MySocial extends MIDlet {
	/**
	 * Set in the constructor; the static helpers reach display through it, so the MIDlet must be
	 * constructed before they are used.
	 */
	private static MySocial instance;
	private Display display;
	private int state;
	private static Vector listeners = new Vector();
    private static Displayable current = null;
    private static Class bellClass;	

	public static AppSettings getSettings() {
		return AppSettings.getInstance();
	}
	
    public static synchronized Displayable getCurrent() {
        return current;
    }
	
	public static Display getDisplay() {
		return instance.display;
	}
	
	public static MySocial getInstance() {
		return instance;
	}
	
	/**
	 * Alerts and splash screens are displayed without replacing current, so getCurrent still names
	 * the last real screen.
	 */
	public static synchronized void show(Displayable screen) {
		notifyListeners(2, screen);

		if(!(screen instanceof Alert || screen instanceof SplashScreen) ) {
			current = screen;
		}
		
		// On one platform a repaint thread is started for the new screen before it is set on the
		// display.
		if(MediaUtil.isPlatform("RIM")) {
			RepaintThread repaintThread = new RepaintThread(screen);
		    repaintThread.start();
		}
        instance.display.setCurrent(screen);
	}	
	
    /**
     * Switches only if the given screen is the one displayed now, so a stale caller cannot replace
     * a newer screen.
     */
    public static synchronized void showIfCurrent(Displayable next, Displayable current) {
        if(instance.display.getCurrent() == current) {
            show(next);
        }    
    }
    
	public static void showHome() {
		show(MainScreen.getInstance());
	}
	
	public static void alert() {
		if(AppSettings.getInstance().vibrateEnabled) {
			instance.display.vibrate(1000);
		}

		if(AppSettings.getInstance().soundEnabled && MediaUtil.canPlayMp3()) {
			if(AppSettings.audioSupported) {
				try {
						// The looked-up class is cached in bellClass so later alerts skip
						// Class.forName; it is used to read the bell resource.
						Class demo = bellClass;
						if(demo == null) {
							try {
								demo = Class.forName("net.brabenia.mqim.mobile.MySocial");
							} catch (final ClassNotFoundException cnfe) {
								throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
							}
							bellClass = demo;
						}
						InputStream sound = demo.getResourceAsStream("/Bell.mp3");
						Player player = Manager.createPlayer(sound, "audio/mpeg");
						// Closes the player at end of media or on error, releasing it after each
						// alert.
						player.addPlayerListener(new PlayerListener() {
							public void playerUpdate(Player done, String event, Object data) {
								if (event == PlayerListener.END_OF_MEDIA || event == PlayerListener.ERROR) {
									done.close();
								}
							}
						});
						player.realize();

						player.start();
				} catch (MediaException ex) {
				} catch (IOException ex) {
				}
			} else {
				// Without audio support, four tones are requested one after another. A failing
				// tone is skipped so the rest still run.
				int count = 0;
				int[] nota = {60, 65, 60, 65};
				int[] dura = {1500, 1200, 1500, 1200};
				while (count < nota.length) {
					try {
						Manager.playTone(nota[count], dura[count],100);
					} catch (MediaException m) {
					}
					count++;
				}
			}
		}
	}
	
	public MySocial() {
		instance = this;
		display = Display.getDisplay(this);
		Displayable start = createStartScreen();
		SplashCanvas splashScreen = new SplashCanvas(start);
		show(splashScreen);
		Timer focusTimer = new Timer();
		StartScreenTask startTask = new StartScreenTask(this);
		focusTimer.schedule(startTask, 500);
	}
	
    /**
     * A missing or blank own user name leads to KeyBindingScreen, otherwise to LoginScreen.
     */
    private static Displayable createStartScreen() {
        return (AppSettings.getInstance().ownAccount.user == null || AppSettings.getInstance().ownAccount.user.trim().length() == 0)
                ? (Displayable) new KeyBindingScreen() : new LoginScreen();
    }	
	
	public void pauseApp() {
	}

	public void startApp() {
	}

	public void destroyApp(boolean flag) {
		try {
			ChatService.getInstance().close();
		} catch(ConnectionException e) {}
		notifyDestroyed();
	}
	
	public final int getState() {
		return state;
	}

	// Walks the registered listeners without calling them
	public static synchronized void notifyListeners(int event, Object data) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.elementAt(i);
		}
	}

	static void setState(MySocial social, int state) {
		social.state = state;
	}

	static Displayable getStartScreen(MySocial social) {
		return createStartScreen();
	}
}
