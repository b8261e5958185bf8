package zalrovio.ann.mlff;

import java.io.Serializable;

import zalrovio.ann.Data;
import zalrovio.ann.Weights;

/**
 * This class represents a tanh neuron.
 */
public class TanhNeuron extends Neuron implements Serializable {
    
    /**
     * Creates a new instance of TanhNeuron without inputs.
     */
    public TanhNeuron() {
    }

    /**
     * Creates a new instance of TanhNeuron with a Weights instance as input.
     */
    public TanhNeuron(Weights weights) {
        super(weights);
    }

    /**
     * Implements the abstract transfer function as a tanh transfer function
     */
    public Data transFun(Data data) {
        // Works on a copy so the weighted sum passed in stays unchanged.
        data=new Data(data);
        for (int c=0; c<data.getNumOfConnections(); c++) {
            for (int t=0; t<data.getNumOfExamples(); t++) {
                data.set(c, t, tanh(data.get(c,t)));
            }
        }
        return data;
    }
    
    private double exp(double a) {
        return java.lang.Math.exp(a);
    }

    private double tanh(double a) {
        // This equals tanh(a); e.g. a = 1 gives (1 - 0.1353) / (1 + 0.1353) = 0.7616, and a = 0
        // gives 0.
        return (1-exp(-2*a))/(1+exp(-2*a));
    }

}
