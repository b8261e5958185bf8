/*
 * Jama matrix subclass whose constructors pass straight to Jama and which adds an element-wise
 * power and a column sum, both returning new matrices.
 */
package zalrovio.math;

public class Matrix extends Jama.Matrix {

	public Matrix(int m, int n) {
		super(m, n);
	}

	public Matrix(int m, int n, double s) {
		super(m, n, s);
	}

	public Matrix(double[][] A) {
		super(A);
	}

	public Matrix(double[][] A, int m, int n) {
		super(A, m, n);
	}

	public Matrix(double vals[], int m) {
		super(vals,m);
	}

	public Matrix pow(double val){
		Matrix res = new Matrix(getRowDimension(),getColumnDimension());
		for (int i=0; i<getRowDimension(); i++) {
			for (int j=0; j<getColumnDimension(); j++) {
				res.set(i,j,java.lang.Math.pow(this.get(i,j),val));
			}
		}
		
		return res;
	}

	public Matrix sum(){
		// Adds each row, taken as a 1×n slice, into a 1×n accumulator, so [[1,2],[3,4]] gives
		// [4,6].
		Matrix res = new Matrix(1,getColumnDimension());

		for (int i=0; i<getRowDimension(); i++) {
			res.plusEquals(getMatrix(i,i,0,getColumnDimension()-1));
		}
		return res;
	}
}
