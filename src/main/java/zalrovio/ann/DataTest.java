/*
 * Manual check of the network classes: it reads three-column data from a fixed path, then prints
 * the weighted sum computed by Data alongside the outputs of a linear neuron, a tanh neuron, a
 * layer built from both and a network holding that single layer. All of these use the same
 * weights, so the printed results can be compared by eye.
 */
package zalrovio.ann;

import zalrovio.ann.mlff.Layer;
import zalrovio.ann.mlff.LinNeuron;
import zalrovio.ann.mlff.Network;
import zalrovio.ann.mlff.Neuron;
import zalrovio.ann.mlff.TanhNeuron;

public class DataTest {

  public static void main (String[] argv) {
    Data data = null;
    Data output   = null;
    int numOfConnections = 3;

    double[] w = {-1.0,0.5,1.0};
    double b = -4.0;
    Weights weights = new Weights (w, b);
    // Each group of three numbers in the file becomes one example.
    data = DataCreator.read ("/space/zalrovio/test.text", numOfConnections);
    output = data.weightedSum (weights);
    System.out.println ("Weights");
    weights.print ();
    System.out.println ("Input data");
    data.print ();
    System.out.println ("Output data");
    output.print ();
    LinNeuron linNeuron = new LinNeuron (weights);
    linNeuron.setInput (data);
    output = linNeuron.getOutput ();
    System.out.println ("Output from LinNeuron");
    output.print ();
    TanhNeuron tanhNeuron = new TanhNeuron (weights);
    tanhNeuron.setInput (data);
    output = tanhNeuron.getOutput ();
    System.out.println ("Output from TanhNeuron");
    output.print ();

    // The same two neuron objects used alone above now serve inside the layer.
    Neuron[] neuron = new Neuron[2];
    neuron[0] = linNeuron;
    neuron[1] = tanhNeuron;
    System.out.println ("Output from layer");
    Layer layer = new Layer (neuron);
    layer.setInput (data);
    output = layer.getOutput ();
    output.print ();

    Layer[] layers = new Layer[1];
    layers[0] = layer;
    System.out.println ("Network test");
    Network network = new Network (layers);
    network.setInput (data);
    output = network.getOutput ();
    output.print ();
  }

}
