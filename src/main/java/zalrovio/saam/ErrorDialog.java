package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog that shows an error message until OK is pressed. It shows itself, so the
 * constructor returns when the dialog is closed.
 */
public class ErrorDialog extends Dialog {

    public ErrorDialog(Frame parent, String message) {
	super(parent, "Error", true);
	Label label = new Label(message);
	label.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	add(label, BorderLayout.CENTER);
	Panel panel = new Panel();
	Button buttonOK = new Button("OK");
	buttonOK.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		dispose();
	    }
	});
	panel.add(buttonOK);
	add(panel, BorderLayout.SOUTH);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent evt) {
		dispose();
	    }
	});
	setBackground(new java.awt.Color(204, 204, 204));
	pack();
	setVisible(true);
    }
}
