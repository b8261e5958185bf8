package zalrovio.sapm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import zalrovio.dbt.Database;
import zalrovio.dbt.DatabaseObject;
import zalrovio.util.TimeSeries;

/**
 * Daily electron fluence, the counterpart of SumKp for electrons.
 *
 * <p>The fluence (cm^-2 sr^-1) of a UTC day is the sum of the day's hourly flux values of
 * the local database LANL1990_095DB times 3600 s: field 6 for electrons above 0.6 MeV and
 * field 7 above 2 MeV. A day without data gets NaN.
 */
public class ElFluence {

    private static String dbName = "LANL1990_095DB";
    private static int[] fields = {6, 7};
    private static long day = 86400000L;

    private Date start;
    private Date date;
    private double[] fluence;
    private Database db;

    /**
     * For the fluence of single days, or getFluence over the whole database.
     */
    public ElFluence() {
    }

    /**
     * For getFluence from the given day on.
     */
    public ElFluence(Date start) {
        this.start = start;
    }

    /**
     * Sets the start of the day whose fluence get06Fluence and get20Fluence give.
     */
    public void setDate(Date day) {
        this.date = new Date(day.getTime());
        this.fluence = null;
    }

    public double get06Fluence() throws IOException {
        return dayFluence()[0];
    }

    public double get20Fluence() throws IOException {
        return dayFluence()[1];
    }

    private double[] dayFluence() throws IOException {
        if (fluence == null) fluence = fluence(date, 1)[0];
        return fluence;
    }

    /**
     * Opens the database on first use.
     *
     * @exception FileNotFoundException if the database can't be opened
     */
    private void open() throws IOException {
        if (db == null) db = Database.getInstance(dbName, true);
        if (!db.isSet()) throw new FileNotFoundException(dbName + " can't be opened");
    }

    /**
     * The fluence of both channels for <code>days</code> days from <code>first</code> on.
     */
    private double[][] fluence(Date first, int days) throws IOException {
        open();
        double[][] result = new double[days][fields.length];
        int[][] count = new int[days][fields.length];
        long from = first.getTime(), to = from + days * day;
        Vector v = new Vector();
        if (to > db.meta.getStartDate().getTime() && from <= db.meta.getEndDate().getTime())
            v = db.retrieve(first, new Date(to - 1), false);
        for (int i = 0; i < v.size(); i++) {
            DatabaseObject o = (DatabaseObject) v.elementAt(i);
            int d = (int) ((o.getDate().getTime() - from) / day);
            for (int k = 0; k < fields.length; k++) {
                if (!Double.isNaN(o.getData(fields[k]))) {
                    result[d][k] += o.getData(fields[k]) * 3600.0;
                    count[d][k]++;
                }
            }
        }
        for (int d = 0; d < days; d++)
            for (int k = 0; k < fields.length; k++)
                if (count[d][k] == 0) result[d][k] = Double.NaN;
        return result;
    }

    /**
     * The daily fluence of both channels over the whole database, or from the start day on.
     *
     * @return  the series, or null if the database can't be read
     */
    public TimeSeries getFluence() {
        try {
            open();
            long first = db.meta.getStartDate().getTime();
            first -= first % day;
            if (start != null) first = start.getTime();
            int days = (int) ((db.meta.getEndDate().getTime() - first) / day) + 1;
            Date[] dates = new Date[days];
            for (int d = 0; d < days; d++) dates[d] = new Date(first + d * day);
            return new TimeSeries(dates, fluence(new Date(first), days),
                                  new String[] {"E>0.6MeV fluence", "E>2MeV fluence"},
                                  new String[] {"cm^-2 sr^-1", "cm^-2 sr^-1"});
        } catch (IOException e) {
            System.err.println(e);
            return null;
        }
    }
}
