/*
 * Builds the main window around the simulation board, with a zoom selector, a vehicle name list, a
 * vehicle info area and a status label, then opens a server socket on port 7654 and hands the
 * board and itself to MainServer. MainServer's thread calls back into it to show status, rebuild
 * the list, refresh the selected vehicle's info, size the window from the init message and close
 * the program. The constructor's order matters: the layout must exist before the server starts,
 * since the first status message goes to the label. The selected index iSelVeh is shared with
 * MainServer and doubles as the board's vehicle index.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SimuServer extends JFrame implements ListSelectionListener, ActionListener
{
	private JPanel pnlContentPane = null;
	private JComboBox cbxZoom = null;
	private JLabel lblServerInfo = null;
	private JScrollPane scrVehicles = null;
	private JList lstVehicles = null;
	private JTextArea txtVehicleInfo = null;
	private SimulationBoard pnlGround = null;

	private static final long serialVersionUID = 1L;
	private ServerSocket sktSocket = null;
	/**
	 * Index of the highlighted vehicle in both the list and the board's vehicle list; starts at 0.
	 */
	public int iSelVeh = 0;
	
	/**
	 * Stay 0 until an init message arrives; scaleWindow then falls back to 400 by 400.
	 */
	private int initWidth, initHeight;
	/**
	 * Set when the combo box is built; init messages always scale with this value, not the current
	 * selection.
	 */
	private double defaultZoom;

	private JComboBox getCbxZoom() 
	{

		if (cbxZoom == null) 
		{
			cbxZoom = new JComboBox();
			cbxZoom.addItem("Zoom 100%");
			cbxZoom.addItem("Zoom 80%");
			cbxZoom.addItem("Zoom 60%");
			cbxZoom.addItem("Zoom 40%");
			cbxZoom.addItem("Zoom 20%");
			// Selected before the listener is added, so setup fires no actionPerformed; index 1
			// matches the 0.8 below.
			cbxZoom.setSelectedIndex(1);
			defaultZoom = 0.8;
			// Needs the board built first, which holds because getJContentPane adds the board
			// before the combo box.
			pnlGround.updateZoom(defaultZoom);
			cbxZoom.addActionListener(this);
		}
		return cbxZoom;
	}

	private JScrollPane getScrVehicles() 
	{
		if (scrVehicles == null) 
		{
			scrVehicles = new JScrollPane();
			scrVehicles.setViewportView(getLstVehicles());
			scrVehicles.setPreferredSize(new Dimension(150, 100));
		}
		return scrVehicles;
	}
	
	private JList getLstVehicles() 
	{
		if (lstVehicles == null) 
		{		
			lstVehicles = new JList();
			lstVehicles.addListSelectionListener(this);
		}
		return lstVehicles;
	}

	private JTextArea getTxtVehicleInfo()
	{
		if (txtVehicleInfo == null)
		{
			txtVehicleInfo = new JTextArea();
			txtVehicleInfo.setPreferredSize(new Dimension(149, 180));
			txtVehicleInfo.setBorder(BorderFactory.createLineBorder(new Color(122, 138, 153), 1));
		}
		return txtVehicleInfo;
	}

	private JPanel getPnlGround() 
	{
		if (pnlGround == null) 
		{
			pnlGround = new SimulationBoard(); 
			pnlGround.setPreferredSize(new Dimension(30, 30));
		}
		return pnlGround;
	}

	private void initGraphics() 
	{
		setContentPane(getJContentPane());
		
	}

	/**
	 * Grid layout: zoom box at row 0, board in column 0 over rows 1 and 2, list and info area
	 * stacked in column 2, status label in row 3. The label is created here, so showServerStatus
	 * works only after this runs.
	 */
	private JPanel getJContentPane() 
	{
		if (pnlContentPane == null) 
		{
			GridBagConstraints txtInfoConstraints = new GridBagConstraints();
			txtInfoConstraints.fill = GridBagConstraints.NONE;
			txtInfoConstraints.gridy = 2;
			txtInfoConstraints.weightx = 0.0;
			txtInfoConstraints.weighty = 0.0;
			txtInfoConstraints.anchor = GridBagConstraints.NORTHEAST;
			txtInfoConstraints.insets = new Insets(0, 0, 0, 3);
			txtInfoConstraints.ipadx = 0;
			txtInfoConstraints.gridx = 2;
			GridBagConstraints pnlGroundConstraints = new GridBagConstraints();
			pnlGroundConstraints.gridx = 0;
			pnlGroundConstraints.fill = GridBagConstraints.BOTH;
			pnlGroundConstraints.gridheight = 2;
			pnlGroundConstraints.anchor = GridBagConstraints.NORTHWEST;
			pnlGroundConstraints.gridwidth = 1;
			pnlGroundConstraints.weightx = 0.0;
			pnlGroundConstraints.insets = new Insets(5, 5, 5, 5);
			pnlGroundConstraints.gridy = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.weighty = 1.0;
			gridBagConstraints4.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints4.gridx = 1;
			GridBagConstraints scrVehiclesConstraints = new GridBagConstraints();
			scrVehiclesConstraints.fill = GridBagConstraints.VERTICAL;
			scrVehiclesConstraints.gridy = 1;
			scrVehiclesConstraints.weightx = 0.0;
			scrVehiclesConstraints.weighty = 1.0;
			scrVehiclesConstraints.anchor = GridBagConstraints.NORTHEAST;
			scrVehiclesConstraints.insets = new Insets(0, 0, 3, 2);
			scrVehiclesConstraints.gridx = 2;
			GridBagConstraints lblServerInfoConstraints = new GridBagConstraints();
			lblServerInfoConstraints.gridx = 0;
			lblServerInfoConstraints.anchor = GridBagConstraints.SOUTHWEST;
			lblServerInfoConstraints.fill = GridBagConstraints.HORIZONTAL;
			lblServerInfoConstraints.insets = new Insets(0, 3, 3, 0);
			lblServerInfoConstraints.gridwidth = 1;
			lblServerInfoConstraints.gridy = 3;
			GridBagConstraints cbxZoomConstraints = new GridBagConstraints();
			cbxZoomConstraints.fill = GridBagConstraints.VERTICAL;
			cbxZoomConstraints.gridy = 0;
			cbxZoomConstraints.weightx = 1.0;
			cbxZoomConstraints.anchor = GridBagConstraints.NORTHWEST;
			cbxZoomConstraints.insets = new Insets(3, 3, 0, 0);
			cbxZoomConstraints.gridx = 0;
			lblServerInfo = new JLabel();
			pnlContentPane = new JPanel();
			pnlContentPane.setLayout(new GridBagLayout());
			pnlContentPane.add(lblServerInfo, lblServerInfoConstraints);
			pnlContentPane.add(getScrVehicles(), scrVehiclesConstraints);
			pnlContentPane.add(getPnlGround(), pnlGroundConstraints);
			pnlContentPane.add(getCbxZoom(), cbxZoomConstraints);
			pnlContentPane.add(getTxtVehicleInfo(), txtInfoConstraints);
	
		}
		return pnlContentPane;
	}

	public SimuServer()
	{
		// Layout first: the MainServer started by initServer posts status text to the label built
		// here.
		initGraphics();
		setSize(400, 400);

		initServer();
	}

	public static void main(String[] args) 
	{
		SimuServer thisClass = new SimuServer();
		thisClass.setTitle("SimuServer");
		thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		thisClass.setVisible(true);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) 
	{
		// -1 when nothing is selected, which leaves everything unchanged.
		int index = lstVehicles.getSelectedIndex();
		if(index >= 0)
		{
			// List position i equals board index i, because updateList fills the list from
			// getNameList in board order.
			Vehicle vOld = pnlGround.getVehicle(iSelVeh);
			Vehicle vNew = pnlGround.getVehicle(index);
			// Moves the active flag, which the board paints cyan, from the old to the new vehicle.
			vOld.isActive = false;
			vNew.isActive = true;
			iSelVeh = index;
			
			txtVehicleInfo.setText("F\u00e4hrt auf:\n" + vNew.stHomeStreet.getName() + "\n\n");
			txtVehicleInfo.append("Rel. Position auf Weg:\n" + vNew.dRelPosition + "\n\n");
			// Speed is truncated, e.g. 47.9 shows as 47 km/h; tank content is shown for cars only.
			txtVehicleInfo.append("Geschwindigkeit:\n" + (int)vNew.dSpeed + "km/h\n\n");
			if(vNew.isCar)
				txtVehicleInfo.append("Tankinhalt:\n" + vNew.dTankInhalt + "L");
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		int index = cbxZoom.getSelectedIndex();
		// Index i maps to factor 1 - 0.2*i, e.g. index 3 gives 0.4 for both the board and the
		// window size.
		switch(index)
		{
		case 0: pnlGround.updateZoom(1); scaleWindow(1);
				break;
		case 1: pnlGround.updateZoom(0.8); scaleWindow(0.8);
				break;
		case 2: pnlGround.updateZoom(0.6); scaleWindow(0.6);
				break;	
		case 3: pnlGround.updateZoom(0.4); scaleWindow(0.4);
				break;			
		case 4: pnlGround.updateZoom(0.2); scaleWindow(0.2);
				break;
		default:System.out.println("Wrong index for Zoomfactor: " + index);
		}
	}
	
	private void initServer()
	{
	    try 
	    {
	    	int port = 7654;
			// Backlog of 2000 pending connections; if opening fails no MainServer starts and only
			// the status changes.
			sktSocket = new ServerSocket(port,2000);
			
			new MainServer(sktSocket, port, pnlGround, this);
		} catch (IOException e) 
		{
			showServerStatus("Initialisierung des Servers fehlgeschlagen.");
		}
	}
	
	public void closeServer()
	{
		try 
		{
			sktSocket.close();
		} catch (IOException e) 
		{
			showServerStatus("Schliessen des Servers fehlgeschlagen.");
		}
		// The process exits even when closing the socket failed.
		System.exit(0);
	}
	
	public void showServerStatus(String out)
	{
		lblServerInfo.setText(out);
	}
	
	public void initGraphics(StringTokenizer tok)
	{
		// Values arrive as decimals and are truncated, e.g. "800.7" becomes 800.
		initWidth = (int)Double.parseDouble(tok.nextToken());
    	initHeight = (int)Double.parseDouble(tok.nextToken());
    	scaleWindow(defaultZoom);
		
	}
	
	private void scaleWindow(double factor)
	{
		if(initWidth > 0)
		{
			int scaledWidth = (int)(initWidth*factor);
			int scaledHeight= (int)(initHeight*factor);
		
			// E.g. 800 by 600 at zoom 0.8 becomes 640 by 480, and the window 802 by 537.
			setSize(scaledWidth+162,scaledHeight+57);
		} else
			setSize(400,400);
	}
	
	public void updateList(String[] data)
	{
		lstVehicles.setListData(data);
		// Each rebuild selects the first entry again.
		lstVehicles.setSelectedIndex(0);
	}
	
}
