package net.brabenia.mqim.mobile;

import java.awt.Graphics2D;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import unnamed.OptionScreen;
import unnamed.ScrollContainer;
import unnamed.WrappedText;

/**
 * Test helper: starts MySocial in MicroEmulator without a window and
 * presses the phone's keys.
 */
public final class Phone {
    /**
     * Key codes as the emulator's display hands them to the MIDlet: soft keys and the direction
     * pad are negative.
     */
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;

    /** Starts MySocial on a phone with an empty record store. */
    public static void startNew() {
        // Deletes the emulator's stored record files, so the app starts with nothing saved.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        start();
    }

    /** Starts MySocial again, as after switching the phone off and on. */
    static void start() {
        try {
            // Closes a session left from an earlier start; with none open the failure is ignored.
            ChatService.getInstance().disconnect();
        } catch (Exception e) {
        }
        // Cleared so that the settings are read again from the record store on start.
        setStatic(AppSettings.class, "instance", null);
        // "--rms file" keeps the record stores as files, which startNew deletes.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "file",
                "net.brabenia.mqim.mobile.MySocial", "--propertiesjad", "target/MySocial.jad"});
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    static void press(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        // Released right after being pressed, as a real key is.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        // a soft key acts on the second repaint after the key press
        pause(100);
        MIDletBridge.getMIDletAccess().getDisplayAccess().repaint();
        pause(100);
    }

    /** Types text into the open text box and confirms it with its OK command. */
    static void type(String text) {
        TextBox box = (TextBox) waitFor(TextBox.class, 3000);
        box.setString(text);
        try {
            // Displayable's getCommands is not public, so it is reached by reflection.
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            Vector list = (Vector) commands.invoke(box);
            for (int i = 0; i < list.size(); i++) {
                Command command = (Command) list.elementAt(i);
                // Only OK commands run; a box without one gets the text but is not confirmed.
                if (command.getCommandType() == Command.OK) {
                    // MicroEmulator runs a soft key's command on the window's (AWT) event thread,
                    // not on the thread that paints the phone's screens
                    java.awt.EventQueue.invokeAndWait(() ->
                            MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, box));
                }
            }
        } catch (Exception e) {
            // Turned into an AssertionError so that the calling test fails.
            throw new AssertionError(e);
        }
        // Gives the screen that follows time to appear.
        pause(200);
    }

    /** Moves the focus down and types text into the field that gets it. */
    static void fill(int downs, String text) {
        // downs counts from the field that has the focus, not from the top.
        for (int i = 0; i < downs; i++) {
            press(DOWN);
        }
        press(FIRE);
        type(text);
    }

    /** The text of the alert or dialog on the screen, its lines joined by spaces. */
    static String message() {
        ScrollContainer options = (ScrollContainer) get(OptionScreen.class, current(), "options");
        Vector lines = (Vector) get(WrappedText.class, options.getItem(0), "lines");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            // Each line is trimmed and joined by one space, so wrapping does not change the text:
            // "Your password " and "must be" give "Your password must be".
            text.append(' ').append(lines.elementAt(i).toString().trim());
        }
        return text.toString().trim();
    }

    /** Asserts that the alert or dialog on the screen shows text. */
    static void assertShows(String text) {
        org.junit.Assert.assertEquals(text.replaceAll("\\s+", " ").trim(), message());
    }

    static Object get(Object owner, String name) {
        return get(owner.getClass(), owner, name);
    }

    public static Object get(Class type, Object owner, String name) {
        try {
            // Only fields declared by type itself are found, so an inherited field needs its
            // declaring class passed, as with WrappedText and OptionScreen.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void setStatic(Class owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing directory, which ends the recursion
        // there.
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    static Displayable waitFor(Class screen, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            if (screen.isInstance(d)) {
                // The pause gives the screen time to be shown before the next key reaches it.
                pause(200);
                return d;
            }
            pause(50);
        }
        throw new AssertionError("expected " + screen.getName() + " but the phone shows " + current());
    }

    /** The strings that the screen on the phone draws when it is painted, a line each. */
    static String drawnText() {
        return drawn(false);
    }

    /** As drawnText; with withX each line ends in '@' and the x that the string is drawn at. */
    static String drawn(boolean withX) {
        Displayable screen = current();
        // Painting into an off-screen image of the screen's size records the drawn strings without
        // a window.
        J2SEMutableImage image = new J2SEMutableImage(screen.getWidth(), screen.getHeight());
        StringBuffer drawn = new StringBuffer();
        Graphics2D awt = (Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, screen.getWidth(), screen.getHeight());
        Graphics g = new J2SEDisplayGraphics(awt, image) {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.append(text).append(withX ? "@" + x : "").append('\n');
                super.drawString(text, x, y, anchor);
            }
        };
        g.setFont(Font.getDefaultFont());
        MIDletBridge.getMIDletAccess().getDisplayAccess().paint(g);
        return drawn.toString();
    }

    /** Waits until condition holds, else fails with what was awaited. */
    public static void waitUntil(java.util.function.BooleanSupplier condition, String what) {
        // The limit is always five seconds, whatever is awaited.
        long end = System.currentTimeMillis() + 5000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what);
            }
            pause(50);
        }
    }

    /** A state read while the phone is changing it counts as not there yet. */
    private static boolean holds(java.util.function.BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is set again so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
