/*
 * An AWT dialog for editing a plot's x and y axis ranges as four text fields for min and max. The
 * four-argument constructor copies the given ranges into the dialog's own arrays and shows them as
 * text. OK parses all four fields back into those arrays and closes the dialog; Cancel and the
 * window close button close it without parsing. The caller reads the result with getXRange and
 * getYRange after the dialog is hidden.
 */
package zalrovio.util;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import zalrovio.saam.ErrorDialog;

/**
 * A dialog to set plot axis range.
 */
public class PlotAxisDialog extends Dialog {
    /**
     * Index 0 is the minimum and index 1 the maximum; both start at 0.0 and change only in the
     * constructor and on OK.
     */
    private double[] xRange = new double[2];
    private double[] yRange = new double[2];
    /**
     * Kept as the owner of the error dialog shown when parsing fails.
     */
    private Frame parent;

    private Label labelXMin;
    private TextField textFieldXMin;
    private Label labelXMax;
    private TextField textFieldXMax;
    private Label labelYMin;
    private TextField textFieldYMin;
    private Label labelYMax;
    private TextField textFieldYMax;
    private Button buttonCancel;
    private Button buttonOK;

    /**
     * The text fields keep their placeholder text here, so pressing OK without editing them fails
     * to parse and the ranges stay at 0.0.
     */
    public PlotAxisDialog(Frame parent, boolean modal) {
	super(parent, modal);
	this.parent = parent;
	initComponents();
	pack();
    }

    public PlotAxisDialog(Frame parent, boolean modal, double[] xRange, double[] yRange) {
	super(parent, modal);
	this.parent = parent;
	initComponents();
	// Only the first two elements of each argument are read; they are copied, so later changes to
	// the caller's arrays do not reach the dialog.
	this.xRange[0] = xRange[0];
	this.xRange[1] = xRange[1];
	this.yRange[0] = yRange[0];
	this.yRange[1] = yRange[1];

	// String.valueOf renders a double such as 1 as "1.0", which parses back unchanged on OK.
	textFieldXMin.setText(String.valueOf(this.xRange[0]));
	textFieldXMax.setText(String.valueOf(this.xRange[1]));
	textFieldYMin.setText(String.valueOf(this.yRange[0]));
	textFieldYMax.setText(String.valueOf(this.yRange[1]));

	pack();
    }

    /**
     * Creates the labels, text fields and buttons of the dialog.
     */
    private void initComponents() {
	labelXMin = new Label();
	textFieldXMin = new TextField();
	labelXMax = new Label();
	textFieldXMax = new TextField();
	labelYMin = new Label();
	textFieldYMin = new TextField();
	labelYMax = new Label();
	textFieldYMax = new TextField();
	buttonCancel = new Button();
	buttonOK = new Button();

	// Five rows of two cells, filled row by row in add order: each label is followed by its field,
	// and the last row holds Cancel then OK, so reordering the add calls rearranges the grid.
	setLayout(new GridLayout(5, 2));

	// Closing the window behaves like Cancel.
	addWindowListener(new java.awt.event.WindowAdapter() {
	    public void windowClosing(java.awt.event.WindowEvent evt) {
		closeDialog(evt);
	    }
	});

	labelXMin.setBackground(new java.awt.Color(204, 204, 204));
	labelXMin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labelXMin.setForeground(java.awt.Color.black);
	labelXMin.setName("label2");
	labelXMin.setText("X min");
	add(labelXMin);

	textFieldXMin.setText("textField1");
	textFieldXMin.setBackground(new java.awt.Color(255, 247, 233));
	textFieldXMin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	textFieldXMin.setForeground(java.awt.Color.black);
	textFieldXMin.setName("textfield2");
	add(textFieldXMin);

	labelXMax.setBackground(new java.awt.Color(204, 204, 204));
	labelXMax.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labelXMax.setForeground(java.awt.Color.black);
	labelXMax.setName("label4");
	labelXMax.setText("X max");
	add(labelXMax);

	textFieldXMax.setText("textField2");
	textFieldXMax.setBackground(new java.awt.Color(255, 247, 233));
	textFieldXMax.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	textFieldXMax.setForeground(java.awt.Color.black);
	textFieldXMax.setName("textfield3");
	add(textFieldXMax);

	labelYMin.setBackground(new java.awt.Color(204, 204, 204));
	labelYMin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labelYMin.setForeground(java.awt.Color.black);
	labelYMin.setName("label5");
	labelYMin.setText("Y min");
	add(labelYMin);

	textFieldYMin.setText("textField3");
	textFieldYMin.setBackground(new java.awt.Color(255, 247, 233));
	textFieldYMin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	textFieldYMin.setForeground(java.awt.Color.black);
	textFieldYMin.setName("textfield4");
	add(textFieldYMin);

	labelYMax.setBackground(new java.awt.Color(204, 204, 204));
	labelYMax.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labelYMax.setForeground(java.awt.Color.black);
	labelYMax.setName("label6");
	labelYMax.setText("Y max");
	add(labelYMax);

	textFieldYMax.setText("textField4");
	textFieldYMax.setBackground(new java.awt.Color(255, 247, 233));
	textFieldYMax.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	textFieldYMax.setForeground(java.awt.Color.black);
	textFieldYMax.setName("textfield5");
	add(textFieldYMax);

	buttonCancel.setBackground(new java.awt.Color(204, 204, 204));
	buttonCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	buttonCancel.setForeground(java.awt.Color.black);
	buttonCancel.setLabel("Cancel");
	buttonCancel.setName("button3");
	buttonCancel.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		buttonCancelActionPerformed(evt);
	    }
	});
	add(buttonCancel);

	buttonOK.setBackground(new java.awt.Color(204, 204, 204));
	buttonOK.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	buttonOK.setForeground(java.awt.Color.black);
	buttonOK.setLabel("OK");
	buttonOK.setName("button4");
	buttonOK.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		buttonOKActionPerformed(evt);
	    }
	});
	add(buttonOK);
    }

    private void buttonOKActionPerformed(ActionEvent evt) {
	try {
	    // Fields are parsed in order, so if a later field fails, the values parsed before it are
	    // already stored. For example, "0.5" parses, but "abc" throws.
	    xRange[0] = new Double(textFieldXMin.getText()).doubleValue();
	    xRange[1] = new Double(textFieldXMax.getText()).doubleValue();
	    yRange[0] = new Double(textFieldYMin.getText()).doubleValue();
	    yRange[1] = new Double(textFieldYMax.getText()).doubleValue();
	} catch (NumberFormatException e) {
	    // Returning here leaves the dialog open so the user can correct the entry.
	    new ErrorDialog(parent, "Please use double value for axis ranges");
	    return;
	}

	// Hiding a modal dialog lets the caller's show call return, after which the parsed ranges can
	// be read.
	setVisible(false);
	dispose();
    }

    private void buttonCancelActionPerformed(ActionEvent evt) {
	setVisible(false);
	dispose();
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
	setVisible(false);
	dispose();
    }

    /**
     * Returns the dialog's own array, not a copy, so changes the caller makes to it alter the
     * dialog's state.
     */
    public double[] getXRange() {
	return xRange;
    }

    public double[] getYRange() {
	return yRange;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
	// Opens the dialog with x from 1.0 to 2.0 and y from 3.0 to 4.0 prefilled.
	double[] xRange = {1, 2};
	double[] yRange = {3, 4};
	new PlotAxisDialog(new Frame(), true, xRange, yRange).show();
    }

}
