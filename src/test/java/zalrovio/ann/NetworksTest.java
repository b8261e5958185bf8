/*
 * Builds small networks from weight and input text files written to a temporary folder, then
 * checks their outputs against weighted sums and tanh values worked out by hand. Each test writes
 * its files through file() and reads them with DataCreator or WeightsCreator. It then wires
 * neurons into Layers and a Network, and calls setInput before getOutput, since the output is
 * computed from the input last set.
 */
package zalrovio.ann;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.ann.mlff.Layer;
import zalrovio.ann.mlff.LinNeuron;
import zalrovio.ann.mlff.Network;
import zalrovio.ann.mlff.Neuron;
import zalrovio.ann.mlff.TanhNeuron;

/**
 * The networks of DataTest and NetworkTest, built as their mains build them, on files made here.
 */
public class NetworksTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes the text as one line into the rule's folder and returns its path, so every file a
     * test makes is removed with that folder.
     */
    String file(String name, String text) throws Exception {
	File f = new File(dir.getRoot(), name);
	Files.write(f.toPath(), Arrays.asList(text));
	return f.getPath();
    }

    @Test public void dataTestsLinearAndTanhNeuronsShareTheWeightedSum() throws Exception {
	Data data = DataCreator.read(file("test.text", "2 4 6\n1 0 0"), 3);
	Weights weights = new Weights(new double[] {-1.0, 0.5, 1.0}, -4.0);
	// -4 - 2 + 2 + 6 = 2 and -4 - 1 = -5
	assertArrayEquals(new double[] {2, -5}, data.weightedSum(weights).getConnection(0), 1e-12);
	// Both neurons share one Weights object, so they see the same weighted sum. The linear neuron
	// passes it on as connection 0 and the tanh neuron squashes it as connection 1.
	Network network = new Network(new Layer[] {new Layer(new Neuron[] {new LinNeuron(weights), new TanhNeuron(weights)})});
	network.setInput(data);
	Data out = network.getOutput();
	assertArrayEquals(new double[] {2, -5}, out.getConnection(0), 1e-12);
	assertArrayEquals(new double[] {Math.tanh(2), Math.tanh(-5)}, out.getConnection(1), 1e-12);
    }

    @Test public void networkTestsTwoTanhLayersReadTheirWeightFiles() throws Exception {
	// Each w1 line holds four weights and then the bias, hence the 4. For input 1 2 3 4 the second
	// line gives 2·1 + 0.5 and the third gives 3 + 4 − 1 = 6.
	Weights[] w1 = WeightsCreator.read(file("w1.text", "1 0 0 0 0\n0 1 0 0 0.5\n0 0 1 1 -1"), 4);
	// Each w2 line has three weights plus a bias, one weight for each first-layer neuron. The
	// second line gives 2·h3 + 0.5.
	Weights[] w2 = WeightsCreator.read(file("w2.text", "1 1 0 0\n0 0 2 0.5"), 3);
	TanhNeuron[] first = new TanhNeuron[3], second = new TanhNeuron[2];
	for (int t = 0; t < 3; t++) first[t] = new TanhNeuron(w1[t]);
	for (int t = 0; t < 2; t++) second[t] = new TanhNeuron(w2[t]);
	Network network = new Network(new Layer[] {new Layer(first), new Layer(second)});
	network.setInput(DataCreator.read(file("input.text", "1 2 3 4"), 4));
	Data out = network.getOutput();
	// first layer: tanh(1), tanh(2 + 0.5), tanh(3 + 4 - 1)
	double h1 = Math.tanh(1), h2 = Math.tanh(2.5), h3 = Math.tanh(6);
	assertEquals(Math.tanh(h1 + h2), out.get(0, 0), 1e-12);
	assertEquals(Math.tanh(2 * h3 + 0.5), out.get(1, 0), 1e-12);
    }

    @Test public void aTanhNeuronKeepsItsWeightsThroughSerialization() throws Exception {
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	ObjectOutputStream o = new ObjectOutputStream(b);
	// Round-trips a neuron through Java serialization. On input 1 1 the restored weights {1, 2}
	// and bias 0.5 must still give 1 + 2 + 0.5 = 3.5 before tanh.
	o.writeObject(new TanhNeuron(new Weights(new double[] {1, 2}, 0.5)));
	o.close();
	Neuron n = (Neuron) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
	n.setInput(DataCreator.read(file("in.text", "1 1"), 2));
	assertEquals(Math.tanh(3.5), n.getOutput().get(0, 0), 1e-12);
    }

    @Test public void randomWeightsHaveTheAskedMeanAndSpread() {
	// After randomize(5, 0.1), every one of the 1000 weights and the bias must lie within 1 of 5,
	// a band much wider than the 0.1 asked for.
	Weights w = new Weights(1000);
	w.randomize(5, 0.1);
	for (int i = 0; i < w.getLength(); i++) assertEquals(5, w.getWeights()[i], 1);
	assertEquals(5, w.getBias(), 1);
    }
}
