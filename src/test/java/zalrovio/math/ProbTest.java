/*
 * Checks Prob and ProbCond on small samples whose shares can be counted by hand.
 */
package zalrovio.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProbTest {

    @Test public void probabilitiesAndConditionalProbabilitiesOfASmallSample() {
	assertEquals(1 / 15.0, new Prob(3, 5).xy[2][4], 1e-12);

	// With x={0,1,1,0} and y={0,1,0,0}, xy[1] holds the joint shares of x=1 with y=0 and with y=1,
	// a quarter each.
	Prob p = new Prob(new int[] {0, 1, 1, 0}, new int[] {0, 1, 0, 0});
	assertArrayEquals(new double[] {0.5, 0.5}, p.x, 1e-12);
	assertArrayEquals(new double[] {0.75, 0.25}, p.y, 1e-12);
	assertArrayEquals(new double[] {0.25, 0.25}, p.xy[1], 1e-12);

	// x = 4 goes into the last of two bins
	ProbCond c = new ProbCond();
	c.calcProbCond(new int[] {0, 4, 1, 0}, new int[] {0, 1, 0, 0}, 2, 2);
	// xy[i][j] is P(x=i | y=j) and yx[i][j] is P(y=j | x=i).
	assertArrayEquals(new double[] {2 / 3.0, 0}, c.xy[0], 1e-12);
	assertArrayEquals(new double[] {1 / 3.0, 1}, c.xy[1], 1e-12);
	assertArrayEquals(new double[] {1, 0}, c.yx[0], 1e-12);
	assertArrayEquals(new double[] {0.5, 0.5}, c.yx[1], 1e-12);
    }
}
