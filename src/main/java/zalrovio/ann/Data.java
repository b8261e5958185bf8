/*
 * Holds a table of doubles indexed first by connection (an input line) and then by example, and
 * computes a weighted sum over the connections for each example. The double[] and Data
 * constructors and setConnection keep the caller's arrays rather than copying them, so a change
 * made through either side is seen by the other.
 */
package zalrovio.ann;

public class Data {

  private int numOfExamples;
  private int numOfConnections;
  private double[][] data;

  public Data () {
  }

  public Data (int numOfConnections, int numOfExamples) {
    this.numOfConnections = numOfConnections;
    this.numOfExamples = numOfExamples;
    // New tables start at all zeros.
    this.data = new double [this.numOfConnections][this.numOfExamples];
  }

  public Data (double[][] data) {
    this.numOfConnections = data.length;
    // Needs at least one row; the length of data[0] is used for every row, and the contents are
    // copied.
    this.numOfExamples = data[0].length;
    this.data = new double [this.numOfConnections][this.numOfExamples];
    for (int i = 0; i < this.numOfConnections; i++)
      for (int j = 0; j < this.numOfExamples; j++)
	this.data[i][j] = data[i][j];
  }

  public Data(double[] data) {
    this.data = new double[1][];
    // Wraps the array as the single connection without copying it.
    this.data[0] = data;
    this.numOfConnections = 1;
    this.numOfExamples = this.data[0].length;
  }

  public Data (Data data) {
    // Shares the other object's array, so the two Data objects see each other's writes.
    this.data = data.get ();
    this.numOfConnections = this.data.length;
    this.numOfExamples = this.data[0].length;
  }

  public int getNumOfExamples () {
    return this.numOfExamples;
  }

  public int getNumOfConnections () {
    return this.numOfConnections;
  }

  public double[][] get () {
    return this.data;
  }

  public double[] getConnection (int connection) {
    return this.data[connection];
  }

  public double get (int connection, int example) {
    return this.data[connection][example];
  }

  public void set (int connection, int example, double val) {
    this.data[connection][example] = val;
  }

  public void setConnection (int connection, double[] data) {
    this.data[connection] = data;
  }

  /**
   * Each example's result starts at the bias and adds data times weight for every connection; with
   * weights {-1, 0.5, 1}, bias -4 and an example (2, 4, 6) the result is -4 - 2 + 2 + 6 = 2. The
   * weights need at least as many entries as there are connections, and the result is one
   * connection holding one value per example.
   */
  public Data weightedSum (Weights weights) {
    double[] w = weights.getWeights ();
    double b = weights.getBias ();
    double[] result = new double[this.numOfExamples];
    for (int i = 0; i < this.numOfExamples; i++) {
      result[i] = b;
      for (int j = 0; j < this.numOfConnections; j++) {
	result[i] += this.data[j][i] * w[j];
      }
    }
    return new Data(result);
  }

  public void print () {
    for (int i=0; i < this.numOfConnections; i++) {
      System.out.print ("Connection " + i + ": ");
      for (int j=0; j < this.numOfExamples; j++) {
	System.out.print (data[i][j] + " ");
      }
      System.out.println ();
    }
  }

}
