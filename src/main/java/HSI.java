/*
 * Draws a horizontal situation indicator as a double-buffered component with four step buttons.
 * Two angles drive it: iangle, the course stepped by change, and irangle, the integer heading set
 * through setPlaneHeading. Either change rebuilds the rotating card, course arrow and deviation
 * dots in drawBase, which composes them in base_back_i and then copies them into base_i. update
 * copies base_i into the back buffer, adds the deviation needle, the to/from arrow chosen by
 * comparing iangle with pAngle, and the DME text, then copies the frame to the screen.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

/*
** Horizontal situation indicator with course needle, to/from flag and DME
*/
class HSI extends Instrument
{
/**
 * Integer heading; the card and every course mark are drawn at their angle minus this value.
 */
int irangle;
/**
 * Last heading drawn, so setPlaneHeading skips drawBase while the truncated heading is unchanged;
 * like irangle it starts at 0.
 */
int prev_irangle;

public HSI( Navsim top, int angle, int x0, int y0, int xw, int yw, Color c1, Color c2, int x, int y )
  {
  super( top, angle, x0,y0,xw,yw, c1,c2, x,y );

  // Layout:
  //  _ _ _Info Text_ _
  //     /  \  |  /  \
  //   '      ||     `
  //  .      -||-      .
  // ---------oo--------
  //  `      -||-      `
  //   .      ||     .
  //    '......|....'
  //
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
// Rotate HSI by userDelta.
//
public void change( int userDelta )
  {
  iangle += userDelta;
  if( iangle >= 360 )
    iangle -= 360;
  if( iangle < 0 )
    iangle += 360;
  // The course arrow and dots are part of the base image, so a course change must rebuild it
  // before the repaint.
  drawBase("HSI");
  repaint();
  }

public void setPlaneHeading(double setAngle)
  {
  // Truncated, so 271.8 gives 271. No repaint is requested here; the new card shows on the next
  // update.
  irangle = (int) setAngle;
  
  if (irangle != prev_irangle) {
    drawBase("HSI");
    prev_irangle = irangle;
  }
  }

//
// Draws big base
//
public void drawBase(String name)
  {
  int j;
  
  // Both images are made once, sized from d, and reused on later rebuilds.
  if( base_g == null )  {
    base_i = createImage(d.width,d.height);
    base_g = base_i.getGraphics();
  }
  
  if( base_back_g == null )  {
    base_back_i = createImage(d.width,d.height);
    base_back_g = base_back_i.getGraphics();
  }
  base_back_g.setColor(getBackground() );
  base_back_g.fillRect(0,0,d.width,d.height);
  base_back_g.setColor(myColor1);
  base_back_g.drawString( name, 2, 12); 
  
  // draw heading indicator
  base_back_g.setColor(Color.white);
  base_back_g.fillOval(sbx,sby,rOuter*2,rOuter*2);
  base_back_g.setColor(Color.black);
  base_back_g.drawRect(0,0,d.width-1,d.height-1);
  base_back_g.drawOval(sbx,sby,rOuter*2,rOuter*2);
  base_back_g.drawOval(ssx,ssy,rInner*2,rInner*2);
  // Strings--here because they use irangle
  placeString( base_back_g, "N", -irangle, rAverage);
  // Labels sit 30 degrees apart, all offset by -irangle, so the card turns against the heading:
  // raising irangle by 10 moves every label back 10 degrees.
  placeString( base_back_g, "3", -irangle + 30, rAverage);
  placeString( base_back_g, "6", -irangle + 60, rAverage);
  placeString( base_back_g, "E", -irangle + 90, rAverage);
  placeString( base_back_g, "12", -irangle + 120, rAverage);
  placeString( base_back_g, "15", -irangle + 150, rAverage);
  placeString( base_back_g, "S", -irangle + 180, rAverage);
  placeString( base_back_g, "21", -irangle + 210, rAverage);
  placeString( base_back_g, "24", -irangle + 240, rAverage);
  placeString( base_back_g, "W", -irangle + 270, rAverage);
  placeString( base_back_g, "30", -irangle + 300, rAverage);
  placeString( base_back_g, "33", -irangle + 330, rAverage);
  // draw heading tab marks
  for (j=0;j<360;j+=5)
    {
    int tick,inx,iny;
    int outx,outy;
    // Ticks every 5 degrees are 3 px long, or 5 px on multiples of 10.
    if (j%10 != 0) tick=r5;
    else tick=r10;
    // Inner ends sit at radius 48.96 and outer ends at rInner plus the tick length; the tick for
    // card angle j is drawn at j - irangle.
    inx = (int) (48.96*Math.sin(radiansPerDegree*(j-irangle)) + d.width/2 + 0.4);
    iny =(int) (-48.96*Math.cos(radiansPerDegree*(j-irangle)) + d.height/2 + 0.4);
    outx = (int) ((rInner+tick) * Math.sin(radiansPerDegree*(j-irangle)) + d.width/2 + 0.5);
    outy = (int) (-(rInner+tick) * Math.cos(radiansPerDegree*(j-irangle)) + d.height/2 + 0.5);
    base_back_g.drawLine(inx,iny,outx,outy);
    }
    
  // Draw DTK towards station
  // Then Draw head arrow
  // Then Draw two pegs
  // Then draw other dot
  
  // temp variables
  double tempang;
  int ix0, iy0;
  int iy1, iy2;
  int ix1, ix2;
  
  // DTK to station
  tempang = (iangle - irangle) * radiansPerDegree;
  // These two short marks at top and bottom stay fixed and do not turn with the card or the
  // course.
  base_back_g.drawLine( d.width/2, d.height/2-rInner, d.width/2, (int) (d.height/2-39.36));
  base_back_g.drawLine( d.width/2, d.height/2+rInner, d.width/2, (int) (d.height/2+39.36));
  // Arrow tip at radius rInner in the course direction relative to the heading, iangle - irangle.
  ix0 = (int)(rInner*Math.sin(tempang));
  iy0 = (int)(-rInner*Math.cos(tempang));

  // Head arrow
  tempang = (iangle-irangle-8) * radiansPerDegree;
  // Arrowhead base corners at radius 40.8, eight degrees either side of the course; the three
  // lines below close the triangle.
  ix1 = (int)(40.8*Math.sin(tempang));
  iy1 = (int)(-40.8*Math.cos(tempang));  
  tempang = (iangle-irangle+8) * radiansPerDegree;
  ix2 = (int)(40.8*Math.sin(tempang));
  iy2 = (int)(-40.8*Math.cos(tempang));

  base_back_g.drawLine( d.width/2+ix0, d.height/2+iy0, d.width/2+ix1, d.height/2+iy1);
       
  base_back_g.drawLine( d.width/2+ix1, d.height/2+iy1, d.width/2+ix2, d.height/2+iy2);
  
  base_back_g.drawLine( d.width/2+ix2, d.height/2+iy2, d.width/2+ix0, d.height/2+iy0);
  
  // tail line
  tempang = (iangle-irangle) * radiansPerDegree;
  // The shaft runs from radius 39.36 out to 0.7 of rInner; the next block draws the matching tail
  // segment 180 degrees round, from rInner in to 0.7 of rInner.
  ix1 = (int) (39.36 * Math.sin( tempang ));
  iy1 = (int) (-39.36 * Math.cos( tempang ));
  ix2 = (int) (rInner * 0.7 * Math.sin( tempang ));
  iy2 = (int) (-rInner * 0.7 * Math.cos( tempang ));
  base_back_g.drawLine( d.width/2+ix1, d.height/2+iy1, d.width/2+ix2, d.height/2+iy2);
  
  tempang = (iangle-irangle-180) * radiansPerDegree;
  ix1 = (int) (rInner * Math.sin( tempang ));
  iy1 = (int) (-rInner * Math.cos( tempang ));
  ix2 = (int) (rInner * 0.7 * Math.sin( tempang ));
  iy2 = (int) (-rInner * 0.7 * Math.cos( tempang ));
  base_back_g.drawLine( d.width/2+ix1, d.height/2+iy1, d.width/2+ix2, d.height/2+iy2);
  
  // small circle
  base_back_g.drawOval( d.width/2-2, d.height/2-2, 4, 4 );
  
  // little ticky dots 
  tempang = (iangle - irangle - 90) * radiansPerDegree;
  // Five dots each side, at right angles to the course and twodeg apart. update moves the needle
  // twodeg/2 pixels per degree, so each dot marks 2 degrees of deviation.
  for (j=1;j<6;j++)
    {
    ix1 = (int)(j*twodeg*Math.sin(tempang) + 0.5);
    iy1 = (int)(-j*twodeg*Math.cos(tempang) + 0.5);
    base_back_g.drawOval( d.width/2 + ix1 - 1, d.height/2 + iy1 - 1, 2, 2 );
    }
  
  tempang = (iangle - irangle + 90) * radiansPerDegree;
  for (j=1;j<6;j++)
    {
    ix1 = (int)(j*twodeg*Math.sin(tempang) + 0.5);
    iy1 = (int)(-j*twodeg*Math.cos(tempang) + 0.5);
    base_back_g.drawOval( d.width/2 + ix1 - 1, d.height/2 + iy1 - 1, 2, 2 );
    }
  
  // Only now is the finished dial copied into base_i, the image update reads.
  base_g.drawImage( base_back_i, 0, 0, this );
  }

public void update(Graphics g)
  {
    double sgAngle;
    int flag;

    flag = 0;
  

  if( back_g == null )  {
    back_i = createImage(d.width,d.height);
    back_g = back_i.getGraphics();
  }
 
  if (!laidOut) {
    reshape( x0, y0, xw, yw );
    bPP.reshape( d.width - 15 - 1, d.height - 15, 15, 15 );
    bP.reshape( d.width - 15 - 15 - 1, d.height - 15, 15, 15 );
    bM.reshape( 15 + 1, d.height - 15, 15, 15 );
    bMM.reshape( 1, d.height - 15, 15, 15 );
    
    laidOut = true;
    }
    

  if( base_g == null )
    {
    drawBase("HSI");
    }
  back_g.drawImage(base_i,0,0,this);
  
  // calculate degrees off bearing
  sgAngle = iangle  - pAngle;
    
  // Normalize to -180..180
  if (sgAngle > 180.) 
    sgAngle -= 360.;
  // With the test above, one wrap brings iangle - pAngle into -180..180. For iangle 90, pAngle 100
  // gives -10, under 85, so flag -1 (from); pAngle 270 gives -180, over 95, so flag 1 (to).
  if (sgAngle < -180.) 
    sgAngle += 360.;
  
  // Within 85 degrees show the from arrow
  double absAngle = Math.abs( sgAngle );
  // -1 is the code for the from arrow, 0 means ambiguous and 1 means to.
  if ( absAngle < 85.)
    flag = -1;
  
  // Between 85 and 95 degrees show both arrows in red
  if( absAngle >= 85 && absAngle <= 95 )
    flag = 0;
  
  // Beyond 95 degrees show the to arrow
  if ( absAngle > 95. )
    flag = 1;

  // Now that we know which way we're off, figure out how far off it is.
  // Then calculate horizontal offset for the course needle
  sgAngle = pAngle - iangle;
  // Folds pAngle - iangle into -90..90 so deviation is measured from the course line on either
  // end: with iangle 0, pAngle 200 becomes 180 - 200 = -20, and pAngle 350 wraps to -10.
  if ( sgAngle > 270.) 
    sgAngle = sgAngle - 360.;
  else if ( sgAngle > 90. ) 
    sgAngle = 180. - sgAngle;
  else if ( sgAngle < -270.) 
    sgAngle = 360.+sgAngle;
  else if ( sgAngle < -90. ) 
    sgAngle = -180. - sgAngle;
  
  absAngle = Math.abs( sgAngle );
  double deviation = 0.; // limit the motion
  // Together with the clamp below, this keeps deviation in -12..12: -20 becomes -12 while 7 stays
  // 7.
  if (absAngle <= 12. )
    deviation = sgAngle;
  else if (absAngle  >= 88.)
    deviation = sgAngle;
  
  if (sgAngle < -12.)
    deviation = -12.;
  else if (sgAngle > 12.)
    deviation = 12.;
  
  // At twodeg/2 pixels per degree, the 12-degree limit moves the needle six dot spacings off
  // centre.
  int xOffset = (int) (deviation * twodeg/2.);
  
  //
  // With a distance to the indicator of 48 and an xOffset of x, 
  // the half length of the needle is L/2 = sqrt(48^2-x^2), capped at 34.
	
  int yOffset = (int) Math.sqrt( rInner*rInner - xOffset * xOffset );
  if (yOffset > 34) yOffset = 34;
  back_g.setColor(Color.black);
  // Each needle end is the point (xOffset, ±yOffset) turned by iangle - irangle: atan2 gives its
  // angle from vertical, the square root its radius, and sin and -cos turn these back into x and
  // y.
  double angle1 = Math.atan2(xOffset, yOffset) / radiansPerDegree + iangle - irangle;
  int x1 =(int) (Math.sqrt(xOffset*xOffset + yOffset * yOffset) * 
              Math.sin(angle1*radiansPerDegree));
  int y1 =(int) (-Math.sqrt(xOffset*xOffset + yOffset * yOffset) *
              Math.cos(angle1*radiansPerDegree));
  
  double angle2 = Math.atan2(xOffset, -yOffset) / radiansPerDegree + iangle - irangle;
  int x2 =(int) (Math.sqrt(xOffset*xOffset+yOffset * yOffset) *
              Math.sin(angle2*radiansPerDegree));
  int y2 =(int) (-Math.sqrt(xOffset*xOffset+yOffset*yOffset) *
              Math.cos(angle2*radiansPerDegree));

  // Both end offsets are subtracted from the centre.
  back_g.drawLine(d.width/2-x1 , d.height/2-y1, d.width/2-x2, d.height/2-y2);
  
  // left
  double rLeft = 20.881;
  // Each arrow has three vertices given as a radius and an angle around the centre; the from arrow
  // uses the same radii with the angle signs reversed, mirroring the to arrow.
  double aleft = -16.7 + iangle - irangle;

  // right
  double rRight = 36.;
  double aright = -9.462 + iangle  - irangle;

  // tip
  double rTip = 31.305;
  double atip = -26.565 + iangle - irangle;

  // from is symmetrical
  double afleft = 16.7 + iangle - irangle;
  double afright = 9.462 + iangle - irangle;
  double aftip = 26.565 + iangle - irangle;
  
  double th,x3, y3;

  // The polygons are rebuilt on every update because their vertices follow the current course and
  // heading.
  from = new Polygon();
  to = new Polygon();
  // Every arrow vertex is turned a further 90 degrees from the course.
  double offset = 90.;

  // Arrows pointing to station  
  th = aleft  + offset;
  x3 = +rLeft * Math.sin(th*radiansPerDegree);
  y3 = -rLeft * Math.cos(th*radiansPerDegree);
  to.addPoint(d.width/2+(int)(x3+0.5),d.height/2+(int)(y3+0.5)); // <
  
  th = aright + offset;
  x3 = +rRight * Math.sin(th*radiansPerDegree);
  y3 = -rRight * Math.cos(th*radiansPerDegree);
  to.addPoint(d.width/2+(int)(x3+0.5),d.height/2+(int)(y3+0.5)); // >

  th = atip + offset;
  x3 = +rTip * Math.sin(th*radiansPerDegree);
  y3 = -rTip * Math.cos(th*radiansPerDegree);
  to.addPoint(d.width/2+(int)(x3+0.5),d.height/2+(int)(y3+0.5)); // ^
  
  th = afleft + offset;
  x3 = +rLeft * Math.sin(th*radiansPerDegree);
  y3 = -rLeft * Math.cos(th*radiansPerDegree);
  from.addPoint(d.width/2+(int)(x3+0.5),d.height/2+(int)(y3+0.5)); // <
  
  th = afright + offset;
  x3 = +rRight * Math.sin(th*radiansPerDegree);
  y3 = -rRight * Math.cos(th*radiansPerDegree);
  from.addPoint(d.width/2+(int)(x3+0.5),d.height/2+(int)(y3+0.5)); // >

  th = aftip + offset;
  x3 = +rTip * Math.sin(th*radiansPerDegree);
  y3 = -rTip * Math.cos(th*radiansPerDegree);
  from.addPoint(d.width/2+(int)(x3+0.5),d.height/2+(int)(y3+0.5)); // v

  // flag 1 fills only the to arrow, -1 only the from arrow, and 0 fills both in red, after which
  // black is restored.
  if ( flag == 1) // to
    {
    back_g.fillPolygon(to);
    }
  else
    {
    if ( flag == -1) // from
      {
      back_g.fillPolygon(from);
      }
      else // ambiguous
      {
      back_g.setColor(Color.red);
      back_g.fillPolygon(to);
      back_g.fillPolygon(from);
      back_g.setColor(Color.black);
      }
    }
    
  //  DME
  FontMetrics f;
  int dmeStrw, dmeStrh;
  f = back_g.getFontMetrics();
  dmeStrh = f.getAscent();
  // The reading is dme1, a dot and dme2, right-aligned 2 px from the right edge on baseline 12.
  dmestr = dme1 + "." + dme2;
  dmeStrw = f.stringWidth( dmestr );

  back_g.setColor( myColor1 );
  back_g.drawString( dmestr, d.width - 2 - dmeStrw, 12 );
  //nm
  dmestr = "nm";
  dmeStrw=f.stringWidth(dmestr);
  // The unit goes one font ascent lower and is right-aligned the same way.
  back_g.drawString(dmestr, d.width-2-dmeStrw, 12+dmeStrh);
  back_g.setColor( Color.black );

  g.drawImage(back_i,0,0,this);
  }  
}
