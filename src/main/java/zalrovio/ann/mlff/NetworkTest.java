/*
 * Builds a two-layer network of tanh neurons by hand from two weight files, feeds it input read
 * from a third file, and prints the input and the network output. The number passed to each read
 * call is the number of inputs each neuron of that layer takes.
 */
package zalrovio.ann.mlff;

import zalrovio.ann.Data;
import zalrovio.ann.DataCreator;
import zalrovio.ann.Weights;
import zalrovio.ann.WeightsCreator;

public class NetworkTest {
    public static void main(String[] args) {
        Layer[] layers=new Layer[2];
        Weights[] weights=WeightsCreator.read("/space/zalrovio/w1.text", 4);
        TanhNeuron[] tanhNeurons=new TanhNeuron[3];
        for (int t=0; t<tanhNeurons.length; t++) {
            tanhNeurons[t]=new TanhNeuron(weights[t]);
        }
        layers[0]=new Layer(tanhNeurons);
        // 3 matches the three neurons of layer one, whose outputs become the inputs of layer two.
        weights=WeightsCreator.read("/space/zalrovio/w2.text", 3);
        tanhNeurons=new TanhNeuron[2];
        for (int t=0; t<tanhNeurons.length; t++) {
            tanhNeurons[t]=new TanhNeuron(weights[t]);
        }
        layers[1]=new Layer(tanhNeurons);
        Network network=new Network(layers);
        
        Data data=DataCreator.read("/space/zalrovio/input.text", 4);
        
        network.setInput(data);
        // Nothing has run yet, so this call runs both layers in order.
        Data dataOut=network.getOutput();
        
        System.out.println("Input data");
        data.print();
        System.out.println("Output data");
        dataOut.print();
    }
}
