package zalrovio.ann.mlff;

import java.io.Serializable;

import zalrovio.ann.Data;

/**
 * This class represents a layer of a multi layer perceptron.
 */
public class Layer implements Serializable {
    /**
     * The constructors set numOfNeurons from the array length. getNumOfNeurons reads
     * neurons.length instead, while run() loops over numOfNeurons.
     */
    private Neuron[] neurons;
    private int numOfNeurons;
    /**
     * These fields are transient, so a deserialized Layer has no input and hasBeenRun is false;
     * setInput must be called before getOutput.
     */
    private transient Data inputData;
    private transient Data outputData;
    private transient boolean hasBeenRun=false;
    
    /**
     * Creates an new empty instance of Layer.
     */
    public Layer() {
    }
    
    /**
     * Creates an new instance of Layer with an array of neurons.
     * @param neurons the neurons
     */
    public Layer(Neuron[] neurons) {
        this.neurons=neurons;
        this.numOfNeurons=neurons.length;
    }

    /**
     * Creates an new instance of Layer with a given number of neurons set to null.
     * @param numOfNeurons the length of the Layer
     */
    public Layer(int numOfNeurons) {
        this.numOfNeurons=numOfNeurons;
        neurons=new Neuron[numOfNeurons];
    }

    /**
     * Returns the neuron object at the given index.
     * @param index an int
     * @return the Neuron at index
     */
    public Neuron getNeuron(int index) {
        return neurons[index];
    }

    /**
     * Returns the length of this layer.
     * @return an int
     */
    public int getNumOfNeurons() {
        return neurons.length;
    }

    /**
     * Sets the input to the layer. Eacher neurons weights are not allowed to differ.<br>
     * <b>NB:</b> All neurons input weights must match the number of rows in the Data object.
     * @param inputData the input data
     */
    public void setInput(Data inputData) {
        // A new input clears the cached output, so the next getOutput recomputes every neuron.
        this.inputData=inputData;
        hasBeenRun=false;
    }

    /**
     * Returns the output from this layer as a Data object.
     * @return the Data
     */
    public Data getOutput() {
        // Repeated calls without a new input return the same Data object without recomputing.
        if (hasBeenRun) {
            return outputData;
        } else {
            run();
            return outputData;
        }
    }
    
    /**
     * Runs the layer.
     */
    private void run() {
        // One connection per neuron and one example per input example; e.g. 3 neurons over 10
        // examples give 3 connections of 10 examples each.
        outputData=new Data(numOfNeurons, inputData.getNumOfExamples());
        Data data;
        for (int n=0; n<numOfNeurons; n++) {
            neurons[n].setInput(inputData);
            data=neurons[n].getOutput();
            // Only connection 0 of each neuron's output is used, and it becomes connection n here.
            outputData.setConnection(n, data.getConnection(0));
        }
        hasBeenRun=true;
    }

    /**
     * Returns basic information about the Layer.
     * @return a human readable summary string.
     */
    public String toString() {
        StringBuffer sb=new StringBuffer(getClass().getName()+"\n");
        sb.append("Number of neurons = "+this.numOfNeurons+"\n");
        sb.append("Has been run = "+this.hasBeenRun+"\n");
        return sb.toString();
    }


}
