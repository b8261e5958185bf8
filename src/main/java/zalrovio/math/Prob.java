/*
 * Empirical or uniform probability tables for two discrete variables: marginals x and y and joint
 * xy, where xy[i][j] is P(X=i, Y=j). The index-array path infers the category counts from the
 * largest values, then the four-argument calcProb counts each sample pair. Each calcProb call
 * replaces all three public arrays.
 */
package zalrovio.math;

import java.io.Serializable;

public class Prob implements Serializable{
	public double[] x;
	public double[] y;
	public double[][] xy;

	public Prob() {

	}

	/************************ Prob ********************************
	 * Constructor -> Uniform probability
	 **************************************************************/
	public Prob(int numVecX, int numVecY) {
		x = new double[numVecX];
		y = new double[numVecY];
		xy = new double[numVecX][numVecY];

		for (int i=0; i<numVecX; i++) {
			x[i] = 1.0/(double)numVecX;
		}

		for (int i=0; i<numVecY; i++) {
			y[i] = 1.0/(double)numVecY;
		}

		// The joint is the product of the uniform marginals, so new Prob(3,5) gives each cell 1/3
		// * 1/5 = 1/15.
		for (int i=0; i<numVecX; i++) {
			for (int j=0; j<numVecY; j++) {
				xy[i][j] = x[i]*y[j];
			}
		}
	}

	/************************ Prob ********************************
	 * Constructor -> Calculate probability with intVecX and intVecY
	 **************************************************************/
	public Prob(int[] intVecX, int[] intVecY) {
		calcProb(intVecX, intVecY);
	}


	/************************ calcProb **************************
	 * Calculate probability with intVecX and intVecY
	 **************************************************************/
	public void calcProb(int[] intVecX, int[] intVecY) {
		// Counts start at 0, so input with no positive values still yields one category; {0,3,1}
		// gives a maximum of 3 and numVecX = 4.
		int numVecX = 0, numVecY = 0;
		for (int i=0; i<intVecX.length; i++) {
			if (intVecX[i] > numVecX) {
				numVecX = intVecX[i];
			}
		}
		numVecX++;
		
		for (int i=0; i<intVecY.length; i++) {
			if (intVecY[i] > numVecY) {
				numVecY = intVecY[i];
			}
		}
		numVecY++;

		calcProb(intVecX, intVecY, numVecX, numVecY);
	}


	/************************ calcProb **************************
	 * Calculate probability with intVecX and intVecY
	 **************************************************************/
	public void calcProb(int[] intVecX, int[] intVecY, int numVecX, int numVecY) {
		// Values above the top category are clamped in place, changing the caller's arrays; values
		// must be non-negative since they are used as indices.
		for (int i=0; i<intVecX.length; i++) {
			if (intVecX[i] > numVecX-1) {
				intVecX[i] = numVecX-1;
			}
		}

		for (int i=0; i<intVecY.length; i++) {
			if (intVecY[i] > numVecY-1) {
				intVecY[i] = numVecY-1;
			}
		}
		
		x = new double[numVecX];
		y = new double[numVecY];
		xy = new double[numVecX][numVecY];

		// Each sample adds 1/n to its marginal and joint cells, so with n = 12 each occurrence
		// weighs 1/12; intVecY must be at least as long as intVecX.
		double coef = 1.0 / (double) intVecX.length;
		for (int i=0; i<intVecX.length; i++) {
			x[intVecX[i]] += coef;
			y[intVecY[i]] += coef;
			xy[intVecX[i]][intVecY[i]] += coef;
		}
	}

	public static void main(String args[]) {
		// Prints the uniform 3×5 tables and their sums, each of which should come out near 1.
		Prob prob = new Prob(3,5);

		double suma = 0;
		for (int i=0; i<prob.x.length; i++) {
			System.out.println("px("+i+")="+prob.x[i]);
			suma += prob.x[i];
		}
		System.out.println("Sum px = "+suma);

		suma = 0;
		for (int j=0; j<prob.y.length; j++) {
			System.out.println("py("+j+")="+prob.y[j]);
			suma += prob.y[j];
		}
		System.out.println("Sum py = "+suma);

		suma = 0;
		for (int i=0; i<prob.x.length; i++) {
			for (int j=0; j<prob.y.length; j++) {
				System.out.println("pxy("+i+","+j+")="+prob.xy[i][j]);
				suma += prob.xy[i][j];
			}
		}
		System.out.println("Sum pxy = "+suma);

	}
}
