package zalrovio.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 * Abstract Model class used in ZALROVIO package.
 *
 * <h3>Description</h3>
 * Provides basic methods to inherited <code>Models</code>.
 * Models provide meta data about themselves
 * in a text file in the <code>Models</code> subdirectory.
 */
public abstract class Model implements Serializable {

    /** Environment variable containing path to ZALROVIO. */
    protected static String baseDirVar = "ZALROVIO_HOME";

    /** Path to ZALROVIO. */
    protected static String baseDir = null;

    /** Model name. */
    protected String modelName;

    /** Textual information about model. */
    protected String modelInfo;

    /**
     * Creates new <code>Model</code> with baseDir set.
     */
    public Model() {
        this(true);
    }

    /**
     * Creates new <code>Model</code>.
     *
     * @param   setBaseDir       indicates whether baseDir is to be set
     */
    public Model(boolean setBaseDir) {
        // baseDir is static, so every instance built with true rewrites it for all models. It is
        // rebuilt from ZALROVIO_HOME each time, so "Models/" is never appended twice. With false, the
        // value left by an earlier instance stays.
        if(setBaseDir){
            baseDir = getModelDir();
        }
    }

    /**
     * Returns the directory of the models' files, $ZALROVIO_HOME/Models/, or Models/ in the
     * working directory when ZALROVIO_HOME is not set.
     *
     * @return  the models directory, ending in '/'
     */
    public static String getModelDir() {
        String dir = System.getenv(baseDirVar);
        if (dir == null) dir = System.getProperty("user.dir");
        // append '/' at the end (if necessary)
        if (!dir.endsWith("/")){
            // For example, ZALROVIO_HOME=/opt/zalrovio becomes /opt/zalrovio/Models/.
            dir += "/";
        }
        // add subdirectory
        return dir + "Models/";
    }

    /**
     * Sets time at which prediction is to be made.
     *
     * @param   predictionTime       time for which prediction shall be made
     */
    public abstract void setPredictionTime(Date predictionTime);

    /**
     * Reads in all timeseries needed by the model between
     * the given times.
     *
     * @param   startDate  start time of timeseries to read in
     * @param   stopDate   stop time of timeseries to read in
     */
    public abstract void readTimeSeries(Date startDate, Date stopDate);

    /**
     * Runs the model.
     */
    public abstract void run();

    /**
     * Returns results of the model.
     *
     * @return  results of the Model
     */
    public abstract TimeSeries getOutput();

    /**
     * Returns name of the model.
     *
     * @return  model name
     */
    public String getName() {
        // This class never assigns modelName; it is null until a subclass does.
        return modelName;
    }

    /**
     * Reads in meta data about model.
     *
     * <p>Meta data is displayed in the GUI by
     * <code>ModelMetaDataFrame</code>.
     *
     * @param   fileName  name of file to read in
     */
    public void readInfo(String fileName)
    {
        FileReader fr;
        BufferedReader br;
        String str;

        try {
            // fileName is relative to baseDir, which already ends in Models/ when the constructor
            // sets it.
            fr = new FileReader(baseDir + fileName);
            br = new BufferedReader(fr);
            // modelInfo is reset only after the file has opened, so a missing file keeps the
            // previous text (or null).
            modelInfo = "";
            while((str = br.readLine()) != null){
                modelInfo = modelInfo + str + "\n";
            }
            br.close();
        } catch (FileNotFoundException ee){
            System.err.println(ee);
        } catch (IOException ioe) {
            System.err.println(ioe);
        }
    }

    /**
     * Returns meta data about model.
     *
     * <p>Has to be called after <code>readInfo</code>.
     *
     * @return  meta data about model
     */
    public String getInfo()
    {
        return modelInfo;
    }

}
