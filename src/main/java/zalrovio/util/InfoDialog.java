package zalrovio.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dialog showing short information about an object.
 */
public class InfoDialog extends Dialog {

    /**
     * Creates new <code>InfoDialog</code>.
     *
     * @param   newModal      modal mode
     */
    public InfoDialog(Frame parent, boolean newModal) {
        super(parent, newModal);
        initComponents();
        pack();
    }

    /**
     * Creates a new <code>InfoDialog</code>
     * with the given title, the given text and columns
     *
     * @param   title        title of the InfoDialog
     * @param   text         text shown in InfoDialog
     * @param   columns      columns of the text area
     */
    public InfoDialog(Frame parent, String title, String text, int columns) {
        // This constructor always creates a non-modal dialog.
        this(parent, false);

        labelTitle.setText(title);
        textArea.setColumns(columns);
        textArea.setText(text);

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        labelTitle = new Label();
        textArea = new TextArea();
        buttonClose = new Button();

        // The title goes NORTH, the text CENTER and the close button SOUTH of this BorderLayout.
        setLayout(new BorderLayout());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        }
        );

        labelTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labelTitle.setName("label18");
        labelTitle.setBackground(new java.awt.Color(204, 204, 204));
        labelTitle.setForeground(java.awt.Color.black);
        // Placeholder; the four-argument constructor overwrites it with the title.
        labelTitle.setText("label1");
        add(labelTitle, BorderLayout.NORTH);

        textArea.setBackground(new java.awt.Color(255, 247, 233));
        textArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textArea.setForeground(java.awt.Color.black);
        add(textArea, BorderLayout.CENTER);

        buttonClose.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        buttonClose.setLabel("Close");
        buttonClose.setName("button13");
        buttonClose.setBackground(new java.awt.Color(204, 204, 204));
        buttonClose.setForeground(java.awt.Color.black);
        buttonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        }
        );

        add(buttonClose, BorderLayout.SOUTH);
    }

    /**
     * The close button only disposes this dialog; unlike HelpFrame it never exits the application.
     */
    private void buttonCloseActionPerformed(ActionEvent evt) {
        dispose(); // made invisible and deallocate its resources

    }

    /**
     * Closes the dialog
     */
    private void closeDialog(WindowEvent evt) {
        // Closing the window hides and then disposes the dialog; the application keeps running.
        setVisible(false); // made invisible
        dispose(); // deallocate its resources
    }

    /**
     * @param args  the program arguments
     */
    public static void main(String args[]) {
        // Modal demo dialog whose parent is a new Frame that is never shown. The title and text
        // keep their placeholder values.
        InfoDialog d = new InfoDialog(new Frame(), true);
        d.show();
    }


    private Label labelTitle;
    private TextArea textArea;
    private Button buttonClose;

}
