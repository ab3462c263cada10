/*
 * Draws a vertical progress bar only while progress is below max, and nothing once progress
 * reaches max.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.AppSettings;

public final class ProgressBar extends UiComponent {
    protected int progress;
    protected int max;
    private int offset = 0;

    protected ProgressBar() {
    }

    public final void setMax(int i) {
        max = i;
    }

    public final void setProgress(int i) {
        progress = i;
    }

    public final void setOffset(int i) {
        offset = i;
    }

    public final void paint2(Graphics g) {
        if (progress < max) {
            g.setColor(AppSettings.dividerColor);
            g.fillRect(0, 0, getWidth2(), getHeight2());
            g.setColor(14277081);
            g.drawRect(0, 0, getWidth2(), getHeight2());
            // Example: progress 3 of max 4 on a 100-pixel height gives barHeight 75, and with
            // offset 40 barTop is 40 * 3 / 4 = 30.
            float barClientHeight = ((float) progress) / max;//fraction complete
            int barHeight = ((int) (barClientHeight * ((float) getHeight2())));
            int barTop = offset * progress / max;
            g.setColor(AppSettings.textColor);
            // The filled bar is 8 pixels wide and starts one pixel in from the left edge.
            g.fillRect(1, barTop, 8, barHeight);
        }
    }
}
