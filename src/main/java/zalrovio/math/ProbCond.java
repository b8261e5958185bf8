/*
 * Conditional probability tables derived from a Prob: xy[i][j] holds P(X=i | Y=j) and yx[i][j]
 * holds P(Y=j | X=i), both indexed [x][y]. The calcProbCond overloads first refill or replace the
 * held Prob, then the no-argument version rebuilds both tables from its marginals and joint.
 */
package zalrovio.math;

import java.io.Serializable;

public class ProbCond implements Serializable{
	public double xy[][];
	public double yx[][];
	Prob prob;

	public ProbCond() {
		// Leaves the Prob empty, so one of the index-array calcProbCond overloads must run before
		// the no-argument one or set.
		prob = new Prob();
	}

	public ProbCond(int numVecX, int numVecY) {
		prob = new Prob(numVecX, numVecY);
		calcProbCond();
	}

	public ProbCond(Prob prob) {
		this.prob = prob;
		calcProbCond();
	}

	/************************ calcProbCond *******************************
	 * Calculate Conditional probability (x|y) & (y|x) with prob
	 *********************************************************************/
	public void calcProbCond(Prob prob) {
		this.prob = prob;
		calcProbCond();
	}

	/************************ calcProbCond *******************************
	 * Calculate Conditional probability (x|y) & (y|x) with intVecX and intVecY
	 *********************************************************************/
	public void calcProbCond(int[] intVecX, int[] intVecY ) {
		prob.calcProb(intVecX, intVecY);
		calcProbCond();
	}

	/************************ calcProbCond *******************************
	 * Calculate Conditional probability (x|y) & (y|x) with intVecX and intVecY
	 *********************************************************************/
	public void calcProbCond(int[] intVecX, int[] intVecY, int numVecX, int numVecY) {
		prob.calcProb(intVecX, intVecY, numVecX, numVecY);
		calcProbCond();
	}

	/************************ calcProbCond *******************************
	 * Calculate Conditional probability (x|y) & (y|x) with prob
	 *********************************************************************/
	public void calcProbCond() {
		xy = new double[prob.x.length][prob.y.length];
		yx = new double[prob.x.length][prob.y.length];

		// Dividing the joint by a marginal makes each column of xy and each row of yx sum to 1; a
		// category with zero marginal gives 0/0 = NaN.
		for (int i=0; i<prob.x.length; i++) {
			for (int j=0; j<prob.y.length; j++) {
				xy[i][j] = prob.xy[i][j] / prob.y[j];
				yx[i][j] = prob.xy[i][j] / prob.x[i];
			}
		}
	}

	/****************** set(ProbCond) ****************************
	 * Set probabilities setting equal values than ProbCond
	 *************************************************************/
	public void set(ProbCond probCond) {
		// Copies values into the existing tables, so both objects must already share the same
		// shape.
		for (int i=0; i<xy.length; i++) {
			for (int j=0; j<xy[i].length; j++) {
				xy[i][j] = probCond.xy[i][j];
				yx[i][j] = probCond.yx[i][j];
			}
		}
	}

	public static void main(String args[]) {
		// Twelve samples give four x categories and five y categories, so the printed sums come to
		// about 5 for xy and 4 for yx, one per column or row.
		int[] intVecX = {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3};
		int[] intVecY = {0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1};
		Prob prob = new Prob(intVecX, intVecY);
		ProbCond prob_cond = new ProbCond(prob);

		double suma = 0;
		for (int i=0; i<prob.x.length; i++) {
			for (int j=0; j<prob.y.length; j++) {
				System.out.println("pxy("+i+","+j+")="+prob_cond.xy[i][j]);
				suma += prob_cond.xy[i][j];
			}
		}
		System.out.println("Sum pxy = "+suma);

		suma = 0;
		for (int i=0; i<prob.x.length; i++) {
			for (int j=0; j<prob.y.length; j++) {
				System.out.println("pyx("+i+","+j+")="+prob_cond.yx[i][j]);
				suma += prob_cond.yx[i][j];
			}
		}
		System.out.println("Sum pyx = "+suma);
	}
}
