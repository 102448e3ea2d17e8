/*
 * All state is static and init resets it, so each launch starts with unfocused banners 50 px high
 * and as wide as an empty Form, a refresh count of zero and no ad screen showing; setScreenBounds
 * keeps only top and bottom.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad and billing service, not the service itself: it draws plain banners, shows
 * a plain screen for a click, and its purchase always answers unpaid. The system properties
 * ads.enabled, ads.freeApp and ads.removable (true unless set to false) choose the menu layout.
 */
public final class AdController {
	private static MIDlet midlet;
	private static Display display;
	private static boolean adEnabled, freeApp, removable;
	private static boolean topAdFocused, bottomAdFocused;
	private static int topAdWidth, topAdHeight, bottomAdWidth, bottomAdHeight;
	private static int topY, bottomY;
	private static int refreshCount;
	private static boolean adScreenShowing;

	private AdController() {
	}

	public static void init(MIDlet m) {
		midlet = m;
		display = Display.getDisplay(m);
		adEnabled = !"false".equals(System.getProperty("ads.enabled"));
		freeApp = !"false".equals(System.getProperty("ads.freeApp"));
		removable = !"false".equals(System.getProperty("ads.removable"));
		topAdFocused = false;
		bottomAdFocused = false;
		topAdWidth = bottomAdWidth = new Form("").getWidth();
		topAdHeight = bottomAdHeight = 50;
		refreshCount = 0;
		adScreenShowing = false;
	}

	public static boolean isAdEnabled() {
		return adEnabled;
	}

	public static boolean hasFreeApp() {
		return freeApp;
	}

	public static boolean canRemoveAds() {
		return removable;
	}

	public static String getFreeAppLabel() {
		return "Free App";
	}

	public static boolean hasTopAd() {
		return adEnabled;
	}

	public static boolean hasBottomAd() {
		return adEnabled;
	}

	public static void setTopAdFocused(boolean focused) {
		topAdFocused = focused;
	}

	public static boolean isTopAdFocused() {
		return topAdFocused;
	}

	public static void setBottomAdFocused(boolean focused) {
		bottomAdFocused = focused;
	}

	public static boolean isBottomAdFocused() {
		return bottomAdFocused;
	}

	public static int getTopAdWidth() {
		return topAdWidth;
	}

	public static int getTopAdHeight() {
		return topAdHeight;
	}

	public static int getBottomAdWidth() {
		return bottomAdWidth;
	}

	public static int getBottomAdHeight() {
		return bottomAdHeight;
	}

	public static void setTopAdSize(int w, int h) {
		topAdWidth = w;
		topAdHeight = h;
	}

	public static void setBottomAdSize(int w, int h) {
		bottomAdWidth = w;
		bottomAdHeight = h;
	}

	/**
	 * The top banner starts at topY, the bottom one ends at bottomY.
	 */
	public static void setScreenBounds(int width, int height, int top, int bottom) {
		topY = top;
		bottomY = bottom;
	}

	public static void drawTopAd(Graphics g) {
		drawAd(g, topY, topAdWidth, topAdHeight, topAdFocused);
	}

	public static void drawBottomAd(Graphics g) {
		drawAd(g, bottomY - bottomAdHeight, bottomAdWidth, bottomAdHeight, bottomAdFocused);
	}

	private static void drawAd(Graphics g, int y, int w, int h, boolean focused) {
		if (!adEnabled) {
			return;
		}
		g.setColor(0x336699);
		g.fillRect(0, y, w, h);
		g.setColor(0xFFFFFF);
		g.drawString("Ad " + refreshCount, w / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
		if (focused) {
			g.setColor(0xFFCC00);
			g.drawRect(0, y, w - 1, h - 1);
		}
	}

	public static int getRefreshInterval() {
		return 10;
	}

	public static void refreshAds() {
		refreshCount++;
	}

	public static void clickTopAd() {
		showAdScreen("Ad", null);
	}

	public static void clickBottomAd() {
		showAdScreen("Ad", null);
	}

	public static void openFreeApp() {
		showAdScreen(getFreeAppLabel(), null);
	}

	/**
	 * The purchase. This stand-in has no billing behind it, so it answers unpaid and ads stay on.
	 */
	public static void removeAds() {
		showAdScreen("Remove Ads", "Not purchased");
	}

	public static boolean isAdScreenShowing() {
		return adScreenShowing;
	}

	private static void showAdScreen(String title, String line) {
		final Displayable previous = display.getCurrent();
		Form screen = new Form(title);
		if (line != null) {
			screen.append(line);
		}
		screen.addCommand(new Command("Back", Command.BACK, 1));
		screen.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				adScreenShowing = false;
				display.setCurrent(previous);
			}
		});
		adScreenShowing = true;
		display.setCurrent(screen);
	}

	/**
	 * Sets d current unless it already is: the emulator answers a repeated setCurrent with a late
	 * hideNotify.
	 */
	public static void setCurrent(Displayable d) {
		if (display.getCurrent() != d) {
			display.setCurrent(d);
		}
	}

	public static Displayable getExitScreen() {
		Form exit = new Form("Exit");
		exit.addCommand(new Command("Exit", Command.EXIT, 1));
		exit.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				midlet.notifyDestroyed();
			}
		});
		return exit;
	}

	public static String getDeviceModel() {
		return System.getProperty("microedition.platform");
	}
}
