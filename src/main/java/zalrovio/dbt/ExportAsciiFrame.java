/*
 * Lets a user write a time range of one local dataset to a text file. The constructor builds the
 * AWT form and fills the list with element 1 of each entry that DatabaseItems.list returns. Export
 * reads the selected name and parses both times with EventList.parseTime. Only when all four
 * inputs pass are they handed to ExportAscii, and the outcome appears on the status label. Help
 * creates one AppHelp window on its first press and reshows it later; Quit and closing the window
 * both dispose that help window and the frame.
 */
package zalrovio.dbt;

import java.util.Date;
import java.util.Vector;

import zalrovio.util.AppHelp;
import zalrovio.util.EventList;

/**
 * A Frame that writes a range of an ODI dataset to a text file through
 * ExportAscii. The dataset is picked by its Sedat Name, the range is given in
 * UTC as yyyy.MM.dd HH:mm:ss.
 */
public class ExportAsciiFrame extends java.awt.Frame {

	/**
	 * Stays null until the first Help press, then holds the one help window for the frame's
	 * lifetime; Quit checks it to know whether there is a help window to dispose.
	 */
	private AppHelp help = null;

	/**
	 * Creates a new instance of ExportAsciiFrame
	 */
	public ExportAsciiFrame() {
		initComponents();
		// Each entry is itself a Vector; element 1 is the text shown in the list, and that same
		// text is later passed to the ExportAscii constructor.
		Vector databases = DatabaseItems.list();
		for (int i = 0; i < databases.size(); i++)
			listDatabaseItems.add((String) ((Vector) databases.elementAt(i)).elementAt(1));
		// The components from initComponents and the filled list must exist before pack, which
		// sizes the frame to their preferred sizes.
		pack();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		panelDatabase = new java.awt.Panel();
		labelDatabaseItems = new java.awt.Label();
		listDatabaseItems = new java.awt.List();
		panelFields = new java.awt.Panel();
		textStart = new java.awt.TextField(20);
		textStop = new java.awt.TextField(20);
		textFile = new java.awt.TextField(20);
		labelStatus = new java.awt.Label();
		panelQuit = new java.awt.Panel();
		buttonExport = new java.awt.Button();
		buttonHelp = new java.awt.Button();
		buttonQuit = new java.awt.Button();

		setTitle("Export Data");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				// The event is never read by the quit handler, so passing null is enough to make
				// closing the window behave exactly like Quit.
				buttonQuitActionPerformed(null);
			}
		});

		panelDatabase.setLayout(new java.awt.BorderLayout());
		panelDatabase.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		panelDatabase.setBackground(new java.awt.Color(204, 204, 204));
		panelDatabase.setForeground(java.awt.Color.black);
		labelDatabaseItems.setText("Database items");
		panelDatabase.add(labelDatabaseItems, java.awt.BorderLayout.NORTH);
		listDatabaseItems.setBackground(new java.awt.Color(255, 247, 233));
		listDatabaseItems.setForeground(java.awt.Color.black);
		panelDatabase.add(listDatabaseItems, java.awt.BorderLayout.CENTER);
		add(panelDatabase, java.awt.BorderLayout.WEST);

		// Seven rows hold the three label and field pairs plus the status label, in the order they
		// are added below.
		panelFields.setLayout(new java.awt.GridLayout(7, 1, 2, 2));
		panelFields.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		panelFields.setBackground(new java.awt.Color(204, 204, 204));
		panelFields.setForeground(java.awt.Color.black);
		panelFields.add(new java.awt.Label("Start (UTC yyyy.MM.dd HH:mm:ss)"));
		panelFields.add(textStart);
		panelFields.add(new java.awt.Label("Stop (UTC yyyy.MM.dd HH:mm:ss)"));
		panelFields.add(textStop);
		panelFields.add(new java.awt.Label("File"));
		panelFields.add(textFile);
		panelFields.add(labelStatus);
		add(panelFields, java.awt.BorderLayout.CENTER);

		panelQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		panelQuit.setBackground(new java.awt.Color(204, 204, 204));
		panelQuit.setForeground(java.awt.Color.black);
		buttonExport.setLabel("Export");
		buttonExport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				buttonExportActionPerformed(evt);
			}
		});
		panelQuit.add(buttonExport);
		buttonHelp.setLabel("Help");
		buttonHelp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				buttonHelpActionPerformed(evt);
			}
		});
		panelQuit.add(buttonHelp);
		buttonQuit.setLabel("Quit");
		buttonQuit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				buttonQuitActionPerformed(evt);
			}
		});
		panelQuit.add(buttonQuit);
		add(panelQuit, java.awt.BorderLayout.SOUTH);
	}

	/**
	 * Exports the chosen range; what is wrong with the input is shown in the status line.
	 */
	private void buttonExportActionPerformed(java.awt.event.ActionEvent evt) {
		// Returns null when nothing is selected, which is the first check below.
		String sedat = listDatabaseItems.getSelectedItem();
		// Both times are parsed before any check; parseTime gives null for text it can't read, and
		// that null is what the checks test.
		Date start = EventList.parseTime(textStart.getText());
		Date stop = EventList.parseTime(textStop.getText());
		String file = textFile.getText().trim();
		// Only the first failing input is reported, in the order item, start, stop, file; a blank
		// or all-space file name counts as missing because of the trim above.
		if (sedat == null)
			labelStatus.setText("Pick a database item.");
		else if (start == null)
			labelStatus.setText("Bad start time: " + textStart.getText());
		else if (stop == null)
			labelStatus.setText("Bad stop time: " + textStop.getText());
		else if (file.length() == 0)
			labelStatus.setText("Give a file.");
		else {
			try {
				// Runs on the AWT event thread, so the form stays unresponsive until the export
				// returns. Any exception, from the constructor or the export, ends on the status
				// line and the frame stays open.
				new ExportAscii(sedat).export(start, stop, file);
				labelStatus.setText("Exported " + sedat + " to " + file);
			} catch (Exception e) {
				labelStatus.setText("Export failed: " + e);
			}
		}
	}

	private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt) {
		// A second Help press only reshows the existing window instead of creating another.
		if (help != null) {
			help.setVisible(true);
		} else
			help = AppHelp.getAppHelp(this.getClass().getName());
	}

	private void buttonQuitActionPerformed(java.awt.event.ActionEvent evt) {
		// The help window is disposed first, since the frame being closed holds the only reference
		// to it.
		if (help != null) {
			help.dispose();
		}
		this.dispose();
	}

	public static void main(String args[]) {
		// show() has the same effect as setVisible(true) on a Frame.
		new ExportAsciiFrame().show();
	}

	// Variables declaration
	private java.awt.Panel panelDatabase;

	private java.awt.Label labelDatabaseItems;

	private java.awt.List listDatabaseItems;

	private java.awt.Panel panelFields;

	private java.awt.TextField textStart;

	private java.awt.TextField textStop;

	private java.awt.TextField textFile;

	private java.awt.Label labelStatus;

	private java.awt.Panel panelQuit;

	private java.awt.Button buttonExport;

	private java.awt.Button buttonHelp;

	private java.awt.Button buttonQuit;
	// End of variables declaration
}
