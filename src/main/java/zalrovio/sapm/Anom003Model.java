/*
 * Builds a two-input model from the sum Kp and electron fluence series. The normalisation limits
 * come from the two single-input norm files, so each column is scaled exactly as in its own model.
 * Column order (Kp first, fluence second) must agree in the norm arrays, the data rows and the
 * field names and units.
 */
package zalrovio.sapm;

import java.util.Date;

import zalrovio.ann.NormParam;
import zalrovio.util.TimeSeries;

/**
 * Anomaly model on the daily sum Kp and the daily electron fluence above 2 MeV, each
 * normalised as in Anom001Model and Anom002Model.
 */
public class Anom003Model extends AnomModel {

    public Anom003Model(boolean setBaseDir) {
        super(setBaseDir, "Anom003", normParam());
    }

    private static NormParam normParam() {
        // Element 0 is taken from each file because each single-input model has exactly one input.
        NormParam kp = new NormParam("Anom001.norm", 1);
        NormParam fluence = new NormParam("Anom002.norm", 1);
        return new NormParam(
            new double[] {kp.getMinValueIn()[0], fluence.getMinValueIn()[0]},
            new double[] {kp.getMaxValueIn()[0], fluence.getMaxValueIn()[0]},
            new double[] {kp.getMinValueOut()[0], fluence.getMinValueOut()[0]},
            new double[] {kp.getMaxValueOut()[0], fluence.getMaxValueOut()[0]});
    }

    public void readTimeSeries(Date startDate, Date stopDate) {
        Date[] days = days(startDate, stopDate);
        double[] kp = Anom001Model.sumKp(days);
        double[] fluence = Anom002Model.fluence(days);
        double[][] v = new double[days.length][];
        // Each row pairs the two values of the same day; a NaN fluence stays in its row rather
        // than removing it.
        for (int i = 0; i < days.length; i++) v[i] = new double[] {kp[i], fluence[i]};
        input = new TimeSeries(days, v, new String[] {"Sum Kp", "E>2MeV fluence"},
                               new String[] {"", "cm^-2 sr^-1"});
    }
}
