/*
 * Runs real RMI round trips against DatabaseRMIImpl. Each test rebuilds the AnalysisTest data in a
 * temporary folder and adds four hourly Dst rows. It then starts a registry on port 2001 and binds
 * the server under the name that the clients look up. The first test calls the remote methods
 * through the looked-up stub. The second drives the AWT clients against the same server, then
 * unbinds it and checks that they still start. Teardown unexports the server and the registry so
 * that the next test can use the port again.
 */
package zalrovio.dbt;

import static org.junit.Assert.*;
import static zalrovio.saam.AnalysisTest.all;
import static zalrovio.saam.AnalysisTest.days;
import static zalrovio.saam.AnalysisTest.opened;
import static zalrovio.saam.AnalysisTest.press;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.saam.AnalysisTest;
import zalrovio.saam.DataPlotterAppletAWT;
import zalrovio.saam.ErrorDialog;
import zalrovio.saam.ElFluenceLevel;
import zalrovio.saam.SumKpLevel;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

/**
 * A registry on port 2001 and the server bound in it as main binds it, on the four days of
 * AnalysisTest and a local DstDB.
 */
public class RemoteServiceTest {
    static final long H = 3600000L, DAY = 24 * H;
    static final long JUN1 = 959817600000L;

    @Rule public TemporaryFolder dir = new TemporaryFolder();
    Registry registry;
    DatabaseRMIImpl server;

    @Before public void startServer() throws Exception {
	AnalysisTest.fourDays(dir.getRoot());
	// Runs after fourDays, because that call points Database.dataDirVar at the temporary folder.
	// The four values are one hour apart from JUN1, so the lookups below map hour offsets 0 to 3
	// onto -5, -6, -7 and -8.
	Database.getInstance("DstDB").store(LocalDatabaseTest.dst(JUN1, -5, -6, -7, -8));
	registry = LocateRegistry.createRegistry(2001);
	server = new DatabaseRMIImpl();
	Naming.rebind("//localhost:2001/DatabaseRMIServer", server);
    }

    @After public void stopServer() throws Exception {
	// A forced unexport of both objects lets the next test create a registry on port 2001 again in
	// the same JVM.
	UnicastRemoteObject.unexportObject(server, true);
	UnicastRemoteObject.unexportObject(registry, true);
    }

    @Test public void everyRemoteMethodAnswers() throws Exception {
	DatabaseRMI rmi = (DatabaseRMI) Naming.lookup("//localhost:2001/DatabaseRMIServer");
	// Proves the lookup returned the RMI stub, so every call below goes through RMI rather than
	// straight to the server object.
	assertTrue(rmi instanceof DatabaseRMIImpl_Stub);
	Date from = new Date(JUN1), to = new Date(JUN1 + 3 * H);

	assertEquals(Arrays.asList("DstDB", "LANL1990_095DB"), rmi.getDatabaseList());
	assertEquals(3600000L, rmi.getMetaData("DstDB").getTimeStep());
	// The range from hour 2 to hour 3 starts at the third stored row, so element 0 is -7; from
	// hour 0 to hour 3 both ends count, giving four rows.
	assertEquals(-7, ((Dst) rmi.getData("DstDB", new Date(JUN1 + 2 * H), to).elementAt(0)).getDst(), 0);
	assertEquals(-8, rmi.getTimeSeries("DstDB", from, to).getData(3, 0), 0);
	assertEquals(4, rmi.retrieveOTS("DstDB", from, to, false).getLength());
	// -6.5 is the average of the Dst values at the two event hours, -6 and -7, at offset 0.
	assertEquals(-6.5, rmi.retrieveSEA("DstDB", 0, new Date[] {new Date(JUN1 + H), new Date(JUN1 + 2 * H)},
					   0, H, false).getData(0, 0), 1e-9);

	assertEquals(2, rmi.getNetworkParam("Anom001").getNumOfLayers());
	assertEquals(72, rmi.getNormParam("Anom001.norm", 1).getMaxValueIn()[0], 0);
	assertEquals(Arrays.asList("Anom001", "Anom002", "Anom003"), Arrays.asList(rmi.getModelListString()));
	assertEquals("Anom002", rmi.getModel(1).getName());
	TimeSeries ts = rmi.getModelTS(0, from, new Date(JUN1 + DAY));
	assertTrue(ts.getData(0, 0) > ts.getData(1, 0));
	assertEquals(9, rmi.getModelTS(0, new Date(JUN1 + DAY)).getLength());
	assertTrue(rmi.getAnom002ModelTS(from, new Date(JUN1 + 3 * DAY)).getData(0, 0) > 50);
	assertEquals("Anom002", rmi.getBestPredModel(days(0, 1), days(2, 3), 1)[0][0]);

	// Column 1 is the >2 MeV fluence. Twenty-four hourly samples of 3e9/86400 per second, times
	// 3600 s each, add back to 3e9 for the first day.
	assertEquals(3e9, rmi.retrieveElFluence().getData(0, 1), 1);
	assertEquals(5e7, rmi.retrieveElFluence(new Date(JUN1 + 2 * DAY)).getData(0, 1), 1);
	ElFluenceLevel fl = rmi.getOptimizedElFluenceLevel(days(0), days(2));
	// The optimised >2 MeV level falls between the event day's 3e9 and the non-event day's 5e7.
	assertEquals(1e8, fl.getLevel()[1], 0);
	fl = rmi.getElFluenceLevel(days(0), days(2), new int[] {0, 0}, new double[] {1e12, 1e9});
	// At level 1e9, the event day's 3e9 exceeds it and the non-event day's 5e7 does not, so cell
	// [1][1] is 1. The 0.6 MeV fluence of 3e11 stays under 1e12, so field 0 gives 0.
	assertEquals(1.0, fl.getProbCond()[1].yx[1][1], 0);
	assertEquals(0.0, fl.getProbCond()[0].yx[1][1], 0);

	SumKpLevel kp = new SumKpLevel();
	kp.setEventList(days(0));
	kp.setNonEventList(days(2));
	// The event day's sum Kp is 56 and the non-event day's is 8; the optimum lands at 10, and
	// level 60 lies above both sums.
	assertEquals(10.0, rmi.sumKpLevelOptimize(kp).getLevel(), 0);
	kp.setLevel(60);
	assertEquals(0.0, rmi.sumKpLevelCalcStat(kp).getProbCond().yx[1][1], 0);
    }

    /** The code base that an applet tag on the server's host gives. */
    static AppletStub stub() {
	return new AppletStub() {
	    public boolean isActive() { return true; }
	    public URL getDocumentBase() { return null; }
	    public URL getCodeBase() {
		try { return new URL("http://localhost/"); } catch (Exception e) { return null; }
	    }
	    public String getParameter(String name) { return null; }
	    public AppletContext getAppletContext() { return null; }
	    public void appletResize(int width, int height) { }
	};
    }

    @Test public void theAppletsShowTheServersData() throws Exception {
	DataPlotterAppletAWT plotter = new DataPlotterAppletAWT();
	Frame frame = new Frame();
	frame.add(plotter);
	plotter.setStub(stub());
	plotter.init();
	frame.pack();
	frame.setVisible(true);
	// The lists come back in layout order: the database list first, then the x and y field lists
	// that Get Data fills.
	Vector lists = all(plotter, List.class, new Vector());
	assertEquals(Arrays.asList("DstDB", "LANL1990_095DB"), Arrays.asList(((List) lists.get(0)).getItems()));
	press(plotter, "Get Data");
	List x = (List) lists.get(1), y = (List) lists.get(2);
	// The field lists may still be empty when press returns, so this waits up to 10 s for the y
	// list.
	for (int i = 0; i < 100 && y.getItemCount() == 0; i++) Thread.sleep(100);
	assertEquals(Arrays.asList("Time", "Dst", "Status"), Arrays.asList(x.getItems()));
	x.select(0);
	y.select(0);
	press(plotter, "Plot");
	opened(PlotFrame.class);

	((TextField) all(plotter, TextField.class, new Vector()).get(0)).setText("");
	Button b = (Button) AnalysisTest.find(plotter, "Get Data");
	// Unlike press, invokeLater does not wait for the handler, so the test thread can go on to
	// find the ErrorDialog that the empty date field causes.
	EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Get Data")));
	Dialog error = (Dialog) opened(ErrorDialog.class);
	assertEquals("Incorrect date format specified.", ((Label) error.getComponent(0)).getText());
	for (Window w : Window.getWindows()) w.dispose();

	DatabaseRMIApplet applet = new DatabaseRMIApplet();
	applet.setStub(stub());
	applet.init();
	String out = LocalDatabaseTest.run(() -> applet.paint(new BufferedImage(450, 430, BufferedImage.TYPE_INT_RGB).getGraphics()));
	assertTrue(out, out.contains("Hourly Dst index."));
	assertTrue(out, out.contains(" 57870.4 578.7 "));

	// With the name unbound, a fresh applet and a fresh plotter must still init and paint, and the
	// plotter's database list stays empty.
	Naming.unbind("//localhost:2001/DatabaseRMIServer");
	DatabaseRMIApplet down = new DatabaseRMIApplet();
	down.setStub(stub());
	down.init();
	down.paint(new BufferedImage(450, 430, BufferedImage.TYPE_INT_RGB).getGraphics());
	DataPlotterAppletAWT noServer = new DataPlotterAppletAWT();
	noServer.setStub(stub());
	noServer.init();
	assertEquals(0, ((List) all(noServer, List.class, new Vector()).get(0)).getItemCount());
    }

    @Test public void remoteInspectRetrievesARange() throws Exception {
	RemoteInspect inspect = new RemoteInspect("DstDB", "localhost", "2000.06.01 01:00:00", "120");
	ObjectTimeSeries ots = inspect.goGet();
	assertEquals(4, ots.getLength());
	assertEquals(-5, ots.getDataObject(0).getData(0), 0);
	assertEquals(-8, ots.getDataObject(3).getData(0), 0);
    }
}
