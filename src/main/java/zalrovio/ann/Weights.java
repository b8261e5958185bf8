/*
 * Holds the input weights and bias of one neuron, with random initialisation and text output.
 */
package zalrovio.ann;

import java.io.Serializable;
import java.util.Random;

public class Weights implements Serializable {

  private double[] weights;
  private double bias;

  /**
   * Leaves weights null, so randomize, getLength, print and toString need one of the other
   * constructors first.
   */
  public Weights () {
  }

  /**
   * All weights and the bias start at zero.
   */
  public Weights (int numOfWeights) {
    this.weights = new double[numOfWeights];
  }

  /**
   * Copies the weights so the caller's array can be reused afterwards; WeightsCreator relies on
   * this when it fills the same array for every neuron.
   */
  public Weights (double[] weights, double bias) {
    this.weights = new double[weights.length];
    for (int i = 0; i < this.weights.length; i++)
      this.weights[i] = weights[i];
    this.bias = bias;
  }

  /**
   * Each weight and the bias get an independent normal draw with mean m and spread s from an
   * unseeded Random, so every call differs.
   */
  public void randomize (double m, double s) {
    Random rnd = new Random ();
    for (int i = 0; i < this.weights.length; i++)
      this.weights[i] = m + s * rnd.nextGaussian ();
    this.bias = m + s * rnd.nextGaussian ();
  }

  public int getLength () {
    return this.weights.length;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public double[] getWeights() {
    return this.weights;
  }

  public double getBias() {
    return this.bias;
  }

  public void print () {
    System.out.println ("Bias: " + this.bias);
    System.out.print   ("Weights: ");
    for (int i = 0; i < this.weights.length; i++)
      System.out.print (weights[i] + " ");
    System.out.println ();
  }

  public String toString () {
    StringBuffer result = new StringBuffer (this.getClass().getName() + "\n");
    result.append ("w = ");
    for (int i = 0; i < this.weights.length; i++)
      result.append (this.weights[i] + " ");
    result.append ("\nb = ");
    result.append (this.bias);
    result.append ("\n");
    return result.toString ();
  }

}
