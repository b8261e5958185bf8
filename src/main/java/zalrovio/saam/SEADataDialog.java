/*
 * Shows a small progress window with a status text field and a Cancel button, placed from its
 * parent frame's centre. Pressing Cancel only changes the text and raises a flag that loading code
 * polls through isCancelled; closing the window hides and disposes it.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SEADataDialog extends Dialog {
	private boolean isCancelled = false;
	private TextField textFieldInfo;
	private Button buttonCancel;
   
   /**
	 * Creates new form
	 */
   public SEADataDialog(Frame parent, boolean modal) {
	   super(parent, modal);
	   initComponents ();
	   Dimension parentSize = parent.getSize();
	   Point parentLocation = parent.getLocation();
		// Puts the dialog's top-left corner at the parent's centre, not the dialog's centre: a
		// parent at (100, 50) sized 400 by 300 gives (300, 200).
		setLocation(parentLocation.x+parentSize.width/2, 
			parentLocation.y+parentSize.height/2);
	   // pack runs after setLocation, so the size comes from the components' preferred sizes while
	   // the corner stays where it was set.
	   pack();
	}
	
   /**
	 * Initializes the dialog components.
	 */
	private void initComponents() {
		textFieldInfo = new TextField();
		buttonCancel = new Button();
		
		setLayout(new BorderLayout());
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});
		
		textFieldInfo.setBackground(new Color(255, 247, 233));
		textFieldInfo.setText("Loading data ...");
		textFieldInfo.setForeground(new Color(0, 0, 0));
		add(textFieldInfo, BorderLayout.CENTER);
		
		// The button starts disabled, so no cancel request can arrive until it is enabled.
		buttonCancel.setEnabled(false);
		buttonCancel.setLabel("Cancel");
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonCancelActionPerformed(e);
			}
		});
		
		add(buttonCancel, BorderLayout.SOUTH);
	
	}
   
   //-----------------------------------------------------------------------
   
   private void buttonCancelActionPerformed (ActionEvent e) {
      this.textFieldInfo.setText ("Cancelling ...");
      // The dialog stays open; the flag matters only to callers that read it through isCancelled.
      isCancelled = true;
   } 
   
   /** Closes the dialog */
	private void closeDialog (WindowEvent evt) {
		this.setVisible (false);
		this.dispose ();
	}
   
   //-----------------------------------------------------------------------
   
   public void setInfo (String info) {
      this.textFieldInfo.setText (info);
      // Repacks so the dialog resizes to the new text's preferred width.
      this.pack ();
   }
   
   public boolean isCancelled () {
      return isCancelled;
   }
   
   /**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		new SEADataDialog (new Frame (), false).show ();
	}
}
