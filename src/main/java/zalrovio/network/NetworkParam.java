package zalrovio.network;

import Jama.Matrix;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

import zalrovio.ann.Weights;
import zalrovio.ann.WeightsCreator;
import zalrovio.util.Model;

/**
 * The weights and biases of a feed-forward network, layer by layer. Layer i (counted from 1)
 * is read from the file <code>&lt;name&gt;_layer&lt;i&gt;.txt</code> in the models directory,
 * in the layout that <code>WeightsCreator.read(file)</code> reads: the number of neurons and
 * of inputs, then each neuron's weights followed by its bias.
 */
public class NetworkParam implements Serializable {

    /** Per layer the weights, one row per neuron and one column per input. */
    private Vector weights = new Vector(2);

    /** Per layer the biases, one row per neuron. */
    private Vector biases = new Vector(2);

    public NetworkParam(String name) {
        String file;
        for (int layer = 1; new File(file = Model.getModelDir() + name + "_layer" + layer + ".txt").exists(); layer++) {
            Weights[] w = WeightsCreator.read(file);
            Matrix wm = new Matrix(w.length, w[0].getLength());
            Matrix bm = new Matrix(w.length, 1);
            for (int i = 0; i < w.length; i++) {
                for (int j = 0; j < w[i].getLength(); j++)
                    wm.set(i, j, w[i].getWeights()[j]);
                bm.set(i, 0, w[i].getBias());
            }
            weights.addElement(wm);
            biases.addElement(bm);
        }
    }

    public int getNumOfLayers() {
        return weights.size();
    }

    public Matrix getWeights(int layer) {
        return (Matrix) weights.elementAt(layer);
    }

    public Matrix getBias(int layer) {
        return (Matrix) biases.elementAt(layer);
    }
}
