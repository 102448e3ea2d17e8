package app;

/**
 * Hands the MIDlet to the canvas.
 */
public final class AppContext {
	final startMiddlet midlet;

	public AppContext(startMiddlet midlet) {
		this.midlet = midlet;
	}
}
