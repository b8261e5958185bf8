package zalrovio.ann.mlff;

import zalrovio.ann.Data;
import zalrovio.ann.Weights;

/**
 * This class represents a linear neuron.
 */
public class LinNeuron extends Neuron {
    
    /**
     * Creates a new instance of LinNeuron without inputs.
     */
    public LinNeuron() {
    }
    
    /**
     * Creates a new instance of LinNeuron with a Weights instance as input.
     */
    public LinNeuron(Weights weights) {
        super(weights);
    }

    /**
     * Implements the abstract transfer function as a linear transfer function
     */
    public Data transFun(Data data) {
        // Identity transfer: the weighted sum Data itself is returned, not a copy.
        return data;
    }

}
