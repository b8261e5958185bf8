/*
 * Builds the input series of the daily electron fluence model: readTimeSeries takes each UTC day
 * start from the start day to the stop day, reads each day's fluence above 2 MeV through
 * ElFluence, and stores the series in input for run.
 */
package zalrovio.sapm;

import java.io.IOException;
import java.util.Date;

import zalrovio.ann.NormParam;
import zalrovio.util.TimeSeries;

/**
 * Anomaly model on the daily electron fluence above 2 MeV.
 */
public class Anom002Model extends AnomModel {

    /**
     * The no-argument form passes true for setBaseDir.
     */
    public Anom002Model() {
        this(true);
    }

    public Anom002Model(boolean setBaseDir) {
        super(setBaseDir, "Anom002", new NormParam("Anom002.norm", 1));
    }

    public void readTimeSeries(Date startDate, Date stopDate) {
        Date[] days = days(startDate, stopDate);
        input = new TimeSeries(days, fluence(days), "E>2MeV fluence", "cm^-2 sr^-1");
    }

    static double[] fluence(Date[] days) {
        // One reader serves all days; setDate clears its cached value, so each day is a separate
        // retrieval covering only that day.
        ElFluence elFluence = new ElFluence();
        double[] v = new double[days.length];
        for (int i = 0; i < days.length; i++) {
            elFluence.setDate(days[i]);
            try {
                v[i] = elFluence.get20Fluence();
            } catch (IOException e) {
                System.err.println(e);
                v[i] = Double.NaN;
            }
        }
        return v;
    }
}
