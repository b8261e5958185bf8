/*
 * Main window that reads event and non-event dates from two text areas and runs one analysis per
 * button. Every button shares one listener that dispatches on its label text. Dates are parsed one
 * a line by dates(); a bad or empty area shows a modal ErrorDialog and the action stops. The
 * superposed epoch runs on its own thread behind SEADataDialog, then goes back to the event thread
 * to plot. The other analyses run on the event thread and show their results in an InfoDialog or
 * in plot frames.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import zalrovio.dbt.DatabaseItems;
import zalrovio.util.AppHelp;
import zalrovio.util.EventList;
import zalrovio.util.InfoDialog;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

/**
 * Main program for "Analysis": starts the analyses of this package on lists of event and
 * non-event dates, and the anomaly plots.
 */
public class SAAM extends Frame {
    /**
     * Null until the first Help press; after that it holds the one help window, which Quit
     * disposes.
     */
    private AppHelp help = null;
    private TextArea textEvents;
    private TextArea textNonEvents;
    private Choice choiceDataset;
    private TextField textField;
    private TextField textWindow;
    private Choice choiceStatistic;
    private TextArea textAnomalies;
    private TextArea textFieldTypes;

    public SAAM() {
        initComponents();
        pack();
    }

    private void initComponents() {
        setTitle("Analysis");
        setName("SAAM");
        setBackground(new Color(204, 204, 204));
        setFont(new Font("Dialog", Font.PLAIN, 11));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window takes the same path as the Quit button.
                buttonQuitActionPerformed();
            }
        });

        // Two equal rows: the event dates on top, the non-event dates below.
        Panel panelDates = new Panel(new GridLayout(2, 1, 5, 5));
        textEvents = dateArea(panelDates, "Events (UTC yyyy.MM.dd HH:mm:ss, one a line)");
        textNonEvents = dateArea(panelDates, "Non-events");
        add(panelDates, BorderLayout.WEST);

        Panel panelAnalyses = new Panel(new GridLayout(4, 1, 5, 5));
        Panel panelSEA = new Panel();
        panelSEA.add(new Label("Dataset"));
        choiceDataset = new Choice();
        // Element 1 of each entry is the dataset name shown in the choice and later passed to
        // SEADataLocal.
        Vector databases = DatabaseItems.list();
        for (int i = 0; i < databases.size(); i++)
            choiceDataset.add((String) ((Vector) databases.elementAt(i)).elementAt(1));
        panelSEA.add(choiceDataset);
        panelSEA.add(new Label("Field"));
        // Defaults to field 0 and a window of 24 hours on each side of an event.
        textField = new TextField("0", 3);
        panelSEA.add(textField);
        panelSEA.add(new Label("Window [h]"));
        textWindow = new TextField("24", 4);
        panelSEA.add(textWindow);
        addButton(panelSEA, "Superposed Epoch");
        panelAnalyses.add(panelSEA);

        Panel panelLevels = new Panel();
        addButton(panelLevels, "Sum Kp Level");
        addButton(panelLevels, "Fluence Level");
        choiceStatistic = new Choice();
        // The order of these entries matters: the selected index goes to
        // BestPredModel.setStatistics, where 0 means linear correlation and 1 conditional
        // probability.
        choiceStatistic.add("Linear correlation");
        choiceStatistic.add("Conditional probability");
        panelLevels.add(choiceStatistic);
        addButton(panelLevels, "Best Model");
        panelAnalyses.add(panelLevels);

        Panel panelAnomaly = new Panel();
        panelAnomaly.add(new Label("Anomalies"));
        textAnomalies = new TextArea(4, 30);
        textAnomalies.setBackground(new Color(255, 247, 233));
        panelAnomaly.add(textAnomalies);
        panelAnomaly.add(new Label("Field types"));
        textFieldTypes = new TextArea(4, 14);
        textFieldTypes.setBackground(new Color(255, 247, 233));
        panelAnomaly.add(textFieldTypes);
        addButton(panelAnomaly, "Anomaly Plot");
        panelAnalyses.add(panelAnomaly);

        Panel panelQuit = new Panel();
        addButton(panelQuit, "Help");
        addButton(panelQuit, "Quit");
        panelAnalyses.add(panelQuit);
        add(panelAnalyses, BorderLayout.CENTER);
    }

    private TextArea dateArea(Panel panel, String title) {
        Panel p = new Panel(new BorderLayout());
        p.add(new Label(title), BorderLayout.NORTH);
        TextArea area = new TextArea(6, 22);
        area.setBackground(new Color(255, 247, 233));
        p.add(area, BorderLayout.CENTER);
        panel.add(p);
        return area;
    }

    private void addButton(Panel panel, String label) {
        Button button = new Button(label);
        button.setBackground(new Color(204, 204, 204));
        button.setForeground(new Color(0, 0, 0));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The listener dispatches on the label text, so renaming a button needs the same
                // string here. Any label not matched, including "Quit", falls through to quitting.
                String c = e.getActionCommand();
                if (c.equals("Superposed Epoch")) buttonSEAActionPerformed();
                else if (c.equals("Sum Kp Level")) buttonSumKpLevelActionPerformed();
                else if (c.equals("Fluence Level")) buttonFluenceLevelActionPerformed();
                else if (c.equals("Best Model")) buttonBestModelActionPerformed();
                else if (c.equals("Anomaly Plot")) buttonAnomalyPlotActionPerformed();
                else if (c.equals("Help")) buttonHelpActionPerformed();
                else buttonQuitActionPerformed();
            }
        });
        panel.add(button);
    }

    /**
     * The dates of a text area, one a line, or null after reporting a bad or missing date.
     */
    private Date[] dates(TextArea area, String what) {
        Vector v = new Vector();
        // Splits on newlines only; trim then removes spaces and any carriage return, and lines
        // left empty are skipped.
        StringTokenizer st = new StringTokenizer(area.getText(), "\n");
        while (st.hasMoreTokens()) {
            String line = st.nextToken().trim();
            if (line.length() == 0) continue;
            Date d = EventList.parseTime(line);
            if (d == null) {
                // ErrorDialog is modal and shows itself in its constructor, so this returns only
                // after the user closes it.
                new ErrorDialog(this, "Bad date in the " + what + ": " + line);
                return null;
            }
            v.addElement(d);
        }
        // An area with no date lines is an error too, so callers never get an empty array.
        if (v.size() == 0) {
            new ErrorDialog(this, "Give at least one date in the " + what + ".");
            return null;
        }
        Date[] dates = new Date[v.size()];
        v.copyInto(dates);
        return dates;
    }

    private EventList events() {
        Date[] d = dates(textEvents, "events");
        // The null from a bad area is passed on, and the caller uses it as its signal to stop.
        return (d == null) ? null : new EventList(d);
    }

    private EventList nonEvents() {
        Date[] d = dates(textNonEvents, "non-events");
        return (d == null) ? null : new EventList(d);
    }

    /**
     * Superposes the chosen field around the events while SEADataDialog shows, then plots it.
     */
    private void buttonSEAActionPerformed() {
        // Only the events are needed here; the non-event area is neither read nor checked.
        final Date[] events = dates(textEvents, "events");
        if (events == null) return;
        final int field;
        final long window;
        try {
            field = Integer.parseInt(textField.getText().trim());
            // Hours become milliseconds: 24 gives 86400000 and 1.5 gives 5400000. The cast drops
            // any fraction of a millisecond.
            window = (long) (Double.parseDouble(textWindow.getText().trim()) * 3600000.0);
        } catch (NumberFormatException e) {
            new ErrorDialog(this, "Give a field index and a window in hours.");
            return;
        }
        // A Choice with no items returns null, which happens when DatabaseItems.list is empty.
        final String dataset = choiceDataset.getSelectedItem();
        if (dataset == null) {
            new ErrorDialog(this, "Pick a dataset.");
            return;
        }
        // The dialog is non-modal, so setVisible returns at once and the thread below starts while
        // it is showing.
        final SEADataDialog dialog = new SEADataDialog(this, false);
        dialog.setInfo("Loading " + dataset + " ...");
        dialog.setVisible(true);
        // The loading runs off the event thread, so the dialog can repaint and take a cancel while
        // data is read.
        new Thread() {
            public void run() {
                TimeSeries ts = null;
                String error = null;
                try {
                    // The range runs from -window to +window, so a 24-hour window covers 48 hours
                    // centred on each event.
                    ts = new SEADataLocal(events, -window, window, dataset, field, dialog).getTimeSeries();
                } catch (Exception e) {
                    error = e.toString();
                }
                final TimeSeries sea = ts;
                final String message = error;
                // Disposing the dialog and opening frames is done back on the AWT event thread.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        // Read before dispose. An error is shown even after a cancel, but a
                        // cancelled run without an error plots nothing.
                        boolean cancelled = dialog.isCancelled();
                        dialog.dispose();
                        if (message != null) new ErrorDialog(SAAM.this, message);
                        else if (!cancelled) new SEAPlotFrame(sea).show();
                    }
                });
            }
        }.start();
    }

    private void buttonSumKpLevelActionPerformed() {
        EventList events = events();
        // The non-event area is only parsed when the events were valid, so at most one error
        // dialog appears. In both failure cases nonEvents is null and the action stops.
        EventList nonEvents = (events == null) ? null : nonEvents();
        if (nonEvents == null) return;
        SumKpLevel level = new SumKpLevel();
        level.setEventList(events);
        level.setNonEventList(nonEvents);
        // The optimisation runs on the event thread, so the window is unresponsive until it
        // finishes.
        level.optimize();
        new InfoDialog(this, "Sum Kp Level", level.getOptText(), 60).show();
    }

    private void buttonFluenceLevelActionPerformed() {
        EventList events = events();
        EventList nonEvents = (events == null) ? null : nonEvents();
        if (nonEvents == null) return;
        ElFluenceLevel level = new ElFluenceLevel();
        level.setEventList(events);
        level.setNonEventList(nonEvents);
        try {
            // An IOException from reading the fluence data is shown and no result dialog opens.
            level.optimize();
        } catch (java.io.IOException e) {
            new ErrorDialog(this, e.toString());
            return;
        }
        new InfoDialog(this, "Fluence Level",
                       level.get06OptText() + "\n\n" + level.get20OptText(), 60).show();
    }

    private void buttonBestModelActionPerformed() {
        EventList events = events();
        EventList nonEvents = (events == null) ? null : nonEvents();
        if (nonEvents == null) return;
        BestPredModel best = new BestPredModel();
        best.setEventList(events);
        best.setNonEventList(nonEvents);
        // The order of these calls matters: update builds the model list and dates that runModels
        // needs, the statistic must be set before computeStatistics, and sortModels reorders the
        // scores it computed.
        best.update();
        best.runModels();
        best.setStatistics(choiceStatistic.getSelectedIndex());
        best.computeStatistics();
        best.sortModels();
        StringBuffer text = new StringBuffer();
        // Ranks are counted from 1, following the sorted order.
        for (int i = 0; i < best.getNumOfModels(); i++)
            text.append((i + 1) + ". " + best.getModelName(i) + "   " + best.toString(i) + "\n");
        new InfoDialog(this, "Best Model", text.toString(), 60).show();
    }

    /**
     * Local time against longitude and latitude, the local-time series and its histogram.
     */
    private void buttonAnomalyPlotActionPerformed() {
        // Blank or whitespace-only input is refused before any parsing.
        if (textAnomalies.getText().trim().length() == 0) {
            new ErrorDialog(this, "Give the anomaly lines.");
            return;
        }
        AnomalyPlotterFieldData data = new AnomalyPlotterFieldData();
        data.setDataString(textAnomalies.getText().trim());
        Vector map = new Vector();
        // Each non-blank line of the field-types area becomes one entry of the map, in the order
        // given.
        StringTokenizer st = new StringTokenizer(textFieldTypes.getText(), "\n");
        while (st.hasMoreTokens()) {
            String line = st.nextToken().trim();
            if (line.length() > 0) map.addElement(line);
        }
        String[] fieldToType = new String[map.size()];
        map.copyInto(fieldToType);
        // Parsing and the type map are tried together; any RuntimeException from either shows the
        // expected line format and stops.
        try {
            data.parseData();
            data.setFieldToTypeMap(fieldToType);
        } catch (RuntimeException e) {
            new ErrorDialog(this, "Field types are 'N Type' lines, N from 1, Type one of Year, Month, "
                            + "Day, Hour, Minute, Local_Time, Radius, Longitude, Latitude.");
            return;
        }
        // Any of these four can be null; such series are skipped below.
        TimeSeries[] ts = {data.getLTLongTS(), data.getLTLatTS(), data.getLocalTimeTS(),
                           data.getLocalTimeHistogram()};
        String[] titles = {"Local time and longitude", "Local time and latitude", "Local time",
                           "Local time histogram"};
        boolean any = false;
        for (int i = 0; i < ts.length; i++) {
            if (ts[i] == null) continue;
            ts[i].setShortDescription(titles[i]);
            // Index 2, the local-time series, uses the plain constructor; the other three pass
            // column 0 and an array holding column 1.
            PlotFrame pf = (i == 2) ? new PlotFrame(ts[i])
                : new PlotFrame(ts[i], 0, new int[] {1}, true, false, false, false);
            pf.show();
            any = true;
        }
        // Shown only when all four series were null, so no window opened.
        if (!any)
            new ErrorDialog(this, "The field types need Local_Time, or Hour and Longitude.");
    }

    private void buttonHelpActionPerformed() {
        // A second press reshows the existing help window instead of creating another.
        if (help != null) {
            help.setVisible(true);
        } else {
            help = AppHelp.getAppHelp(this.getClass().getName());
        }
    }

    private void buttonQuitActionPerformed() {
        // The help window is disposed first, because this frame holds the only reference to it.
        if (help != null) {
            help.dispose();
        }
        this.dispose();
    }

    public static void main(String[] args) {
        // show() has the same effect as setVisible(true) on a Frame.
        new SAAM().show();
    }
}
