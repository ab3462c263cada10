package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import net.brabenia.mqim.mobile.Messages;
import net.brabenia.mqim.mobile.UiStrings;

/**
 * Alert dialog with automatic dismiss and option to override confirm command
 * 
 */
public final class TimedAlert extends OptionScreen {

   /** command to execute after dismiss event */
   private Action action;

   /** Set once the dismiss action has run */
   private boolean fired;

   /**
    * Constructor for alert presented on a Displayable
    */
   public TimedAlert(Image image, String title, String text, Displayable next) {
      // A null or empty title is replaced by the default title; the private constructor does not
      // do this.
      super(image, title == null || "".equals(title) ? UiStrings.defaultTitle : title, text);
      this.action = new ShowScreenCommand(this, next);
      ((BaseScreen) this).setSoftKeyLabel(Messages.get("UI_CMD_OK"), 1);
   }

   /**
    * Constructor for alert with timed display on a Displayable
    */
   public TimedAlert(Image image, String title, String text, Displayable next, long timeout) {
      this(image, title, text, next);
      Timer timer = new Timer();
      // The timeout is in milliseconds, as for java.util.Timer.schedule.
      timer.schedule(new TimeoutTask(this, timer), timeout);
   }

   public TimedAlert(Image image, String title, String text, Action action, String cmd) {
      // The title is passed through unchanged, without the default-title substitution.
      this(image, title, text, action);
      ((BaseScreen) this).setSoftKeyLabel(cmd, 1);
   }

   private TimedAlert(Image image, String title, String text, Action action) {
      super(image, title, text);
      this.action = action;
      ((BaseScreen) this).setSoftKeyLabel(Messages.get("UI_CMD_OK"), 1);
   }

   /**
    * Runs the dismiss action once
    * (calling this more than once is safe though)
    */
   protected final synchronized void rightSoftKeyPressed() {
      // The timer thread and a key press can both get here; synchronized plus the flag runs the
      // action at most once.
      if (!fired) {
         action.execute();
         fired = true;
      }
   }

   /**
    * The fire key acts like the right soft key.
    */
   public final void firePressed() {
      rightSoftKeyPressed();
   }
}
