// Example host for the applets, which JDK 17 no longer runs itself: it puts the applet named on
// the command line into a Frame, gives it a code base (the host of the RMI server) and a document
// base (this folder, where DataPlotterAppletAWTHelp.html lies), and calls init and start.
//
// java -cp "$CP" examples/AppletHost.java zalrovio.saam.DataPlotterAppletAWT http://localhost/

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost extends Frame implements AppletStub, AppletContext {
    private Applet applet;
    private URL codeBase;

    AppletHost(Applet applet, URL codeBase) {
        super(applet.getClass().getName());
        this.applet = applet;
        this.codeBase = codeBase;
        applet.setStub(this);
        add(applet);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
    }

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        AppletHost host = new AppletHost(applet, new URL(args[1]));
        // the size that an applet tag's width and height give
        applet.setPreferredSize(new Dimension(450, 430));
        applet.init();
        applet.start();
        host.pack();
        host.setVisible(true);
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getCodeBase() { return codeBase; }
    public URL getDocumentBase() {
        try { return new File("examples/").toURI().toURL(); } catch (Exception e) { return null; }
    }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); pack(); }

    // AppletContext: a document is shown as text in a window of its own
    public void showDocument(URL url) { showDocument(url, url.toString()); }
    public void showDocument(URL url, String target) {
        try (InputStream in = url.openStream()) {
            final Frame f = new Frame(target);
            f.add(new TextArea(new String(in.readAllBytes()), 25, 80));
            f.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { f.dispose(); }
            });
            f.pack();
            f.setVisible(true);
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return new Vector<Applet>().elements(); }
    public void showStatus(String status) { System.out.println(status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
