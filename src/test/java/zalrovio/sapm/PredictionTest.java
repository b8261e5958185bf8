/*
 * Checks the prediction side: ElFluence daily sums, the outputs of the three anomaly models,
 * ModelList's window of days, and the SAPM window. All of it runs on data that setUp writes to a
 * temporary folder and the ODI fixture. Inputs rise from day to day, so each model check only
 * needs its outputs to rise in the same order. Day 2 lacks >2 MeV flux, which shows up as NaN in
 * ElFluence and Anom002.
 */
package zalrovio.sapm;

import static org.junit.Assert.*;

import static zalrovio.saam.AnalysisTest.all;
import static zalrovio.saam.AnalysisTest.opened;
import static zalrovio.saam.AnalysisTest.press;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.dbt.Database;
import zalrovio.dbt.LANL1990_095;
import zalrovio.dbt.OdiFixture;
import zalrovio.util.ModelList;
import zalrovio.util.ModelMetaDataFrame;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;

/**
 * The models on four days from 2000-06-01: sum Kp 8, 16, 24, 32 in ODI, and hourly flux in a
 * local LANL1990_095DB that rises day by day, with no >2 MeV data on the third day.
 */
public class PredictionTest {
    static final long H = 3600000L, DAY = 24 * H;
    static final long JUN1 = 959817600000L;

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Before public void setUp() throws Exception {
	System.setProperty(Database.dataDirVar, dir.getRoot().getPath());
	OdiFixture.reset();
	double[][] kp = new double[32][];
	// Kp for each 3-hour slot is day + 1, with 8 slots a day, giving daily sums of 8, 16, 24 and
	// 32.
	for (int i = 0; i < kp.length; i++) kp[i] = new double[] {i / 8 + 1};
	OdiFixture.dataset(1, "kpap_3h", "KPAP_3h", new String[] {"KP"}, new String[] {""}, JUN1, 3 * H, kp);
	Vector v = new Vector();
	for (int h = 0; h < 4 * 24; h++) {
	    double[] d = new double[10];
	    Arrays.fill(d, Double.NaN);
	    int day = h / 24;
	    d[6] = 100.0 * (day + 1);
	    // The >2 MeV flux is filled only on even hours and never on day 2, so each filled day has
	    // 12 samples.
	    if (day != 2 && h % 2 == 0) d[7] = 1000.0 * (day + 1);
	    v.addElement(new LANL1990_095(new Date(JUN1 + h * H), d));
	}
	Database.getInstance("LANL1990_095DB").store(new ObjectTimeSeries(v));
    }

    @Test public void elFluenceSumsTheHoursOfADay() throws Exception {
	ElFluence f = new ElFluence();
	f.setDate(new Date(JUN1 + DAY));
	// On day 1 there are 24 hours of 200 per second times 3600 s at 0.6 MeV, and 12 even hours of
	// 2000 above 2 MeV.
	assertEquals(24 * 200 * 3600.0, f.get06Fluence(), 1e-6);
	assertEquals(12 * 2000 * 3600.0, f.get20Fluence(), 1e-6);
	f.setDate(new Date(JUN1 + 2 * DAY));
	assertTrue(Double.isNaN(f.get20Fluence()));
	f.setDate(new Date(JUN1 + 10 * DAY));
	assertTrue(Double.isNaN(f.get06Fluence()));

	// getFluence starts at the given date. Row 2 is day 3, with 0.6 MeV flux of 400, and row 1 is
	// day 2, whose >2 MeV value is missing.
	TimeSeries all = new ElFluence(new Date(JUN1 + DAY)).getFluence();
	assertEquals(3, all.getLength());
	assertEquals(new Date(JUN1 + 3 * DAY), all.getDate(2));
	assertEquals(24 * 400 * 3600.0, all.getData(2, 0), 1e-6);
	assertTrue(Double.isNaN(all.getData(1, 1)));
    }

    static double[] probabilities(zalrovio.util.Model m) {
	// Reading from JUN1 to JUN1 + 3 days gives four daily outputs, with both end days included.
	m.readTimeSeries(new Date(JUN1), new Date(JUN1 + 3 * DAY));
	m.run();
	TimeSeries out = m.getOutput();
	assertEquals(4, out.getLength());
	assertEquals(new Date(JUN1 + 3 * DAY), out.getDate(3));
	double[] p = new double[4];
	for (int i = 0; i < 4; i++) p[i] = out.getData(i, 0);
	return p;
    }

    @Test public void eachModelGivesAHigherProbabilityForAHigherInput() {
	double[] p = probabilities(new Anom001Model(true));
	double x = -1 + 2 * 8 / 72.0; // sum Kp 8, normalised from 0..72 to -1..1 by Anom001.norm
	// With x = -1 + 16/72 ≈ -0.778, the expected value is 100 times the logistic of 2·tanh(2x) +
	// tanh(x + 0.5) - 1.
	assertEquals(100 / (1 + Math.exp(-(2 * Math.tanh(2 * x) + Math.tanh(x + 0.5) - 1))), p[0], 1e-9);
	assertTrue(Arrays.toString(p), 0 < p[0] && p[0] < p[1] && p[1] < p[2] && p[2] < p[3] && p[3] < 100);
	p = probabilities(new Anom002Model());
	assertTrue(Arrays.toString(p), 0 < p[0] && p[0] < p[1] && p[1] < p[3] && p[3] < 100);
	// Anom002 has no value on day 2, the day without >2 MeV flux.
	assertTrue(Double.isNaN(p[2]));
	p = probabilities(new Anom003Model(true));
	assertTrue(Arrays.toString(p), p[0] < p[1] && p[1] < p[3]);
    }

    @Test public void modelListRunsAModelOverTheEightDaysBefore() {
	TimeSeries ts = new ModelList().getModelTS(0, new Date(JUN1 + 3 * DAY + 12 * H));
	assertEquals(9, ts.getLength());
	// Nine daily points run from JUN1 - 5 days to JUN1 + 3 days; the extra half day adds no point.
	// Index 8 (sum Kp 32) must beat index 5, which is JUN1 (sum Kp 8).
	assertEquals(new Date(JUN1 - 5 * DAY), ts.getDate(0));
	assertTrue(ts.getData(8, 0) > ts.getData(5, 0));
    }

    @Test public void sapmDrawsTheChosenModel() throws Exception {
	SAPM sapm = new SAPM();
	sapm.setVisible(true);
	TextField time = (TextField) all(sapm, TextField.class, new Vector()).get(0);
	time.setText("2000.06.04 00:00:00");
	press(sapm, "Plot");
	AnomModelPlot plot = (AnomModelPlot) all(sapm, AnomModelPlot.class, new Vector()).get(0);
	BufferedImage img = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
	plot.paint(img.getGraphics());
	int red = 0;
	// Counts exact Color.red pixels in the offscreen rendering of the plot.
	for (int x = 0; x < 500; x++) for (int y = 0; y < 300; y++) if (img.getRGB(x, y) == Color.red.getRGB()) red++;
	assertTrue(red > 1000);

	time.setText("2000.13.45");
	press(sapm, "Plot");
	Label status = null;
	// The status label sits in the fourth top-level component, and the last Label found there is
	// taken.
	for (Component k : ((Container) sapm.getComponent(3)).getComponents()) if (k instanceof Label) status = (Label) k;
	assertEquals("Bad prediction time: 2000.13.45", status.getText());

	((List) all(sapm, List.class, new Vector()).get(0)).select(1);
	press(sapm, "Meta Data");
	TextArea info = (TextArea) all(opened(ModelMetaDataFrame.class), TextArea.class, new Vector()).get(0);
	assertTrue(info.getText().startsWith("Anom002: satellite anomaly probability"));
	for (Window w : Window.getWindows()) w.dispose();
    }
}
