package zalrovio.dbt;

import java.io.File;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import zalrovio.network.NetworkParam;
import zalrovio.ann.NormParam;
import zalrovio.saam.BestPredModel;
import zalrovio.saam.ElFluenceLevel;
import zalrovio.saam.SumKpLevel;
import zalrovio.sapm.Anom002Model;
import zalrovio.sapm.ElFluence;
import zalrovio.util.EventList;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.Model;
import zalrovio.util.ModelList;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/**
 * This is an implementation of the database RMI interface
 * DatabaseRMI.
 */
public class DatabaseRMIImpl extends UnicastRemoteObject implements DatabaseRMI{


  /**
   * This is a constructor.
   */
  public DatabaseRMIImpl() throws RemoteException{
    super();
  }

  /**
   * Get a list of database: the local databases, <X>DB for each <X>DB.data in the data
   * directory.
   * @return Vector
   */
  public Vector getDatabaseList() throws RemoteException{
    Vector retval = new Vector(10);
    String[] files = new File(System.getProperty(Database.dataDirVar, Database.baseDir)).list();
    if (files != null) {
      Arrays.sort(files);
      for (int i = 0; i < files.length; i++)
        if (files[i].endsWith("DB.data"))
          retval.addElement(files[i].substring(0, files[i].length() - 5));
    }
    return retval;
  }

  /**
   * Get the MetaData for a database.
   * @param dbname The name of the database.
   * @return MetaData
   */
  public MetaData getMetaData(String dbname)  throws RemoteException{
    MetaData retval = null;
    try{
      retval = new MetaData(dbname);
    }catch(IOException ex){
      System.err.println(ex);
      ex.printStackTrace();
      System.out.println("Here we should handle the situation when no DB exists");
      throw new RemoteException("No meta data for " + dbname, ex);
    }catch(ClassNotFoundException e) {
      System.err.println(e);
      e.printStackTrace();
      throw new RemoteException("No meta data for " + dbname, e);
    }
    return retval;
  }

  /**
   * Retrieve data from a database.
   * @param dbname The name of the database.
   * @param start The start date.
   * @param end The end date
   * @return Vector
   */
  public Vector getData(String dbname, Date start,Date end) throws RemoteException,IOException {
    Database dbRef = Database.getInstance(dbname,true);
    Vector retval = dbRef.retrieve(start,end,false);
    dbRef.close();
    return retval;
  }

  /**
   * Retrieve data from a database and return a time series
   * @param name The name of the database.
   * @param start The start date.
   * @param end The end date
   * @return TimeSeries
   */
  public TimeSeries getTimeSeries(String name,Date start,Date end) throws RemoteException,IOException {
    Database dbRef = Database.getInstance(name,true);
    TimeSeries retval = dbRef.retrieveTS(start,end,false);
    dbRef.close();
    return retval;
  }

  /**
   * Retrieve data from a database and return a object time series
   * @param name The name of the database.
   * @param start The start date.
   * @param end The end date
   * @param inclusive whether the record before start is included
   * @return ObjectTimeSeries
   */
  public ObjectTimeSeries retrieveOTS(String name,Date start,Date end,boolean inclusive) throws IOException,IllegalTimeSeriesException {
    Database dbRef = Database.getInstance(name,true);
    ObjectTimeSeries retval = dbRef.retrieveOTS(start,end,inclusive);
    dbRef.close();
    return retval;
  }

  /**
   * Creating a super epoch data set from the database
   * @param name The name of the database.
   * @param field The index of the analysed field
   * @param epochtime The epoch times
   * @param startsearch Start of the search for super epoch
   * @param endsearch End of the search for super epoch
   * @param debug A debug mode
   * @return TimeSeries
   */
  public TimeSeries retrieveSEA(String name,int field,Date epochtime[],long startsearch,long endsearch,boolean debug) throws
  RemoteException,TimeSeriesIndexException,IllegalTimeSeriesException,IOException {
    Database dbRef = Database.getInstance(name,true);
    TimeSeries retval = dbRef.retrieveSEA(field,epochtime,startsearch,endsearch,debug);
    dbRef.close();
    return retval;
  }

  /**
   * Make a NetworkParam object filled with data which can be remote called.
   * @param dbname The name of the database.
   * @return NetworkParam
   */
  public NetworkParam getNetworkParam(String dbname) throws RemoteException{
    return new NetworkParam(dbname);
  }

   /**
   * Make a NormParam object filled with data which can be remote called.
   * @param dbname The name of the database.
   * @param ws Window size
   * @return NormParam
   */
  public NormParam getNormParam(String dbname,int ws) throws RemoteException {
    return new NormParam(dbname,ws);
  }

  /**
   * Get the best prediction model.
   * @param el The event epochs.
   * @param nel The non-event epochs.
   * @param testType Type of test to use
   * @return String[][]
   */
  public String[][] getBestPredModel(EventList el, EventList nel, int testType) throws RemoteException{
    String retval[][];
    String stat1="Linear correlation";
    String stat2="Conditional probability";

    BestPredModel bpm = new BestPredModel();
    bpm.setEventList(el);
    bpm.setNonEventList(nel);
    bpm.update();
    bpm.runModels();
    bpm.setStatistics(testType);
    bpm.computeStatistics();
    bpm.sortModels();

    retval = new String[bpm.getNumOfModels()][2];
    //Put the model names and the statistics names in the array
    for(int i = 0; i < bpm.getNumOfModels(); i++){
      retval[i][0] = new String(bpm.getModelName(i));
      retval[i][1] = new String(bpm.toString(i));
    }
    return retval;
  }

  /**
   * Get a list of model names.
   * @return String[]
   */
  public String[] getModelListString() throws RemoteException{
    return new ModelList().getListString();
  }

  /**
   * Get a predictive model for a specified index.
   * @param index The index of the model in the list of models.
   * @return Model
   */
  public Model getModel(int index) throws RemoteException {
    return new ModelList().getModel(index);
  }

  /**
   * Get a model time series for a specified index.
   * @param  index The index of the model in the list of models.
   * @param  start Start date of the time series.
   * @param  end   End date of the time series.
   * @return TimeSeries
   */
  public TimeSeries getModelTS(int index, Date start, Date end) throws RemoteException{
    return new ModelList().getModelTS(index,start,end);
  }

  /**
   * Get a model time series for a specified index.
   * @param  index The index of the model in the list of models.
   * @param  start The date to store as start date in the time series.
   * @return TimeSeries
   */
  public TimeSeries getModelTS(int index, Date start) throws RemoteException{
    return new ModelList().getModelTS(index,start);
  }

  /**
   * Decides which are the best values and then returns a level predictor object
   * based on these values.
   * @param el The event epochs.
   * @param nel The non-event epochs.
   * @return ElFluenceLevel
   */
  public ElFluenceLevel getOptimizedElFluenceLevel(EventList el, EventList nel) throws RemoteException,IOException{
    ElFluenceLevel level = new ElFluenceLevel();
    level.setEventList(el);
    level.setNonEventList(nel);
    level.optimize();
    return level;
  }

  /**
   * Get a SAPM level predictive model with the input values
   * @param el The input event epochs.
   * @param nel The input non-event epochs.
   * @param timedelay The input time delay array.
   * @param level The input fluence level array.
   * @return ElFluenceLevel
   */
  public ElFluenceLevel getElFluenceLevel(EventList el, EventList nel,int timedelay[], double []level) throws RemoteException,IOException{
    ElFluenceLevel retval = new ElFluenceLevel();
    retval.setEventList(el);
    retval.setNonEventList(nel);
    retval.setTimeDelay(timedelay);
    retval.setLevel(level);
    //Start the stat calc
    retval.calcStat();

    return retval;
  }

  /**
   * Optimize the input Sum Kp level predictive model.
   * @param skpl An object of SumKpLevel class
   * @return SumKpLevel
   */
  public SumKpLevel sumKpLevelOptimize(SumKpLevel skpl)throws RemoteException{
    skpl.optimize();
    return skpl;
  }

  /**
   * Calculate statistics for the input Sum Kp level predictive model.
   * @param skpl An object of SumKpLevel class
   * @return SumKpLevel
   */
  public SumKpLevel sumKpLevelCalcStat(SumKpLevel skpl)throws RemoteException{
    skpl.calcStat();
    return skpl;
  }

  public static void main(String[] args) {
    if (System.getSecurityManager() == null) {
      System.setSecurityManager(new RMISecurityManager());
    }
    try {
        String name = "//localhost:2001/DatabaseRMIServer";
	DatabaseRMIImpl obj = new DatabaseRMIImpl();
	Naming.rebind(name, obj);
	System.out.println("DatabaseRMIServer bound in registry");
    } catch (Exception e) {
	System.out.println("DatabaseRMIImpl err: " + e.getMessage());
        e.printStackTrace();
    }
  }


 /**
 * Retrieve the whole SAPM fluence time series.
 * @return TimeSeries
 */
 public TimeSeries retrieveElFluence() throws RemoteException{
    return new ElFluence().getFluence();
  }

 /**
 * Retrieve the SAPM fluence time series from a given start point.
 * @param  start The date to store as start date in the time series.
 * @return TimeSeries
 */
 public TimeSeries retrieveElFluence(Date start) throws RemoteException{
    return new ElFluence(start).getFluence();
  }


  /**
 * Get a anom002 model time series within a given time window.
 * @param  start The start date to store the time series.
 * @param  end   The end date of the time series.
 * @return TimeSeries
 */
  public TimeSeries getAnom002ModelTS(Date start,Date end) throws RemoteException{
     Anom002Model aModel = new Anom002Model();
     aModel.readTimeSeries(start,end);
     aModel.run();
    return aModel.getOutput();
  }

}
