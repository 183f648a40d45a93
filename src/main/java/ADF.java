/*
 * Draws an ADF-style bearing dial as a double-buffered component with four step buttons. change
 * turns iangle and rebuilds the base through drawBase. Each update copies the base image into the
 * back buffer, draws a needle at pAngle minus top.heading, and copies the frame to the screen.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/*
** ADF instrument
*/
class ADF extends Instrument
{
public ADF( Navsim top, int angle, int x0, int y0, int xw, int yw, Color c1, Color c2, int x, int y )
  {
  super( top, angle, x0,y0,xw,yw, c1,c2, x,y );

  // Layout:
  // Dial      StaText        StaDist
  //                 '       . .               .<' >>
  //               '       .     .          <<   .  '
  //             .       .       .            .    '''
  //             .       .- - - -.             .  '''
  //             .       '.     .               ''' '
  //              '       .D    .   '`         ' '  '
  //                  ' . '  . '       `.    '      '
  //                     '''    `'   ,'  ' .       '       .
  //                                '  `    ' .     '     .
  //                                                '.    .
  //                                                  '`.'

  bP = new Button();
  bM = new Button();
  bP.setLabel( ">" );
  bM.setLabel( "<" );

  bPP = new Button();
  bMM = new Button();
  bPP.setLabel( ">>" );
  bMM.setLabel( "<<" );

  add( bP );
  add( bM );
  add( bPP );
  add( bMM );

  validate();
  }

//
// Rotate ADF by userDelta.
//
public void change( int userDelta )
  {
  // A single wrap in each direction keeps the angle in 0..359 for steps within ±360: 350 plus 20
  // gives 370, then 10, and 5 minus 10 gives -5, then 355.
  iangle += userDelta;
  if( iangle >= 360 )
    iangle -= 360;
  if( iangle < 0 )
    iangle += 360;
  drawBase("ADF",false);
  repaint();
  }

/**
 * A one-pixel dot at (ix, iy) inside rings of radius 3 and 5, drawn in myColor1.
 */
public void drawTransmitter(Graphics g)
  {
  // Handy little routine that puts a bullseye at the transmitter.
  g.setColor( myColor1 );
  g.drawLine(ix,iy,ix,iy);
  g.drawOval(ix-3,iy-3,6,6);
  g.drawOval(ix-5,iy-5,10,10);
  }

public void update(Graphics g)
  {
  // The back buffer is made on the first paint, sized from d, and reused after that.
  if( back_g == null )  {
    back_i = createImage(d.width,d.height);
    back_g = back_i.getGraphics();
  }


    
  if (!laidOut) {
    reshape( x0, y0, xw, yw );
    // Buttons are 15 px squares on the bottom edge; with d.width 120, >> sits at x 104, > at 89, <
    // at 16 and << at 1.
    bPP.reshape( d.width - 15 - 1, d.height - 15, 15, 15 );
    bP.reshape( d.width - 15 - 15 - 1, d.height - 15, 15, 15 );
    bM.reshape( 15 + 1, d.height - 15, 15, 15 );
    bMM.reshape( 1, d.height - 15, 15, 15 );
    
    laidOut = true;
    }
    

  if( base_g == null )
    {
    drawBase("ADF",false);
    }
  back_g.drawImage(base_i,0,0,this);
  
  // Bearing to station
  int xb = (int) (rInner*Math.sin( radiansPerDegree * (pAngle - top.heading)));
  int yb = (int) (-rInner*Math.cos( radiansPerDegree * (pAngle - top.heading)));
  
  // tail half is set to 180 degrees off.
  int xb2 = (int) (rInner*Math.sin( radiansPerDegree * (pAngle - top.heading - 180.)));
  int yb2 = (int) (-rInner*Math.cos( radiansPerDegree * (pAngle - top.heading - 180.)));

  // Now do the two sides of the arrowhead
  int xb2a = (int) (43.2*Math.sin( radiansPerDegree * (pAngle - top.heading - 5.)));
  int yb2a = (int) (-43.2*Math.cos( radiansPerDegree * (pAngle - top.heading - 5.)));
  
  int xb2b = (int) (43.2*Math.sin( radiansPerDegree * (pAngle - top.heading + 5.)));
  int yb2b = (int) (-43.2*Math.cos( radiansPerDegree * (pAngle - top.heading + 5.)));

  // Needle
  Polygon p1 = new Polygon();
  // Triangle head with its tip at radius rInner and base corners at radius 43.2, five degrees
  // either side. Every offset is subtracted from the centre, so at a relative angle of 0 the tip
  // lies rInner below centre and the tail line ends rInner above it.
  p1.addPoint(d.width/2-xb,d.height/2-yb);
  p1.addPoint(d.width/2-xb2a,d.height/2-yb2a);
  p1.addPoint(d.width/2-xb2b,d.height/2-yb2b);

  back_g.setColor(Color.black);
  back_g.drawLine(d.width/2-xb,d.height/2-yb,d.width/2-xb2,d.height/2-yb2);
  back_g.fillPolygon(p1);

  g.drawImage(back_i,0,0,this);
  }  
}
