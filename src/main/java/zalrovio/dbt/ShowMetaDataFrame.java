package zalrovio.dbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import zalrovio.util.AppHelp;

/**
 * A Frame that accepts an ODI database Name and Sedat Name as input and prints
 * some meta data about the database to the Frame. The meta data retrieved is:
 * Start time of data Stop time of data Description ...
 * 
 * Some of these meta data are accessed in a hard-code fashion. This should be
 * changed to accessing the whole meta data database.
 */
public class ShowMetaDataFrame extends java.awt.Frame {

	/** Key is the Sedat Name and value is the ODI name */
	private Map sedat2odi = new HashMap();

	/**
	 * Creates a new instance of ShowMetaDataFrame
	 */
	public ShowMetaDataFrame() {
		// The list must exist before it is filled, and pack comes last so the frame sizes to its
		// content.
		initComponents();
		initListDatabaseItems();
		pack();
	}

	/**
	 * Selects the first entry equal to sedatName ignoring case, scrolls it into view and shows its
	 * metadata; a name that is not listed selects nothing.
	 */
	public ShowMetaDataFrame(String sedatName) {
		this();
		String[] list = listDatabaseItems.getItems();
		int i = -1;
		do {
			i++;
		} while (i < list.length && list[i].equalsIgnoreCase(sedatName) == false);
		if (i == list.length) return;
		listDatabaseItems.select(i);
		listDatabaseItems.makeVisible(i);
		// Selecting from code does not deliver an item event, so the metadata is shown directly.
		showMetaData(list[i]);
	}

	private AppHelp help = null;

	/** Puts the items in the DatabaseItems class in the list component */
	private void initListDatabaseItems() {
		// Each element is a Vector holding the ODI name at index 0 and the Sedat name at index 1.
		// The list shows Sedat names in order; for a repeated Sedat name both entries appear, but
		// the map keeps the last ODI name.
		Vector databases = DatabaseItems.list();
		for (int i = 0; i < databases.size(); i++) {
			sedat2odi.put((String) ((Vector) databases.elementAt(i)).elementAt(1),
					(String) ((Vector) databases.elementAt(i)).elementAt(0));
			listDatabaseItems.add((String) ((Vector) databases.elementAt(i))
					.elementAt(1));
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		panelDatabase = new java.awt.Panel();
		labelDatabaseItems = new java.awt.Label();
		listDatabaseItems = new java.awt.List();
		textArea = new java.awt.TextArea();
		panelQuit = new java.awt.Panel();
		buttonHelp = new java.awt.Button();
		buttonQuit = new java.awt.Button();

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		panelDatabase.setLayout(new java.awt.BorderLayout());

		panelDatabase.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		panelDatabase.setName("panel2");
		panelDatabase.setBackground(new java.awt.Color(204, 204, 204));
		panelDatabase.setForeground(java.awt.Color.black);
		labelDatabaseItems.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		labelDatabaseItems.setBackground(new java.awt.Color(204, 204, 204));
		labelDatabaseItems.setForeground(java.awt.Color.black);
		labelDatabaseItems.setText("Database items");
		panelDatabase.add(labelDatabaseItems, java.awt.BorderLayout.NORTH);

		listDatabaseItems.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		listDatabaseItems.setBackground(new java.awt.Color(255, 247, 233));
		listDatabaseItems.setForeground(java.awt.Color.black);
		listDatabaseItems
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						listDatabaseItemsItemStateChanged(evt);
					}
				});

		panelDatabase.add(listDatabaseItems, java.awt.BorderLayout.CENTER);

		add(panelDatabase, java.awt.BorderLayout.WEST);

		textArea.setBackground(new java.awt.Color(223, 223, 223));
		textArea.setEditable(false);
		textArea.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 11));
		textArea.setForeground(java.awt.Color.black);
		add(textArea, java.awt.BorderLayout.CENTER);

		panelQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		panelQuit.setName("panel3");
		panelQuit.setBackground(new java.awt.Color(204, 204, 204));
		panelQuit.setForeground(java.awt.Color.black);
		buttonHelp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		buttonHelp.setLabel("Help");
		buttonHelp.setName("button21");
		buttonHelp.setBackground(new java.awt.Color(204, 204, 204));
		buttonHelp.setForeground(java.awt.Color.black);
		buttonHelp
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						buttonHelpActionPerformed(evt);
					}
				});

		panelQuit.add(buttonHelp);

		buttonQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		buttonQuit.setLabel("Quit");
		buttonQuit.setName("button12");
		buttonQuit.setBackground(new java.awt.Color(204, 204, 204));
		buttonQuit.setForeground(java.awt.Color.black);
		buttonQuit
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						buttonQuitActionPerformed(evt);
					}
				});

		panelQuit.add(buttonQuit);

		add(panelQuit, java.awt.BorderLayout.SOUTH);

	}

	/**
	 * The help frame is created on the first click and only shown again afterwards.
	 */
	private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt) {
		System.out.println("Launching help frame ...");
		if (help != null) {
			help.setVisible(true);
		} else
			help = AppHelp.getAppHelp(this.getClass().getName());
	}

	private void listDatabaseItemsItemStateChanged(java.awt.event.ItemEvent evt) {
		// Display the meta data on the selected item
		showMetaData(listDatabaseItems.getSelectedItem());
	}

	/**
	 * The Sedat name is turned into its ODI name through sedat2odi before querying.
	 */
	private void showMetaData(String sedatName) {
		textArea.setText(ShowMetaData.getMetaString((String) sedat2odi
				.get(sedatName), sedatName));
	}

	/**
	 * Quit closes the help frame and this frame but leaves the JVM running, unlike closing the
	 * window.
	 */
	private void buttonQuitActionPerformed(java.awt.event.ActionEvent evt) {
		if (help != null) {
			help.dispose();
		}
		this.dispose();
	}

	/** Exit the Application */
	private void exitForm(java.awt.event.WindowEvent evt) {
		// Closing the window ends the whole JVM, including any other open frames.
		System.exit(0);
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		new ShowMetaDataFrame().show();
	}

	// Variables declaration
	private java.awt.Panel panelDatabase;

	private java.awt.Label labelDatabaseItems;

	private java.awt.List listDatabaseItems;

	private java.awt.TextArea textArea;

	private java.awt.Panel panelQuit;

	private java.awt.Button buttonHelp;

	private java.awt.Button buttonQuit;
	// End of variables declaration
}
