/*
 * Draws the one-line status bar under the map. Navsim calls rates() with speed, turn rate and
 * heading, which stores them and repaints. update draws into an offscreen image and copies it to
 * the screen. While top.windPrompt is set, it shows top's wind values instead.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class Status extends Canvas {

	// For Layout
	private boolean laidOut = false;
	int x0, y0, xw, yw;

	Navsim top;
	Dimension d;
	double radiansPerDegree = Math.PI / 180.0;
	Dimension offd;
	Image back_i;
	Graphics back_g;

	// For drawing
	int speed;
	int turnRate;
	double heading;

	public Status(Navsim top, int x0, int y0, int xw, int yw) {
		super();
		this.top = top;
		this.x0 = x0; 
		this.y0 = y0;
		this.xw = xw; 
		this.yw = yw;
		reshape(this.x0, this.y0, this.xw, this.yw);
		d = size();
		heading = 0;
		validate();
	}

	public void rates(int speed, int turnRate, double heading) {
		this.speed = speed;
		this.turnRate = turnRate;
		this.heading = heading;
		repaint();
	}

	/**
	 * paint goes through update so both paths draw via the back buffer.
	 */
	public void paint(Graphics g) {
			update(g);
	}

	public void update(Graphics g) {

		// Create buffer if needed
		if ((back_g == null) ||
			(d.width != offd.width) ||
			(d.height != offd.height)) {

			offd = d;
			back_i = createImage(d.width, d.height);
			back_g = back_i.getGraphics();
		}

		// Draw to backbuffer
		back_g.setColor(Color.white);
		back_g.fillRect(0, 0, d.width, d.height);

		// This is only for layout problems at init time
		if (!laidOut) {
			reshape(x0, y0, xw, yw);
			laidOut = true;
		}
	
		String message;

		// Draw black border
		back_g.setColor(Color.black);
		back_g.drawRect(0, 0, d.width-1, d.height-1);
	
		if (!top.windPrompt) {
			// Heading is shown truncated to whole degrees.
			message = "Heading=" + (int) heading;
			message += ", Airspeed=" + speed;
			message += " kt, Turn Rate=" + turnRate;
			message += " deg/sec";

		} else {
			message = "Wind = " + top.windAngle;
			message += " deg at " + top.windSpeed;
			message += " kt  - click and drag to change...";
		}

		back_g.drawString(message, 2, 16);

		// Display backbuffer onscreen
		g.drawImage(back_i, 0, 0, this);
	}

}
