/*
 * Fills an instrument slot with one of three fixed text pages, chosen by top.messagenum. It draws
 * nothing on the map, and dist gives a fixed large value. The base image is repainted in full on
 * each update and then copied through the back buffer to the screen.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

class Text extends Instrument {

	String message;

	public Text(Navsim top, int angle, int x0, int y0, int xw, int yw, Color c1, Color c2, int x, int y) {
		// Pass info to general initializer in Instrument superclass
		super(top, angle, x0, y0, xw, yw, c1, c2, x, y);
	}

	public void drawTransmitter(Graphics g) {
	}

	/**
	 * Returns the fixed value 100000 whatever the point.
	 */
	public double dist(int x, int y) {
		return 100000;
	}

	/**
	 * The y position is the line number times the font height, taken as the text baseline.
	 * Centering puts the text's midpoint at the panel's midpoint: a 150-wide panel and 80-wide
	 * text give column 35. The metrics come from base_g, so base_g must already exist, as update
	 * ensures.
	 */
	public void drawTextLine(Graphics g, int line, String message, boolean center) {
		FontMetrics fm = base_g.getFontMetrics();
		int width = fm.stringWidth(message);
		int height = fm.getHeight();
		int column = 2;
		int row = line*height;

		if (center) {
			column = d.width / 2 - width / 2;
		}

		g.drawString(message, column, row);
	}

	public void update(Graphics g) {

		// Create backbuffer if needed
		if (back_g == null) {
			back_i = createImage(d.width, d.height);
			back_g = back_i.getGraphics();
		}
	
		// This is only for layout problems at init time
		if (!laidOut) {
			reshape(x0, y0, xw, yw);
			laidOut = true;
		}
	
		// Draw base
		if (base_g==null) {
			base_i = createImage(d.width, d.height);
			base_g = base_i.getGraphics();
		}
	
		// Clearing first keeps text from the previous page from showing through.
		base_g.setColor(getBackground());
		base_g.fillRect(0, 0, d.width, d.height);

		// Draw black border
		base_g.setColor(Color.black);
		base_g.drawRect(0, 0, d.width-1, d.height-1);

		// Text
		if (top.messagenum <= 1) {
			drawTextLine(base_g, 2, "Alex's Air", true);
			drawTextLine(base_g, 3, "Navigation Simulator", true);
			drawTextLine(base_g, 4, "www.navsim.example/nav", true);
			drawTextLine(base_g, 5, "version 1.0.2", true);
			drawTextLine(base_g, 6, "October 14, 1998", true);
			drawTextLine(base_g, 8, "Copyright 1998", true);
			drawTextLine(base_g, 9, "Alex Q. Sample", true);
		} else if (top.messagenum == 2) {
			drawTextLine(base_g, 2, "I've tried to make this", true);
			drawTextLine(base_g, 3, "program accurate, but", true);
			drawTextLine(base_g, 4, "there are no guarantees!", true);
			drawTextLine(base_g, 6, "Please keep your skills", true);
			drawTextLine(base_g, 7, "current with a Certified", true);
			drawTextLine(base_g, 8, "Flight Instructor!", true);
		} else if (top.messagenum == 3) {
			drawTextLine(base_g, 1, "Hope I've helped with", true);
			drawTextLine(base_g, 2, "your flight training!", true);
			drawTextLine(base_g, 4, "Now you can help me", true);
			drawTextLine(base_g, 5, "get my IFR rating:", true);
			drawTextLine(base_g, 6, "Send $20 (or more!) to:", true);
			drawTextLine(base_g, 7, "Alex Sample", true);
			drawTextLine(base_g, 8, "100 Example St.", true);
			drawTextLine(base_g, 9, "Exampletown, XX 00000", true);
		}

		// Copy base into backbuffer
		back_g.drawImage(base_i, 0, 0, this);

		// Display backbuffer onscreen
		g.drawImage(back_i, 0, 0, this);
	}

}
