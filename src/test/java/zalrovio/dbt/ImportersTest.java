/*
 * Runs each importer on tiny inputs and reads the stored records back with Database.retrieve. A
 * data server process is started once for the class on a free port and serves files from a
 * temporary directory laid out as host/path. Because the http and ftp proxy properties point at
 * it, importers with a URL fixed in their code read what serve() wrote. setUp gives every test a
 * fresh data folder through Database.dataDirVar, so stored databases never carry over between
 * tests.
 */
package zalrovio.dbt;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each importer on small input: a file, a file: URL, or the data server of stubs/ reached
 * through the JVM's proxy settings where the URL is fixed in the code.
 */
public class ImportersTest {
    /**
     * One hour in milliseconds; all record times below are built as multiples of it.
     */
    static final long H = 3600000L;
    static File served;
    static Process server;

    @Rule public TemporaryFolder dir = new TemporaryFolder();
    File data;

    @BeforeClass public static void startDataServer() throws Exception {
	served = Files.createTempDirectory("served").toFile();
	int port;
	// Borrows a free port from the OS and closes the socket at once, so the child process can bind
	// that port itself.
	try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
	server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
		"stubs/DataServer.java", "" + port, served.getPath()).redirectErrorStream(true).start();
	// Blocks until the server prints its first line, so no test sends a request before the server
	// is up.
	new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	// Routes both http and ftp URL connections of this JVM to the local server, which is why
	// importers with fixed remote URLs need no change.
	for (String p : new String[] {"http", "ftp"}) {
	    System.setProperty(p + ".proxyHost", "localhost");
	    System.setProperty(p + ".proxyPort", "" + port);
	}
    }

    @AfterClass public static void stopDataServer() {
	server.destroy();
    }

    @Before public void setUp() throws Exception {
	data = dir.newFolder("data");
	System.setProperty(Database.dataDirVar, data.getPath());
    }

    static File write(File f, String... lines) throws Exception {
	f.getParentFile().mkdirs();
	PrintWriter w = new PrintWriter(new FileWriter(f));
	for (String l : lines) w.println(l);
	w.close();
	return f;
    }

    /**
     * Places a file under the served directory at the given host and path, where the proxied
     * server looks for it.
     */
    static File serve(String hostAndPath, String... lines) throws Exception {
	return write(new File(served, hostAndPath), lines);
    }

    /**
     * Opens the named database for reading and returns the records whose dates fall in [from, to],
     * with both ends included.
     */
    static Vector stored(String db, long from, long to) throws Exception {
	return Database.getInstance(db, true).retrieve(new Date(from), new Date(to), false);
    }

    static String repeat(String s, int n) {
	StringBuffer b = new StringBuffer();
	for (int i = 0; i < n; i++) b.append(s);
	return b.toString();
    }

    static final long JUN1 = 959817600000L; // 2000-06-01 00:00 UTC

    @Test public void buildKpStoresEachYearFile() throws Exception {
	File kp = dir.newFolder("kp");
	// Each line holds a yymmdd date followed by eight two-digit fields read as tenths, so "20" is
	// stored as Kp 2.0.
	write(new File(kp, "2000"), "000601      1020304050607080", "000602      0000000000000090");
	new BuildKp(kp.getPath()).run();
	// Two days of eight 3-hour values make 16 records. Record 1 sits at 03:00 with Kp 2.0, and
	// record 15 takes the last "90" of the second line.
	Vector v = stored("KpDB", JUN1, JUN1 + 48 * H);
	assertEquals(16, v.size());
	assertEquals(new Date(JUN1 + 3 * H), ((Kp) v.elementAt(1)).getDate());
	assertEquals(2.0, ((Kp) v.elementAt(1)).getKp(), 1e-9);
	assertEquals(9.0, ((Kp) v.elementAt(15)).getKp(), 1e-9);
    }

    /**
     * The timeout turns a build that never stops reading into a failure instead of a hang.
     */
    @Test(timeout = 20000) public void buildLanlAveragesHoursUntilTheEndOfTheCd() throws Exception {
	File cd = dir.newFolder("cd");
	String[] lines = new String[4];
	lines[0] = "header";
	// Each row has 117 columns, all 1.0 except column 0 and columns 28 and 35, which take the
	// values of the row.
	double[][] rows = {{0, 100, 10}, {0, 300, -1000}, {5, 7, 8}};
	for (int r = 0; r < 3; r++) {
	    StringBuffer b = new StringBuffer();
	    for (int c = 0; c < 117; c++)
		b.append(c == 0 ? rows[r][0] : c == 28 ? rows[r][1] : c == 35 ? rows[r][2] : 1.0).append(' ');
	    lines[r + 1] = b.toString();
	}
	write(new File(cd, "000630_1990-095.fluxmerge"), lines);
	// An earlier-named file whose only row has just three values; the test checks only the hours
	// of June 30.
	write(new File(cd, "000629_1990-095.fluxmerge"), "header", "0 1 2");
	BuildLANL.main(new String[] {cd.getPath(), "2000", "6", "29"});
	long jun30 = JUN1 + 29 * 24 * H;
	Vector v = stored("LANL1990_095DB", jun30, jun30 + 23 * H);
	assertEquals(24, v.size());
	LANL1990_095 h0 = (LANL1990_095) v.elementAt(0);
	// The two rows with column 0 equal to 0 average to (100 + 300) / 2 = 200. In the next field,
	// −1000 is left out, since averaging it with 10 would give −495 and not 10.
	assertEquals(200, h0.getData(6), 1e-9);
	assertEquals(10, h0.getData(7), 1e-9);
	assertEquals(7, ((LANL1990_095) v.elementAt(5)).getData(6), 1e-9);
	// No row carries column 0 equal to 1, so hour 1 is stored as NaN while all 24 hours still
	// exist.
	assertTrue(Double.isNaN(((LANL1990_095) v.elementAt(1)).getData(6)));
    }

    @Test public void buildAeStoresBasePlusHourlyValues() throws Exception {
	File in = dir.newFolder("ae");
	// One line for 1987-06-01: a "   1" field, then 23 fields of "  10", then 9999.
	write(new File(in, "ae87hv"), "AEALA06E01      " + "   1" + repeat("  10", 23) + "9999");
	new BuildAE(in.getPath() + "/", 1987, 1987).run();
	long jun1 = 549504000000L; // 1987-06-01 00:00 UTC
	Vector v = stored("AEDB", jun1, jun1 + 23 * H);
	assertEquals(24, v.size());
	// Hour 0 reads 110, built from the leading "   1" field and the first "  10". The 9999 at the
	// end gives NaN at hour 23, and data field 1 is never filled.
	assertEquals(110, ((AE) v.elementAt(0)).getData(0), 1e-9);
	assertTrue(Double.isNaN(((AE) v.elementAt(0)).getData(1)));
	assertTrue(Double.isNaN(((AE) v.elementAt(23)).getData(0)));
    }

    @Test public void buildDstReadsTheYearFilesOfItsWorkingDirectory() throws Exception {
	File work = dir.newFolder("work");
	// Every year file from 1957 to 2000 must exist, even if empty, because BuildDst reads them
	// from DatabaseSrc/Dst under its working directory.
	for (int y = 1957; y <= 2000; y++) write(new File(work, "DatabaseSrc/Dst/dst" + y));
	write(new File(work, "DatabaseSrc/Dst/dst2000"), "DST0006*01RRX020   0" + repeat(" -12", 23) + " -30");
	// BuildDst runs in a child JVM so its working directory can be the work folder. The data
	// folder is passed with -D, because setUp's property exists only in this JVM.
	Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
		System.getProperty("java.class.path"), "-D" + Database.dataDirVar + "=" + data,
		"zalrovio.dbt.BuildDst").directory(work).redirectErrorStream(true)
		.redirectOutput(new File(work, "log")).start();
	assertEquals(0, p.waitFor());
	Vector v = stored("DstDB", JUN1, JUN1 + 23 * H);
	assertEquals(24, v.size());
	assertEquals(-12, ((Dst) v.elementAt(0)).getDst(), 1e-9);
	assertEquals(-30, ((Dst) v.elementAt(23)).getDst(), 1e-9);
    }

    @Test public void buildHourlyAceFollowsTheDirectoryListing() throws Exception {
	// The .listing file names the files to fetch, and BuildHourlyACE reads each file it lists.
	serve("sec.noaa.gov/pub/lists/ace2/.listing", "200006_ace_mag_1h.txt", "200006_ace_swepam_1h.txt");
	serve("sec.noaa.gov/pub/lists/ace2/200006_ace_mag_1h.txt", "# Units: nT", "#---------",
	      "2000 06 01  0000   51696       0   0    -1.0     2.0     3.0     4.0   -10.0   100.0",
	      "2000 06 01  0100   51696    3600   0  -999.9     2.5     3.5     4.5   -10.0   100.0");
	serve("sec.noaa.gov/pub/lists/ace2/200006_ace_swepam_1h.txt", "#---------",
	      "2000 06 01  0000   51696       0   0      5.0   400.0  1.00e+05",
	      "2000 06 01  0100   51696    3600   0      6.0 -9999.9  1.10e+05");
	BuildHourlyACE.main(new String[0]);
	Vector mag = stored("ACEmagHourlyDB", JUN1, JUN1 + H);
	assertEquals(2, mag.size());
	// Values start after the seven date and status columns, so field 3 is the 4.0 of the first
	// line. The −999.9 in the second line becomes NaN.
	assertEquals(4.0, ((DatabaseObject) mag.elementAt(0)).getData(3), 1e-9);
	assertTrue(Double.isNaN(((DatabaseObject) mag.elementAt(1)).getData(0)));
	Vector swe = stored("ACEsweHourlyDB", JUN1, JUN1 + H);
	assertEquals(2, swe.size());
	assertEquals(6.0, ((DatabaseObject) swe.elementAt(1)).getData(0), 1e-9);
	// The −9999.9 speed in the second line becomes NaN, while its density 6.0 is kept.
	assertTrue(Double.isNaN(((DatabaseObject) swe.elementAt(1)).getData(1)));
    }

    @Test(timeout = 20000) public void buildHourlyAceEndsAtTheEndOfEachFile() throws Exception {
	// The mag file of the listing covers a later month than the swepam file, and the swepam file's
	// last value is written as 110000 without an exponent.
	serve("sec.noaa.gov/pub/lists/ace2/.listing", "200101_ace_mag_1h.txt", "200006_ace_swepam_1h.txt");
	serve("sec.noaa.gov/pub/lists/ace2/200101_ace_mag_1h.txt", "#---------",
	      "2001 01 01  0000   51910       0   0    -1.0     2.0     3.0     4.0   -10.0   100.0");
	serve("sec.noaa.gov/pub/lists/ace2/200006_ace_swepam_1h.txt", "#---------",
	      "2000 06 01  0000   51696       0   0      5.0   400.0  1.00e+05",
	      "2000 06 01  0100   51696    3600   0      6.0   410.0  110000");
	BuildHourlyACE.main(new String[0]);
	// The second swepam hour must be stored even though the file ends right after it.
	assertEquals(410.0, ((DatabaseObject) stored("ACEsweHourlyDB", JUN1 + H, JUN1 + H).elementAt(0)).getData(1), 1e-9);
    }

    @Test public void buildOmniReadsTheYearFilesInTurnAndFillsTheTrimmedHours() throws Exception {
	// "values" becomes " 3 4 … 42", and "gaps" is a line of fill values in the same column layout.
	String values = "", gaps = " 0 0 0 0 0 999.9 999.9 0 0" + repeat(" 999.9", 10)
	    + " 9999999. 999.9 9999 0 0 9999999. 999.9 9999 0 0 0 0 0 99999 99999.9 99999.9" + repeat(" 9999.99", 4) + " 0";
	for (int c = 3; c < 43; c++) values += " " + c;
	String omni = "nssdcftp.gsfc.nasa.gov/spacecraft_data/omni/omni";
	// Each line starts with year, day of year and hour, so 1970 day 365 hours 21–23 are the three
	// hours before 1971-01-01 00:00. Turning " 8 " into " 999.9 " puts a fill value in one column
	// of hour 21.
	serve(omni + "1970.dat", "1970 365 21" + values.replace(" 8 ", " 999.9 "), "1970 365 22" + gaps, "1970 365 23" + gaps);
	serve(omni + "1971.dat", "1971 1 0" + values);
	BuildOMNI.main(new String[0]);
	long jan1 = 31536000000L; // 1971-01-01 00:00 UTC
	// The range covers 1970's last three hours and 1971's first hour, read from two year files in
	// turn.
	Vector v = stored("OMNIDB", jan1 - 3 * H, jan1);
	assertEquals(4, v.size());
	assertTrue(Double.isNaN(((DatabaseObject) v.elementAt(0)).getData(0)));
	assertEquals(12, ((DatabaseObject) v.elementAt(0)).getData(2), 1e-9);
	assertTrue(Double.isNaN(((DatabaseObject) v.elementAt(1)).getData(2)));
	assertTrue(Double.isNaN(((DatabaseObject) v.elementAt(2)).getData(2)));
	// Field 0 takes the column holding 8. The 999.9 put there on 1970 hour 21 gives NaN, while
	// field 2 still reads 12, and the gap lines give NaN.
	assertEquals(8, ((DatabaseObject) v.elementAt(3)).getData(0), 1e-9);
    }

    @Test public void checkImportDataKeepsTheRecordBeforeAGap() throws Exception {
	File in = write(new File(dir.getRoot(), "in.txt"), "header",
		"2000.01.01 00:00:00 -5 1", "2000.01.01 01:00:00 -6 1", "2000.01.01 04:00:00 -9 1");
	File out = new File(dir.getRoot(), "out.txt");
	// Reads the header and hourly lines into a DstDB-shaped series and writes it out. The hours
	// 02:00 and 03:00 missing between 01:00 and 04:00 become NaN lines, and values print as
	// doubles.
	CheckImportData.main(new String[] {"DstDB", in.getPath(), out.getPath()});
	assertEquals(java.util.Arrays.asList("2000 01 01 00 00 00 -5.0 1.0", "2000 01 01 01 00 00 -6.0 1.0",
		"2000 01 01 02 00 00 NaN 1.0", "2000 01 01 03 00 00 NaN 1.0", "2000 01 01 04 00 00 -9.0 1.0"),
		Files.readAllLines(out.toPath()));
    }

    @Test public void dstDownloaderStoresAMonthPage() throws Exception {
	// Hourly values come in groups of eight separated by an extra space. Day 1 has only 23 values
	// before 9999, so its hour 23 is NaN.
	String day1 = " 1 " + repeat(" -10", 8) + " " + repeat(" -20", 8) + " " + repeat(" -30", 7) + "9999";
	String day2 = " 2 " + repeat("   5", 8) + " " + repeat("   6", 8) + " " + repeat("   7", 8);
	File page = write(new File(dir.getRoot(), "dst.html"), "<html>",
		"Hourly Equatorial Dst Values (PROVISIONAL)", "", "JUNE 2000", "DAY", day1, "", day2, "<!-- end -->");
	new DstDownloader().getData(page.toURI().toURL().toString());
	Vector v = stored("DstDB", JUN1, JUN1 + 47 * H);
	assertEquals(48, v.size());
	// Record 8 is the first value of day 1's second group; the page's values are stored with
	// status 2.
	assertEquals(-20, ((Dst) v.elementAt(8)).getDst(), 1e-9);
	assertEquals(2, ((Dst) v.elementAt(8)).getStatus(), 1e-9);
	assertTrue(Double.isNaN(((Dst) v.elementAt(23)).getDst()));
	assertEquals(7, ((Dst) v.elementAt(47)).getDst(), 1e-9);
    }

    @Test public void latestHourlyAceStoresBothFiles() throws Exception {
	File mag = write(new File(dir.getRoot(), "mag.txt"), ":Data_list", "#--------",
		"2000 06 01  0000   51696       0   0    -1.0     2.0     3.0     4.0   -10.0   100.0");
	File swe = write(new File(dir.getRoot(), "swe.txt"), ":Data_list", "#--------",
		"2000 06 01  0000   51696       0   0      5.0   400.0  1.00e+05");
	// LatestHourlyACE takes year and month strings and fetches each file from the URL given to it,
	// here file: URLs.
	LatestHourlyACE ace = new LatestHourlyACE("2000", "06");
	ace.getMagData(mag.toURI().toURL().toString());
	ace.getSweData(swe.toURI().toURL().toString());
	assertEquals(-1.0, ((DatabaseObject) stored("ACEmagHourlyDB", JUN1, JUN1).elementAt(0)).getData(0), 1e-9);
	assertEquals(400.0, ((DatabaseObject) stored("ACEsweHourlyDB", JUN1, JUN1).elementAt(0)).getData(1), 1e-9);
    }

    @Test public void latestLundKpStoresNowcastAndForecast() throws Exception {
	serve("kp-forecast.example/KpForecast/latestNowcast.txt", "2000 6 1 2 4.3 0.5");
	serve("kp-forecast.example/KpForecast/latestForecast.txt", "2000 6 1 3 5.7 0.5");
	LatestLundKp.main(new String[0]);
	// The nowcast and forecast lines land in consecutive 3-hour records of this range. Field 1
	// holds 3.0 for the nowcast and 4.0 for the forecast.
	Vector v = stored("KpDB", JUN1 + 3 * H, JUN1 + 6 * H);
	assertEquals(4.3, ((Kp) v.elementAt(0)).getKp(), 1e-9);
	assertEquals(3.0, ((Kp) v.elementAt(0)).getData(1), 1e-9);
	assertEquals(5.7, ((Kp) v.elementAt(1)).getKp(), 1e-9);
	assertEquals(4.0, ((Kp) v.elementAt(1)).getData(1), 1e-9);
    }

    @Test public void latestPrelKpStoresTheFirstDayToo() throws Exception {
	String pad = repeat(" ", 53);
	serve("ftp.sel.noaa.gov/pub/latest/DGD.txt", ":Product: DGD.txt", "# header",
		"2000 06 01" + pad + " 1 2 3 4 5 6 7 8", "2000 06 02" + pad + " 2 2 2 2 3 3-1-1");
	LatestPrelKp.main(new String[0]);
	Vector v = stored("KpDB", JUN1, JUN1 + 48 * H);
	// The first day gives 8 records and the second 6, because its trailing −1 values give no
	// record. The last stored record is therefore Kp 3.0.
	assertEquals(14, v.size());
	assertEquals(1.0, ((Kp) v.elementAt(0)).getKp(), 1e-9);
	assertEquals(2.0, ((Kp) v.elementAt(0)).getData(1), 1e-9);
	assertEquals(3.0, ((Kp) v.elementAt(13)).getKp(), 1e-9);
    }
}
