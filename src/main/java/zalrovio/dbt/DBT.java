package zalrovio.dbt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.util.AppHelp;

/**
 * DatabaseTool.java <br>
 * Main program for "Database".
 */
public class DBT extends Frame {
    /**
     * Help window, created on the first Help press and reused after that.
     */
    private AppHelp help = null;
    private Button buttonShowMetaData;
    private Button buttonExportData;
    private Button buttonHelp;
    private Button buttonQuit;

    //==========================================================================
    //  DBT();
    //==========================================================================
    public DBT() {
        //  Initiate all components
        initComponents();
        //  Pack widget
        pack();
    }

    //==========================================================================
    //  DBT(Frame frame);
    //==========================================================================
    public DBT(Frame frame) {

        //  Initiate all components
        initComponents();
        //  Pack widget
        pack();

        //  Gets size and position of frame
        //  Define some variable we need
        Insets i = frame.getInsets();
        // Places this window just right of the given frame, level with its top. x adds the frame
        // width and the frame's left and right insets.
        Rectangle r = frame.getBounds();
        //  set left top corner of this frame
        this.setLocation(new Point(r.x + r.width + i.left + i.right, r.y));
        // Shown here, while the no-argument constructor leaves showing to the caller.
        this.show();
    }

    //==========================================================================
    //  void initComponents();
    //  Sets up all components.
    //==========================================================================
    private void initComponents() {
        // GridLayout(4, 1, 5, 5) stacks the four buttons in one column with 5-pixel gaps, in the
        // order they are added.
        buttonShowMetaData = new Button();
        buttonExportData = new Button();
        buttonHelp = new Button();
        buttonQuit = new Button();

        //  Select what layout manager to use
        setLayout(new GridLayout(4, 1, 5, 5));

        //  Window title
        setTitle("Database");
        setName("DBT");

        //  Defines the exit action
        addWindowListener(
                new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // Closing the window by its close box exits the whole JVM, unlike Quit.
                        exitForm(e);
                    }
                }
        );
        //  Add and define a button action
        buttonShowMetaData.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The grey 204,204,204 background with black text is repeated on every button.
        buttonShowMetaData.setLabel("Show Meta-Data");
        buttonShowMetaData.setName("button6");
        buttonShowMetaData.setBackground(new Color(204, 204, 204));
        buttonShowMetaData.setForeground(new Color(0, 0, 0));
        buttonShowMetaData.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonShowMetaDataActionPerformed(e);
                    }
                }

        );

        add(buttonShowMetaData);
        //  Add and define a button action

        buttonExportData.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonExportData.setLabel("Export Data");
        buttonExportData.setName("button8");
        buttonExportData.setBackground(new Color(204, 204, 204));
        buttonExportData.setForeground(new Color(0, 0, 0));
        buttonExportData.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonExportDataActionPerformed(e);
                    }
                }

        );

        add(buttonExportData);
        //  Add and define a button action

        buttonHelp.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonHelp.setLabel("Help");
        buttonHelp.setName("button8");
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setForeground(new Color(0, 0, 0));
        buttonHelp.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonHelpActionPerformed(e);
                    }
                }

        );

        add(buttonHelp);
        //  Add and define a button action
        buttonQuit.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button9");
        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setForeground(new Color(0, 0, 0));
        buttonQuit.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonQuitActionPerformed(e);
                    }
                }

        );

        add(buttonQuit);
    }

    //==========================================================================
    //  void buttonHelpActionPerformed(ActionEvent e);
    //  - Action to be taken when the button labeled "Help"
    //    is pressed.
    //==========================================================================
    private void buttonHelpActionPerformed(ActionEvent e) {

        System.out.println("Launching help frame ...");
        if (help != null) {
            help.setVisible(true);
        } else {
            // The first press creates the help window through AppHelp, keyed by this class name.
            // Later presses make the same instance visible again.
            help = AppHelp.getAppHelp(this.getClass().getName());
        }
    }

    //==========================================================================
    //  void buttonExportDataActionPerformed(ActionEvent e);
    // - Action to be taken when the button labeled "Export Data"
    //is pressed.
    //==========================================================================
    private void buttonExportDataActionPerformed(ActionEvent e) {
        // Each press opens a new export window; earlier ones are not reused.
        new ExportAsciiFrame().show();
    }

    //==========================================================================
    //  void buttonShowMetaDataActionPerformed(ActionEvent e);
    // - Action to be taken when the button labeled "show meta data"
    //is pressed.
    //==========================================================================
    private void buttonShowMetaDataActionPerformed(ActionEvent e) {
        // Each press opens a new meta-data window.
        new ShowMetaDataFrame().show();
    }

    //==========================================================================
    //  void buttonQuitActionPerformed(ActionEvent e);
    //- Action to be taken when the button labeled "Quit"
    //  is pressed.
    //==========================================================================
    private void buttonQuitActionPerformed(ActionEvent e) {

        //  Close help window if open
        if (help != null) {
            // Quit disposes this frame and its help window without calling System.exit.
            help.dispose();
        }
        this.dispose();
    }

    //==========================================================================
    //  void exitForm(WindowEvent e);
    //  - Action to be taken when the terminate symbol
    //    ("x" or close box) is pressed.
    //==========================================================================
    private void exitForm(WindowEvent e) {
        System.exit(0);
    }

    //==========================================================================
    //  Main Method
    //==========================================================================
    public static void main(String[] args) {
        // Standalone start. The DBT(Frame) constructor is for opening beside another frame.
        new DBT().show();
    }
}
