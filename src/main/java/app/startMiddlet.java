package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.AdController;

/**
 * The program's start: builds the slide show canvas and its menu and shows it.
 */
public final class startMiddlet extends MIDlet {
	Display display;
	boolean slideShowStarted;
	private SlideShowCanvas canvas;

	protected void startApp() {
		// A resume keeps the screen the Display already shows.
		if (canvas == null) {
			display = Display.getDisplay(this);
			AdController.init(this);
			canvas = new SlideShowCanvas(this, new AppContext(this));
			canvas.buildMenu();
			display.setCurrent(canvas);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	void showScreen(Displayable d) {
		display.setCurrent(d);
	}

	void showAbout() {
		Form about = new Form("About");
		about.addCommand(new Command("Back", Command.BACK, 1));
		about.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				display.setCurrent(canvas);
			}
		});
		display.setCurrent(about);
	}

	/**
	 * The Remove Ads purchase, the same one the other menu layouts call directly.
	 */
	void buyApp() {
		AdController.removeAds();
	}
}
