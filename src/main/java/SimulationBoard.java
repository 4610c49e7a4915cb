/*
 * Keeps the parsed map and vehicles and paints them scaled by zoom. Each street message yields two
 * Street objects for the two directions, stored at adjacent even and odd indices; only the even
 * ones are painted. Vehicles are found by name, and their position in the vehicle list is the ID
 * that setVehicle returns and SimuServer uses for selection, while hasNewVehicle tells the caller
 * whether the last setVehicle call created one.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JPanel;

public class SimulationBoard extends JPanel
{
	static final long serialVersionUID=1L;
	/**
	 * Half the drawn street width: joints and crossings extend this far on each side, so their
	 * drawn size is twice it.
	 */
	public static final int streetWidth = 15;
	public static final int bikeSize = 8;
	public static final int carSize = 10;
	
	public boolean hasNewVehicle = true;

	/**
	 * 0 until updateZoom is called, which SimuServer does while building its zoom box.
	 */
	private double zoom;
	
	private ArrayList<Street> arlStreets = null;
	private ArrayList<Point> arlCrossings = null;
	private ArrayList<Vehicle> arlVehicles = null;
	public SimulationBoard()
	{
		arlStreets = new ArrayList<Street>();
		arlCrossings = new ArrayList<Point>();
		arlVehicles = new ArrayList<Vehicle>();
	}

	public void readStreet(StringTokenizer tok) 
	{	
		// Expects name1 name2 length count followed by count x y pairs, e.g. "A B 100 2 0 0 50 0"
		// gives A the points (0,0),(50,0) and B the same points reversed.
		String name1 = tok.nextToken();
		String name2 = tok.nextToken();
		int length = (int)(Double.parseDouble(tok.nextToken()));
		int numPoints = (int)(Double.parseDouble(tok.nextToken()));
		// Rejects counts that the remaining tokens cannot cover, raising the same exception type
		// as an exhausted tokenizer, which MainServer catches.
		if (numPoints < 0 || numPoints > tok.countTokens() / 2)
			throw new NoSuchElementException("Street point count " + numPoints + " does not match the transmitted coordinates");
		
		Street street1 = new Street(name1, length, numPoints);
		Street street2 = new Street(name2, length, numPoints);
		
		
		for(int i=0; i < numPoints; i++)
		{
			int x = (int)(Double.parseDouble(tok.nextToken()));
			int y = (int)(Double.parseDouble(tok.nextToken()));
			street1.setPoint(x, y, i);
			street2.setPoint(x, y, numPoints-1-i);
		}
		
		street1.calcStreetCoords(streetWidth);
		street1.fill(street2);
		// Adding both together keeps forward streets at even indices, as paintComponent assumes.
		arlStreets.add(street1);
		arlStreets.add(street2);

	}

	public void readCrossing(StringTokenizer tok) 
	{
		arlCrossings.add(new Point((int)Double.parseDouble(tok.nextToken()), (int)Double.parseDouble(tok.nextToken())));
	}

	public int setVehicle(StringTokenizer tok, boolean isCar) 
	{	
		String vehName = tok.nextToken();		
		String streetName = tok.nextToken();
		double relPos = Double.parseDouble(tok.nextToken());
		double speed = Double.parseDouble(tok.nextToken());
		Vehicle v = null;
		int ID;
		//Search for existing vehicle
		for(ID=0; ID < arlVehicles.size(); ID++)
		{
			// Linear search by name; the loop index becomes the returned ID.
			if(arlVehicles.get(ID).sName.equals(vehName))
			{
				v = arlVehicles.get(ID);
				hasNewVehicle = false;
				break;
			}
		}
		
		if(v == null)
		{
			//No vehicle found > create new one
			v = new Vehicle(vehName, speed);
			arlVehicles.add(v);
			hasNewVehicle = true;
			ID = arlVehicles.size()-1;
		}
		
		//Set home street
		if(v.stHomeStreet == null || !streetName.equals(v.stHomeStreet.getName()) || relPos == 0)
		{
			// Reassigned when there is none, the name changed or the vehicle restarts at 0; the
			// relative position is reset so the check below compares against 0. If no street has
			// that name, the old home street stays.
			for(int i=0; i < arlStreets.size(); i++)
			{
				if(arlStreets.get(i).getName().equals(streetName))
				{
					v.stHomeStreet = arlStreets.get(i);
					v.dRelPosition = 0;
					break;
				}
			}
		}
		
		//Make sure the vehicles actually moved so that we dont recompute the coordinates
		if(relPos - v.dRelPosition == 0 && !hasNewVehicle)
			return ID;
		else
		{
			// Reached for new vehicles or a changed position; an unchanged known vehicle returned
			// above without storing its speed or reading a car's tank token.
			v.dRelPosition = relPos;
			v.dSpeed = speed;
		}
		
		if(isCar)
		{		
			// The tank value is the fifth token and is present only in car messages.
			v.dTankInhalt = Double.parseDouble(tok.nextToken());
		
			v.isCar = true;
			v.pXY = v.stHomeStreet.calcVehicleCoords(v.dRelPosition,carSize);
		} else
		{
			v.isCar = false;
			v.pXY = v.stHomeStreet.calcVehicleCoords(v.dRelPosition,bikeSize);
		}
		
		return ID;
	}
	
	public Vehicle getVehicle(int index)
	{
		return arlVehicles.get(index);
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Draw all streets black
		g.setColor(Color.BLACK);
		for(int i = 0; i < arlStreets.size(); i+=2)
		{
			Street s = arlStreets.get(i);
			//Draw polygons
			for(int j=0; j < s.getNumPolyPoints(); j+=4)
			{
				int[] tmpX, tmpY;
				// Every 4 polygon points form one quadrilateral, scaled by zoom before filling.
				tmpX = s.getXPoly(j);
				tmpY = s.getYPoly(j);
				for(int k=0; k < 4; k++)
				{
					tmpX[k] *= zoom;
					tmpY[k] *= zoom;
				}
				g.fillPolygon(tmpX, tmpY, 4);
			}
			//Draw pseudo circles between two polygons
			for(int j=0; j < s.getNumPoints(); j++)
				g.fillOval((int)((s.getX()[j]-streetWidth)*zoom), (int)((s.getY()[j]-streetWidth)*zoom), (int)(streetWidth*zoom)<<1, (int)(streetWidth*zoom)<<1);
		}
		
		//Draw outer lines of the streets white
		g.setColor(Color.WHITE);
		for(int i = 0; i < arlStreets.size(); i+=2)
		{
			Street s = arlStreets.get(i);
			int[] tmpX, tmpY;
			tmpX = new int[s.getX().length];
			tmpY = new int[s.getY().length];
			for(int j=0; j < tmpX.length; j++)
				{
					tmpX[j] = (int)(s.getX(j)*zoom);
					tmpY[j] = (int)(s.getY(j)*zoom);
				}
			g.drawPolyline(tmpX, tmpY, s.getNumPoints());
		}
		
		
		
		// Draw Crossings black
		for(int i = 0; i < arlCrossings.size(); i++)
		{
			g.setColor(Color.BLACK);
			Point p = arlCrossings.get(i);
			// Black square extending streetWidth on each side of the crossing point.
			g.fillRect((int)((p.x-streetWidth)*zoom), (int)((p.y-streetWidth)*zoom), (int)(streetWidth*zoom)<<1, (int)(streetWidth*zoom)<<1);
			
			// Draw dashed lines white around crossing
			g.setColor(Color.WHITE);
			final double length = 6;
			int x1 = p.x-streetWidth, x2 = p.x+streetWidth, y1 = p.y-streetWidth, y2 = p.y+streetWidth, pos = 0;
			do
			{
				g.drawLine((int)((x1+pos)*zoom), (int)(y1*zoom), (int)((x1+pos+length)*zoom), (int)(y1*zoom));
				g.drawLine((int)(x1*zoom), (int)((y1+pos)*zoom), (int)(x1*zoom), (int)((y1+pos+length)*zoom));
				g.drawLine((int)((x2-pos)*zoom), (int)(y2*zoom), (int)((x2-pos-length)*zoom), (int)(y2*zoom));
				g.drawLine((int)(x2*zoom), (int)((y2-pos)*zoom), (int)(x2*zoom), (int)((y2-pos-length)*zoom));
				// Dashes of 6 with gaps of 6 along the 30-unit side: pos runs 0, 12, 24, and 36
				// fails the check, so three dashes per side.
				pos += length*2;
			} while(pos+length <= 2*streetWidth);
		}
		
		//Draw vehicles
		for(int i=0; i < arlVehicles.size(); i++)
		{
			Vehicle v = arlVehicles.get(i);
			int size;
			if(v.isCar)
			{
				g.setColor(Color.RED); 
				size = (int)(carSize*zoom);
			}
			else
			{
				g.setColor(Color.GREEN); 
				size = (int)(bikeSize*zoom);
			}
				
			// Cyan for the selected vehicle overrides the type color.
			if(v.isActive)
				g.setColor(Color.CYAN); 
			 
			// Vehicles without computed coordinates are skipped.
			if(v.pXY != null)
				g.fillOval((int)(v.pXY.x*zoom), (int)(v.pXY.y*zoom), size , size);
		}
		
	}
	
	public void forceRepaint()
	{
		// Nudges the width up by one pixel and back; the sleep then pauses the caller 100 ms, so
		// replaying n updates takes at least n times 100 ms.
		setSize(getWidth()+1,getHeight());
		setSize(getWidth()-1,getHeight());
		
		 try
		 {
			 Thread.sleep(100);
		 }
		 catch(Exception e)
		 {
			e.printStackTrace();
		 }
	}
	public String[] getNameList()
	{
		// Names in list order, so entry i matches getVehicle(i).
		String[] s = new String[arlVehicles.size()];
		for(int i=0; i< s.length; i++)
		{
			s[i] = arlVehicles.get(i).sName;
		}
		
		return s;
	}
	
	public void updateZoom(double zoomFactor)
	{
		// Only stored; the new factor shows at the next paint.
		zoom = zoomFactor;
	}
}
