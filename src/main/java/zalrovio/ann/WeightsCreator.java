/*
 * Builds one Weights per neuron from a text file of whitespace-separated numbers, each neuron
 * written as its input weights followed by its bias. One form reads the neuron count and the input
 * count from the file's first two numbers. The other takes the input count as an argument and
 * counts neurons until the file ends.
 */
package zalrovio.ann;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class WeightsCreator {

  /**
   * Returns null if the file is missing; after a read error past the two counts, the array may
   * hold null entries for neurons not yet read.
   */
  public static Weights[] read (String file) {
    Weights[] weights = null;
    int numOfNeurons = 0;
    int numOfInputs = 0;

    FileReader fr = null;
    try {
      fr = new FileReader (file);
      BufferedReader br = new BufferedReader (fr);
      StreamTokenizer st = new StreamTokenizer (br);
      st.nextToken ();
      numOfNeurons = (int) st.nval;
      st.nextToken ();
      numOfInputs  = (int) st.nval;
      
      weights = new Weights[numOfNeurons];
      // One buffer serves all neurons because the Weights constructor copies it.
      double[] weightsv = new double[numOfInputs];
      double biasv = 0.0;

      for (int i = 0; i < numOfNeurons; i++) {
	for (int j = 0; j < numOfInputs; j++) {
	  st.nextToken ();
	  weightsv[j] = st.nval;
	}
	st.nextToken ();
	biasv = st.nval;
	weights[i] = new Weights (weightsv, biasv);
      }
      fr.close();
    } catch (FileNotFoundException e) {
      System.err.println (e);
    } catch (IOException e) {
    } finally {
      try { if (fr != null) fr.close(); } catch (IOException e) {}
    }

    return weights;
  }

  /**
   * Every numOfInputs + 1 numbers make one neuron, the last being the bias; with 2 inputs, the
   * numbers 0.1 0.2 0.5 0.3 0.4 0.6 give two neurons with biases 0.5 and 0.6.
   */
  public static Weights[] read (String file, int numOfInputs) {
    Weights[] weights = null;
    int numOfNeurons = 0;

    Vector w = new Vector (10);
    Vector b = new Vector (10);

    double[] weightsv = new double[numOfInputs];
    double biasv = 0.0;
    int k = 0;

    FileReader fr = null;
    try {
      fr = new FileReader (file);
      BufferedReader br = new BufferedReader (fr);
      StreamTokenizer st = new StreamTokenizer (br);
      while (st.ttype != StreamTokenizer.TT_EOF) {
	st.nextToken ();
	if (k < numOfInputs) {
	  weightsv[k++] = st.nval;
	} else {
	  // Reaching this branch means the current token is the bias, which completes the neuron; an
	  // incomplete neuron at the end of the file is dropped.
	  biasv = st.nval;
	  w.addElement (weightsv);
	  b.addElement (new Double (biasv));
	  k = 0;
	  weightsv = new double[numOfInputs];
	}
      }      
      fr.close();
    } catch (FileNotFoundException e) {
      // On a missing file an empty array is returned.
      System.err.println (e);
    } catch (IOException e) {
    } finally {
      try { if (fr != null) fr.close(); } catch (IOException e) {}
    }

    w.trimToSize ();
    b.trimToSize ();
    numOfNeurons = w.size ();
    weights = new Weights[numOfNeurons];
    for (int i = 0; i < numOfNeurons; i++) {
      Double bias = (Double) b.elementAt (i);
      weights[i] = new Weights ((double[]) w.elementAt (i), bias.doubleValue());
    }

    return weights;
  }

}
