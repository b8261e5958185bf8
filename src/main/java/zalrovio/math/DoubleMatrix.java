/*
 * Holds a fixed number of DoubleVector rows and applies add and divide to each row in turn,
 * delegating the element arithmetic to DoubleVector.
 */
package zalrovio.math;

public class DoubleMatrix {
	private DoubleVector[] vector;
	private int size;

	public DoubleMatrix(int n){
		vector = new DoubleVector[n];
		size = n;
	}

	public void add(DoubleMatrix mat) {
		for (int i=0; i<size; i++) {
			vector[i].add(mat.elementAt(i));
		}
	}

	public DoubleVector elementAt(int index) {
		return vector[index];
	}

	public void divide(double div){
		for (int i=0; i<size; i++) {
			vector[i].divide(div);
		}
	}

	public int size(){
		return size;
	}
}
