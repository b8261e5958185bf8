/*
 * Fixed-length array of doubles updated in place: add and both divide overloads loop over this
 * vector's size, so the argument must be at least that long.
 */
package zalrovio.math;

public class DoubleVector {
	private double[] element;
	private int size;

	public DoubleVector(int n){
		element = new double[n];
		size = n;
	}

	public void add(DoubleVector vec) {
		for (int i=0; i<size; i++) {
			element[i] += vec.element[i];
		}
	}

	public void divide(double div){
		for (int i=0; i<size; i++) {
			element[i] /= div;
		}
	}

	public void divide(DoubleVector div){
		for (int i=0; i<size; i++) {
			element[i] /= div.element[i];
		}
	}

	public void setElementAt(double val, int index){
		element[index]= val;
	}
}
