/*
 * Shows a read-only "Loading data ..." line with a Cancel button while another thread does the
 * work. The thread is given at construction. Cancel calls interrupt on it and disposes the dialog,
 * so the loader stops only if it checks its interrupt status or is blocked in a call that reacts
 * to interrupts. Closing the window disposes the dialog without interrupting the loader.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Notice shown while a loader thread fetches data. Cancel interrupts the loader and closes
 * the notice.
 */
public class DataLoadingDialog extends Dialog {
	/**
	 * The thread that Cancel interrupts; the dialog never starts or joins it.
	 */
	private Thread loader;
	private TextField textFieldInfo;
	private Button buttonCancel;

	public DataLoadingDialog(Frame parent, boolean modal, Thread loader) {
		super(parent, modal);
		this.loader = loader;
		initComponents();
		// Packing sizes the dialog to the text field and button; the caller still has to show it.
		pack();
	}

	private void initComponents() {
		textFieldInfo = new TextField();
		buttonCancel = new Button();

		setLayout(new BorderLayout());

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		textFieldInfo.setBackground(new Color(255, 247, 233));
		textFieldInfo.setText("Loading data ...");
		textFieldInfo.setForeground(new Color(0, 0, 0));
		textFieldInfo.setEditable(false);
		add(textFieldInfo, BorderLayout.CENTER);

		buttonCancel.setLabel("Cancel");
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loader.interrupt();
				dispose();
			}
		});
		add(buttonCancel, BorderLayout.SOUTH);
	}
}
