package zalrovio.sapm;

import Jama.Matrix;

import java.util.Date;

import zalrovio.ann.NormParam;
import zalrovio.math.Math;
import zalrovio.network.NetworkParam;
import zalrovio.util.Model;
import zalrovio.util.TimeSeries;

/**
 * What the anomaly models share: daily inputs, normalised and run through the model's
 * network (hidden layers <code>tansig</code>, output <code>logsig</code>), give an anomaly
 * probability in percent per day.
 */
abstract class AnomModel extends Model {

    /** One row per UTC day, one field per network input; set by readTimeSeries. */
    protected TimeSeries input;
    private TimeSeries output;
    private NormParam normParam;
    private NetworkParam networkParam;

    AnomModel(boolean setBaseDir, String name, NormParam normParam) {
        super(setBaseDir);
        modelName = name;
        readInfo(name + ".txt");
        this.normParam = normParam;
        this.networkParam = new NetworkParam(name);
    }

    /**
     * Reads the inputs of the eight days before the prediction time.
     */
    public void setPredictionTime(Date predictionTime) {
        readTimeSeries(new Date(predictionTime.getTime() - 8 * 86400000L), predictionTime);
    }

    /**
     * The start of each UTC day from the day of start to the day of stop.
     */
    static Date[] days(Date start, Date stop) {
        long day = 86400000L;
        long first = start.getTime() - start.getTime() % day;
        Date[] d = new Date[(int) ((stop.getTime() - first) / day) + 1];
        for (int i = 0; i < d.length; i++) d[i] = new Date(first + i * day);
        return d;
    }

    public void run() {
        Matrix a = input.normalize(normParam).getData().transpose();
        Matrix ones = new Matrix(1, a.getColumnDimension(), 1.0);
        int last = networkParam.getNumOfLayers() - 1;
        for (int l = 0; l <= last; l++) {
            Matrix n = networkParam.getWeights(l).times(a).plus(networkParam.getBias(l).times(ones));
            a = (l < last) ? Math.tansig(n) : Math.logsig(n);
        }
        output = new TimeSeries(input.getDates(), a.times(100.0).getRowPackedCopy(),
                                "Anomaly probability", "%");
        output.setShortDescription(modelName);
    }

    public TimeSeries getOutput() {
        return output;
    }
}
