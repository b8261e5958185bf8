/*
 * Holds minimum and maximum values for inputs and outputs, one entry per field, either read from a
 * binary parameter file in the models directory or taken from arrays the caller supplies. The
 * getters and setters hand out and store the arrays themselves, so a caller that changes a
 * returned array changes this object.
 */
package zalrovio.ann;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

import zalrovio.util.Model;

public class NormParam implements Serializable {

  private double[] minValueIn;
  private double[] maxValueIn;
  private double[] minValueOut;
  private double[] maxValueOut;
  private int numOfFields;

  /**
   * paramFile is appended to Model.getModelDir() as it is, so any path separator has to come from
   * one of the two.
   */
  public NormParam (String paramFile, int numOfFields){
    this.numOfFields = numOfFields;
    this.minValueIn = new double[this.numOfFields];
    this.maxValueIn = new double[this.numOfFields];
    this.minValueOut = new double[this.numOfFields];
    this.maxValueOut = new double[this.numOfFields];
   
    RandomAccessFile normParam = null;
    try {
      // Reads four doubles in DataInput order from the models directory: min in, max in, min
      // out, max out. The same four values are copied into every field.
      normParam =
          new RandomAccessFile (Model.getModelDir() + paramFile, "r");

      double minIn = normParam.readDouble ();
      double maxIn = normParam.readDouble ();
      double minOut = normParam.readDouble ();
      double maxOut = normParam.readDouble ();

      normParam.close ();

      for (int i = 0; i < this.numOfFields; i++) {
        this.minValueIn[i] = minIn;
        this.maxValueIn[i] = maxIn;
        this.minValueOut[i] = minOut;
        this.maxValueOut[i] = maxOut;
      }
    } catch (IOException e) {
      // If opening or reading fails, the error is printed and all bounds keep their starting value
      // of zero.
      System.out.println (e);
    } finally {
      try { if (normParam != null) normParam.close (); } catch (IOException e) {}
    }

  }

  /**
   * Keeps the four arrays without copying them; the field count comes from minValueIn alone.
   */
  public NormParam (double[] minValueIn,
                    double[] maxValueIn,
                    double[] minValueOut,
                    double[] maxValueOut) {
    this.numOfFields = minValueIn.length;
    this.minValueIn = minValueIn;
    this.maxValueIn = maxValueIn;
    this.minValueOut = minValueOut;
    this.maxValueOut = maxValueOut;
  }

  public double[] getMinValueIn () {
    return this.minValueIn;
  }

  public void setMinValueIn (double[] minValueIn) {
    this.minValueIn = minValueIn;
  }

  public double[] getMaxValueIn () {
    return this.maxValueIn;
  }

  public void setMaxValueIn (double[] maxValueIn) {
    this.maxValueIn = maxValueIn;
  }

  public double[] getMinValueOut () {
    return this.minValueOut;
  }

  public void setMinValueOut (double[] minValueOut) {
    this.minValueOut = minValueOut;
  }

  public double[] getMaxValueOut () {
    return this.maxValueOut;
  }

  public void setMaxValueOut (double[] maxValueOut) {
    this.maxValueOut = maxValueOut;
  }

  /**
   * Set once by the constructor; the setters do not change it, even when they store arrays of a
   * different length.
   */
  public int getNumOfFields () {
    return this.numOfFields;
  }
}
