/*
 * Checks that a new sc record for a listed car moves it and updates the info text without adding a
 * list entry.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Point;

import org.junit.Test;

public class MoveTest
{
	@Test
	public void aKnownCarMovesAndItsDataIsShownWhenSelected() throws Exception
	{
		Viewer v = new Viewer();
		v.send(Viewer.RECORDS);
		Viewer.await(() -> v.listSize() == 3);

		v.send("sc car1 A 0.75 60 39#\n");
		Viewer.await(() -> v.info.getText().contains("0.75"));
		assertEquals("F\u00e4hrt auf:\nA\n\nRel. Position auf Weg:\n0.75\n\nGeschwindigkeit:\n60km/h\n\nTankinhalt:\n39.0L",
			Viewer.onEdt(() -> v.info.getText()));
		assertEquals(3, v.listSize());
		// 0.75 of street A's 400 pixels is 300, the middle of its second section.
		assertEquals(new Point(288, 195), v.board.getVehicle(0).pXY);
	}
}
