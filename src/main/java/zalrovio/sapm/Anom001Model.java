/*
 * Builds the input series of the daily sum Kp model: readTimeSeries takes each UTC day start from
 * the start day to the stop day, asks SumKp for that day's value, and stores the result in input,
 * which run normalises and passes through the network.
 */
package zalrovio.sapm;

import java.util.Date;

import zalrovio.ann.NormParam;
import zalrovio.saam.SumKp;
import zalrovio.util.TimeSeries;

/**
 * Anomaly model on the daily sum Kp.
 */
public class Anom001Model extends AnomModel {

    public Anom001Model(boolean setBaseDir) {
        super(setBaseDir, "Anom001", new NormParam("Anom001.norm", 1));
    }

    public void readTimeSeries(Date startDate, Date stopDate) {
        Date[] days = days(startDate, stopDate);
        input = new TimeSeries(days, sumKp(days), "Sum Kp", "");
    }

    /**
     * Package-visible so Anom003Model can reuse the same per-day values as its first column.
     */
    static double[] sumKp(Date[] days) {
        SumKp sumKp = new SumKp();
        double[] v = new double[days.length];
        for (int i = 0; i < days.length; i++) {
            sumKp.setDate(days[i]);
            v[i] = sumKp.getSumKp();
        }
        return v;
    }
}
