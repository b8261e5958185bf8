package zalrovio.ann.mlff;

import java.io.Serializable;

import zalrovio.ann.Data;
import zalrovio.ann.Weights;

/**
 * This class represents a multi layer perceptron neuron.
 */
abstract public class Neuron implements Serializable {
    
    private Weights weights;
    private transient Data input, output;
    private transient boolean hasBeenRun=false;
    
    /**
     * Creates an new instance of Neuron without weights.
     */
    public Neuron() {
    }
    
    /**
     * Creates an new instance of Neuron with the given weights
     * @param weights the Weights object
     */
    public Neuron(Weights weights) {
        this.weights=weights;
    }
    
    /**
     * Returns the Weights of this neuron
     * @return the Weights
     */
    public Weights getWeights() {
        return weights;
    }
    
    /**
     * Initialize the Weights object to randomized values for a number of inputs
     * @param numOfInputs the number of inputs
     */
    public void setNumOfInputs(int numOfInputs) {
        // Replaces any existing weights with new standard-normal random values.
        weights=new Weights(numOfInputs);
        weights.randomize(0.0, 1.0);
    }

    /**
     * Sets the input data to the Neuron
     * @param input a Data object
     */
    public void setInput(Data input) {
        // A new input clears the cached output.
        this.input=input;
        hasBeenRun=false;
    }

    /**
     * Returns the output from the neuron.
     * @return the Data
     */
    public Data getOutput() {       
        // Repeated calls without a new input return the same Data without recomputing.
        if (hasBeenRun) {
            return output;
        } else {
            run();
            return output;
        }
    }
    
    /**
     * Calculates the output from the neuron
     */
    private void run() {
        // Needs both input and weights set; the transfer function receives the weighted sum of the
        // input with this neuron's weights.
        output=transFun(input.weightedSum(weights));
        hasBeenRun=true;
    }

    /**
     * The transfer function for the neuron.
     * <code>y=transFun(a);</code> where a should be interpreted as the neurons sum. 
     */
    public abstract Data transFun(Data data); 
    
    /**
     * Returns basic information about the neuron.
     * @return a human readable summary string.
     */
    public String toString() {
        StringBuffer sb=new StringBuffer(getClass().getName()+"\n");
        // Needs weights set; a neuron from the no-argument constructor has none until
        // setNumOfInputs is called.
        sb.append("Number of inputs = "+this.weights.getLength()+"\n");
        sb.append("Has been run = "+this.hasBeenRun+"\n");
        return sb.toString();
    }


}
