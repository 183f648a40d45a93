/*
 * Draws a round navigation instrument in its own AWT panel and marks its transmitter on the map.
 * The constructor fixes the panel's size and the circle origins, and drawBase paints the rotated
 * compass card into an off-screen image that child classes can reuse. setPlaneLoc turns an
 * aircraft pixel position into a bearing and a distance from the transmitter, then repaints. The
 * map calls dist to hit-test the transmitter, setInstrumentLoc when it is dragged, and
 * drawTransmitter when the map is drawn. action maps the four buttons to change() steps of ±1 or
 * ±10.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Polygon;

// base class for Navigation Instruments

class Instrument extends Panel {
	int x0, y0, xw, yw; //size and location of this panel
	final int rOuter = 70;
	final int rInner = 48;
	final int r5 = 3;
	final int r10 = 5;
	/**
	 * Top-left corners that center the outer and inner circles in the panel; for a 160-pixel-wide
	 * panel, sbx = (160-140)/2 = 10 and ssx = (160-96)/2 = 32.
	 */
	int sbx, sby, ssx, ssy; // origin of base and scope circles
	final double twodeg = 6.0;
	final double dead = 10.0;
	Image back_i, base_i, base_back_i;
	Graphics back_g, base_g, base_back_g;
	Color myColor1, myColor2;
	Polygon to, from;
	int rAverage;
	double radiansPerDegree = Math.PI / 180;
	double pAngle;
	double dme;
	/**
	 * Computed only in setPlaneLoc.
	 */
	int dme1, dme2; // whole and tenths parts of dme
	String dmestr;

	public boolean laidOut = false;
	int ix, iy, ix_orig, iy_orig, iangle, prev_iangle; // base x,y coords in pixels
	Navsim top; // pointer back to main class
	Dimension d;
	Button bP, bPP, bM, bMM; // button pointers


	public Instrument(Navsim top, int angle, int x0, int y0, int xw, int yw, Color c1,Color c2, int x, int y) {
		this.top = top;
		this.x0 = x0;
		this.y0 = y0;
		this.xw = xw;
		this.yw = yw;
		ix=x;
		iy=y;
		ix_orig=ix;
		iy_orig=iy;
		iangle = angle;
		myColor1 = c1;
		myColor2 = c2;
		// 59 is midway between rInner 48 and rOuter 70, so the card labels sit in the middle of
		// the ring.
		this.rAverage = 59;
		this.reshape(this.x0, this.y0, this.xw, this.yw);
		this.setLayout(null);
		// The circle origins below depend on this size, so reshape must run first.
		d = this.size();
		sbx = (d.width - 2 * this.rOuter) / 2;
		sby = (d.height - 2 * this.rOuter) / 2;
		ssx = (d.width - 2 * this.rInner) / 2;
		ssy = (d.height - 2 * this.rInner) / 2;
		this.validate();
	}

	// DISABLE FLICKER
	public void paint(Graphics g) {
		update(g);
	}

        // generic code to calculate distance from object to supplied x,y
	public double dist(int x, int y) {
		// Pixel distance to the transmitter; the map treats a click within 6 pixels as grabbing
		// it.
		return Math.sqrt((x-ix)*(x-ix) + (y-iy)*(y-iy));
	}

	// CHANGE FREQUENCY -- should be overriden by child class
	public void change(int dir) {
	}

	public void setPlaneLoc (double x, double y) {
	  // Screen y grows downward, so it is flipped here to make north positive.
	  double xp=x-this.ix;
	  double yp=this.iy-y;
	  // atan2(east, north) measures clockwise from north: a plane 10 pixels east gives atan2(10,0)
	  // = 90, and a plane due west gives -90, which the next line turns into 270.
	  this.pAngle=Math.atan2(xp,yp)/this.radiansPerDegree;
	  if (this.pAngle<0) this.pAngle+=360.;
	  // Pixels are turned into distance units by dividing by the map scale.
	  this.dme=Math.sqrt(xp*xp+yp*yp)/top.scale;
	  this.dme1 = (int)dme;
	  // Tenths digit: dme = 12.37 gives dme1 = 12 and dme2 = (int)(123.7 - 120) = 3.
	  this.dme2 = (int)((this.dme*10)-this.dme1*10);
	  repaint();
	}

	public void setInstrumentLoc(int x, int y)  {
	  this.ix=x;
	  this.iy=y;
	  repaint();
	}

	public void setPlaneHeading(double head) {
        }

	public void drawTransmitter(Graphics g) {
	  if (top.showRadialsFlag>0) {
	    drawRadial(g, ix, iy, iangle, myColor1);
	    drawRadial(g, ix, iy, iangle-180, myColor2);
	  } 
	  if (top.showRadialsFlag>1) {
	    drawRadial(g, ix, iy, iangle-10, myColor1);
	    drawRadial(g, ix, iy, iangle+10, myColor1);
	    drawRadial(g, ix, iy, iangle-170, myColor2);
	    drawRadial(g, ix, iy, iangle-190, myColor2);
	  }
	  g.setColor(myColor1);
	  // draw antenna
	  g.drawLine(ix,iy,ix,iy);
	  g.drawLine(ix-4,iy-5,ix-3,iy-5);
          g.drawLine(ix+4,iy-5,ix+3,iy-5);
	  g.drawLine(ix-5,iy-4,ix+5,iy-4);
	  g.drawLine(ix-5,iy-3,ix-3,iy-3);
          g.drawLine(ix+5,iy-3,ix+3,iy-3);
	  g.fillRect(ix-6,iy-2,3,2);
          g.fillRect(ix+4,iy-2,3,2);
	  g.drawLine(ix-5,iy,ix-5,iy);
          g.drawLine(ix+5,iy,ix+5,iy);
	  g.drawLine(ix-5,iy+1,ix-4,iy+2);
          g.drawLine(ix+5,iy+1,ix+4,iy+2);
	  g.drawLine(ix-3,iy+3,ix-3,iy+3);
          g.drawLine(ix+3,iy+3,ix+3,iy+3);
	  g.fillRect(ix-2,iy+4,5,3);
	}

	public void drawRadial(Graphics g, int x, int y, int angle, Color color) {
	  g.setColor(color);
	  g.drawLine(x,y,(int)(x+1000*Math.sin(angle*radiansPerDegree)),(int)(y-1000*Math.cos(angle*radiansPerDegree)));
	}

	protected void placeString(Graphics g, String s, int iAngle, int rad) {
		int halfWidth, halfHeight;
		FontMetrics fm;
		double factor = 1.02;
		int x, y;

		fm = g.getFontMetrics();
		// The offsets pull the text back by about half its size so it is centered on the computed
		// point.
		halfWidth = fm.stringWidth(s) - 2;
		halfHeight = fm.getAscent() - 2;

		// The point is measured from the panel center and pushed 2% past rad.
		x = (int) (rad * factor * Math.sin(iAngle * this.radiansPerDegree) + this.d.width / 2);
		y = (int) (-rad * factor * Math.cos(iAngle * this.radiansPerDegree) + this.d.height / 2);
		g.drawString(s, x - halfWidth / 2, y + halfHeight / 2);
	}

        // called by child classes to draw the instrument face
	public void drawBase(String title, boolean finescale) {
		int angle, from_x, from_y, to_x, to_y, tFactor;
		double toOff, fromOff;

		// Both off-screen images are made on the first call only; later calls redraw into the same
		// buffers.
		if (this.base_g == null) {
			this.base_i = this.createImage(this.d.width, this.d.height);
			this.base_g = this.base_i.getGraphics();
		}
		if (this.base_back_g == null) {
			this.base_back_i = this.createImage(this.d.width, this.d.height);
			this.base_back_g = this.base_back_i.getGraphics();
		}
		this.base_back_g.setColor(this.getBackground());
		this.base_back_g.fillRect(0, 0, this.d.width, this.d.height);

		this.base_back_g.setColor(Color.white);
		this.base_back_g.fillOval(sbx, sby, this.rOuter * 2, this.rOuter * 2);

		this.base_back_g.setColor(Color.black);
		this.base_back_g.drawRect(0, 0, this.d.width - 1, this.d.height - 1);
		this.base_back_g.drawOval(sbx, sby, this.rOuter * 2, this.rOuter * 2);
		this.base_back_g.drawOval(ssx, ssy, this.rInner * 2, this.rInner * 2);

		// Each label's angle is offset by -iangle, which turns the whole card; with iangle = 30,
		// "N" lands 30 degrees left of the top.
		placeString(this.base_back_g, "N", -iangle, this.rAverage);
		placeString(this.base_back_g, "3", -iangle + 30, this.rAverage);
		placeString(this.base_back_g, "6", -iangle + 60, this.rAverage);
		placeString(this.base_back_g, "E", -iangle + 90, this.rAverage);
		placeString(this.base_back_g, "12", -iangle + 120, this.rAverage);
		placeString(this.base_back_g, "15", -iangle + 150, this.rAverage);
		placeString(this.base_back_g, "S", -iangle + 180, this.rAverage);
		placeString(this.base_back_g, "21", -iangle + 210, this.rAverage);
		placeString(this.base_back_g, "24", -iangle + 240, this.rAverage);
		placeString(this.base_back_g, "W", -iangle + 270, this.rAverage);
		placeString(this.base_back_g, "30", -iangle + 300, this.rAverage);
		placeString(this.base_back_g, "33", -iangle + 330, this.rAverage);

		// rounding offsets for the tick end points
		toOff = 0.4;
		// Added before the int cast so the tick end points round instead of truncating.
		fromOff = 0.5;
		// A tick every 5 degrees, 72 in all, from radius 48.96 outward to rInner plus 3 or 5
		// pixels.
		for (angle = 0; angle < 360; angle += 5) {
			to_x =
				(int) (((this.rInner * 1.02) * Math.sin((angle - iangle) * this.radiansPerDegree)
					+ this.d.width / 2
					+ toOff));
			to_y =
				(int) (-(this.rInner * 1.02) * Math.cos((angle - iangle) * this.radiansPerDegree)
					+ this.d.height / 2
					+ toOff);
			// Ticks on multiples of 10 are longer (r10 = 5) than those between (r5 = 3); angle 15
			// gets 3.
			if (angle % 10 != 0)
				tFactor = r5;
			else
				tFactor = r10;
			from_x =
				(int) ((this.rInner + tFactor) * Math.sin((angle - iangle) * this.radiansPerDegree)
					+ this.d.width / 2
					+ fromOff);
			from_y =
				(int) (-(this.rInner + tFactor) * Math.cos((angle - iangle) * this.radiansPerDegree)
					+ this.d.height / 2
					+ fromOff);
			this.base_back_g.drawLine(to_x, to_y, from_x, from_y);
		}
		this.base_back_g.setColor(this.myColor1);
		this.base_back_g.drawString(title, 2, 12);
		this.base_back_g.setColor(Color.black);
		// Y-AXIS AND X_AXIS TICKS - 4 LINES IN BASE_BACK_G
		this.base_back_g.drawLine(
			this.d.width / 2,
			this.d.height / 2 - this.rInner,
			this.d.width / 2,
			(int) (this.d.height / 2 - this.rInner * 0.82));
		this.base_back_g.drawLine(
			this.d.width / 2,
			this.d.height / 2 + this.rInner,
			this.d.width / 2,
			(int) (this.d.height / 2 + this.rInner * 0.82));
		this.base_back_g.drawLine(
			this.d.width / 2 - this.rInner,
			this.d.height / 2,
			(int) (this.d.width / 2 - this.rInner * 0.82),
			this.d.height / 2);
		this.base_back_g.drawLine(
			this.d.width / 2 + this.rInner,
			this.d.height / 2,
			(int) (this.d.width / 2 + this.rInner * 0.82),
			this.d.height / 2);
		// SMALL CIRCLE AT THE CENTER
		this.base_back_g.drawOval(this.d.width / 2 - 2, this.d.height / 2 - 2, 4, 4);
		// SCALE DOTS - ONLY DRAWN IN FINE SCALE MODE
		if (finescale) {
			// Five dots each side of center, rInner/8 = 6 pixels apart, so they sit at 6, 12, 18,
			// 24 and 30 pixels out.
			for (int i = 1; i < 6; i++) {
				this.base_back_g.drawOval(this.d.width / 2 - this.rInner / 8 * i-1, this.d.height / 2 -1, 2,2);
				this.base_back_g.drawOval(this.d.width / 2 +  this.rInner / 8 * i-1, this.d.height / 2 -1, 2,2);
			}
		}

		// The finished face is copied into base_i, so base_i is ready to draw only after drawBase
		// has run.
		this.base_g.drawImage(this.base_back_i, 0, 0, this);
	}

	public boolean action(Event evt, Object whatAction) {
	  Object otarget; // the object that was clicked

	  otarget = evt.target;
	  // Focus goes back to the main application after each button click.
	  top.requestFocus(); // bring focus back to application
	  if (otarget == bP) {
	    change(+1);
		// While paused, the map is repainted here so the new setting shows on it.
		if (top.paused) {
		  top.map1.repaint();
		}	
	    // Returning true marks the button event as handled.
	    return true; 
	  }

	  if (otarget == bM) {
	    change(-1);
		if (top.paused) {
		  top.map1.repaint();
		}	
	    return true; 
	  }

	  if (otarget == bPP) {
	    change(+10);
		if (top.paused) {
		  top.map1.repaint();
		}	
	    return true; 
	  }

	  if (otarget == bMM) {
	    change(-10);
		if (top.paused) {
		  top.map1.repaint();
		}	
	    return true; 
	  }
	  // Events from other components are left unhandled.
	  return false;
	}
}
