/*
 * Checks that in debug mode the viewer fills itself from the report file without any socket input.
 * The file is written first, then the property is set and the viewer started.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ReplayTest
{
	@Test
	public void theRecordedReportIsReplayedIntoTheWindow() throws Exception
	{
		// surefire runs in target/, where the replay's file name is a file of its own
		Files.write(Paths.get("c:\\Test\\report.txt"), ("init 800 500#\n"
			+ "street A Ar 400 3 100 100 300 100 300 300#\n"
			+ "sc car1 A 0.1 50 40#\nsb bike1 Ar 0.1 15#\n"
			+ "sc car1 A 0.25 50 40#\nsb bike1 Ar 0.25 15#\nclose#\n").getBytes());
		System.setProperty("simu.debug", "true");
		Viewer v = new Viewer();
		// The wait ends on the bike's last position, so the earlier 0.1 records are already
		// replaced. Repeated names update their vehicle, which leaves two entries.
		Viewer.await(() -> v.listSize() == 2 && v.board.getVehicle(1).dRelPosition == 0.25);

		assertEquals("car1", Viewer.onEdt(() -> v.list.getModel().getElementAt(0)));
		assertEquals("bike1", Viewer.onEdt(() -> v.list.getModel().getElementAt(1)));
		assertEquals(new Point(194, 102), v.board.getVehicle(0).pXY);
		assertEquals(new Point(303, 196), v.board.getVehicle(1).pXY);
		// At the default 80% zoom, 800 by 500 becomes 802 by 457.
		assertEquals(802, v.frame.getWidth());
		assertEquals(457, v.frame.getHeight());
	}
}
