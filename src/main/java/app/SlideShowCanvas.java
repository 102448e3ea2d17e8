/*
 * Shows a ten-image slideshow on a full-screen MIDP canvas, with an icon menu and optional top and
 * bottom ad banners handled through AdController. menuVisible holds the mode. In browse mode, keys
 * move focusIndex across the menu icons and ad slots, and select runs the focused action. In
 * slideshow mode, onTimerTick advances images and paint draws back and speed buttons. The
 * constructor loads the icons and the first slide; buildMenu must run after it and before a
 * browse-mode paint, because it builds menuImages and footerImages from those icons. keyPressed
 * and onTimerTick only change indices and flags, then reload or advance the slide and repaint.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdController;

public final class SlideShowCanvas extends Canvas  {
	/**
	 * -1 means no button is highlighted. In slideshow mode paint treats 0 as the back button,
	 * drawing it pressed and leaving slideshow mode, and 1 as the speed button.
	 */
	private int selectedButton = -1;
	/**
	 * True when the layout has the free-app item at index 3, which moves Remove Ads, About and
	 * Exit one place later in keyPressed's dispatch.
	 */
	private boolean hasAdItem;
	/**
	 * True when the layout has the Remove Ads item; together with hasAdItem it decides which
	 * focusIndex runs which action.
	 */
	private boolean showRemoveAds;
	/**
	 * Slide number in 0..slideCount-1; nextImage, previousImage and onTimerTick wrap it at both
	 * ends.
	 */
	private int imageIndex = 0;
	private AppContext context;
	/**
	 * Captured once in the constructor after full-screen mode is set; paint fills and centres the
	 * slide on these, not on the current getWidth/getHeight.
	 */
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * Null when the last loadSlide failed.
	 */
	private Image currentImage;
	private Image backImage, backImageAlt;
	/**
	 * Null whenever no schedule is active; startTimer and stopTimer test this so only one timer
	 * exists.
	 */
	private Timer timer;
	/**
	 * With the wrap on imageIndex, slides are read from /c1/0.jpg through /c1/9.jpg.
	 */
	private int slideCount = 10;
	/**
	 * False is browse mode with the icon menu; true is slideshow mode, where onTimerTick advances
	 * slides and paint shows the back and speed buttons.
	 */
	private boolean menuVisible = false;
	private Font font;
	/**
	 * An index into menuItems for a menu icon, menuItems.length for the bottom ad,
	 * menuItems.length + 1 for the top ad, and -1 when the top ad holds focus without a menu
	 * position.
	 */
	private int focusIndex;
	/**
	 * Focused variants of the bottom-row icons: footerImages[k] replaces menuImages[3 + k] when
	 * that item has focus.
	 */
	private Image footerImages[];

	/**
	 * Static, so it holds the width seen by the most recently constructed canvas.
	 */
	private static int initialWidth = 0;
	private static boolean widthChanged = false;
	/**
	 * Ignores the passed size and compares the current width with the width taken at construction,
	 * so widthChanged stays true until the width returns to that value; paint reads the flag.
	 */
	protected final void sizeChanged(int w, int h){
		System.out.println("HI I M IN SIZE CHANGED");
		if(initialWidth != getWidth()){
			widthChanged = true;
		}else{
			widthChanged = false;
		}
	}
	
	/**
	 * Drawn line by line, one font height apart, by paint's changed-width branch.
	 */
	private static String[] landscapeMessage = new String[] {
		"Landscape view is not supported.",
		" Please switch back to Portrait view."
	};
	
	/**
	 * Seven icons; buildMenu always uses 0, 1, 2, 5 and 6, and adds 3 and 4 only for the free-app
	 * and remove-ads items.
	 */
	private Image iconImages[];
	/**
	 * Focused variants of the three top-row icons, indexed like menuImages 0..2.
	 */
	private Image arrowImages[];
	private Image playImages[];
	private Image speedImage, speedImageAlt;
	private String[] menuItems;
	private Image[] menuImages;
	/**
	 * Four footer images; buildMenu copies a subset into footerImages in the same order as the
	 * optional bottom items.
	 */
	private Image[] buttonImages;
	private String[] menuTitles;
	/**
	 * Picks one of four layouts from hasFreeApp and canRemoveAds: five items with neither, six
	 * with one, seven with both. The order is always previous, slide show, next, free app, remove
	 * ads, about, exit. The isAdEnabled branches build identical arrays; ad state only changes the
	 * focus reset at the end. Failures are printed and not rethrown, so the fields may hold a
	 * partly built layout.
	 */
	public final void buildMenu() {
		try {
			if (AdController.isAdEnabled() == true) {
				if (AdController.hasFreeApp() == false) {
					if (AdController.canRemoveAds() == true) {

						hasAdItem = false;
						showRemoveAds = true;

						String[] menuItem = new String[] { "Previous Image", "Slide Show", "Next Image", "Remove Ads", "About", "Exit" };

						// menuTitles and menuItems share one array; keyPressed uses its length as
						// the base for the two ad focus slots.
						menuTitles = menuItem;

						menuItems = menuItem;

						menuImages = new Image[menuTitles.length];
						
						// Footer slots line up with menu positions 3..5: remove ads, about, exit.
						footerImages = new Image[3];

						footerImages[0] = buttonImages[1];
						footerImages[1] = buttonImages[2];
						footerImages[2] = buttonImages[3];

						menuImages[0] = iconImages[0];
						menuImages[1] = iconImages[1];
						menuImages[2] = iconImages[2];
						// Icon 3 is skipped because this layout has no free-app item.
						menuImages[3] = iconImages[4];
						menuImages[4] = iconImages[5];
						menuImages[5] = iconImages[6];
						


					} else if (AdController.canRemoveAds() == false) {
						hasAdItem = false;
						showRemoveAds = false;

						String[] menuItem = new String[] { "Previous Image", "Slide Show", "Next Image", "About", "Exit" };

						menuTitles = menuItem;

						menuItems = menuItem;
						
						// Only about and exit sit past index 2 here, so there are two footer
						// images.
						footerImages = new Image[2];

						footerImages[0] = buttonImages[2];
						footerImages[1] = buttonImages[3];

						menuImages = new Image[menuTitles.length];

						menuImages[0] = iconImages[0];
						menuImages[1] = iconImages[1];
						menuImages[2] = iconImages[2];
						menuImages[3] = iconImages[5];
						menuImages[4] = iconImages[6];
						

						
						

					}

				} else if (AdController.hasFreeApp() == true) {

					if (AdController.canRemoveAds() == true) {

						hasAdItem = true;
						showRemoveAds = true;

						// The free-app label comes from AdController, so this is the only item
						// text that is not fixed here.
						String[] menuItem = new String[] { "Previous Image", "Slide Show", "Next Image", AdController.getFreeAppLabel(),
								"Remove Ads", "About", "Exit" };

						menuTitles = menuItem;

						menuItems = menuItem;
						
						// Both optional items are present, so every footer image is used in order.
						footerImages = new Image[4];

						footerImages[0] = buttonImages[0];
						footerImages[1] = buttonImages[1];
						footerImages[2] = buttonImages[2];
						footerImages[3] = buttonImages[3];

						menuImages = new Image[menuTitles.length];
						
						menuImages[0] = iconImages[0];
						menuImages[1] = iconImages[1];
						menuImages[2] = iconImages[2];
						menuImages[3] = iconImages[3];
						menuImages[4] = iconImages[4];
						menuImages[5] = iconImages[5];
						menuImages[6] = iconImages[6];

						

					} else if (AdController.canRemoveAds() == false) {

						hasAdItem = true;
						showRemoveAds = false;

						String[] menuItem = new String[] { "Previous Image", "Slide Show", "Next Image", AdController.getFreeAppLabel(),
								"About", "Exit" };

						menuTitles = menuItem;

						menuItems = menuItem;
						
						// Free app, about, exit: buttonImages[1] is left out together with the
						// remove-ads item.
						footerImages = new Image[3];
						
						footerImages[0] = buttonImages[0];
						footerImages[1] = buttonImages[2];
						footerImages[2] = buttonImages[3];

						

						menuImages = new Image[menuTitles.length];
						
						menuImages[0] = iconImages[0];
						menuImages[1] = iconImages[1];
						menuImages[2] = iconImages[2];
						menuImages[3] = iconImages[3];
						menuImages[4] = iconImages[5];
						menuImages[5] = iconImages[6];

					}

				}
			} else if (AdController.isAdEnabled() == false) {
				// Same four layouts as the branch above; only the block after the branches depends
				// on ad state.
				if (AdController.hasFreeApp() == false) {
					if (AdController.canRemoveAds() == true) {

						hasAdItem = false;
						showRemoveAds = true;

						String[] menuItem = new String[] { "Previous Image", "Slide Show", "Next Image", "Remove Ads", "About", "Exit" };

						menuTitles = menuItem;

						menuItems = menuItem;
						
						footerImages = new Image[3];

						footerImages[0] = buttonImages[1];
						footerImages[1] = buttonImages[2];
						footerImages[2] = buttonImages[3];


						menuImages = new Image[menuTitles.length];

						menuImages[0] = iconImages[0];
						menuImages[1] = iconImages[1];
						menuImages[2] = iconImages[2];
						menuImages[3] = iconImages[4];
						menuImages[4] = iconImages[5];
						menuImages[5] = iconImages[6];
					
						
					

					} else if (AdController.canRemoveAds() == false) {
						hasAdItem = false;
						showRemoveAds = false;

						String[] menuItem = new String[] { "Previous Image", "Slide Show", "Next Image", "About", "Exit" };

						menuTitles = menuItem;

						menuItems = menuItem;
						
						footerImages = new Image[2];

						footerImages[0] = buttonImages[2];
						footerImages[1] = buttonImages[3];

						menuImages = new Image[menuTitles.length];
						
						menuImages[0] = iconImages[0];
						menuImages[1] = iconImages[1];
						menuImages[2] = iconImages[2];
						menuImages[3] = iconImages[5];
						menuImages[4] = iconImages[6];


					}

				} else if (AdController.hasFreeApp() == true) {

					if (AdController.canRemoveAds() == true) {

						hasAdItem = true;
						showRemoveAds = true;

						String[] menuItem = new String[] { "Previous Image", "Slide Show", "Next Image", AdController.getFreeAppLabel(),
								"Remove Ads", "About", "Exit" };

						menuTitles = menuItem;

						menuItems = menuItem;
						
						footerImages = new Image[4];

						footerImages[0] = buttonImages[0];
						footerImages[1] = buttonImages[1];
						footerImages[2] = buttonImages[2];
						footerImages[3] = buttonImages[3];

						menuImages = new Image[menuTitles.length];
						
						menuImages[0] = iconImages[0];
						menuImages[1] = iconImages[1];
						menuImages[2] = iconImages[2];
						menuImages[3] = iconImages[3];
						menuImages[4] = iconImages[4];
						menuImages[5] = iconImages[5];
						menuImages[6] = iconImages[6];

					} else if (AdController.canRemoveAds() == false) {

						hasAdItem = true;
						showRemoveAds = false;

						String[] menuItem = new String[] { "Previous Image", "Slide Show", "Next Image", AdController.getFreeAppLabel(),
								"About", "Exit" };

						menuTitles = menuItem;

						menuItems = menuItem;
						
						footerImages = new Image[3];
						
						footerImages[0] = buttonImages[0];
						footerImages[1] = buttonImages[2];
						footerImages[2] = buttonImages[3];

						menuImages = new Image[menuTitles.length];
						
						menuImages[0] = iconImages[0];
						menuImages[1] = iconImages[1];
						menuImages[2] = iconImages[2];
						menuImages[3] = iconImages[3];
						menuImages[4] = iconImages[5];
						menuImages[5] = iconImages[6];


					}

				}

			}
			// With ads on, focus starts on the top ad, and -1 makes right go to item 0 and left go
			// to the top ad slot.
			if (AdController.isAdEnabled() == true) {
				AdController.setTopAdFocused(true);
				focusIndex = -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records the starting width for sizeChanged before switching to full-screen mode, then takes
	 * the canvas size, loads slide 0 and every image resource; buildMenu is not called here.
	 */
	public SlideShowCanvas(startMiddlet midlet, AppContext ctx) {         // app context
		
		initialWidth = this.getWidth();
		this.midlet = midlet;
		this.setFullScreenMode(true);
		
		context = ctx;
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		
		
		
		loadSlide(0);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		iconImages = new Image[7];

		arrowImages = new Image[3];

		playImages = new Image[1];

		buttonImages = new Image[4];
		
		// One try covers every load, so the first missing resource leaves it and all later images
		// null.
		try {
			
        	iconImages[0] = Image.createImage("/0.png");
			iconImages[1] = Image.createImage("/s.png");
			iconImages[2] = Image.createImage("/1.png");
			iconImages[3] = Image.createImage("/3.png");
			iconImages[4] = Image.createImage("/4.png");
			iconImages[5] = Image.createImage("/5.png");
			iconImages[6] = Image.createImage("/6.png");
			
			arrowImages[0] = Image.createImage("/letArrow.png");
			arrowImages[1] = Image.createImage("/play.png");
			arrowImages[2] = Image.createImage("/rightArrow.png");
			
			speedImage = Image.createImage("/speed.png");
			speedImageAlt = Image.createImage("/speed2.png");
		     
		    // Holds the same image object as the slide-show icon.
		    playImages[0] = iconImages[1];
		
    		backImage = Image.createImage("/back.png");
			backImageAlt = Image.createImage("/back2.png");
			
			buttonImages[0] =Image.createImage("/free-app.png");
			buttonImages[1] =Image.createImage("/buy-app.png");
			buttonImages[2] =Image.createImage("/about-us.png");
			buttonImages[3] =Image.createImage("/close.png");
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Draws one of three screens: a notice when the width changed on one device model, slideshow
	 * mode with back and speed buttons, or browse mode with three top icons and a bottom row. Ads
	 * are drawn last, over everything except the notice.
	 */
	public final void paint(Graphics g) {
		// On this one model the notice replaces the whole frame, ads included, until sizeChanged
		// clears widthChanged.
		if(widthChanged && AdController.getDeviceModel().equals("J205")){
			// Lines start a quarter of the way down and step by font height; for a height of 320
			// the first line is at y = 80.
			int centerY = getHeight()/4;
			g.setColor(255,255,255);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255,0,0);
			for (int i = 0; i < landscapeMessage.length; i++){
				g.drawString(landscapeMessage[i], getWidth() / 2, centerY, Graphics.HCENTER|Graphics.TOP);
				centerY += font.getHeight();
			}
			return;
		}
		// After openMenu sets slideShowStarted, focus is reset to the top ad or to item 0 on every
		// paint, until the next key press clears the flag.
		if (midlet.slideShowStarted) {
			if (AdController.isAdEnabled()) {
				focusIndex = -1;
			} else {
				focusIndex = 0;
			}
		}
		g.setFont(font);
		g.setColor(0);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		// loadSlide leaves this null on failure, so a missing slide shows only the black
		// background. The timer thread may reload it meanwhile, so paint reads it once.
		Image slide = currentImage;
		if (slide != null) {
			g.drawImage(slide, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (menuVisible) {
			g.setColor(255, 255, 255);

			if (AdController.isAdEnabled()) {
				// A centre anchor at width minus half the image width puts the back button flush
				// right, raised above the bottom ad.
				g.drawImage(backImageAlt,getWidth() - backImageAlt.getWidth() / 2,getHeight() - (AdController.getBottomAdHeight()) - (backImageAlt.getHeight()) / 2 , Graphics.HCENTER | Graphics.VCENTER);

				// The speed button sits 7 pixels in from the left edge and 4 pixels below the top
				// ad.
				g.drawImage(speedImageAlt, speedImageAlt.getWidth() / 2 + 7,AdController.getTopAdHeight() + speedImageAlt.getHeight() / 2 + 4, Graphics.HCENTER | Graphics.VCENTER);
				// Highlighting back also leaves slideshow mode, so the next repaint shows the
				// browse menu.
				if (selectedButton == 0) {
					g.drawImage(backImage, getWidth() - backImage.getWidth() / 2,getHeight() - (AdController.getBottomAdHeight()) - (backImage.getHeight()) / 2, Graphics.HCENTER | Graphics.VCENTER);
					menuVisible = false;
				} else if (selectedButton == 1) {
					g.drawImage(speedImage, speedImage.getWidth() / 2 + 7, AdController.getTopAdHeight() + speedImage.getHeight() / 2 + 4, Graphics.HCENTER | Graphics.VCENTER);
					
				}
			} else {

				g.drawImage(backImageAlt,getWidth() - backImageAlt.getWidth() / 2, getHeight() - backImageAlt.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

				if (selectedButton == 0) {
					g.drawImage(backImage, getWidth() - backImage.getWidth() / 2,getHeight() - backImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
					menuVisible = false;
				} else if (selectedButton == 1) {
					g.drawImage(speedImage, speedImage.getWidth() / 2 + 7, speedImage.getHeight() / 2,Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		} else if(!menuVisible) {

			// Bottom-row spacing depends on layout size: with 7 items and width 240 it is 240 / 3
			// = 80; with 5 items it is the full width.
			int distance = this.getWidth() / (menuImages.length-4);

			// The bottom row starts at half of menuImages[4]'s width and the top row at half of
			// the first icon's width, so each row's first icon touches the left edge.
			int x = menuImages[4].getWidth() / 2;
			
			int x1 = menuImages[0].getWidth() / 2;

			// Items 0..2 form the top row and the rest the bottom row; a focused item is drawn
			// with its arrowImages or footerImages variant instead.
			for (int i = 0; i < menuImages.length; i++) {
				if(menuImages[i] != null) {
					
					if (AdController.isAdEnabled()) {
						if (i <= 2) {

							if (focusIndex == i) {
								g.drawImage(arrowImages[i], x1, AdController.getTopAdHeight() + menuImages[i].getHeight() / 2,Graphics.HCENTER | Graphics.VCENTER);
							} else {
								g.drawImage(menuImages[i], x1, AdController.getTopAdHeight() + menuImages[i].getHeight() / 2,Graphics.HCENTER | Graphics.VCENTER);
							}
						} else {
							if (focusIndex == i) {
								g.drawImage(footerImages[i - 3], x,getHeight() - AdController.getBottomAdHeight() - (menuImages[i].getHeight()) / 2,Graphics.HCENTER | Graphics.VCENTER);
							} else {
								g.drawImage(menuImages[i], x, getHeight()- AdController.getBottomAdHeight() - (menuImages[i].getHeight()) / 2,Graphics.HCENTER | Graphics.VCENTER);
							}
						}
					} else {
						if (i <= 2) {
							if (focusIndex == i) {
								g.drawImage(arrowImages[i], x1, menuImages[i].getHeight() / 2,Graphics.HCENTER | Graphics.VCENTER);
							} else {
								g.drawImage(menuImages[i], x1, menuImages[i].getHeight() / 2,Graphics.HCENTER | Graphics.VCENTER);
							}
						} else {
							if (focusIndex == i) {
								g.drawImage(footerImages[i - 3], x, getHeight()- (menuImages[i].getHeight()) / 2,Graphics.HCENTER | Graphics.VCENTER);
							} else {

								g.drawImage(menuImages[i], x, getHeight()- (menuImages[i].getHeight()) / 2,Graphics.HCENTER | Graphics.VCENTER);
							}
						}
					}
				}

				// Positions advance even for null slots. With width 240, distance 80 and icons 40
				// wide, bottom centres go 20, 80, 140, 200.
				if (i > 2) {
					x += distance - menuImages[0].getWidth() / 2; // bottom
				}
				// With width 240 and 40-pixel icons, top centres go 20, 120, 220: left edge,
				// middle, right edge.
				x1 += this.getWidth() / 2 - menuImages[i].getWidth() / 2; // top
			}
		}
		if (AdController.isAdEnabled()) {
			
			
			AdController.setScreenBounds(getWidth(), getHeight(), 0, getHeight());
			AdController.drawTopAd(g);
			AdController.drawBottomAd(g);		
			
			if(midlet.slideShowStarted) {
				AdController.setTopAdFocused(true);
			} 
			
		}
		// Ad heights over 30 are clamped after drawing, so the smaller size only shows from the
		// next paint.
		if(AdController.getTopAdHeight() > 30) {
			AdController.setTopAdSize(AdController.getTopAdWidth(), 30);
		}
		if(AdController.getBottomAdHeight() > 30) {
			AdController.setBottomAdSize(AdController.getBottomAdWidth(), 30);
		}
	}

	/**
	 * Counter toward AdController's refresh interval; how fast it grows depends on slideDelay.
	 */
	private int slideTicks;
	/**
	 * Flipped by select in slideshow mode; each flip also switches slideDelay.
	 */
	private boolean autoPlaying = true;
	/**
	 * Changes only how fast slideTicks grows; every timer scheduled here keeps a 1000 ms period.
	 */
	private int slideDelay = 1000;
	
	/**
	 * Counts toward an ad refresh and, in slideshow mode, moves to the next slide with
	 * wrap-around, then repaints. slideDelay 500 adds 1 on every second call, 1000 adds 1 per call
	 * and 2000 adds 2 per call; any other value adds nothing. With a refresh interval of 30 and
	 * slideDelay 2000, ads refresh on the 15th call.
	 */
	public final void onTimerTick() {
		
		tickCount++;
		if (slideDelay == 500) {
			if (tickCount % 2 == 0) {
				slideTicks++;
			}
		} else if (slideDelay == 1000) {
			slideTicks++;
		} else if (slideDelay == 2000) {
			slideTicks = slideTicks + 2;
		}
		// Ads refresh once the counter reaches or passes the refresh interval. The counter then
		// restarts from zero.
		if (AdController.isAdEnabled() && slideTicks >= AdController.getRefreshInterval()) {
			AdController.refreshAds();

			slideTicks = 0;
		}
		// Browse mode keeps the same slide; only slideshow mode advances it.
		if (menuVisible) {
			imageIndex++;
			if (imageIndex > slideCount - 1) {
				imageIndex = 0;
			}
			if (imageIndex < slideCount && imageIndex >= 0) {
				loadSlide(imageIndex);

			}
		}
		repaint();
	}
	private int tickCount;
	
	/**
	 * Builds the resource path from the index: index 3 gives /c1/3.jpg. currentImage is cleared
	 * first, so a failed load leaves no image instead of the previous slide.
	 */
	private void loadSlide(int index) {
		currentImage = null;
		try {
			StringBuffer path = new StringBuffer();
			path.append("/c1/").append(index).append(".jpg");
			currentImage = Image.createImage(path.toString());
		} catch (Exception e) {
			System.out.println("Problem int ImageLoading");
		}
	}

	/**
	 * Tracks the slideshow-mode up/down cycle between the ads and the speed button; false means
	 * the speed button was the last stop.
	 */
	private boolean adSelected = true;
	
	/**
	 * Soft key, select, left/right and up/down pairs each have their own case. Every call ends by
	 * reloading the slide at imageIndex and repainting. Previous and next only move imageIndex and
	 * rely on that final reload.
	 */
	public final void keyPressed(int keyCode) {
		// Any key ends the focus reset that paint performs after openMenu.
		midlet.slideShowStarted = false;
		if(!menuVisible) {
			// In browse mode every key except select, the soft key and the
			// up/down codes drops ad focus, so left/right navigation starts from the menu.
			if (keyCode != KEY_NUM5 && keyCode != -5 && keyCode != -6 && keyCode != -1 && keyCode != -2 && keyCode != KEY_NUM2 && keyCode != KEY_NUM8) {
			AdController.setTopAdFocused(false);
			AdController.setBottomAdFocused(false);
		}
		}
		
		switch (keyCode) {
		// In slideshow mode this ends as selectedButton 0, which paint draws as the pressed back
		// button before returning to browse mode. Focus goes to the top ad with ads on, otherwise
		// to the Slide Show item.
		case -7:
			selectedButton = -1;
		
			if (menuVisible) {

				if (AdController.isAdEnabled()) {
										
					AdController.setTopAdFocused(true);				
					AdController.setBottomAdFocused(false);
				
					selectedButton++;
					
					focusIndex = -1;
				} else {

					AdController.setTopAdFocused(false);
					AdController.setBottomAdFocused(false);
				
					selectedButton++;
					focusIndex = 1;
				}

			}
				break;
				
			case KEY_NUM5:      
			case -6:
			case -5:
				// Main menu
				if (AdController.isAdEnabled()) {
					if (AdController.isTopAdFocused()) {
						if (AdController.hasTopAd()) {
							AdController.clickTopAd();
						}
					}
					else if (AdController.isBottomAdFocused()) {
						if (AdController.hasBottomAd()) {
							AdController.clickBottomAd();
						}
					}
				}
				if (!menuVisible) {

					if (AdController.isAdEnabled()) {

						// Dispatch by layout: 0 previous, 1 slide show, 2 next, then the optional
						// free-app and remove-ads items, then about and exit. The same index
						// therefore means different actions in each layout.
						if (!hasAdItem) {

							if (showRemoveAds == true) {

								if (focusIndex == 0) {

									previousImage();

								} else if (focusIndex == 2) {

									nextImage();

								} else if (focusIndex == 1) {

									AdController.setCurrent(this);

									if (AdController.isAdEnabled()) {
										AdController.setTopAdFocused(true);
									}

									selectedButton = -1;

									openMenu();

								} else if (focusIndex == 3) {
									
									// In this layout index 3 is the remove-ads item, which calls
									// buyApp.
									context.midlet.buyApp();

									if (AdController.isAdEnabled()) {
										AdController.setTopAdFocused(true);
										focusIndex = -1;
									}

								} else if (focusIndex == 4) {					

									System.out.println("-------11111------------" + context.midlet);
									context.midlet.showAbout();

								}else if (focusIndex == 5) {
									// With ads on, the exit screen is shown through AdController;
									// otherwise it is shown through the midlet.
									if(AdController.isAdEnabled()) {
										AdController.setCurrent(AdController.getExitScreen());
									} else {
										context.midlet.showScreen(AdController.getExitScreen());
									}

								}
							} else if (showRemoveAds == false) {

								if (focusIndex == 0) {

									previousImage();

								} else if (focusIndex == 2) {

									nextImage();

								} else if (focusIndex == 1) {

									AdController.setCurrent(this);

									if (AdController.isAdEnabled()) {
										AdController.setTopAdFocused(true);
									}

									selectedButton = -1;

									openMenu();

								} else if (focusIndex == 3) {

									System.out.println("-------22222------------");
									context.midlet.showAbout();

								} else if (focusIndex ==4) {
									if(AdController.isAdEnabled()) {
										AdController.setCurrent(AdController.getExitScreen());
									} else {
										context.midlet.showScreen(AdController.getExitScreen());
									}

								}

							}
						} else if (hasAdItem) {

							if (showRemoveAds == true) {

								if (focusIndex == 0) {

									previousImage();

								} else if (focusIndex == 2) {

									nextImage();

								} else if (focusIndex == 1) {

									AdController.setCurrent(this);

									if (AdController.isAdEnabled()) {
										AdController.setTopAdFocused(true);
									}

									selectedButton = -1;

									openMenu();

								} else if (focusIndex == 3) {

									AdController.openFreeApp();

									if (AdController.isAdEnabled()) {
										AdController.setTopAdFocused(true);
										focusIndex = -1;
									}

								} else if (focusIndex ==4) {

									AdController.removeAds();

									if (AdController.isAdEnabled()) {
										AdController.setTopAdFocused(true);
										focusIndex = -1;
									}

								} else if (focusIndex == 5) {

									context.midlet.showAbout();

								} else if (focusIndex == 6) {
									if(AdController.isAdEnabled()) {
										AdController.setCurrent(AdController.getExitScreen());
									} else {
										context.midlet.showScreen(AdController.getExitScreen());
									}

								}

							} else if (showRemoveAds == false) {

								if (focusIndex == 0) {

									previousImage();

								} else if (focusIndex == 2) {

									nextImage();

								} else if (focusIndex == 1) {

									AdController.setCurrent(this);

									if (AdController.isAdEnabled()) {
										AdController.setTopAdFocused(true);
									}

									selectedButton = -1;

									openMenu();

								} else if (focusIndex == 3) {

									AdController.openFreeApp();

									if (AdController.isAdEnabled()) {
										AdController.setTopAdFocused(true);
										focusIndex = -1;
									}

								} else if (focusIndex == 4) {
									
									System.out.println("-------4444444------------");
									context.midlet.showAbout();

								} else if (focusIndex ==5) {
									if(AdController.isAdEnabled()) {
										AdController.setCurrent(AdController.getExitScreen());
									} else {
										context.midlet.showScreen(AdController.getExitScreen());
									}

								}
							}

						}
					} else {
						// Without ads, starting the slideshow highlights the speed button instead
						// of focusing an ad.
						if (!AdController.isAdEnabled()) {
							if (!hasAdItem) {

								if (showRemoveAds == true) {

									if (focusIndex == 0) {

										previousImage();

									} else if (focusIndex == 1) {

										selectedButton = 1;
										openMenu();

									} else if (focusIndex == 2) {

										nextImage();

									} else if (focusIndex == 3) {

										context.midlet.buyApp();

										if (AdController.isAdEnabled()) {
											AdController.setTopAdFocused(true);
											focusIndex = -1;
										}

									} else if (focusIndex == 4) {

										System.out.println("-------55555-----------");
										context.midlet.showAbout();

									} else if (focusIndex == 5) {
										midlet.display.setCurrent(AdController.getExitScreen());
									}

								} else if (showRemoveAds == false) {

									if (focusIndex == 0) {

										previousImage();

									} else if (focusIndex == 1) {

										selectedButton = 1;
										openMenu();

									} else if (focusIndex == 2) {

										nextImage();

									} else if (focusIndex == 3) {

										System.out.println("-------666666-----------");
										context.midlet.showAbout();

									} else if (focusIndex == 4) {
										if(AdController.isAdEnabled()) {
											AdController.setCurrent(AdController.getExitScreen());
										} else {
											context.midlet.showScreen(AdController.getExitScreen());
										}

									}

								}
							} else if (hasAdItem) {

								if (showRemoveAds == true) {

									if (focusIndex == 0) {

										previousImage();

									} else if (focusIndex == 1) {

										selectedButton = 1;
										openMenu();

									} else if (focusIndex == 2) {

										nextImage();

									} else if (focusIndex == 3) {

										AdController.openFreeApp();

										if (AdController.isAdEnabled()) {
											AdController.setTopAdFocused(true);
											focusIndex = -1;
										}

									} else if (focusIndex == 4) {

										AdController.removeAds();

										if (AdController.isAdEnabled()) {
											AdController.setTopAdFocused(true);
											focusIndex = -1;
										}

									} else if (focusIndex == 5) {

										System.out.println("-------77777------------");
										context.midlet.showAbout();

									} else if (focusIndex == 6) {
										if(AdController.isAdEnabled()) {
											AdController.setCurrent(AdController.getExitScreen());
										} else {
											context.midlet.showScreen(AdController.getExitScreen());
										}

									}

								} else if (showRemoveAds == false) {

									if (focusIndex == 0) {

										previousImage();

									} else if (focusIndex == 1) {

										selectedButton = 1;
										openMenu();

									} else if (focusIndex == 2) {

										nextImage();

									} else if (focusIndex == 3) {

										AdController.openFreeApp();

										if (AdController.isAdEnabled()) {
											AdController.setTopAdFocused(true);
											focusIndex = -1;
										}

									} else if (focusIndex == 4) {
										
										System.out.println("-------8888888------------");
										context.midlet.showAbout();

									} else if (focusIndex == 5) {
										if(AdController.isAdEnabled()) {
											AdController.setCurrent(AdController.getExitScreen());
										} else {
											context.midlet.showScreen(AdController.getExitScreen());
										}

									}

								}

							}

						}
						
					}
				} else {
					// Turning autoPlaying off keeps or creates the timer and counts slideTicks at
					// 1 per tick. Turning it on restarts the timer, so the next tick comes a full
					// second later, and counts 2 per tick.
					if (autoPlaying) {
						autoPlaying = false;
						if (timer == null) {
							timer = new Timer();
							timer.schedule(new SlideTimerTask(this), 1000, 1000);
						}
						slideDelay = 1000;
						System.out.println("Inside 500,500");
					} else if (!autoPlaying) {
						autoPlaying = true;
						stopTimer();
						startTimer();
						slideDelay = 2000;
					}
				}
				break;

			case -4:
			case KEY_NUM6:
				if (!menuVisible) {
					// Right cycles through the items, then the bottom ad slot, then the top ad
					// slot, skipping absent ads, then back to 0. With six items and both ads: 5,
					// 6, 7, 0. From -1 it moves to item 0.
					if (focusIndex == menuItems.length - 1) {
						if (AdController.hasBottomAd()) {
							AdController.setBottomAdFocused(true);
							focusIndex = menuItems.length;
						} else if (AdController.hasTopAd()) {
							AdController.setTopAdFocused(true);
							focusIndex = menuItems.length + 1;
						} else {
							focusIndex = 0;
						}
					} else if (focusIndex == menuItems.length) {
						if (AdController.hasTopAd()) {
							AdController.setTopAdFocused(true);
							focusIndex = menuItems.length + 1;
						} else {
							focusIndex = 0;
						}
					} else if (focusIndex == menuItems.length + 1) {
						focusIndex = 0;
					} else {
						focusIndex++;
					}
				}
				break;

			case -3:
			case KEY_NUM4:
				if (!menuVisible) {
					// Left mirrors right: from item 0 or -1 it goes to the top ad, then the bottom
					// ad, then the last item.
					if (focusIndex <= 0) {
						if (AdController.hasTopAd()) {
							AdController.setTopAdFocused(true);
							focusIndex = menuItems.length + 1;
						} else if (AdController.hasBottomAd()) {
							AdController.setBottomAdFocused(true);
							focusIndex = menuItems.length;
						} else {
							focusIndex = menuItems.length - 1;
						}
					} else if (focusIndex == menuItems.length + 1) {
						if (AdController.hasBottomAd()) {
							AdController.setBottomAdFocused(true);
							focusIndex = menuItems.length;
						} else {
							focusIndex = menuItems.length - 1;
						}
					} else if (focusIndex == menuItems.length) {
						focusIndex = menuItems.length - 1;
					} else {
						focusIndex--;
					}

				}
				break;

			case -2:
			case KEY_NUM8:

				if (menuVisible) {

					if (AdController.isAdEnabled()) {
						// Starts at 0, the back button, so if no branch below applies, paint
						// closes the slideshow.
						selectedButton = 0;
						// With ads, down goes from the focused top ad to the speed button, then to
						// the bottom ad, then back to the top ad; adSelected records whether the
						// last stop was an ad.
						if (AdController.isTopAdFocused() && !AdController.isBottomAdFocused() && adSelected && menuVisible) {

							selectedButton = 1;
							adSelected = false;
							AdController.setTopAdFocused(false);
							
						}
						else if (AdController.hasBottomAd() && !AdController.isBottomAdFocused() && !adSelected) {
							AdController.setTopAdFocused(false);
							AdController.setBottomAdFocused(true);
							adSelected = true;
							selectedButton = -1;
							// An item focus becomes the bottom ad slot; any other value, including
							// the other ad slot, becomes -1.
							if (focusIndex >= 0 && focusIndex <= 5) {
								focusIndex = menuItems.length;
							}else {
								focusIndex = -1;
							}
							
						}
						else if (AdController.hasTopAd() && !AdController.isTopAdFocused() && adSelected) {
							AdController.setTopAdFocused(true);
							AdController.setBottomAdFocused(false);
							adSelected = true;
							selectedButton = -1;
							if (focusIndex >= 0 && focusIndex <= 5) {
								focusIndex = menuItems.length + 1;
							} else {
								focusIndex = -1;
							}
						} 

					} else {
						selectedButton = 1;
					}

				} else {
					// In browse mode down prefers the bottom ad and falls back to the top ad; this
					// key skips the focus clearing at the start.
					if(AdController.hasBottomAd() && !AdController.isBottomAdFocused()) {
						AdController.setTopAdFocused(false);
						AdController.setBottomAdFocused(true);
						
						if (focusIndex >= 0 && focusIndex <= 5) {

							focusIndex = menuItems.length;
							
						}else {

							focusIndex = -1;
						}
					}
					else if(AdController.hasTopAd() && !AdController.isTopAdFocused()) {
						
						AdController.setTopAdFocused(true);
						AdController.setBottomAdFocused(false);
					
						if (focusIndex >= 0 && focusIndex <= 5) {
							
							focusIndex = menuItems.length + 1;
							
						} else {
							
							focusIndex = -1;
						}
						
					}

				}

				break;
			
				
			case -1:
			case KEY_NUM2:

				if (menuVisible) {

					if (AdController.isAdEnabled()) {

						// Up reverses down's slideshow cycle: from the speed button to the top ad,
						// from the focused bottom ad to the speed button, and from the top ad to
						// the bottom ad. Unlike down, it leaves selectedButton unchanged when no
						// branch applies.
						if (AdController.hasTopAd() && !AdController.isTopAdFocused() && adSelected == false) {
							
							System.out.println("Top ads selected----------"+(!AdController.isTopAdFocused()));
							AdController.setTopAdFocused(true);
							AdController.setBottomAdFocused(false);
							adSelected = true;
							selectedButton = -1;

							if (focusIndex >= 0 && focusIndex <= 5) {

								focusIndex = menuItems.length + 1;
								
							}else {

								focusIndex = -1;
							}
						} else if (!AdController.isTopAdFocused() && AdController.isBottomAdFocused() && adSelected && menuVisible) {
							selectedButton = 1;
							System.out.println("--------------------sele--1111111111---------//" +selectedButton);
							
							adSelected = false;
							AdController.setBottomAdFocused(false);

						} 
						else if(AdController.hasBottomAd() && !AdController.isBottomAdFocused() && adSelected) {
							System.out.println("Bottom ads selected");
							AdController.setTopAdFocused(false);
							AdController.setBottomAdFocused(true);
							adSelected = true;
							selectedButton = -1;
							if (focusIndex >= 0 && focusIndex <= 5) {

								focusIndex = menuItems.length;
								
							}else {

								focusIndex = -1;
							}
						}
					} else {
						selectedButton = 1;
					}

				} else {
					// Browse-mode up prefers the top ad, the reverse of down.
					if (AdController.hasTopAd() && !AdController.isTopAdFocused()) {
						
						System.out.println("Top ads selected----------"+(!AdController.isTopAdFocused()));
						AdController.setTopAdFocused(true);
						AdController.setBottomAdFocused(false);

						if (focusIndex >= 0 && focusIndex <= 5) {

							focusIndex = menuItems.length + 1;
							
						}else {

							focusIndex = -1;
						}

					}
					else if(AdController.hasBottomAd() && !AdController.isBottomAdFocused()) {
						System.out.println("Bottom ads selected");
						AdController.setTopAdFocused(false);
						AdController.setBottomAdFocused(true);

						if (focusIndex >= 0 && focusIndex <= 5) {

							focusIndex = menuItems.length;
							
						}else {

							focusIndex = -1;
						}
					}


				}
				break;
				
		}

		// Every change to imageIndex wraps it, so this reloads the current slide after every key.
		if (imageIndex < slideCount && imageIndex >= 0) {
			loadSlide(imageIndex);
		}
		repaint();
	}

	/**
	 * Wraps past the last slide: with slideCount 10, 9 goes to 0.
	 */
	private void nextImage() {
		imageIndex++;
		if (imageIndex > slideCount - 1) {
			imageIndex = 0;
		}
		System.out.println(imageIndex);
	}

	/**
	 * Wraps below zero: with slideCount 10, 0 goes to 9.
	 */
	private void previousImage() {
		imageIndex--;
		if (imageIndex < 0) {
			imageIndex = slideCount - 1;
		}
	}

	/**
	 * Only the first call while in browse mode sets slideShowStarted, which paint uses to reset
	 * focus.
	 */
	private void openMenu() {
		if (!menuVisible) {
			menuVisible = true;
			midlet.slideShowStarted = true;
		}
	}

	/**
	 * Resumes the timer whenever the canvas becomes visible.
	 */
	protected final void showNotify() {
		startTimer();
	}
	/**
	 * The timer keeps running while AdController reports its ad screen as showing.
	 */
	protected final void hideNotify() {
		if (!AdController.isAdScreenShowing()) {
			stopTimer();

		}
	}
	/**
	 * Creates a timer only when none exists, with the first tick after 1000 ms and one every 1000
	 * ms after that.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new SlideTimerTask(this), 1000, 1000);
		}
	}

	/**
	 * A cancelled java.util.Timer cannot be rescheduled, so the field is cleared and startTimer
	 * creates a new one.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * Read for slideShowStarted and display; set in the constructor.
	 */
	private startMiddlet midlet;
}
