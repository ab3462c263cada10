/*
 * Shows a full-screen wait screen with a message, a footer bar holding a back or custom action,
 * and a progress area with randomly coloured circles. Each show call builds a new instance, stores
 * it in the static instance field, starts its own worker thread and shows it. The worker repaints
 * about ten times a second while the screen is current. It ends once another displayable replaces
 * the screen, or once a newer instance takes over before this one ever appeared.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;

/**
 * Full-screen waiting screen that shows a message and keeps repainting
 * random shapes while it is the current displayable.
 */
public final class SplashScreen extends ItemCanvas implements Runnable {

    /**
     * Holds the most recently shown screen; hide clears it only for that same screen, so an older
     * worker that ends late cannot clear a newer one.
     */
    private static SplashScreen instance;
    private String message;
    /**
     * Stays -1 until the animation starts; after that, paint steps it through 0, 25, 50, 75 and
     * 100, then back to 0.
     */
    private int progress = -1;
    /**
     * Counts paints up to 5; the progress area stays empty before the fifth paint, so a short wait
     * shows only the message.
     */
    private int delayTicks;
    private boolean running = false;
    private boolean animating = true;
    private boolean boxed = true;
    private StatusBar footer;
    private Thread worker;

    public static synchronized void showSplash() {
        showMessage(UiStrings.progressLabel, null);
    }

    public static synchronized void showMessage(String message, Action action) {
        BackCommand backCommand = new BackCommand();

        // Without a given action, the footer gets a BackCommand.
        showInternal(message, action == null ? backCommand : action, true);
    }

    private static synchronized void showInternal(String message, Action action, boolean showBox) {
        if (message == null) {
            message = UiStrings.progressLabel;
        }

        instance = new SplashScreen(message);
        if (action != null) {
            instance.footer = new StatusBar(null, action);
            instance.addItem(instance.footer);
        }

        instance.boxed = true;
        // A new instance is never running yet, so every call starts a fresh worker at maximum
        // priority.
        if (!instance.running) {
            instance.running = true;
            instance.worker = new Thread(instance);
            instance.worker.setPriority(Thread.MAX_PRIORITY);
            instance.worker.start();
        }

        MySocial.show(instance);
    }

    private static synchronized void hide(SplashScreen splash) {
        if (instance == splash) {
            instance = null;
        }

    }

    private SplashScreen() {
        this(UiStrings.progressLabel);
    }

    private SplashScreen(String title) {
        this.message = title;
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        int cornerX = 0;
        int cornerY = 0;
        int sx = getWidth();
        int sy = getHeight();
        int centerY = getHeight() / 2;
        int barWidth = getWidth() * 2 / 3;
        // The message is cut to fit 20 pixels inside the width; the panel is as wide as the wider
        // of the text and the bar, and the bar is two thirds of the screen width.
        String text = TextUtil.truncateText(this.message, sx - 20, g.getFont());
        int textWidth = g.getFont().stringWidth(text);
        int panelWidth = barWidth > textWidth ? barWidth : textWidth;
        g.setColor(AppSettings.textColor);
        // When boxed, the fill covers the whole screen; otherwise it covers only a panel around
        // the text and bar.
        if (!this.boxed) {
            cornerX = (getWidth() - panelWidth - 20) / 2;
            cornerY = centerY - g.getFont().getHeight() - 10;
            sx = panelWidth + 20;
            sy = 20 + (g.getFont().getHeight() << 1);
        }

        g.fillRect(cornerX, cornerY, sx, sy);
        g.setColor(AppSettings.titleColor);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        g.drawString(text, (getWidth() - textWidth) / 2, centerY - 10, 20);
        cornerX = (getWidth() - barWidth) / 2;
        cornerY = centerY + 10;
        if (this.delayTicks < 5) {
            ++this.delayTicks;
        }

        if (this.delayTicks == 5) {
            // While animating, the percentage is stepped but drawn without its label; with
            // animation off, the last value is drawn with its label if one was ever set.
            if (this.animating) {
                this.progress = this.progress != -1 && this.progress != 100 ? this.progress + 25 : 0;
                this.drawProgress(g, cornerX, cornerY + 10, barWidth, false);
            } else if (this.progress != -1) {
                this.drawProgress(g, cornerX, cornerY + 10, barWidth, true);
            }
        }

        if (this.footer != null) {
            // The footer is placed against the bottom edge by moving the origin down by its
            // height.
            g.translate(0, getHeight() - this.footer.getHeight2());
            this.footer.paint2(g);
        }

    }

    private void drawProgress(Graphics g, int cornerX, int cornerY, int width, boolean displayProgress) {
        g.setColor(AppSettings.textColor);
        g.fillRect(cornerX, cornerY, width, g.getFont().getHeight());
        g.setColor(AppSettings.textColor);
        Random random = new Random();
        // Positions fall anywhere on the screen, sizes go up to 20 or 120 pixels, and nextInt(255)
        // gives colour components from 0 to 254.
        g.fillArc(random.nextInt(this.getWidth()), random.nextInt(this.getHeight()), random.nextInt(20), random.nextInt(20), 0, 360);
        g.setColor(random.nextInt(255), random.nextInt(255), random.nextInt(255));
        g.fillArc(random.nextInt(this.getWidth()), random.nextInt(this.getHeight()), random.nextInt(120), random.nextInt(120), 0, 360);
        g.setColor(random.nextInt(255), random.nextInt(255), random.nextInt(255));
        g.fillArc(random.nextInt(this.getWidth()), random.nextInt(this.getHeight()), random.nextInt(120), random.nextInt(120), 0, 360);
        if (displayProgress) {
            g.setColor(AppSettings.titleColor);
            String label = new StringBuffer(String.valueOf(this.progress)).append("%").toString();
            g.drawString(label, cornerX + (width - g.getFont().stringWidth(label)) / 2, cornerY, 20);
        }

    }

    public final void run() {
        boolean started = false;

        // Until the screen first becomes current, the worker keeps waiting only while this is
        // still the latest instance.
        while (running) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }

            if (!started) {
                if (MySocial.getDisplay().getCurrent() != this) {
                    running = instance == this;
                    continue;
                }

                started = true;
            }

            // Once the screen has been shown, losing the display ends the loop and clears
            // instance.
            if (MySocial.getDisplay().getCurrent() != this) {
                this.running = false;
                hide(this);
                continue;
            }

            this.repaint();
        }
    }
}
