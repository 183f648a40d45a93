import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

//Radio Magnetic Indicator
class RMI extends Instrument {

	public RMI(Navsim top, int angle, int x0, int y0, int xw, int yw, Color c1, Color c2, int x, int y) {
		// Pass info to general initializer in Instrument superclass
		super(top, angle, x0, y0, xw, yw, c1, c2, x, y);
	}

	public void setPlaneHeading(double angle) {
		iangle = (int) angle;
		// The base is rebuilt only when the whole-degree heading changes, not on every frame.
		if (iangle != prev_iangle) {
			drawBase("RMI", false);
			prev_iangle = iangle;
		}
	}

	public void drawTransmitter(Graphics g) {
		// Draw transmitter symbol
		g.setColor(myColor1);
		g.drawLine(ix, iy, ix, iy);
		g.drawOval(ix-3, iy-3, 6, 6);
		g.drawOval(ix-5, iy-5, 10, 10);
	}

	/**
	 * Draws the cached dial base, then a 48-pixel needle through the centre turned by pAngle minus
	 * the plane heading.
	 */
	public void update(Graphics g) {

		int x1, y1, x2, y2, x3, y3, x4, y4;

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
	
		if (base_g==null) {
			// Draw base for calculation
			drawBase("RMI", false);
		}
	
		// Copy base into backbuffer
		back_g.drawImage(base_i, 0, 0, this);

		// Needle ends and arrowhead corners
		x1 = (int) (rInner * Math.sin(radiansPerDegree * (pAngle-top.heading)));
		y1 = (int) (-rInner * Math.cos(radiansPerDegree * (pAngle-top.heading)));
		x2 = (int) (rInner * Math.sin(radiansPerDegree * (pAngle-top.heading-180)));
		y2 = (int) (-rInner * Math.cos(radiansPerDegree * (pAngle-top.heading-180)));

		// The arrowhead corners sit at 90% of the needle length (43.2), 5 degrees on either side
		// of the tip at x1, y1.
		x3 = (int) (43.2 * Math.sin(radiansPerDegree * (pAngle-top.heading-5)));
		y3 = (int) (-43.2 * Math.cos(radiansPerDegree * (pAngle-top.heading-5)));
		x4 = (int) (43.2 * Math.sin(radiansPerDegree * (pAngle-top.heading+5)));
		y4 = (int) (-43.2 * Math.cos(radiansPerDegree * (pAngle-top.heading+5)));

		Polygon arrow = new Polygon();
		arrow.addPoint(d.width/2-x1, d.height/2-y1);
		arrow.addPoint(d.width/2-x3, d.height/2-y3);
		arrow.addPoint(d.width/2-x4, d.height/2-y4);

		back_g.setColor(Color.black);
		back_g.drawLine(d.width/2-x1, d.height/2-y1, d.width/2-x2, d.height/2-y2);
		back_g.fillPolygon(arrow);


		// Display backbuffer onscreen
		g.drawImage(back_i, 0, 0, this);

	}

}
