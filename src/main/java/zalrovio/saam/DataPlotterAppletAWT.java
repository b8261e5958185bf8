/*
 * An applet that lists the databases published by an RMI server on its code-base host, lets the
 * user pick a GMT date range, loads a time series for that range and opens plot windows. init
 * builds the widgets, fills the database list and seeds the date fields from the selected
 * database's metadata. Get Data checks the six date fields and starts a DataGet thread, which
 * fetches the series and metadata and fills the X and Y axis lists with field names. Plot then
 * passes the loaded series and the selected list indexes to a PlotFrame. The series, the metadata
 * and the GMT calendar are fields shared by the event handlers and the loader thread.
 */
package zalrovio.saam;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.dbt.MetaData;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

public class DataPlotterAppletAWT extends Applet {

    /** Timeseries array retrieved from databases. */
    private TimeSeries ts;
    /** META data for the Database being plotted. */
    private MetaData metaData;
    /** Field names. */
    private String[] fn;
    /**
     * The most recently started loader thread; it is assigned before start() so the loading dialog
     * built inside run() can be handed this same thread.
     */
    public DataGet dg = null;
    /**
     * calender representing the time zone of the data
     */
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    //initialize is called when the applet is first loaded.
    @Override
    public void init() {
        
        // The widgets must exist before the lookup below, because its results go straight into
        // listDatabase.
        initComponents();

        // ask the RMI server on the code base host for the published databases
        Vector v = null;
        // The server is looked up by name on port 2001 of the host that served the applet; any
        // lookup or remote failure is printed and leaves v null.
        try {
            v = ((DatabaseRMI) Naming.lookup("//" + getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer")).getDatabaseList();
        } catch (NotBoundException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (RemoteException e) {
            System.err.println(e);
        }
        // The v != null test lets the applet still start with an empty list when the server could
        // not be reached.
        for (int i = 0; v != null && i < v.size(); i++) {
            listDatabase.add((String) v.elementAt(i));
        }
        // Selecting the first entry gives the later getSelectedItem calls a database name instead
        // of null.
        if (listDatabase.getItemCount() > 0) listDatabase.select(0);
        setDateToLatestDate();
        this.resize(450,430);
    }

    /**
     * Only checks that each of the six fields parses as an int, throwing NumberFormatException on
     * the first that does not. Range is not checked, so a month of 13 passes here and is later
     * rolled forward by the lenient calendar.
     */
    private void verifyInputFields() throws NumberFormatException {
        Integer.valueOf(textFieldSY.getText());
        Integer.valueOf(textFieldEY.getText());
        Integer.valueOf(textFieldSM.getText());
        Integer.valueOf(textFieldEM.getText());
        Integer.valueOf(textFieldSD.getText());
        Integer.valueOf(textFieldED.getText());
    }

    private void initComponents() {
        labelTitle = new Label();
        panelMain = new Panel();
        panelDatabase = new Panel();
        labelDatabase = new Label();
        listDatabase = new List();
        buttonInspect = new Button();
        panelGetData = new Panel();
        panelTime = new Panel();
        labelStart = new Label();
        labelEnd = new Label();
        textFieldSY = new TextField();
        textFieldEY = new TextField();
        textFieldSM = new TextField();
        textFieldEM = new TextField();
        textFieldSD = new TextField();
        textFieldED = new TextField();
        panelGetDataButtons = new Panel();
        buttonSelectLatestData = new Button();
        buttonGetData = new Button();
        panelXAxis = new Panel();
        labelXAxis = new Label();
        listXAxis = new List();
        panelYAxis = new Panel();
        labelYAxis = new Label();
        listYAxis = new List();
        panelSouth = new Panel();
        buttonPlot = new Button();
        buttonHelp = new Button();


        // The applet is laid out as a title on top, a 2 by 2 grid of panels in the centre
        // (databases, dates, X axis, Y axis) and the Plot and Help buttons at the bottom.
        setLayout(new BorderLayout());

        setBackground(Color.lightGray);
        labelTitle.setAlignment(Label.CENTER);
        labelTitle.setBackground(Color.lightGray);
        labelTitle.setFont(new Font("SansSerif", Font.BOLD, 18));
        labelTitle.setText("Data Plotter");
        add(labelTitle, BorderLayout.NORTH);

        panelMain.setLayout(new GridLayout(2, 2));

        panelMain.setBackground(new Color(204, 204, 204));
        panelMain.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelMain.setForeground(Color.black);
        panelMain.setName("panel11");
        panelDatabase.setLayout(new BorderLayout());

        panelDatabase.setBackground(new Color(204, 204, 204));
        panelDatabase.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelDatabase.setForeground(Color.black);
        panelDatabase.setName("panel12");
        labelDatabase.setBackground(Color.lightGray);
        labelDatabase.setText("Database objects");
        panelDatabase.add(labelDatabase, BorderLayout.NORTH);

        listDatabase.setBackground(new Color(255, 247, 233));
        listDatabase.setForeground(Color.black);
        listDatabase.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                listDatabaseItemStateChanged(evt);
            }
        });

        panelDatabase.add(listDatabase, BorderLayout.CENTER);

        buttonInspect.setBackground(new Color(204, 204, 204));
        buttonInspect.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonInspect.setForeground(Color.black);
        buttonInspect.setLabel("Inspect");
        buttonInspect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonInspectActionPerformed(evt);
            }
        });

        panelDatabase.add(buttonInspect, BorderLayout.SOUTH);

        panelMain.add(panelDatabase);

        panelGetData.setLayout(new BorderLayout());

        panelGetData.setBackground(new Color(204, 204, 204));
        panelGetData.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelGetData.setForeground(Color.black);
        panelGetData.setName("panel13");
        // The 4 by 2 grid fills row by row, so the Start and End labels head two columns and each
        // row below pairs a start field with its end field: year, then month, then day.
        panelTime.setLayout(new GridLayout(4, 2));

        panelTime.setBackground(new Color(204, 204, 204));
        panelTime.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelTime.setForeground(Color.black);
        panelTime.setName("panel14");
        labelStart.setBackground(Color.lightGray);
        labelStart.setText("Start");
        panelTime.add(labelStart);

        labelEnd.setBackground(Color.lightGray);
        labelEnd.setText("End");
        panelTime.add(labelEnd);

        // The placeholder texts are replaced by real dates in init when metadata can be fetched;
        // otherwise they stay and Get Data rejects them as not numeric.
        textFieldSY.setText("textField1");
        textFieldSY.setBackground(new Color(255, 247, 233));
        textFieldSY.setFont(new Font("Dialog", Font.PLAIN, 11));
        textFieldSY.setForeground(Color.black);
        textFieldSY.setName("textfield1");
        panelTime.add(textFieldSY);

        textFieldEY.setText("textField2");
        textFieldEY.setBackground(new Color(255, 247, 233));
        textFieldEY.setFont(new Font("Dialog", Font.PLAIN, 11));
        textFieldEY.setForeground(Color.black);
        textFieldEY.setName("textfield2");
        panelTime.add(textFieldEY);

        textFieldSM.setText("textField3");
        textFieldSM.setBackground(new Color(255, 247, 233));
        textFieldSM.setFont(new Font("Dialog", Font.PLAIN, 11));
        textFieldSM.setForeground(Color.black);
        textFieldSM.setName("textfield3");
        panelTime.add(textFieldSM);

        textFieldEM.setText("textField4");
        textFieldEM.setBackground(new Color(255, 247, 233));
        textFieldEM.setFont(new Font("Dialog", Font.PLAIN, 11));
        textFieldEM.setForeground(Color.black);
        textFieldEM.setName("textfield4");
        panelTime.add(textFieldEM);

        textFieldSD.setText("textField5");
        textFieldSD.setBackground(new Color(255, 247, 233));
        textFieldSD.setFont(new Font("Dialog", Font.PLAIN, 11));
        textFieldSD.setForeground(Color.black);
        textFieldSD.setName("textfield5");
        panelTime.add(textFieldSD);

        textFieldED.setText("textField6");
        textFieldED.setBackground(new Color(255, 247, 233));
        textFieldED.setFont(new Font("Dialog", Font.PLAIN, 11));
        textFieldED.setForeground(Color.black);
        textFieldED.setName("textfield6");
        textFieldED.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textField6ActionPerformed(evt);
            }
        });

        panelTime.add(textFieldED);

        panelGetData.add(panelTime, BorderLayout.CENTER);

        panelGetDataButtons.setBackground(new Color(204, 204, 204));
        panelGetDataButtons.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelGetDataButtons.setForeground(Color.black);
        panelGetDataButtons.setName("panel18");
        buttonSelectLatestData.setBackground(new Color(204, 204, 204));
        buttonSelectLatestData.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonSelectLatestData.setForeground(Color.black);
        buttonSelectLatestData.setLabel("Latest Data");
        buttonSelectLatestData.setName("button13");
        buttonSelectLatestData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSelectLatestDataActionPerformed(evt);
            }
        });

        panelGetDataButtons.add(buttonSelectLatestData);

        buttonGetData.setLabel("Get Data");
        buttonGetData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonGetDataActionPerformed(evt);
            }
        });

        panelGetDataButtons.add(buttonGetData);

        panelGetData.add(panelGetDataButtons, BorderLayout.SOUTH);

        panelMain.add(panelGetData);

        panelXAxis.setLayout(new BorderLayout());

        panelXAxis.setBackground(new Color(204, 204, 204));
        panelXAxis.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelXAxis.setForeground(Color.black);
        panelXAxis.setName("panel15");
        labelXAxis.setBackground(Color.lightGray);
        labelXAxis.setText("X Axis Data");
        panelXAxis.add(labelXAxis, BorderLayout.NORTH);

        listXAxis.setBackground(new Color(255, 247, 233));
        listXAxis.setForeground(Color.black);
        panelXAxis.add(listXAxis, BorderLayout.CENTER);

        panelMain.add(panelXAxis);

        panelYAxis.setLayout(new BorderLayout());

        panelYAxis.setBackground(new Color(204, 204, 204));
        panelYAxis.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelYAxis.setForeground(Color.black);
        panelYAxis.setName("panel16");
        labelYAxis.setBackground(Color.lightGray);
        labelYAxis.setText("Y Axis Data");
        panelYAxis.add(labelYAxis, BorderLayout.NORTH);

        listYAxis.setBackground(new Color(255, 247, 233));
        listYAxis.setForeground(Color.black);
        // Multiple mode lets several Y fields be chosen and plotted against one X field.
        listYAxis.setMultipleMode(true);
        panelYAxis.add(listYAxis, BorderLayout.CENTER);

        panelMain.add(panelYAxis);

        add(panelMain, BorderLayout.CENTER);

        panelSouth.setBackground(new Color(204, 204, 204));
        panelSouth.setFont(new Font("Dialog", Font.PLAIN, 11));
        panelSouth.setForeground(Color.black);
        panelSouth.setName("panel17");
        buttonPlot.setLabel("Plot");
        buttonPlot.setName("buttonPlot");
        buttonPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonNPlotActionPerformed(evt);
            }
        });

        panelSouth.add(buttonPlot);

        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setForeground(Color.black);
        buttonHelp.setLabel("Help");
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        });

        panelSouth.add(buttonHelp);

        add(panelSouth, BorderLayout.SOUTH);

    }

    /**
     * The X list begins with an extra "Time" entry that the Y list lacks, so subtracting one
     * aligns both lists with the field-name array: "Time" maps to -1 and the first field name to
     * 0, the same index it has in the Y list.
     */
    private void buttonNPlotActionPerformed(ActionEvent evt) {

        int x_idx = listXAxis.getSelectedIndex()-1;
        int[] y_idx = listYAxis.getSelectedIndexes();
        boolean makeNewPlot = true;
        boolean makeStaticPlot = false;
        boolean fft = false;
        boolean snr = false;
        String xName = listXAxis.getSelectedItem();
        String[] yName = listYAxis.getSelectedItems();
        // Plots whatever series the last completed DataGet stored in ts; while a load is still
        // running ts has been set to null.
        PlotFrame pf = new PlotFrame(ts, x_idx, y_idx, makeNewPlot, makeStaticPlot, fft, snr);
        pf.show();
    }



    private void textField6ActionPerformed(ActionEvent evt) {
    }


    private void buttonSelectLatestDataActionPerformed(ActionEvent evt) {
        setDateToLatestDate();
    }

    /**
     * Sets both the start and end date fields to the last day recorded in the selected database's
     * metadata, read in GMT.
     */
    private void setDateToLatestDate() {
        //get the latest date from the meta data of the selected database.
        String dbObject = listDatabase.getSelectedItem();
        try {
            // If this lookup fails, metaData keeps any value fetched earlier, so the early return
            // below happens only when no metadata has been loaded yet.
            metaData = ((DatabaseRMI) Naming.lookup("//" + getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer")).getMetaData(dbObject);

        } catch (NotBoundException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (RemoteException e) {
            System.err.println(e);
        }



        // Start and end are both set to the last day recorded in the metadata, so a default query
        // covers just that day. Without metadata the fields are left as they are.
        if (metaData == null) return;
        Date latestDate = new Date(metaData.getEndDate().getTime());
        cal.setTime(latestDate);
        String year = Integer.toString(cal.get(Calendar.YEAR));
        // Calendar months count from zero, so an end date in March gives MONTH 2, shown in the
        // field as "3".
        String month = Integer.toString(cal.get(Calendar.MONTH) + 1);
        String day = Integer.toString(cal.get(Calendar.DATE));
        textFieldSY.setText(year);
        textFieldSM.setText(month);
        textFieldSD.setText(day);
        textFieldEY.setText(year);
        textFieldEM.setText(month);
        textFieldED.setText(day);
    }

    /**
     * Fetches the selected database's metadata again, storing it in the shared field, and shows it
     * in a dialog owned by the enclosing frame.
     */
    private void buttonInspectActionPerformed(ActionEvent evt) {
        String dbObject = listDatabase.getSelectedItem();
        try {
            metaData = ((DatabaseRMI) Naming.lookup("//" + getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer")).getMetaData(dbObject);
        } catch (NotBoundException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (RemoteException e) {
            System.err.println(e);
        }

        if (metaData == null) return;
        System.out.println (metaData.getName());

        MetaDataDialog dlg = new MetaDataDialog(getAppletFrame(), metaData);
        dlg.show();
    }

    /**
     * Opens the help page resolved against the applet's document base, in a browser window named
     * by the second argument.
     */
    private void buttonHelpActionPerformed(ActionEvent evt) {
        AppletContext ac = getAppletContext ();
        URL baseUrl = getDocumentBase ();
        try {
            ac.showDocument (new URL (baseUrl, "DataPlotterAppletAWTHelp.html"), "Data Plotter Applet Help");
        } catch (MalformedURLException e) {
            System.err.println (e);
        }
    }

    /**
     * Changing database clears both axis lists so field names from a different database cannot be
     * plotted against the new one; they are refilled only by Get Data.
     */
    private void listDatabaseItemStateChanged(ItemEvent evt) {
        String dbObject = listDatabase.getSelectedItem();
        listXAxis.clear();
        listYAxis.clear();
    }

    private void buttonPlotActionPerformed(ActionEvent evt) {
        int x_idx = listXAxis.getSelectedIndex()-1;
        int[] y_idx = listYAxis.getSelectedIndexes();
        boolean makeNewPlot = true;
        boolean makeStaticPlot = false;
        boolean fft = false;
        boolean snr = false;
        String xName = listXAxis.getSelectedItem();
        String[] yName = listYAxis.getSelectedItems();
        PlotFrame pf = new PlotFrame(ts, x_idx, y_idx, makeNewPlot, makeStaticPlot, fft, snr);
        pf.show();
    }

    /**
     * Walks up the parent chain until it reaches a Frame, which the dialogs need as their owner;
     * this relies on the applet being placed inside a Frame.
     */
    private Frame getAppletFrame() {
        Component c;
        for (c = this; !(c instanceof Frame); c = c.getParent ());
        return (Frame)c;
    }

    /**
     * Validation runs first, so a bad field shows the error dialog and no thread is started.
     */
    private void buttonGetDataActionPerformed(ActionEvent evt) {
        try {

            //verify if the input fields are properly formated!

            verifyInputFields();

            // The constructor reads the dates and the database name on the event thread, so edits
            // made while the load runs do not change this request.
            dg = new DataGet();
            dg.start();

            //reset the data in the selection boxes

            listXAxis.removeAll();
            // Both lists are emptied so that only field names added by the new load are shown.
            listYAxis.removeAll();

        } catch (NumberFormatException e) {

            new ErrorDialog(getAppletFrame(),"Incorrect date format specified.");


        }
    }
    /**
     * setDate clears the calendar first, so the start is midnight GMT on the entered day; for
     * example 2024, 3, 5 gives 2024-03-05 00:00:00 GMT.
     */
    private Date getStartDate() {
        setDate(textFieldSY, textFieldSM, textFieldSD);
        return cal.getTime();
    }

    /**
     * The end is moved to 23:59:59 GMT so the whole end day is included; the same fields as the
     * start therefore give a range covering one full day.
     */
    private Date getEndDate() {
        setDate(textFieldEY, textFieldEM, textFieldED);
        // These sets must come after setDate, because its clear() would otherwise reset them to
        // zero.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

    /**
     * The month field is entered from 1 but Calendar counts from 0, hence the minus one. The
     * calendar is lenient, so day 31 in month 2 rolls over into March instead of failing.
     */
    private void setDate(TextField year, TextField month, TextField day) {
        cal.clear();
        int y = Integer.parseInt(year.getText());
        int m = Integer.parseInt(month.getText()) - 1;
        int d = Integer.parseInt(day.getText());

        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m);
        cal.set(Calendar.DATE, d);
    }

    private void jButtonGetDataActionPerformed(ActionEvent evt) {
    }

    private void jButtonPlotActionPerformed(ActionEvent evt) {
    }


    /**
     * Background thread that loads the series and metadata for one request, keeping the applet's
     * event thread free while the server responds.
     */
    public class DataGet extends Thread {

        DatabaseRMI dbrmi = null;
        Date sd;
        Date ed;
        String dbObject;

        /**
         * Start must be computed before end because both reuse the shared calendar; each getTime
         * call returns its own Date, so sd keeps its value after getEndDate changes the calendar.
         */
        public DataGet() {
            sd = getStartDate();
            ed = getEndDate();
            dbObject = listDatabase.getSelectedItem();
        }

        @Override
        public final void run() {
            // Cleared first so that a Plot pressed during loading, or after a failed load, does
            // not draw data from an earlier request.
            ts = null;

            DataLoadingDialog df =
                    new DataLoadingDialog(getAppletFrame(), false, dg);
            df.show();

            try {

                // force no more than 3 days of data to be loaded
                // for these databases.

                if ((dbObject.startsWith("ACEmagDB")) |
                        (dbObject.startsWith("ACEsweDB"))) {

                    // determine time difference in days
                    long lsd = sd.getTime();
                    long led = ed.getTime();
                    // The span is in days as a double. For example, a start of 1 June 00:00 and an
                    // end of 10 June 23:59:59 give about 10 days, which is over the limit.
                    double span = (double) ((led - lsd)) / 1000 / 3600 / 24;

                    // limit to 3 days of data
                    if (span > 3) {
                        // set start date to be 3 days before stop date
                        sd = new Date(led - (3 * 1000 * 3600 * 24));
                    }
                }

                dbrmi = (DatabaseRMI) Naming.lookup("//" + getCodeBase().getHost() + ":2001" + "/DatabaseRMIServer");
                // The series is requested with the possibly shortened start, so ts never covers
                // more than the permitted span for the two limited databases.
                ts = dbrmi.getTimeSeries(dbObject, sd, ed);

                //get meta data
                metaData = dbrmi.getMetaData(dbObject);
                // Fetched again here so the field names match the database that was just loaded.
                fn = metaData.getFieldNames();
                // "Time" is added first in the X list only, which creates the one-place offset
                // that the plot handler removes from the X index.
                listXAxis.add("Time");

                for (int i = 0; i < fn.length; i++) {
                    listXAxis.add(fn[i]);
                    listYAxis.add(fn[i]);
                }
                // The loading dialog is disposed on every path, both here and in each catch
                // branch, so it never stays open after the thread ends.
                df.dispose();

            // possible error cases
            } catch (NotBoundException e) {
                df.dispose();
                System.err.println(e);
                new ErrorDialog(getAppletFrame (), e.getMessage());
            } catch (MalformedURLException e) {
                df.dispose();
                System.err.println(e);
                new ErrorDialog(getAppletFrame(), e.getMessage());

            } catch (RemoteException e) {
                // RemoteException is a subclass of IOException, so it must be caught before the
                // IOException branch for this handler to be reachable.
                df.dispose();
                System.err.println(e);
                new ErrorDialog(getAppletFrame(), e.getMessage());

            } catch (IOException e) {
                System.err.println(e);
                df.dispose();
                new ErrorDialog(getAppletFrame (), e.getMessage());

            // possible runtime exceptions
            } catch (Exception e) {
                // Any other failure, such as a runtime error while filling the lists, is only
                // printed; no error dialog is shown in this case.
                df.dispose();
                System.out.println (e);
            }

        }
    }

    private Label labelTitle;
    private Panel panelMain;
    private Panel panelDatabase;
    private Label labelDatabase;
    private List listDatabase;
    private Button buttonInspect;
    private Panel panelGetData;
    private Panel panelTime;
    private Label labelStart;
    private Label labelEnd;
    /**
     * The fields ending in S hold the start year, month and day and those ending in E hold the end
     * ones; setDate reads each group in year, month, day order.
     */
    private TextField textFieldSY;
    private TextField textFieldEY;
    private TextField textFieldSM;
    private TextField textFieldEM;
    private TextField textFieldSD;
    private TextField textFieldED;
    private Panel panelGetDataButtons;
    private Button buttonSelectLatestData;
    private Button buttonGetData;
    private Panel panelXAxis;
    private Label labelXAxis;
    private List listXAxis;
    private Panel panelYAxis;
    private Label labelYAxis;
    private List listYAxis;
    private Panel panelSouth;
    private Button buttonPlot;
    private Button buttonHelp;

}
