import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

// Map (large canvas depicting aircraft position) 

class Map extends Canvas{
	 private boolean laidOut =false;
	 int x0,y0,xw,yw; //size and location of this object
	 Navsim top; //pointer back to main class
	 Dimension d;
	 double radiansPerDegree=Math.PI/180;
	 // variables to track advanced wind mode
	 int dragwhat; // which transmitter is being dragged (-1 for the plane)
	 int windHeadx, windHeady, windTailx, windTaily;

	 Dimension offd;
	 Image back_i;
	 Graphics back_g;

	 public Map(Navsim top,int x0,int y0,int xw, int yw) {
	    this.top=top;
		this.x0=x0;
		this.y0=y0;
		this.xw=xw;
		this.yw=yw;
			this.reshape(this.x0,this.y0,this.xw,this.yw);
			d=this.size();
		dragwhat=-1;
			this.validate();
	 }

	// Handle mouse moves
	public boolean mouseDown (Event evt, int x, int y) {
	  // A transmitter within 6 px of the press is grabbed. inst[0] is tested first, so it wins
	  // when both are that close. Otherwise the plane is moved.
	  if (!top.windPrompt) {
	    // check for handle not far away
	    if (top.inst[0].dist(x,y)<6)
	      dragwhat=0;
	    else if (top.inst[1].dist(x,y)<6)
	      dragwhat=1;
	    else
	      dragwhat=-1;

	    if (dragwhat==-1)
	      top.setPlaneLoc(x,y);
	    else {
	      top.inst[dragwhat].setInstrumentLoc(x,y);
		  // Moving a transmitter changes the readings, so the current plane position is sent again
		  // to refresh them while paused.
		  if (top.paused)
	        top.setPlaneLoc(top.px,top.py); // need to update VOR readings and draw
        }
      }else{
	    // Head and tail start at the press point, so the wind begins at zero speed until dragged.
	    windTailx=x; windTaily=y;
		windHeadx=x; windHeady=y;
	    newWind(windHeadx,windHeady,windTailx,windTaily);
      }
	  repaint();
	  return false;
	}

	// Handle drags. If not wind mode, drag position of plane or transmitter. If wind mode,
	// drag the head of the wind vector and update the wind.
	public boolean mouseDrag (Event evt, int x, int y) {
	  if (!top.windPrompt) {
	    if (dragwhat==-1)
	      top.setPlaneLoc(x,y);
	    else {
	      top.inst[dragwhat].setInstrumentLoc(x,y);
		  if (top.paused)
	        top.setPlaneLoc(top.px,top.py); // need to update VOR readings and draw
        }
      }else {
	    windHeadx=x; windHeady=y;
	    newWind(windHeadx,windHeady,windTailx,windTaily);
      }
	  repaint();
	  return false;
	}

	// on mouseup, recompute the wind from the last wind vector and redraw.
	public boolean mouseUp (Event evt, int x, int y) {
	   newWind(windHeadx,windHeady,windTailx,windTaily);
	  repaint();
	  return false;
	}

	public void newWind (int x1, int y1, int x2, int y2) {
	  // Bearing from the arrow head back to its tail, with screen y flipped. Dragging straight up
	  // by 50 px gives atan2(0, -50) = 180.
	  top.windAngle=(int)(Math.atan2(x2-x1,y1-y2)/radiansPerDegree);
	  if (top.windAngle<0)
	    top.windAngle+=360;
	  if (top.windAngle>359)
	    top.windAngle-=360;
	  // Pixel length divided by scale, times 10, e.g. 50 px at scale 10 gives speed 50.
	  top.windSpeed=(int)(Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1))/top.scale*10);
	}

	public void paint(Graphics g) {
	  update(g);
	}

	public void update(Graphics g) {

	  int x0, y0, x1, y1;
	  double off = 3;
	  double len = 9;
 
	  if (this.back_g == null || (this.d.width!=this.offd.width || this.d.height!=this.offd.height)) {
	    this.offd=this.d;
	    this.back_i = this.createImage(this.d.width,this.d.height);
        this.back_g = this.back_i.getGraphics();
      }
	  this.back_g.setColor(this.getBackground());
	  this.back_g.fillRect(0,0,this.d.width,this.d.height);
	  if (!laidOut) {
		this.reshape(this.x0, this.y0,this.xw,this.yw);
		laidOut=true;
	  }

	  this.back_g.setColor(Color.black);
	  this.back_g.drawRect(0,0,this.d.width-1,this.d.height-1);
	  if (top.paused) this.back_g.drawString("Paused",2,12);
	  if (top.hidden) this.back_g.drawString("Airplane Hidden",2,24);
	  if (top.tracing) this.back_g.drawString("Tracing",2,36);


	  if (top.windPrompt) {
	    this.back_g.drawLine(windHeadx,windHeady,windTailx,windTaily);
	    Polygon to = new Polygon();
        to.addPoint(windHeadx,windHeady);
	    // Barbs sit 5 px from the head at windAngle plus and minus 45. Since windAngle points back
	    // toward the tail, they fall behind the head.
	    to.addPoint(windHeadx+(int)(5*Math.sin( (top.windAngle+45)*radiansPerDegree)),
	                windHeady+(int)(-5*Math.cos((top.windAngle+45)*radiansPerDegree)));
	    to.addPoint(windHeadx+(int)(5*Math.sin( (top.windAngle-45)*radiansPerDegree)),
	                windHeady+(int)(-5*Math.cos((top.windAngle-45)*radiansPerDegree)));
	    this.back_g.fillPolygon(to);
	  }
	  // draw VOR transmitters
	  top.inst[0].drawTransmitter(this.back_g);
	  top.inst[1].drawTransmitter(this.back_g);
	  // don't draw airplane if hidden
	  if (!top.hidden) {
		// draw airplane
	    double FRdegrees = top.heading - 180; // fuselage direction
	    double WPdegrees = top.heading - 90; // wing direction
	    double DElow = top.heading - 160;  // one end of the tail
	  	double DEhigh = top.heading - 200; // other end of the tail
  
	    // With these angles the fuselage runs from 3 px ahead of the plane to 9 px behind, and the
	    // wings 6 px either side. The tail bar joins two points 7 px out at 20 degrees either side
	    // of straight back.
	    this.back_g.setColor(Color.black);

	    // Position is truncated to a whole pixel before the offset, and +0.5 rounds the result.
	    x0=(int)((int)top.px-off*Math.sin(FRdegrees*radiansPerDegree)+0.5);
        y0=(int)((int)top.py+off*Math.cos(FRdegrees*radiansPerDegree)+0.5);
        x1=(int)((int)top.px+len*Math.sin(FRdegrees*radiansPerDegree)+0.5);
        y1=(int)((int)top.py-len*Math.cos(FRdegrees*radiansPerDegree)+0.5);
	    this.back_g.drawLine(x0,y0,x1,y1);
  
   	 	x0=(int)((int)top.px-(len-off)*Math.sin(WPdegrees*radiansPerDegree)+0.5);
        y0=(int)((int)top.py+(len-off)*Math.cos(WPdegrees*radiansPerDegree)+0.5);
        x1=(int)((int)top.px+(len-off)*Math.sin(WPdegrees*radiansPerDegree)+0.5);
        y1=(int)((int)top.py-(len-off)*Math.cos(WPdegrees*radiansPerDegree)+0.5);
  	    this.back_g.drawLine(x0,y0,x1,y1);
  
   	 	x0=(int)((int)top.px+(len-2)*Math.sin(DElow*radiansPerDegree)+0.5);
        y0=(int)((int)top.py-(len-2)*Math.cos(DElow*radiansPerDegree)+0.5);
        x1=(int)((int)top.px+(len-2)*Math.sin(DEhigh*radiansPerDegree)+0.5);
        y1=(int)((int)top.py-(len-2)*Math.cos(DEhigh*radiansPerDegree)+0.5);
  	    this.back_g.drawLine(x0,y0,x1,y1);

		// draw tracing map.
		if (top.tracing) {
		  int fl=top.firsttrace;
		  // Trace points form a 500-slot ring from firsttrace up to but not including lasttrace.
		  // Equal indices draw nothing.
		  while (fl!=top.lasttrace) {
		    this.back_g.drawLine(top.tracex[fl],top.tracey[fl],
		        top.tracex[fl],top.tracey[fl]);
		    ++fl;
		    if (fl>=top.maxtrace)
		      fl=0;
          }
        }
	  }
      g.drawImage(this.back_i,0,0,this);
	}
}
