/*
 * Lets the user pick one of the models from ModelList and read its textual meta data. The
 * constructor builds the widgets, fills the list with the model names and selects the requested
 * index, then shows that model's info and packs the frame. After that, each selection change in
 * the list calls showModelMetaData again, which looks up the model at the selected index and puts
 * its getInfo text in the text area. List positions match ModelList indices because the names are
 * added in ModelList order.
 */
package zalrovio.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Frame showing meta data (in textual form) about the Models used in ZALROVIO.
 *
 * <h3>Description</h3>
 * Shows the information provided by the <code>Model</code>
 * selected in the model list.
 */
public class ModelMetaDataFrame extends Frame {

    /** Provides list of models. */
    private ModelList modelList = new ModelList();

    /** Creates new form ModelMetaDataFrame */
    public ModelMetaDataFrame(int index) {
        // The order matters: the list must exist before it is filled, and an item must be selected
        // before showModelMetaData reads the selection. The explicit call is needed because
        // selecting an item from code does not fire the item listener.
        initComponents();
        initModelList(index);
        showModelMetaData();
        pack();
    }

    /**
     * Initializes model list and sets selection to given index.
     *
     * @param   index  index to be selected
     */
    private void initModelList(int index) {

        String[] modelListString = modelList.getListString();
        // add Models to list
        for (int i=0; i<modelListString.length; i++){
            listModelList.add(modelListString[i]);
        }
        // index must be a valid list position, since showModelMetaData relies on an item being
        // selected and getSelectedIndex gives -1 when none is.
        listModelList.select(index);
    }

    /**
     * Shows model meta data.
     *
     * <p>Gets the <code>Model</code> selected in the list
     * and displays its meta data.
     */
    private void showModelMetaData() {

        // get model
        int i = listModelList.getSelectedIndex();
        // The text shown is what the model's readInfo last stored in modelInfo, which stays null
        // until readInfo has run.
        Model model = modelList.getModel(i);

        // get information
        textArea.setText(model.getInfo());
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        labelTitle = new Label();
        panelModelList = new Panel();
        labelModelList = new Label();
        listModelList = new List();
        textArea = new TextArea();
        panelQuit = new Panel();
        buttonQuit = new Button();

        // Closing the window exits the whole program, unlike the Quit button, which only disposes
        // this frame.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        }
        );

        labelTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
        labelTitle.setName("label61");
        labelTitle.setBackground(new java.awt.Color(204, 204, 204));
        labelTitle.setForeground(java.awt.Color.black);
        labelTitle.setText("Model Meta Data");
        labelTitle.setAlignment(Label.CENTER);
        // A Frame's default layout is BorderLayout, so these region constraints work without a
        // setLayout call.
        add(labelTitle, BorderLayout.NORTH);

        panelModelList.setLayout(new BorderLayout());
        panelModelList.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panelModelList.setName("panel28");
        panelModelList.setBackground(new java.awt.Color(204, 204, 204));
        panelModelList.setForeground(java.awt.Color.black);
        labelModelList.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labelModelList.setName("label62");
        labelModelList.setBackground(new java.awt.Color(204, 204, 204));
        labelModelList.setForeground(java.awt.Color.black);
        labelModelList.setText("Model list");
        panelModelList.add(labelModelList, BorderLayout.NORTH);

        listModelList.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        listModelList.setName("list3");
        listModelList.setBackground(new java.awt.Color(255, 247, 233));
        listModelList.setForeground(new java.awt.Color(0, 0, 0));
        // Runs on every selection change the user makes and refreshes the text area for the newly
        // selected model.
        listModelList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                listModelListItemStateChanged(evt);
            }
        }
        );

        panelModelList.add(listModelList, BorderLayout.CENTER);

        add(panelModelList, BorderLayout.WEST);

        textArea.setBackground(new java.awt.Color(255, 247, 233));
        textArea.setName("text1");
        textArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textArea.setForeground(new java.awt.Color(0, 0, 0));
        // The center region grows with the frame, so the text area takes the extra space while the
        // model list stays on the west side.
        add(textArea, BorderLayout.CENTER);

        panelQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panelQuit.setName("panel29");
        panelQuit.setBackground(new java.awt.Color(204, 204, 204));
        panelQuit.setForeground(java.awt.Color.black);
        buttonQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button51");
        buttonQuit.setBackground(new java.awt.Color(204, 204, 204));
        buttonQuit.setForeground(java.awt.Color.black);
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonQuitActionPerformed(evt);
            }
        }
        );

        panelQuit.add(buttonQuit);

        add(panelQuit, BorderLayout.SOUTH);
    }

    private void buttonQuitActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void listModelListItemStateChanged(ItemEvent evt) {
        showModelMetaData();
    }

    /** Exit the Application */
    private void exitForm(WindowEvent evt) {
        System.exit(0);
    }

    /**
     * @param args  the command line arguments
     */
    public static void main(String args[]) {
        // Index 0 selects the first model added in ModelList.
        ModelMetaDataFrame f = new ModelMetaDataFrame(0);
        f.show();
    }

    private Label labelTitle;
    private Panel panelModelList;
    private Label labelModelList;
    private List listModelList;
    private TextArea textArea;
    private Panel panelQuit;
    private Button buttonQuit;

}
