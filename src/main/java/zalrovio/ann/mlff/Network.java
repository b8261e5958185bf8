package zalrovio.ann.mlff;

import java.io.Serializable;

import zalrovio.ann.Data;

/**
 * This class represents a complete multi layer perceptron network.
 */
public class Network implements Serializable {
    /**
     * numOfLayers drives run(), while getNumOfLayers reads layers.length instead.
     */
    private Layer[] layers;
    private int numOfLayers;
    /**
     * These fields are transient, so after deserialization there is no input until setInput is
     * called.
     */
    private transient Data networkInputData, networkOutputData;
    private transient boolean hasBeenRun=false;

    /**
     * Creates a new instance of Network.
     */
    public Network() {
    }
    
    /**
     * Creates a new instance of a Network with a given array of Layers.
     * @param layers the Layer array
     */
    public Network(Layer[] layers) {
        this.layers=layers;
        this.numOfLayers=this.layers.length;
    }
    
    /**
     * Creates a new instance of Network with a specified number of inputs, a given array with the size of each layer and a typeString that specifies the type of neurons eacher layer should contain.
     * @param numOfInputs the number of inputs to the first layer
     * @param layerSizes an array of the sizes of each layer
     * @param typeStrings an array of neuron type for each layer in the network. All neurons in each own layer must match.
     */
    public Network(int numOfInputs, int[] layerSizes, String[] typeStrings) {
        // Each typeString is a simple class name in zalrovio.ann.mlff, e.g. "TanhNeuron", and that
        // class needs a public no-argument constructor. typeStrings needs one entry per layer.
        this.numOfLayers=layerSizes.length;
        this.layers=new Layer[this.numOfLayers];
        Neuron neuron;
        for (int l=0; l<this.layers.length; l++) {
            Neuron[] neurons=new Neuron[layerSizes[l]];
            neuron=null;
            for (int n=0; n<neurons.length; n++) {
                try {
                    neuron=(Neuron)Class.forName("zalrovio.ann.mlff."+typeStrings[l]).newInstance();
                } catch (ClassNotFoundException e) {
                    System.err.println(e);
                    throw new IllegalArgumentException(e.toString());
                } catch (InstantiationException e) {
                    System.err.println(e);
                    throw new IllegalArgumentException(e.toString());
                } catch (IllegalAccessException e) {
                    System.err.println(e);
                    throw new IllegalArgumentException(e.toString());
                }
                // The first layer gets numOfInputs weights per neuron, and later layers get one
                // per neuron of the previous layer; e.g. numOfInputs 4 and layerSizes {3, 2} give
                // 4 weights in layer 0 and 3 in layer 1.
                if (l==0) {
                    // setNumOfInputs also draws standard-normal random weights.
                    neuron.setNumOfInputs(numOfInputs);
                } else {
                    neuron.setNumOfInputs(layerSizes[l-1]);
                }
                neurons[n]=neuron;
            }
            layers[l]=new Layer(neurons);
        }
    }

    /**
     * Creates a new empty instance of Network; the argument is not used.
     * @param file a file name
     */
    public Network(String file) {
    }
    
    /**
     * Returns the Layer object at the given index
     * @param index an int
     * @return the Layer
     */
    public Layer getLayer(int index) {
        return layers[index];
    }
    
    /**
     * Returns the number of layers in the Network
     * @return an int
     */
    public int getNumOfLayers() {
        return layers.length;
    }

    /**
     * Sets the input data to the network
     * @param networkInputData the input Data
     */
    public void setInput(Data networkInputData) {
        this.networkInputData=networkInputData;
        hasBeenRun=false;
    }
    
    /**
     * Runs the network
     */
    public void run() {
        // Each layer's output becomes the next layer's input; with no layers the output is the
        // input Data itself.
        Data data=networkInputData, input=networkInputData;
        for (int l=0; l<numOfLayers; l++) {
            // setInput clears each layer's cache, so run() always recomputes every layer.
            layers[l].setInput(input);
            data=layers[l].getOutput();
            input=data;
        }
        networkOutputData=data;
        hasBeenRun=true;
    }
    
    /**
     * Returns the output from the network
     * @return the Data
     */
    public Data getOutput() {
        // Returns the cached result until setInput is called again.
        if (hasBeenRun) {
            return networkOutputData;
        } else {
            run();
            return networkOutputData;
        }
    }
    
    public String toString() {
        StringBuffer sb=new StringBuffer(getClass().getName()+"\n");
        sb.append("Number of layers = "+this.numOfLayers+"\n");
        sb.append("Has been run = "+this.hasBeenRun+"\n");
        return sb.toString();
    }

}
