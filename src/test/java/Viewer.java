import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Starts the viewer as SimuServer.main does, reaches its parts through the content pane and
 * sends records to it over port 7654, as the simulation does.
 */
class Viewer
{
	/** Street A turns at (300,100); B crosses A's end at (300,300). */
	static final String RECORDS = "init 800 500#\n"
		+ "street A Ar 400 3 100 100 300 100 300 300#\n"
		+ "street B Br 400 2 100 300 500 300#\n"
		+ "crossing 300 300#\n"
		+ "sc car1 A 0.25 50 40#\n"
		+ "sc car2 B 0.5 30 20#\n"
		+ "sb bike1 Ar 0.25 15#\n";

	SimuServer frame;
	JLabel status;
	JList<?> list;
	JComboBox<?> zoom;
	JTextArea info;
	SimulationBoard board;
	OutputStream out;

	Viewer() throws Exception
	{
		// invokeAndWait makes sure the frame exists before the lookup below.
		SwingUtilities.invokeAndWait(() -> SimuServer.main(new String[0]));
		for (Frame f : Frame.getFrames())
			if (f instanceof SimuServer)
				frame = (SimuServer) f;
		// Parts are found by type, so each field holds the last component of its type.
		for (Component c : frame.getContentPane().getComponents())
		{
			if (c instanceof JLabel)
				status = (JLabel) c;
			if (c instanceof JScrollPane)
				list = (JList<?>) ((JScrollPane) c).getViewport().getView();
			if (c instanceof JComboBox)
				zoom = (JComboBox<?>) c;
			if (c instanceof JTextArea)
				info = (JTextArea) c;
			if (c instanceof SimulationBoard)
				board = (SimulationBoard) c;
		}
	}

	void send(String records) throws Exception
	{
		// The connection is opened on the first send and kept, so all records of one test go over
		// one socket.
		if (out == null)
			out = new Socket("localhost", 7654).getOutputStream();
		out.write(records.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	static <T> T onEdt(Callable<T> call) throws Exception
	{
		// invokeAndWait throws an Error when called from the EDT, so the call runs directly there.
		if (SwingUtilities.isEventDispatchThread())
			return call.call();
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		// get rethrows a failure of the call wrapped in an ExecutionException.
		return task.get();
	}

	/** Polls on the EDT until the socket thread has done what the condition asks. */
	static void await(Callable<Boolean> condition) throws Exception
	{
		// The condition is checked once more after the deadline, so the assertion reports the
		// final state.
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(condition) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue("condition not reached in 10 s", onEdt(condition));
	}

	int listSize() throws Exception
	{
		return onEdt(() -> list.getModel().getSize());
	}

	/** The board as it paints itself, in a transparent image: unpainted pixels are 0. */
	BufferedImage paint() throws Exception
	{
		return onEdt(() ->
		{
			// 1000x600 holds the 800x500 area even at full zoom.
			BufferedImage img = new BufferedImage(1000, 600, BufferedImage.TYPE_INT_ARGB);
			board.paintComponent(img.createGraphics());
			return img;
		});
	}
}
