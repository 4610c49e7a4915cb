/*
 * Checks that choosing Zoom 100% enlarges the window and paints the street at full scale.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;

import org.junit.Test;

public class ZoomTest
{
	@Test
	public void zoom100ResizesTheWindowAndPaintsAtFullScale() throws Exception
	{
		Viewer v = new Viewer();
		v.send("init 800 500#\nstreet B Br 400 2 100 300 500 300#\n");
		// (480,310) lies on street B, which ends at x=412 when painted at 80%
		Viewer.await(() -> v.paint().getRGB((int)(480*0.8), (int)(310*0.8)) == Color.BLACK.getRGB());
		assertNotEquals(Color.BLACK.getRGB(), v.paint().getRGB(480, 310));

		Viewer.onEdt(() ->
		{
			v.zoom.setSelectedItem("Zoom 100%");
			return null;
		});
		// From 802 by 457 at 80%, each side grows by 0.2 of 800 and 500.
		assertEquals(962, v.frame.getWidth());
		assertEquals(557, v.frame.getHeight());
		assertEquals(Color.BLACK.getRGB(), v.paint().getRGB(480, 310));
	}
}
