/*
 * Turns a multi-field time series into a Data by picking, for each connection, one field at one
 * time shift from every starting row.
 */
package zalrovio.ann;

import java.io.Serializable;

import zalrovio.util.TimeSeries;

public class TimeSeriesToDataMap implements Serializable {
  private int timeMax;
  private int[] time;     // Time shift
  private int[] field;    // Which quantity

  /**
   * Leaves time and field null, so convert needs the other constructor.
   */
  public TimeSeriesToDataMap () {
  }

  /**
   * Clones both arrays so later changes by the caller do not reach this map; time needs at least
   * one entry, and timeMax becomes its largest shift.
   */
  public TimeSeriesToDataMap (int[] time, int[] field) {
    this.time = time.clone ();
    this.field = field.clone ();
    this.timeMax = this.time[0];
    for (int i = 1; i < this.time.length; i++)
      if (this.time[i] > this.timeMax) this.timeMax = this.time[i];
  }

  public Data convert (TimeSeries dataIn){
    int numOfConnections = this.time.length;
    // Leave room for the largest time shift at the end of the series.
    int numOfExamples = dataIn.getLength () - this.timeMax;
    Data dataOut = new Data (numOfConnections, numOfExamples);

    // For example, a series of 100 rows with time {0, 1, 3} gives 97 examples, and connection i of
    // example j reads row j + time[i] of field field[i].
    for (int i = 0; i < numOfConnections; i++)
      for (int j = 0; j < numOfExamples; j++)
    	dataOut.set (i, j, dataIn.getData (j + this.time[i], this.field[i]));
      
    return dataOut;
  }

}
