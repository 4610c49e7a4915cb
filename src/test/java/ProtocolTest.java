import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ProtocolTest
{
	@Test
	public void recordsFromTheSocketAreListedShownAndPainted() throws Exception
	{
		Viewer v = new Viewer();
		// The status is set before any simulation connects.
		assertEquals("Server bereit auf Port 7654.", Viewer.onEdt(() -> v.status.getText()));

		// an empty record and one of an unknown type stand before the crossing and the vehicles
		v.send(Viewer.RECORDS.replace("crossing", "#\nunknown 1 2#\ncrossing"));
		Viewer.await(() -> v.listSize() == 3);
		// Frame size is the init size times the default zoom plus a fixed margin: 800*0.8+162 =
		// 802, 500*0.8+57 = 457.
		assertEquals(802, v.frame.getWidth());
		assertEquals(457, v.frame.getHeight());
		assertArrayEquals(new Object[] {"car1", "car2", "bike1"},
			Viewer.onEdt(() -> new Object[] {v.list.getModel().getElementAt(0), v.list.getModel().getElementAt(1), v.list.getModel().getElementAt(2)}));
		// The first vehicle is selected on its own, so its data is shown.
		assertEquals("F\u00e4hrt auf:\nA\n\nRel. Position auf Weg:\n0.25\n\nGeschwindigkeit:\n50km/h\n\nTankinhalt:\n40.0L",
			Viewer.onEdt(() -> v.info.getText()));

		// zoom 0.8: vehicles at their place on the street (see SimulationBoardTest) plus half their size
		BufferedImage img = v.paint();
		assertEquals(Color.BLACK.getRGB(), img.getRGB(96, 88));    // street A beside its centre line
		assertEquals(Color.BLACK.getRGB(), img.getRGB(240, 240));  // crossing over the centre lines
		assertEquals(Color.CYAN.getRGB(), img.getRGB(159, 85));    // car1, selected
		assertEquals(Color.RED.getRGB(), img.getRGB(239, 245));    // car2
		assertEquals(Color.GREEN.getRGB(), img.getRGB(245, 159));  // bike1

		// the simulation drops the connection without close: the server stops reading
		v.out.close();
		Viewer.await(() -> v.status.getText().equals("Verbindung beendet."));
	}
}
