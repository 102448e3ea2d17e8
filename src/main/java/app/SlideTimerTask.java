/*
 * Forwards each run of this TimerTask to the canvas's onTimerTick and does nothing else.
 */
package app;

import java.util.TimerTask;

/**
 * Drives the canvas's timer tick.
 */
final class SlideTimerTask extends TimerTask {
	private final SlideShowCanvas canvas;

	SlideTimerTask(SlideShowCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.onTimerTick();
	}
}
