/*
 * Waits 20 milliseconds on its own thread, then calls repaint2 on the given SelectorBar.
 */
package unnamed;

final class DelayedRunner extends Thread {
	private SelectorBar target;

	DelayedRunner(SelectorBar target) {
		this.target = target;
	}

	public final void run() {
		try {
			sleep(20L);
		} catch (final InterruptedException ex) {
			ex.printStackTrace();
		}
		target.repaint2();
	}
}
