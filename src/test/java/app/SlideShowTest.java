/*
 * Each test launches the MIDlet headless in MicroEmulator, drives it through DisplayAccess with
 * key presses and commands, and checks the canvas by painting it into an off-screen 240x320 image
 * on the event thread. System properties set before launch pick the AdController menu layout. sync
 * drains the event queue after each action. Tests cover the canvas with an empty Form, which they
 * expect to halt the timer, so they can call onTimerTick by hand.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet in MicroEmulator as the host does and drives it through the display.
 */
public class SlideShowTest {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, RIGHT_SOFT = -7;
	/**
	 * Compared with screen() values; BANNER and FRAME are the fill and focus frame the
	 * AdController stub paints.
	 */
	static final int ICON = 0x808080, FOCUSED = 0xFFFFFF, BANNER = 0x336699, FRAME = 0xFFCC00, BLACK = 0;

	DisplayAccess da;
	SlideShowCanvas canvas;
	Form cover;

	/** Starts a fresh MIDlet; each flag is "ads.enabled", "ads.freeApp" or "ads.removable" set to false. */
	void start(String... off) throws Exception {
		// AdController.init reads these once per launch, so a value left by an earlier test would
		// change this layout.
		for (String p : new String[] { "ads.enabled", "ads.freeApp", "ads.removable" }) {
			System.clearProperty(p);
		}
		for (String p : off) {
			// eachLayoutRunsEachEntry passes a lone empty string when nothing is switched off,
			// since "".split(" ") gives one empty element.
			if (!p.isEmpty()) {
				System.setProperty(p, "false");
			}
		}
		// Loading with the system class loader keeps the MIDlet's classes the test's own, so the
		// cast to SlideShowCanvas below holds.
		Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--rms", "memory", "--appclassloader", "system", "app.startMiddlet" });
		da = MIDletBridge.getMIDletAccess().getDisplayAccess();
		waitFor(() -> da.getCurrent() instanceof SlideShowCanvas);
		canvas = (SlideShowCanvas) da.getCurrent();
		cover = new Form("");
		// The first paint caps the banners at 30 px.
		screen();
	}

	@After
	public void stopTimer() throws Exception {
		if (MIDletBridge.getCurrentMIDlet() instanceof startMiddlet) {
			if (da.getCurrent() != canvas) {
				// Returns to the canvas from an Ad, About or similar Form; the Exit screen has no
				// Back, so command just returns false.
				command("Back");
			}
			// Leaves the canvas covered before the next test or, in eachLayoutRunsEachEntry, the
			// next launch.
			show(cover);
		}
	}

	/** Waits until the events queued so far, and those they queue, have run. */
	void sync() throws Exception {
		// One callSerially round waits only for events queued ahead of it; events those handlers
		// queue land behind it, so three rounds cover chains that deep. A round over 5 s fails the
		// test.
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			da.getDisplay().callSerially(done::countDown);
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	void waitFor(Condition condition) throws Exception {
		// Polls every 20 ms for up to 10 s; fail throws and ends the loop.
		for (long end = System.currentTimeMillis() + 10000; !condition.holds(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
		}
	}

	void keys(int... codes) throws Exception {
		for (int code : codes) {
			// All codes are pressed before a single sync, so a batch runs as back-to-back presses.
			da.keyPressed(code);
		}
		sync();
	}

	void show(Displayable d) throws Exception {
		da.setCurrent(d);
		sync();
	}

	/** Runs the command with this label on the current screen; false where it has none. */
	boolean command(String label) {
		// Matches by label and dispatches the first match through commandAction, as a user's
		// choice would.
		for (Object ui : da.getCurrentUI().getCommandsUI()) {
			Command c = ((CommandUI) ui).getCommand();
			if (c.getLabel().equals(label)) {
				da.commandAction(c, da.getCurrent());
				return true;
			}
		}
		return false;
	}

	String title() throws Exception {
		sync();
		return da.getCurrent() instanceof Screen ? ((Screen) da.getCurrent()).getTitle() : null;
	}

	/** What the canvas draws, painted on the event thread, as 0xRRGGBB pixels. */
	int[] screen() throws Exception {
		Image img = Image.createImage(240, 320);
		CountDownLatch done = new CountDownLatch(1);
		// Painting on the event thread keeps it from racing the key handling queued there.
		da.getDisplay().callSerially(() -> {
			canvas.paint(img.getGraphics());
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		int[] px = new int[240 * 320];
		img.getRGB(px, 0, 240, 0, 0, 240, 320);
		for (int i = 0; i < px.length; i++) {
			px[i] &= 0xFFFFFF;
		}
		return px;
	}

	int pixel(int x, int y) throws Exception {
		// Row-major: pixel (120, 160) is index 160 * 240 + 120 = 38520.
		return screen()[y * 240 + x];
	}

	static int slide(int index) throws Exception {
		int[] px = new int[1];
		// Pixel (100, 75) of the slide's JPEG is its fingerprint; comparing it with centre()
		// assumes the canvas draws it at (120, 160).
		Image.createImage("/c1/" + index + ".jpg").getRGB(px, 0, 1, 100, 75, 1, 1);
		return px[0] & 0xFFFFFF;
	}

	int centre() throws Exception {
		return pixel(120, 160);
	}

	int[] topBanner() throws Exception {
		return Arrays.copyOf(screen(), 240 * 30);
	}

	/** With the canvas covered, ticks by hand until the banners refresh; returns the ticks it took. */
	int ticksToRefresh() throws Exception {
		int[] before = topBanner();
		// The stub's banner text shows its refresh count, so a refresh changes these pixels; -1 if
		// 20 ticks bring none.
		for (int ticks = 1; ticks <= 20; ticks++) {
			canvas.onTimerTick();
			if (!Arrays.equals(before, topBanner())) {
				return ticks;
			}
		}
		return -1;
	}

	/** Shows the canvas, presses select and covers the canvas again, all before a tick is due. */
	void selectUncovered() throws Exception {
		show(canvas);
		keys(SELECT);
		show(cover);
	}

	@Test
	public void startShowsFirstSlideMenuAndAds() throws Exception {
		start();
		int[] s = screen();
		assertEquals(slide(0), s[160 * 240 + 120]);
		assertEquals(BLACK, s[160 * 240 + 230]);
		for (int x : new int[] { 20, 120, 220 }) {
			assertEquals(ICON, s[50 * 240 + x]);
		}
		for (int x : new int[] { 20, 80, 140, 200 }) {
			assertEquals(ICON, s[270 * 240 + x]);
		}
		assertEquals(FRAME, s[15 * 240]);
		assertEquals(BANNER, s[305 * 240]);
		assertEquals(BANNER, s[305 * 240 + 5]);
	}

	@Test
	public void browseFocusMovesThroughEntriesAndAds() throws Exception {
		start();
		keys(RIGHT);
		assertEquals(FOCUSED, pixel(20, 50));
		keys(RIGHT, RIGHT, RIGHT);
		assertEquals(ICON, pixel(20, 50));
		assertEquals(FOCUSED, pixel(20, 270));
		keys(RIGHT, RIGHT, RIGHT, RIGHT);
		assertEquals(FRAME, pixel(0, 305));
		keys(RIGHT);
		assertEquals(FRAME, pixel(0, 15));
		assertEquals(BANNER, pixel(0, 305));
		keys(RIGHT);
		assertEquals(FOCUSED, pixel(20, 50));
		keys(LEFT);
		assertEquals(FRAME, pixel(0, 15));
		keys(DOWN);
		assertEquals(FRAME, pixel(0, 305));
		assertEquals(BANNER, pixel(0, 15));
		keys(UP);
		assertEquals(FRAME, pixel(0, 15));
	}

	@Test
	public void browseFocusSkipsMissingAds() throws Exception {
		start("ads.enabled");
		keys(LEFT);
		assertEquals(FOCUSED, pixel(200, 300));
		keys(RIGHT);
		assertEquals(FOCUSED, pixel(20, 20));
	}

	@Test
	public void entriesZeroAndTwoStepSlidesWrapping() throws Exception {
		start();
		keys(RIGHT, SELECT);
		assertEquals(slide(9), centre());
		keys(RIGHT, RIGHT, SELECT, SELECT);
		assertEquals(slide(1), centre());
		keys(LEFT, LEFT, SELECT);
		assertEquals(slide(0), centre());
	}

	@Test
	public void slideShowAdvancesEachTickUntilBack() throws Exception {
		start();
		keys(RIGHT, RIGHT, SELECT);
		assertEquals(BLACK, pixel(120, 50));
		assertEquals(ICON, pixel(27, 54));
		assertEquals(ICON, pixel(220, 270));
		waitFor(() -> centre() == slide(1));
		waitFor(() -> centre() == slide(2));
		keys(RIGHT_SOFT);
		assertEquals(ICON, pixel(120, 50));
	}

	@Test
	public void slideTimerStopsWhileCoveredButNotBehindAdScreen() throws Exception {
		start();
		keys(RIGHT, RIGHT, SELECT);
		show(cover);
		int shown = centre();
		Thread.sleep(2500);
		assertEquals(shown, centre());
		show(canvas);
		waitFor(() -> centre() != shown);
		keys(SELECT);
		assertEquals("Ad", title());
		int behind = centre();
		waitFor(() -> centre() != behind);
	}

	/** Slide mode at speed 1000 with the speed button selected, covered, on the tick that refreshed the ads. */
	void coveredSlideModeJustRefreshed() throws Exception {
		start();
		keys(RIGHT, RIGHT, SELECT, DOWN, SELECT);
		show(cover);
		ticksToRefresh();
	}

	@Test
	public void selectInSlideModeAlternatesSpeed() throws Exception {
		coveredSlideModeJustRefreshed();
		selectUncovered();
		assertEquals(5, ticksToRefresh());
		selectUncovered();
		assertEquals(10, ticksToRefresh());
	}

	@Test
	public void adsRefreshAfterSpeedSwitchAtOddCount() throws Exception {
		coveredSlideModeJustRefreshed();
		canvas.onTimerTick();
		selectUncovered();
		assertEquals(5, ticksToRefresh());
	}

	@Test
	public void adsAreCappedRefreshedAndClicked() throws Exception {
		start();
		assertEquals(BANNER, pixel(5, 28));
		assertNotEquals(BANNER, pixel(5, 30));
		assertEquals(BANNER, pixel(5, 290));
		assertNotEquals(BANNER, pixel(5, 289));
		keys(SELECT);
		assertEquals("Ad", title());
		assertTrue(command("Back"));
		keys(DOWN, SELECT);
		assertEquals("Ad", title());
		assertTrue(command("Back"));
		show(cover);
		ticksToRefresh();
		assertEquals(10, ticksToRefresh());
	}

	@Test
	public void freeAppEntryOpensFreeApp() throws Exception {
		start();
		keys(RIGHT, RIGHT, RIGHT, RIGHT, SELECT);
		assertEquals("Free App", title());
	}

	@Test
	public void removeAdsEntryAnswersUnpaid() throws Exception {
		start();
		keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, SELECT);
		assertEquals("Remove Ads", title());
		assertTrue(command("Back"));
		assertEquals(BANNER, pixel(5, 20));
	}

	@Test
	public void aboutEntryShowsAboutAndBackReturns() throws Exception {
		start();
		keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, SELECT);
		assertEquals("About", title());
		assertTrue(command("Back"));
		sync();
		assertEquals(canvas, da.getCurrent());
	}

	@Test
	public void exitEntryEndsMidlet() throws Exception {
		start();
		keys(LEFT, LEFT, LEFT, SELECT);
		assertEquals("Exit", title());
		assertTrue(command("Exit"));
		waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof startMiddlet));
	}

	@Test
	public void eachLayoutRunsEachEntry() throws Exception {
		// Each row lists the properties switched off, space separated, then the titles entries 3
		// onward open.
		String[][] layouts = {
			{ "", "Free App", "Remove Ads", "About", "Exit" },
			{ "ads.removable", "Free App", "About", "Exit" },
			{ "ads.freeApp", "Remove Ads", "About", "Exit" },
			{ "ads.freeApp ads.removable", "About", "Exit" },
		};
		for (String ads : new String[] { "", "ads.enabled " }) {
			for (String[] layout : layouts) {
				for (int i = 0; i < layout.length + 2; i++) {
					start((ads + layout[0]).split(" "));
					// With banners the focus starts on the top banner, so one extra RIGHT reaches
					// entry i; the SELECT below syncs all presses.
					for (int k = ads.isEmpty() ? -1 : 0; k < i; k++) {
						da.keyPressed(RIGHT);
					}
					keys(SELECT);
					String what = ads + layout[0] + " entry " + i;
					if (i == 0 || i == 2) {
						assertEquals(what, slide(i == 0 ? 9 : 1), centre());
					} else if (i == 1) {
						assertEquals(what, BLACK, pixel(120, ads.isEmpty() ? 50 : 20));
					} else {
						assertEquals(what, layout[i - 2], title());
					}
					stopTimer();
				}
			}
		}
	}

	@Test
	public void landscapeNoticeOnJ205() throws Exception {
		start();
		String platform = System.getProperty("microedition.platform");
		try {
			System.setProperty("microedition.platform", "J205");
			((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 320, 240));
			da.sizeChanged();
			sync();
			int[] s = screen();
			assertEquals(0xFFFFFF, s[5 * 240 + 5]);
			assertTrue(Arrays.stream(s).anyMatch(p -> p == 0xFF0000));
			assertFalse(Arrays.stream(s).anyMatch(p -> p == ICON));
		} finally {
			System.setProperty("microedition.platform", platform);
		}
	}
}
