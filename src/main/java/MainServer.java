/*
 * Turns text messages from the simulation into updates of the board and window, dispatching on
 * each message's first token: sc and sb update a car or bike, init sizes the window, crossing and
 * street add map geometry, close ends the program and paint redraws. The thread started in the
 * constructor either replays a '#'-separated report file or serves one socket client live.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;
import java.util.StringTokenizer;

public class MainServer extends Thread 
{

	private ServerSocket sSocket;
	private Socket sktConnection;
	private SimulationBoard simBoard;
	private SimuServer simServer;

	
	/**
	 * Fields are set before start(), so run sees them; the window's status label must already
	 * exist.
	 */
	public MainServer(ServerSocket s, int port, SimulationBoard sb, SimuServer simuServer)
	{
		sSocket = s;
		simBoard = sb;
		simServer = simuServer;
		simServer.showServerStatus("Server bereit auf Port " + port + ".");
		start();
		       
	}

	public void runDebug() 
	{

	
		Scanner sc = null;
		try {
			sc = new Scanner(new File("c:\\Test\\report.txt")).useDelimiter("#");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		while(sc.hasNext())
		{
			String s = sc.next();
		
			StringTokenizer tok = new StringTokenizer(s, " \r\n");
		
			// Chunks holding only whitespace, such as text after the final '#', are skipped.
			if(tok.countTokens() > 0)
			{

				String type = tok.nextToken();
			
				if (type.equals("sc"))
				{
					int vehID = simBoard.setVehicle(tok, true);
					// The flag reflects only the setVehicle call just made, so it is read before
					// any other update.
					if (simBoard.hasNewVehicle)
						simServer.updateList(simBoard.getNameList());
					
					// valueChanged ignores its event and rereads the list selection, so null just
					// refreshes the info text.
					if(simServer.iSelVeh == vehID)
					{
						simServer.valueChanged(null);
					}
					simBoard.forceRepaint();
				}
			
				if (type.equals("sb"))
				{
					int vehID =simBoard.setVehicle(tok, false);
					if (simBoard.hasNewVehicle)
						simServer.updateList(simBoard.getNameList());
					if(simServer.iSelVeh == vehID)
					{
						simServer.valueChanged(null);
					}
					simBoard.forceRepaint();
				}
				if (type.equals("init"))
				{
					simServer.initGraphics(tok);
				}
			
				if (type.equals("crossing"))
				{
					simBoard.readCrossing(tok);
				}
			
				if (type.equals("street"))
				{
					simBoard.readStreet(tok);
				}
			
				if (type.equals("close"))
				{
					System.out.println("Close");
				}
			}
		}
		sc.close();
	}
	
	public void runSimu()
	{
		String sInput = "";
		try
		{		
			// Blocks until one client connects; only that connection is served and the thread ends
			// with it.
			sktConnection = sSocket.accept();	
		
			InputStream in = sktConnection.getInputStream();			
			int CharIn;
							
			while(true)
			{		
				// A message ends at \n, \r or '#', e.g. "crossing 40 60#" yields the tokens
				// crossing, 40 and 60.
				StringBuffer strBuffer = new StringBuffer();

				// Reads InputStream byte by byte
				while ((CharIn = in.read()) != '\n' && CharIn != '\r' && CharIn != '#') 
				{
					// End of stream: close the connection and stop.
					if (CharIn < 0)
					{
						sktConnection.close();
						simServer.showServerStatus("Verbindung beendet.");
						return;
					}
					// Zero bytes are dropped; a \r\n pair produces an empty message that the token
					// check skips.
					if (CharIn > 0)
					{
						strBuffer.append((char)CharIn);
					}
				}
				
				sInput = strBuffer.toString();
				simServer.showServerStatus("Empfangen: " + sInput);
				StringTokenizer tok = new StringTokenizer(sInput, " #\0");
				
				if(tok.countTokens() > 0)
				{
					String type = tok.nextToken();
					if (type.equals("sc"))
					{
						int vehID = simBoard.setVehicle(tok, true);
						if (simBoard.hasNewVehicle)
							simServer.updateList(simBoard.getNameList());
						if(simServer.iSelVeh == vehID)
						{
							simServer.valueChanged(null);
						}
						simBoard.repaint();
					}
					
					if (type.equals("sb"))
					{
						int vehID =simBoard.setVehicle(tok, false);
						if (simBoard.hasNewVehicle)
							simServer.updateList(simBoard.getNameList());
						if(simServer.iSelVeh == vehID)
						{
							simServer.valueChanged(null);
						}
						simBoard.repaint();
					}
					
					if (type.equals("init"))
					{
						simServer.initGraphics(tok);
					}
					
					if (type.equals("crossing"))
					{
						simBoard.readCrossing(tok);
					}
					
					if (type.equals("street"))
					{
						simBoard.readStreet(tok);
					}
					
					if (type.equals("close"))
					{
						simServer.closeServer();
					}
					
					if (type.equals("paint"))
					{
						simBoard.repaint();
					}
				}	
			}
		} catch (IOException | RuntimeException e) 
		{		
			// Any read or parse failure, e.g. a malformed number, ends the receive loop for good;
			// the status shows the last message read.
			simServer.showServerStatus("Exception: " + e.getMessage() + " Tokenizer bei " + sInput);
		} 
	}
	
    public void run()
     {
    	// True only if the system property simu.debug equals "true" ignoring case, e.g. started
    	// with -Dsimu.debug=true.
    	if (Boolean.getBoolean("simu.debug"))
    		runDebug();
    	else
    		runSimu();
     }
}
