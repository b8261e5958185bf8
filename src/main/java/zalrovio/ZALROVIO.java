/*
 * Top-level launcher window: a single column of five buttons, three of which open the database,
 * analysis and prediction module windows, one shows help and one ends the program. Each button's
 * listener forwards to a private handler, so the behaviour lives in the handlers and the layout in
 * initComponents. The only state kept between clicks is the help window, which is created on the
 * first request and reused after that. Both the Quit All button and closing the window call
 * System.exit, which also closes every module window opened from here.
 */
package zalrovio;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.dbt.DBT;
import zalrovio.saam.SAAM;
import zalrovio.sapm.SAPM;
import zalrovio.util.AppHelp;

public class ZALROVIO extends Frame {

  /**
   * Null until the first Help click; holds the help window so later clicks show the same one
   * instead of building another.
   */
  private AppHelp help = null;
  /** Creates new form ZALROVIO */
  public ZALROVIO() {
    // pack must follow initComponents, since it sizes the frame from the buttons that
    // initComponents adds.
    initComponents ();
    pack ();
  }

  private void initComponents () {//GEN-BEGIN:initComponents
    buttonDBT = new Button ();
    buttonSAAM = new Button ();
    buttonSAPM = new Button ();
    buttonHelp = new Button ();
    buttonQuit = new Button ();

    // Five rows, one column and 5 pixel gaps; the order of the add calls below sets the
    // top-to-bottom order of the buttons.
    setLayout (new GridLayout (5, 1, 5, 5));

    setTitle ("ZALROVIO");
    setName ("ZALROVIO");
    // Closing through the window frame exits the whole program, the same as Quit All.
    addWindowListener (new WindowAdapter () {
	public void windowClosing (WindowEvent evt) {
	  exitForm (evt);
	}
      }
		       );

    buttonDBT.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonDBT.setLabel ("Database Module");
    buttonDBT.setBackground (new Color (204, 204, 204));
    buttonDBT.setForeground (Color.black);
    buttonDBT.addActionListener (new ActionListener () {
	public void actionPerformed (ActionEvent evt) {
	  buttonDBTActionPerformed (evt);
	}
      }
			   );

    add (buttonDBT);

    buttonSAAM.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonSAAM.setLabel ("Analysis Module");
    buttonSAAM.setBackground (new Color (204, 204, 204));
    buttonSAAM.setForeground (Color.black);
    buttonSAAM.addActionListener (new ActionListener () {
	public void actionPerformed (ActionEvent evt) {
	  buttonSAAMActionPerformed (evt);
	}
      }
			   );

    add (buttonSAAM);

    buttonSAPM.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonSAPM.setLabel ("Prediction Module");
    buttonSAPM.setBackground (new Color (204, 204, 204));
    buttonSAPM.setForeground (Color.black);
    buttonSAPM.addActionListener (new ActionListener () {
	public void actionPerformed (ActionEvent evt) {
	  buttonSAPMActionPerformed (evt);
	}
      }
			   );

    add (buttonSAPM);

    buttonHelp.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonHelp.setLabel ("Help");
    buttonHelp.setName ("button2");
    buttonHelp.setBackground (new Color (204, 204, 204));
    buttonHelp.setForeground (Color.black);
    buttonHelp.addActionListener (new ActionListener () {
	public void actionPerformed (ActionEvent evt) {
	  buttonHelpActionPerformed (evt);
	}
      }
			   );

    add (buttonHelp);

    buttonQuit.setFont (new Font ("Dialog", Font.PLAIN, 11));
    buttonQuit.setLabel ("Quit All");
    buttonQuit.setBackground (new Color (204, 204, 204));
    buttonQuit.setForeground (Color.black);
    buttonQuit.addActionListener (new ActionListener () {
	public void actionPerformed (ActionEvent evt) {
	  buttonQuitActionPerformed (evt);
	}
      }
			   );

    add (buttonQuit);

  }//GEN-END:initComponents

  /**
   * On the first click this creates the help window through AppHelp.getAppHelp, keyed by this
   * class's name; on later clicks it only makes the stored window visible again.
   */
  private void buttonHelpActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonHelpActionPerformed

    System.out.println ("Launching help frame ...");
    if (help != null) {
      help.setVisible (true);
    } else {
      help = AppHelp.getAppHelp (getClass().getName());
    }
  }//GEN-LAST:event_buttonHelpActionPerformed

  private void buttonQuitActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonQuitActionPerformed
    System.exit (0);
  }//GEN-LAST:event_buttonQuitActionPerformed

  private void buttonSAPMActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonSAPMActionPerformed
    // Each click opens a separate new prediction window, and earlier ones stay open; the analysis
    // button below works the same way.
    new SAPM().show();
  }//GEN-LAST:event_buttonSAPMActionPerformed

  private void buttonSAAMActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonSAAMActionPerformed
    new SAAM().show();
  }//GEN-LAST:event_buttonSAAMActionPerformed

  private void buttonDBTActionPerformed (ActionEvent evt) {//GEN-FIRST:event_buttonDBTActionPerformed
    // Passes this frame to the database module; no reference to the module is kept here.
    new DBT (this);
  }//GEN-LAST:event_buttonDBTActionPerformed

  /** Exit the Application */
  private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    // Ends the JVM with status 0, closing every window opened from this launcher.
    System.exit(0);
  }//GEN-LAST:event_exitForm

  /**
  * @param args the command line arguments
  */
  public static void main (String args[]) {
    new ZALROVIO ().show ();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private Button buttonDBT;
  private Button buttonSAAM;
  private Button buttonSAPM;
  private Button buttonHelp;
  private Button buttonQuit;
  // End of variables declaration//GEN-END:variables

}
