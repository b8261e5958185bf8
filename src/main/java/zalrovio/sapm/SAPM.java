/*
 * AWT window that plots a chosen model's anomaly probability. The user types a UTC time and picks
 * a model from the ModelList. Plot parses the time, gets the model's series from modelList, and
 * shows it in an AnomModelPlot that replaces the placeholder label on first use. The help window
 * is built once and shown again on later requests. Quit disposes the help window and this frame.
 */
package zalrovio.sapm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.util.AppHelp;
import zalrovio.util.EventList;
import zalrovio.util.ModelList;
import zalrovio.util.ModelMetaDataFrame;
import zalrovio.util.TimeSeries;

/**
 * Main program for "Prediction": a model's anomaly probability over the eight days before a
 * prediction time.
 */
public class SAPM extends Frame {
    private AppHelp help = null;
    private ModelList modelList = new ModelList();
    private List listModels;
    private TextField textTime;
    private Panel panelPlot;
    private AnomModelPlot anomModelPlot;
    private Label labelStatus;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public SAPM() {
        // The zone is set before initComponents uses format to fill the time field, so the default
        // text is the current UTC time; in the local zone it would be shifted by the local offset
        // when parseTime reads it as UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        initComponents();
        pack();
    }

    private void initComponents() {
        setTitle("Prediction");
        setName("SAPM");
        setBackground(new Color(204, 204, 204));
        setFont(new Font("Dialog", Font.PLAIN, 11));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                buttonQuitActionPerformed();
            }
        });

        Panel panelTime = new Panel();
        panelTime.add(new Label("Prediction time (UTC yyyy.MM.dd HH:mm:ss)"));
        textTime = new TextField(format.format(new Date()), 20);
        textTime.setBackground(new Color(255, 247, 233));
        panelTime.add(textTime);
        addButton(panelTime, "Plot");
        add(panelTime, BorderLayout.NORTH);

        Panel panelModels = new Panel(new BorderLayout());
        panelModels.add(new Label("Models"), BorderLayout.NORTH);
        listModels = modelList.getList();
        listModels.setBackground(new Color(255, 247, 233));
        // Selecting the first entry ensures Plot has a model index before the user picks one.
        listModels.select(0);
        panelModels.add(listModels, BorderLayout.CENTER);
        add(panelModels, BorderLayout.WEST);

        panelPlot = new Panel(new BorderLayout());
        // The plot is built here but added to panelPlot only on the first Plot; until then the
        // label fills the panel.
        anomModelPlot = new AnomModelPlot(500, 300);
        panelPlot.add(new Label("Pick a model and a time, then Plot.", Label.CENTER), BorderLayout.CENTER);
        add(panelPlot, BorderLayout.CENTER);

        Panel panelSouth = new Panel(new BorderLayout());
        Panel panelButtons = new Panel();
        addButton(panelButtons, "Meta Data");
        addButton(panelButtons, "Help");
        addButton(panelButtons, "Quit");
        panelSouth.add(panelButtons, BorderLayout.NORTH);
        labelStatus = new Label();
        panelSouth.add(labelStatus, BorderLayout.SOUTH);
        add(panelSouth, BorderLayout.SOUTH);
    }

    private void addButton(Panel panel, String label) {
        Button button = new Button(label);
        button.setBackground(new Color(204, 204, 204));
        button.setForeground(new Color(0, 0, 0));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Dispatch goes by button label, and any label other than the first three falls
                // through to Quit, so renaming a button means changing these strings too.
                if (e.getActionCommand().equals("Plot")) buttonPlotActionPerformed();
                else if (e.getActionCommand().equals("Meta Data")) buttonMetaDataActionPerformed();
                else if (e.getActionCommand().equals("Help")) buttonHelpActionPerformed();
                else buttonQuitActionPerformed();
            }
        });
        panel.add(button);
    }

    /**
     * Draws the chosen model's probability over the eight days before the prediction time.
     */
    private void buttonPlotActionPerformed() {
        String text = textTime.getText().trim();
        // parseTime is strict: the whole trimmed text must match, so "2003.10.29 12:00", which
        // lacks seconds, gives null and only the status line changes.
        Date time = EventList.parseTime(text);
        if (time == null) {
            labelStatus.setText("Bad prediction time: " + text);
            return;
        }
        int index = listModels.getSelectedIndex();
        TimeSeries ts = modelList.getModelTS(index, time);
        anomModelPlot.setData(ts, 0, 100);
        // The parent is null only before the first successful Plot; swapping in the plot then and
        // packing once resizes the frame to the plot's size.
        if (anomModelPlot.getParent() == null) {
            panelPlot.removeAll();
            panelPlot.add(anomModelPlot, BorderLayout.CENTER);
            pack();
        }
        anomModelPlot.repaint();
        labelStatus.setText(listModels.getSelectedItem() + ": anomaly probability [%] for the 8 days before " + text);
    }

    private void buttonMetaDataActionPerformed() {
        // This is java.lang.Math; the max maps index -1 (nothing selected) to the first model.
        new ModelMetaDataFrame(Math.max(listModels.getSelectedIndex(), 0)).show();
    }

    private void buttonHelpActionPerformed() {
        // Closing an AppHelp only hides it, so the existing window is shown again; getAppHelp both
        // builds and shows a new one.
        if (help != null) {
            help.setVisible(true);
        } else {
            help = AppHelp.getAppHelp(this.getClass().getName());
        }
    }

    /**
     * The help window is a separate frame and is disposed explicitly so it does not outlive this
     * one.
     */
    private void buttonQuitActionPerformed() {
        if (help != null) {
            help.dispose();
        }
        this.dispose();
    }

    public static void main(String[] args) {
        new SAPM().show();
    }
}
