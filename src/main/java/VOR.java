/*
 * Shows a VOR course indicator in an instrument slot, with four buttons to step the selected
 * course. update compares the selected course iangle with pAngle from Instrument to pick the TO,
 * FROM or off flag and the needle deflection. It also prints dme1.dme2 in nm, drawing over a base
 * image that is copied into the back buffer.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

//Very high frequency (VHF) omnidirectional range
class VOR extends Instrument {

	public VOR(Navsim top, int angle, int x0, int y0, int xw, int yw, Color c1, Color c2, int x, int y) {
		// Pass info to general initializer in Instrument superclass
		super(top, angle, x0, y0, xw, yw, c1, c2, x, y);

		bP = new Button();
		bM = new Button();
		bP.setLabel(">");
		bM.setLabel("<");

		bPP = new Button();
		bMM = new Button();
		bPP.setLabel(">>");
		bMM.setLabel("<<");

		add(bP);
		add(bM);
		add(bPP);
		add(bMM);

		validate();
	}

	/**
	 * Keeps the selected course in [0, 360) and redraws the base so the course card reflects it.
	 */
	public void change(int value) {
		iangle += value;
		if (iangle >= 360) {iangle -= 360;}
		if (iangle < 0) {iangle += 360;}
		drawBase("VOR", true);
		repaint();
	}

	// main drawing code
	public void update(Graphics g) {

		int toFlag = 1;
		int onFlag = 0;
		int frFlag = -1;
		int flag = onFlag;

		// Create backbuffer if needed
		if (back_g == null) {
			back_i = createImage(d.width, d.height);
			back_g = back_i.getGraphics();
		}
	
		// This is only for layout problems at init time
		if (!laidOut) {
			reshape(x0, y0, xw, yw);
			// The buttons sit along the bottom edge, 15 pixels each: << and < at the left, < and >
			// at the right.
			bPP.reshape(d.width-16, d.height-15, 15, 15);
			bP.reshape(d.width-31, d.height-15, 15, 15);
			bM.reshape(16, d.height-15, 15, 15);
			bMM.reshape(1, d.height-15, 15, 15);
			laidOut = true;
		}

		FontMetrics fm = back_g.getFontMetrics();

		if (base_g==null) {
			// Draw base for calculation
			drawBase("VOR", true);
		}
	
		// Copy base into backbuffer
		back_g.drawImage(base_i, 0, 0, this);

		// TO/FROM flag arrows
		if (from == null) {
			// The arrows are built on the first update only, from the size at that moment.
			from = new Polygon();
			to = new Polygon();
			to.addPoint(d.width/2 + 20, d.height/2 - 6);
			to.addPoint(d.width/2 + 36, d.height/2 - 6);
			to.addPoint(d.width/2 + 28, d.height/2 - 14);
			from.addPoint(d.width/2 + 20, d.height/2 + 6);
			from.addPoint(d.width/2 + 36, d.height/2 + 6);
			from.addPoint(d.width/2 + 28, d.height/2 + 14);
		}

		// diff is folded into -180 to 180. Under 85 degrees shows FROM, over 95 shows TO, and 85
		// to 95 shows neither. Example: iangle 90 and pAngle 80 give diff 10, so FROM.
		double diff = iangle - pAngle;
		if (diff > 180) {
			diff -= 360;
		}
		if (diff < -180) {
			diff += 360;
		}
		double adiff = Math.abs(diff);
		if (adiff < 85) flag = frFlag;
		if ((adiff >= 85) && (adiff <= 95)) flag = onFlag;
		if (adiff > 95) flag = toFlag;

		// Course deviation, folded into -90..90
		double calcang = pAngle - iangle;
		if (calcang > 270) {
			calcang -= 360;
		} else if (calcang > 90) {
			calcang = 180 - calcang;
		} else if (calcang < -270) {
			calcang += 360;
		} else if (calcang < -90) {
			calcang = -180 - calcang;
		}
		double diffa = Math.abs(calcang);

		double deviation = 0;
		if (diffa <= 12) {
			deviation = calcang;
		} else if (diffa >= 88) {
			deviation = calcang;
		}
		if (calcang < -12) {
			deviation = -12;
		} else if (calcang > 12) {
			deviation = 12;
		}

		// Needle offset, clipped to a circle of radius 48
		int vorx = (int) (deviation * twodeg / 2);
		// Half the chord at that offset, so both needle ends touch the circle.
		int vory = (int) Math.sqrt(rInner*rInner - vorx*vorx);

		back_g.setColor(Color.black);
		back_g.drawLine(d.width/2 - vorx, d.height/2 - vory, d.width/2 - vorx, d.height/2 + vory);

		if (flag == toFlag) {
			back_g.fillPolygon(to);
		} else if (flag == frFlag) {
			back_g.fillPolygon(from);
		} else {
			// In the off state both arrows are filled red, and black is restored for the drawing
			// that follows.
			back_g.setColor(Color.red);
			back_g.fillPolygon(to);
			back_g.fillPolygon(from);
			back_g.setColor(Color.black);
		}

		// Display DME
		int h = fm.getAscent();
		dmestr = dme1 + "." + dme2;
		int w = fm.stringWidth(dmestr);
		back_g.setColor(myColor1);
		// The distance is right-aligned at the top edge, with the unit on the line below.
		back_g.drawString(dmestr, d.width-2-w, 12);
		dmestr = "nm";
		w = fm.stringWidth(dmestr);
		back_g.drawString(dmestr, d.width-2-w, 12+h);
		back_g.setColor(Color.black);

		w = fm.stringWidth("TO");
		// The labels are centred on the arrows at width/2 + 28: TO above the upper arrow and FR
		// below the lower one.
		back_g.drawString("TO", d.width/2 + 28-w/2-1, d.height/2 - 14-2);
		w = fm.stringWidth("FR");
		h = fm.getAscent();
		back_g.drawString("FR", d.width/2 + 28-w/2, d.height/2 + 14+h);

		// Display backbuffer onscreen
		g.drawImage(back_i, 0, 0, this);

	}

}
