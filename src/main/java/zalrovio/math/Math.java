/*
 * Element-wise functions over Jama matrices, each building a new matrix of the same shape and
 * leaving the input unchanged, plus mean and linear correlation over double arrays.
 */
package zalrovio.math;

public class Math {
	public static Jama.Matrix sin(Jama.Matrix A) {
		int m=A.getRowDimension(), n=A.getColumnDimension();
		Jama.Matrix B = new Jama.Matrix(m,n);
		for (int i=0; i<m; i++) {
			for(int j=0; j<n; j++){
				B.set(i,j,java.lang.Math.sin(A.get(i,j)));
			}
		}
		return B;
	}

	public static Jama.Matrix cos(Jama.Matrix A) {
		int m=A.getRowDimension(), n=A.getColumnDimension();
		Jama.Matrix B = new Jama.Matrix(m,n);
		for (int i=0; i<m; i++) {
			for(int j=0; j<n; j++){
				B.set(i,j,java.lang.Math.cos(A.get(i,j)));
			}
		}
		return B;
	}

	public static Jama.Matrix tan(Jama.Matrix A) {
		int m=A.getRowDimension(), n=A.getColumnDimension();
		Jama.Matrix B = new Jama.Matrix(m,n);
		for (int i=0; i<m; i++) {
			for(int j=0; j<n; j++){
				B.set(i,j,java.lang.Math.tan(A.get(i,j)));
			}
		}
		return B;
	}

	public static Jama.Matrix tanh(Jama.Matrix A) {
		int m=A.getRowDimension(), n=A.getColumnDimension();
		Jama.Matrix B = new Jama.Matrix(m,n);
		for (int i=0; i<m; i++) {
			for(int j=0; j<n; j++){
				// Computes tanh through the logistic form 2/(1+e^(-2x)) - 1; for x = 0 this gives
				// 2/2 - 1 = 0.
				double logsig = 2.0/(1.0+java.lang.Math.exp(-2*A.get(i,j)));
				B.set(i,j,logsig-1);
			}
		}
		return B;
	}

	public static Jama.Matrix logsig(Jama.Matrix A) {
		int m=A.getRowDimension(), n=A.getColumnDimension();
		Jama.Matrix B = new Jama.Matrix(m,n);
		for (int i=0; i<m; i++) {
			for(int j=0; j<n; j++){
				// Logistic sigmoid with outputs in (0, 1); x = 0 gives 0.5.
				double logsig = 1.0/(1.0+java.lang.Math.exp(-A.get(i,j)));
				B.set(i,j,logsig);
			}
		}
		return B;
		
	}

	public static Jama.Matrix tansig(Jama.Matrix A) {
		return tanh(A);
		
	}

	public static double mean(double[] val){
		double suma=0;
		for (int i=0; i<val.length; i++) {
			suma+=val[i];
		}
		// An empty array gives 0/0, which is NaN.
		return suma/val.length;

	}

	public static double linCorr(double[] val1, double[] val2){
		// Pearson correlation: the sum of products of deviations divided by the square roots of
		// each sum of squared deviations; loops over val1's length, so val2 must be at least as
		// long, and a constant input yields 0/0 = NaN.
		double nCC=0, dCC1=0, dCC2=0;
		//Calculating the mean value
		double im1 = mean(val1);
		double im2 = mean(val2);

		//summatory for numerator and denominator
		for (int i=0; i<val1.length; i++) {
			nCC+=(val1[i]-im1)*(val2[i]-im2);
			dCC1+=(val1[i]-im1)*(val1[i]-im1);
			dCC2+=(val2[i]-im2)*(val2[i]-im2);
		}
		//dividing
		return (nCC/java.lang.Math.sqrt(dCC1)/java.lang.Math.sqrt(dCC2));
	}
}
