package zalrovio.util;

import java.awt.List;
import java.util.Date;
import java.util.Vector;

import zalrovio.sapm.Anom001Model;
import zalrovio.sapm.Anom002Model;
import zalrovio.sapm.Anom003Model;

/**
 * Provides models known to ZALROVIO system.
 *
 * <h3>Description</h3>
 * Provides methods to get list of the <code>Models</code>
 * available. It can also give the results of a model.
 *
 * <h3>Usage</h3>
 * For a graphical interface a <code>List</code> with
 * <code>Model</code> names of the Models can be obtained.
 * A model can also be selected by its index. Optionally
 * the models can be sorted according to given values.
 *
 * <h3>Implementation</h3>
 * All models have to be entered in the private
 * <code>models</code> vector by an appropriate add
 * command.
 */
public class ModelList {

    /** List containing all available Models. */
    private Vector models = new Vector(3);


    /**
     * Creates new <code>ModelList</code>.
     *
     * <p>Adds all available models to the  models vector.
     */
    public ModelList() {
        this(true);
    }

    /**
     * Creates new <code>ModelList</code>.
     *
     * <p>Adds all available models to the models vector.
     *
     * @param   setBaseDir   indicates whether <code>baseDir</code>
     *                       of the models is to be set
     */
    public ModelList(boolean setBaseDir) {

        /*
         * Declare all models here.
         */
        models.addElement(new Anom001Model(setBaseDir));
        // Insertion order fixes each model's index for getModel, getModelTS and the GUI lists
        // until sort() reorders them.
        models.addElement(new Anom002Model(setBaseDir));
        models.addElement(new Anom003Model(setBaseDir));

        // Shrinks the capacity to the three models actually added.
        models.trimToSize();
    }

    /**
     * Returns number of available <code>Models</code>.
     *
     * @return   number of available models
     */
    public int getNumOfModels() {
        return models.size();
    }

    /**
     * Returns the <code>Model</code> with the given index.
     *
     * <p>Available models need to be added in the constructor
     * of <code>ModelList</code>.
     */
    public Model getModel(int index) {
        // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
        return (Model)models.elementAt(index);
    }

    /**
     * Gets time series as output from a <code>Model</code>.
     *
     * <p>The <code>Model</code> identified by <code>index</code>
     * reads in its time series between the given times, is run,
     * and its output is returned.
     *
     * @param   index           index of model of which time series
     *                          output is to be obtained
     * @param   startTime       start time of time series to read in
     * @param   stopTime        stop time of time series to read in
     * @return                  time series provided by model
     */
    public TimeSeries getModelTS(int index, Date startTime, Date stopTime) {

        Model model = (Model)models.elementAt(index);
        // The order matters: the model reads its input, then runs, and only then has output to
        // return.
        model.readTimeSeries(startTime, stopTime);
        model.run();
        return model.getOutput();
    }


    /**
     * Gets time series as output from a <code>Model</code>
     * for the eight days before the prediction time.
     */
    public TimeSeries getModelTS(int index, Date predictionTime) {
        // 8 × 24 × 60 × 60 × 1000 = 691 200 000 ms, evaluated as int. It fits, but a span above
        // about 24.8 days would overflow before conversion to long.
        Date start = new Date(predictionTime.getTime() - 8 * 24 * 60 * 60 * 1000);
        Date stop = predictionTime;
        return getModelTS(index, start, stop);
    }


    /**
     * Gets all model names wrapped into an <code>awt.List</code> object.
     *
     * @return   list with names of all available Models
     */
    public List getList() {

        List list = new List();

        for (int i=0; i<models.size(); i++){
            list.add(((Model)models.elementAt(i)).getName());
        }
        return list;
    }

    /**
     * Gets all model names in a String array.
     *
     * @return   names of all available Models
     */
    public String[] getListString() {

        String[] str = new String[models.size()];
        for (int i=0; i<str.length; i++){
            str[i] = ((Model)models.elementAt(i)).getName();
        }
        return str;
    }

    /**
     * Sorts array of doubles in descending order.
     *
     * <p>To know the identity of the models associated with
     * the values after sorting, the models are re-ordered as well.
     *
     * @param  p    array of double values to be sorted
     */
    public void sort(double[] p) {

        // Selection sort: each pass takes the largest remaining value, O(n²). p.length must not
        // exceed the number of models, and models past p.length keep their positions.
        Vector pVec = new Vector(p.length);
        Vector modelsCopy = new Vector(models.size());

        // store values and models into Vectors
        for (int i=0; i<p.length; i++){
            pVec.addElement(new Double(p[i]));
            modelsCopy.addElement(models.elementAt(i));
        }

        // determine maximum
        for (int i=0; i<p.length; i++) {
            int imax = 0;
            double max = ((Double)pVec.elementAt(imax)).doubleValue();
            for (int j=0; j<pVec.size(); j++) {
                // Strict > keeps the earliest of equal values, so ties keep their original order.
                // A NaN never wins a comparison, but one at the head of the remaining values is
                // taken as the maximum.
                if (((Double)pVec.elementAt(j)).doubleValue() > max){
                    max = ((Double)pVec.elementAt(j)).doubleValue();
                    imax=j;
                }
            }
            p[i] = max;
            // models is reordered in place, so indices obtained earlier refer to different models
            // afterwards. For example, p={2.0,3.0} with models A,B becomes p={3.0,2.0} with B,A.
            models.set(i, modelsCopy.elementAt(imax));
            pVec.remove(imax);
            modelsCopy.remove(imax);
        }
    }

    /**
     * Runs <code>ModelList</code>.
     *
     * @param  args  command line arguments (not used)
     */
    public static void main(String[] args) {

        ModelList ml = new ModelList();
        double[] p = {2.0, 3.0};


        for (int i=0; i<p.length; i++){
            System.out.println(p[i]);
            System.out.println(ml.getModel(i).getName());
        }

        ml.sort(p);

        System.out.println();
        for (int i=0; i<p.length; i++){
            System.out.println(p[i]);
            System.out.println(ml.getModel(i).getName());
        }


    }

}
