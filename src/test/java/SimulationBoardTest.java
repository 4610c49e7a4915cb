import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.junit.Test;

public class SimulationBoardTest
{
	private final SimulationBoard board = new SimulationBoard();

	public SimulationBoardTest()
	{
		// sections of 200 pixels each: east from (100,100), then south to (300,300)
		board.readStreet(new StringTokenizer("A Ar 400 3 100 100 300 100 300 300"));
	}

	/**
	 * setVehicle returns the vehicle's index on the board.
	 */
	private Vehicle set(String record, boolean isCar)
	{
		return board.getVehicle(board.setVehicle(new StringTokenizer(record), isCar));
	}

	@Test
	public void vehiclesArePlacedAlongTheSectionsOfAStreetAndItsReversedTwin()
	{
		// 300 of 400 pixels: the middle of the second section, 7 pixels off its centre line
		assertEquals(new Point(288, 195), set("c1 A 0.75 50 40", true).pXY);
		// the twin runs the other way, so the first 100 pixels lie on the southern section
		assertEquals(new Point(302, 195), set("c2 Ar 0.25 50 40", true).pXY);
		assertEquals(new Point(303, 196), set("b1 Ar 0.25 15", false).pXY);
		// A relative position above 1 gives no point.
		assertNull(set("c3 A 1.5 50 40", true).pXY);
	}

	@Test
	public void readStreetRefusesAPointCountTheCoordinatesDoNotHold()
	{
		try
		{
			// Three points need six numbers but only four follow, so reading runs out of tokens.
			board.readStreet(new StringTokenizer("X Xr 400 3 0 0 10 10"));
			fail();
		} catch (NoSuchElementException e)
		{
		}
		set("c1 A 0.25 50 40", true);
		// The car keeps A as its home street for both X and its twin Xr.
		assertEquals("A", set("c1 X 0.5 50 40", true).stHomeStreet.getName());
		assertEquals("A", set("c1 Xr 0.75 50 40", true).stHomeStreet.getName());
	}

	@Test
	public void setVehicleAddsMovesOrKeepsAVehicle()
	{
		Vehicle v = set("c1 A 0.25 50 40", true);
		assertTrue(board.hasNewVehicle);
		// 0.25 of 400 pixels lies 100 pixels east of (100,100).
		assertEquals(new Point(194, 102), v.pXY);

		// A known name gives back its index and adds no entry.
		assertEquals(0, board.setVehicle(new StringTokenizer("c1 A 0.75 60 39"), true));
		assertFalse(board.hasNewVehicle);
		assertEquals(new Point(288, 195), v.pXY);
		assertEquals(39, v.dTankInhalt, 0);

		// same position: speed and tank stay as they were
		board.setVehicle(new StringTokenizer("c1 A 0.75 70 38"), true);
		assertEquals(60, v.dSpeed, 0);
		assertEquals(39, v.dTankInhalt, 0);
		assertEquals(1, board.getNameList().length);

		// a new car at the start of its street is placed there as a car
		Vehicle start = set("c2 A 0 50 40", true);
		assertTrue(start.isCar);
		assertEquals(new Point(94, 102), start.pXY);
	}
}
