/*
 * Builds a non-modal dialog that shows a MetaData object as fixed-width text. The constructor
 * formats the start and end in UTC, the time step in seconds and one line per field. It puts the
 * text in a read-only text area and packs the dialog; the caller must still show it.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import zalrovio.dbt.MetaData;

/**
 * Shows the meta data of a local database: name, descriptions, start, end, time step, and
 * the fields with their units.
 */
public class MetaDataDialog extends Dialog {

	public MetaDataDialog(Frame parent, MetaData metaData) {
		super(parent, "Meta data of " + metaData.getName(), false);
		// The formatter is set to UTC so the printed times match the UTC calendars the databases
		// store, whatever the local zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UT'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringBuffer text = new StringBuffer();
		text.append("Name        : " + metaData.getName() + "\n");
		text.append("Description : " + metaData.getDescr() + "\n");
		text.append("              " + metaData.getDescrLong() + "\n");
		text.append("Start       : " + f.format(metaData.getStartDate()) + "\n");
		text.append("End         : " + f.format(metaData.getEndDate()) + "\n");
		// Milliseconds become whole seconds by integer division: 3600000 prints as 3600 s, and any
		// step under 1000 ms prints as 0 s.
		text.append("Time step   : " + metaData.getTimeStep() / 1000 + " s"
			    + (metaData.getCont() ? "" : " (not continuous)") + "\n");
		text.append("Fields      :\n");
		String[] names = metaData.getFieldNames();
		String[] units = metaData.getFieldUnits();
		// units must have at least as many entries as names. An empty unit adds no brackets, so
		// one field prints as "Latitude [deg]" and another as "Column 2".
		for (int i = 0; i < names.length; i++)
			text.append("   " + names[i] + (units[i].length() > 0 ? " [" + units[i] + "]" : "") + "\n");

		TextArea textArea = new TextArea(text.toString(), 12, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		textArea.setEditable(false);
		textArea.setBackground(new Color(255, 247, 233));
		// A fixed-width font keeps the colons of the padded labels in one column.
		textArea.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 11));
		add(textArea, BorderLayout.CENTER);
		Button buttonClose = new Button("Close");
		buttonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		add(buttonClose, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
	}
}
