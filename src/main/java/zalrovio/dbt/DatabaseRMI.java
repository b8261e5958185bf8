package zalrovio.dbt;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import zalrovio.network.NetworkParam;
import zalrovio.ann.NormParam;
import zalrovio.saam.ElFluenceLevel;
import zalrovio.saam.SumKpLevel;
import zalrovio.util.EventList;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.Model;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/**
 * This is the RMI interface for the database.
 *
 */
public interface DatabaseRMI extends Remote {
  /**
   * Get a list of databases
   * @return Vector
   */
  Vector getDatabaseList() throws RemoteException;

  /**
   * Get the MetaData for a database.
   * @param name The name of the database.
   * @return MetaData
   */
  MetaData getMetaData(String name) throws RemoteException;

  /**
   * Retrieve data from a database
   * @param name The name of the database.
   * @param start The start date.
   * @param end The end date
   * @return Vector
   */
  Vector getData(String name,Date start, Date end)  throws RemoteException, IOException;

  /**
   * Retrieve data from a database and return a time series
   * @param name The name of the database.
   * @param start The start date.
   * @param end The end date
   * @return TimeSeries
   */
  TimeSeries getTimeSeries(String name, Date start, Date end) throws RemoteException, IOException;

  /**
   * Retrieve data from a database and return a object time series
   * @param name The name of the database.
   * @param start The start date.
   * @param end The end date
   * @param inclusive whether the record before start is included
   * @return ObjectTimeSeries
   */
  ObjectTimeSeries retrieveOTS(String name,Date start,Date end,boolean inclusive) throws IOException,IllegalTimeSeriesException;

  /**
   * Creating a super epoch data set from the database
   * @param name The name of the database.
   * @param field The index of the analysed field
   * @param epochtime The epoch times
   * @param startsearch Start of the search
   * @param endsearch End of the search
   * @param debug A debug mode
   * @return TimeSeries
   */
  public TimeSeries retrieveSEA(String name,int field,Date epochtime[],long startsearch,long endsearch,boolean debug) throws
  RemoteException,TimeSeriesIndexException,IllegalTimeSeriesException,IOException;

  /**
   * Make a NetworkParam object filled with data which can be remote called.
   * @param dbname The name of the database.
   * @return NetworkParam
   */
  NetworkParam getNetworkParam(String dbname) throws RemoteException;

   /**
   * Make a NormParam object filled with data which can be remote called.
   * @param dbname The name of the database.
   * @param ws Window size
   * @return NormParam
   */
  public NormParam getNormParam(String dbname,int ws) throws RemoteException;

  /**
   * Get the best prediction model.
   * @param el The event epochs.
   * @param nel The non-event epochs.
   * @param testType Type of test to use
   * @return String[][]
   */
  String[][] getBestPredModel(EventList el, EventList nel, int testType) throws RemoteException;

  /**
   * Get a list of model names.
   * @return String[]
   */
  String[] getModelListString() throws RemoteException;

  /**
   * Get a predictive model for a specified index.
   * @param index The index of the model in the list of models.
   * @return Model
   */
  Model getModel(int index) throws RemoteException;

  /**
   * Get a model time series for a specified index.
   * @param  index The index of the model in the list of models.
   * @param  start Start date of the time series.
   * @param  end   End date of the time series.
   * @return TimeSeries
   */
  TimeSeries getModelTS(int index, Date start, Date end) throws RemoteException;

  /**
   * Get a model time series for a specified index.
   * @param  index The index of the model in the list of models.
   * @param  start The date to store as start date in the time series.
   * @return TimeSeries
   */
  TimeSeries getModelTS(int index, Date start) throws RemoteException;

  /**
   * Retrieve the whole SAPM fluence time series.
   * @return TimeSeries
   */
  TimeSeries retrieveElFluence() throws RemoteException;

  /**
   * Retrieve the SAPM fluence time series from a given start point.
   * @param  start The date to store as start date in the time series.
   * @return TimeSeries
   */
  TimeSeries retrieveElFluence(Date start) throws RemoteException;

  /**
   * Optimize the input SAPM level predictive model.
   * @param el The event epochs.
   * @param nel The non-event epochs.
   * @return ElFluenceLevel
   */
  public ElFluenceLevel getOptimizedElFluenceLevel(EventList el, EventList nel) throws RemoteException,IOException;

   /**
   * Get a SAPM level predictive model with the input values
   * @param el The input event epochs.
   * @param nel The input non-event epochs.
   * @param timedelay The input time delay array.
   * @param level The input fluence level array.
   * @return ElFluenceLevel
   */
  public ElFluenceLevel getElFluenceLevel(EventList el, EventList nel,int timedelay[], double []level)throws RemoteException,IOException;

  /**
   * Optimize the input Sum Kp level predictive model.
   * @param skpl An object of SumKpLevel class
   * @return SumKpLevel
   */
  public SumKpLevel sumKpLevelOptimize(SumKpLevel skpl)throws RemoteException;

  /**
   * Calculate statistics for the input Sum Kp level predictive model.
   * @param skpl An object of SumKpLevel class
   * @return SumKpLevel
   */
  public SumKpLevel sumKpLevelCalcStat(SumKpLevel skpl)throws RemoteException;

  /**
   * Get a anom002 model time series within a given time window.
   * @param  start The start date to store the time series.
   * @param  end   The end date of the time series.
   * @return TimeSeries
   */
  TimeSeries getAnom002ModelTS(Date start,Date end) throws RemoteException;
}
