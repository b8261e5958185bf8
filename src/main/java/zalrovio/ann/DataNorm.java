package zalrovio.ann;

import java.io.Serializable;

/**
 * Linear rescaling of input i from [inMin, inMax] to [outMin, outMax].
 */
public class DataNorm implements Serializable {
  private double[] inMin;
  private double[] inMax;
  private double[] outMin;
  private double[] outMax;
  private double[] inRange;
  private double[] outRange;

  /**
   * Copies all four arrays. Each must have at least inMin.length entries.
   */
  public DataNorm (double[] inMin, double[] inMax, double[] outMin, double[] outMax) {
    int i1 = inMin.length;
    this.inMin = new double[i1];
    this.inMax = new double[i1];
    this.outMin = new double[i1];
    this.outMax = new double[i1];
    this.inRange = new double[i1];
    this.outRange = new double[i1];
    for (int i2 = 0; i2 < i1; i2++) {
      this.inMin[i2] = inMin[i2];
      this.inMax[i2] = inMax[i2];
      this.outMin[i2] = outMin[i2];
      this.outMax[i2] = outMax[i2];
      // Ranges are computed once. Equal min and max give a zero range, and normalize then yields
      // infinite or NaN values.
      this.inRange[i2] = this.inMax[i2] - this.inMin[i2];
      this.outRange[i2] = this.outMax[i2] - this.outMin[i2];
    }
  }

  /**
   * Works in place. Example: in (0, 10), out (-1, 1), value 5 gives 5/10*2 - 1 = 0. Connection i
   * uses parameter i.
   */
  public void normalize (Data data) {
    for (int i = 0; i < data.getNumOfConnections(); i++)
      for (int j = 0; j < data.getNumOfExamples(); j++)
	data.set(i, j, (data.get(i, j) - this.inMin[i])/this.inRange[i] * this.outRange[i] + this.outMin[i]);
  }

  public String toString () {
    StringBuffer result = new StringBuffer ();
    result.append ("Number of inputs: " + inMin.length + "\n");
    for (int i1 = 0; i1 < this.inMin.length; i1++) {
      result.append ("Input " + i1);
      result.append (" : in = (" + this.inMin[i1] + "," + this.inMax[i1] + ")");
      result.append (" : out = (" + this.outMin[i1] + "," + this.outMax[i1] + ")" + "\n");
    }
    return result.toString ();
  }

}
