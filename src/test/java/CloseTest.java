/*
 * Checks that a close record ends the viewer with exit code 0. SimuServer runs in a separate JVM
 * on the test classes' path, and the test connects to it on port 7654 once it is listening.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CloseTest
{
	@Test
	public void closeEndsTheProgramWithExitCode0() throws Exception
	{
		// closeServer calls System.exit, so the viewer runs as its own process
		String classes = new File(SimuServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes, "SimuServer")
			.inheritIO().start();
		Socket socket = null;
		// Up to 100 tries 100 ms apart, about 10 s, give the child process time to open its server
		// socket.
		for (int i = 0; socket == null && i < 100; i++)
		{
			try
			{
				socket = new Socket("localhost", 7654);
			} catch (IOException e)
			{
				Thread.sleep(100);
			}
		}
		OutputStream out = socket.getOutputStream();
		out.write("init 800 500#close#".getBytes());
		out.flush();
		// waitFor returns false if the process still runs after 20 s.
		assertTrue(p.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}
}
