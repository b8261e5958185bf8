/*
 * Keeps a per-input minimum and maximum for an input range and for an output range, and rescales a
 * Data in place, mapping each connection linearly from its input range onto its output range. The
 * ranges are computed once, in the constructor.
 */
package zalrovio.ann;

import java.io.Serializable;

public class DataNorm implements Serializable {
  private double[] inMin;
  private double[] inMax;
  private double[] outMin;
  private double[] outMax;
  private double[] inRange;
  private double[] outRange;

  public DataNorm (double[] inMin, double[] inMax, double[] outMin, double[] outMax) {
    // All six arrays take their length from inMin, so the other three arguments need at least that
    // many entries.
    int numOfInputs = inMin.length;
    this.inMin = new double[numOfInputs];
    this.inMax = new double[numOfInputs];
    this.outMin = new double[numOfInputs];
    this.outMax = new double[numOfInputs];
    this.inRange = new double[numOfInputs];
    this.outRange = new double[numOfInputs];
    for (int i = 0; i < numOfInputs; i++) {
      this.inMin[i] = inMin[i];
      this.inMax[i] = inMax[i];
      this.outMin[i] = outMin[i];
      this.outMax[i] = outMax[i];
      this.inRange[i] = this.inMax[i] - this.inMin[i];
      this.outRange[i] = this.outMax[i] - this.outMin[i];
    }
  }

  /**
   * Connection i uses the bounds at index i. For example, with an input range of 0 to 10 and an
   * output range of -1 to 1, the value 5 becomes (5 - 0) / 10 * 2 - 1 = 0. Values outside the
   * input range map outside the output range, and an input range of zero divides by zero, giving
   * infinite or NaN values.
   */
  public void normalize (Data data) {
    for (int i = 0; i < data.getNumOfConnections(); i++)
      for (int j = 0; j < data.getNumOfExamples(); j++)
	data.set(i, j, (data.get(i, j) - this.inMin[i])/this.inRange[i] * this.outRange[i] + this.outMin[i]);
  }

  public String toString () {
    StringBuffer result = new StringBuffer ();
    result.append ("Number of inputs: " + inMin.length + "\n");
    for (int i = 0; i < this.inMin.length; i++) {
      result.append ("Input " + i);
      result.append (" : in = (" + this.inMin[i] + "," + this.inMax[i] + ")");
      result.append (" : out = (" + this.outMin[i] + "," + this.outMax[i] + ")" + "\n");
    }
    return result.toString ();
  }

}
