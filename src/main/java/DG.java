/*
 * Draws a heading dial that has no needle and no transmitter mark: only the base image from
 * drawBase, copied through the back buffer to the screen. setPlaneHeading sets iangle from the
 * heading, and dist returns 100000 for every position.
 */
import java.awt.Color;
import java.awt.Graphics;

class DG extends Instrument
{
public DG( Navsim top, int angle, int x0, int y0, int xw, int yw, Color c1, Color c2, int x, int y )
  {
  super( top, angle, x0,y0,xw,yw, c1,c2, x,y );

  // Layout:
  // Dial              
  //         _ - - - - - - - - - _
  //     -                          -
  //   -                              - 
  //     -                          - 
  //         - _ _ _ _ _ _ _ _ _ - 

  }

public void drawTransmitter(Graphics g)
  {
  // Do nothing. Nothing to draw.
  }

//
// DG always tuned to station, so we're always this far off station.
//
public double dist(int x, int y)
  {
  return 100000.;
  }

public void setPlaneHeading(double setAngle)
  {
  // Truncation turns 89.9 into 89; the base is redrawn only when the whole-degree value changes,
  // but repaint runs on every call.
  iangle = (int) setAngle;
  
  if (iangle != prev_iangle) {
    drawBase("DG",false);
    prev_iangle = iangle;
  }
  repaint();
  }

public void update(Graphics g)
  {
  if( back_g == null )  {
    back_i = createImage(d.width,d.height);
    back_g = back_i.getGraphics();
  }
 
  if (!laidOut) {
    reshape( x0, y0, xw, yw );
    laidOut = true;
    }
    

  if( base_g == null )
    {
    drawBase("DG",false);
    }
  back_g.drawImage(base_i,0,0,this);
  
  g.drawImage(back_i,0,0,this);
  }  
}
