import java.awt.Point;

public class Vehicle
{
   public String sName;
   /**
    * Null until the vehicle is placed on a street.
    */
   public Street stHomeStreet = null; //Street the vehicle is on
   /**
    * Fraction of the street's route, passed as relPos to Street.calcVehicleCoords.
    */
   public double dRelPosition;   // relative position on  the street's route
   public double dSpeed;
   /**
    * -1 marks a tank level that has not been set.
    */
   public double dTankInhalt = -1; //liters
   public boolean isActive, isCar; //isCar tells cars apart from other vehicles
   protected Point pXY = new Point(0,0);

// --------------------------------------------------------------------------------   
   public
      Vehicle(  String name,  double dVeloc )       // CONSTRUCTOR
   {
      sName = name;
      dRelPosition = 0.0;
      dSpeed = dVeloc;
      pXY = new Point(0,0);
   }  // Vehicle() - CONSTRUCTOR
}  // class Vehicle (Fahrzeug)
