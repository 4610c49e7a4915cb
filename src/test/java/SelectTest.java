/*
 * Checks that selecting another list entry shows its data, records its index in the frame and
 * moves the active flag to that vehicle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SelectTest
{
	@Test
	public void selectingAnotherEntryShowsItsDataAndMakesItActive() throws Exception
	{
		Viewer v = new Viewer();
		v.send(Viewer.RECORDS);
		Viewer.await(() -> v.listSize() == 3);

		// Selecting on the EDT lets the listener finish before invokeAndWait returns.
		Viewer.onEdt(() ->
		{
			v.list.setSelectedIndex(2);
			return null;
		});
		// Bike records carry no tank value, so no tank lines are shown.
		assertEquals("F\u00e4hrt auf:\nAr\n\nRel. Position auf Weg:\n0.25\n\nGeschwindigkeit:\n15km/h\n\n",
			Viewer.onEdt(() -> v.info.getText()));
		assertEquals(2, v.frame.iSelVeh);
		assertTrue(v.board.getVehicle(2).isActive);
		assertFalse(v.board.getVehicle(0).isActive);
	}
}
