import java.awt.Point;

public class Street
{
// --------------------------------------------------------------------------  
   private String sName;      //name of this street
   private int iLength;       //length of this street, not used right now
   private double dTotalPixLen; //total lenth of street in pixel
   private double dSectionPixLen[];  //length of street's sections in pixel
   private int x[];           // x coordinates of the street's corner points
   private int y[];           // y coordinates of the street's corner points
   private int[] xPoly;       //x coords of graphic street polygon (only rectangles)
   private int[] yPoly;       //y coords of street polygon
   private int numPolyPoints; //number of points the whole street polygon consists of
   private int numPoints;     //number of point this street consists of (corners)

// --------------------------------------------------------------------------
   public
      Street( String name,  int length, int numPoints )
   {
      sName       = name;
      iLength     = length;
      dTotalPixLen = 0;
      // Each of the numPoints-1 sections lies between two consecutive corners, so numPoints must
      // be at least 1 or this array size is negative.
      dSectionPixLen = new double[numPoints-1];
      x           = new int[numPoints];
      y           = new int[numPoints];
      this.numPoints = numPoints;
   }

//---------------------------------------------------------------------
   //stores a connected rectangle with width of streetWidth for every 
   //rectangle enclosed by two points
   public void calcStreetCoords(int streetWidth)
   {
      int dx, dy; //deltaX, deltaY
      int j;      //index of the section's first polygon point
      double dDistance, d_dx, d_dy;

      //calculate sections distances
      numPolyPoints = (numPoints-1) << 2;
      xPoly = new int[numPolyPoints];
      yPoly = new int[numPolyPoints];
      for(int i=0;i<numPoints-1;i++)
      {
         dx = x[i+1]-x[i];
         dy = y[i+1]-y[i];
         dDistance = Math.sqrt(dx*dx+dy*dy);
         // Lengths are added on each call, so calling this twice doubles dTotalPixLen.
         dTotalPixLen += dDistance;
         dSectionPixLen[i] = dDistance;
         // Offsets run perpendicular to the section, scaled to streetWidth, e.g. dx=30, dy=40,
         // width 5 gives d_dx=4, d_dy=3; two equal corners give a zero distance and a NaN offset.
         d_dx = streetWidth*(dy/dDistance);
         d_dy = streetWidth*(dx/dDistance);
         dx = (int) d_dx;
         dy = (int) d_dy;

         // Each section owns four polygon points starting at 4*i, which matches numPolyPoints =
         // 4*(numPoints-1) and the start index for getXPoly/getYPoly.
         j = (i << 2);
         xPoly[j]   = x[i]  +dx;
         yPoly[j]   = y[i]  -dy;
         xPoly[j+1] = x[i]  -dx;
         yPoly[j+1] = y[i]  +dy;

         xPoly[j+2] = x[i+1]-dx;
         yPoly[j+2] = y[i+1]+dy;
         xPoly[j+3] = x[i+1]+dx;
         yPoly[j+3] = y[i+1]-dy;
      }
   }

// --------------------------------------------------------------------------
   public void
      setPoint( int x, int y, int index )
   {
      this.x[index] = x;
      this.y[index] = y;
   }

//---------------------------------------------------------------------------
   public Point calcVehicleCoords(double relPos, int dotsize)
   {
      // relPos is a fraction of the whole route; 0.5 on sections 30 and 50 lands 10 pixels into
      // the second section.
      double pixDistance = dTotalPixLen * relPos;
      double relDistance;
      double dx, dy;
      double newX, newY;
      for(int i=0;i<numPoints-1;i++)
      {
         // The first section whose length covers the remaining distance holds the vehicle, so a
         // point exactly on a corner is put at the end of the earlier section.
         if(pixDistance <= dSectionPixLen[i])
         {
            relDistance = pixDistance / dSectionPixLen[i];
            dx = x[i+1] - x[i];
            dy = y[i+1] - y[i];
            newX = x[i] + dx*relDistance;
            newY = y[i] + dy*relDistance;
            double vehicleOffset = 7; // for positioning of cars centered on running
            double factor = vehicleOffset/ dSectionPixLen[i];
            // On axis-parallel sections one delta is replaced by the offset so the shift below
            // still moves the car off the centre line.
            if(dx == 0)
               dx = vehicleOffset; //dx = 0, dy stays dy
            else if(dy == 0)
               dy = vehicleOffset; //dy = 0, dx stays dx
            // The shift is perpendicular to the section and half a dot is taken off so the dot is
            // centred on the point.
            newX = newX - dy*factor - dotsize/2;
            newY = newY + dx*factor - dotsize/2;

            return new Point((int)newX,(int)newY);
         }
         pixDistance -= dSectionPixLen[i];
      }
      // Reached when relPos is above 1 or no lengths were calculated yet.
      return null;
   }

    //--------------------------------------------------------------------------
    // copies the total length and the section lengths in reverse order into dest
   public void
      fill(Street dest)
   {
      dest.dTotalPixLen = dTotalPixLen;
      for(int i=0;i<numPoints-1;i++)
      {
         // dest must have the same number of points; its section i is this street's section
         // numPoints-2-i.
         dest.dSectionPixLen[numPoints-2-i]=dSectionPixLen[i];
      }
   }

// --------------------------------------------------------------------------

   public int[]
      getX()
   {
      return x;
   }

// --------------------------------------------------------------------------

   public int[]
      getY()
   {
      return y;
   }

// --------------------------------------------------------------------------

    public int
       getX( int index )
    {
       return x[index];
    }

// --------------------------------------------------------------------------

    public int
       getY( int index )
    {
       return y[index];
    }

// --------------------------------------------------------------------------
   public String getName()
   {
      return sName;
   }

// --------------------------------------------------------------------------

   public Point getPoint(int index)
   {
      return new Point(x[index],y[index]);
   }

//---------------------------------------------------------------------------

   public int getNumPoints()
   {
      return numPoints;
   }

//---------------------------------------------------------------------------

   public int getNumPolyPoints()
   {
      return numPolyPoints;
   }

// --------------------------------------------------------------------------

   public int[] getXPoly(int start)
   {
      // start is normally 4*section; it must leave four entries in xPoly, which exists only after
      // calcStreetCoords.
      int[] tmp = new int[4];
      int ti = 0; //temp index
      for(int i=start ; i<start+4 ; i++)
      {
         tmp[ti] = xPoly[i];
         ti++;
      }
      return tmp;
   }

// --------------------------------------------------------------------------

   public int[] getYPoly(int start)
   {
      int[] tmp = new int[4];
      int ti = 0;
      for(int i=start;i<start+4;i++)
      {
         tmp[ti] = yPoly[i];
         ti++;
      }
      return tmp;
   }

} // class Street
