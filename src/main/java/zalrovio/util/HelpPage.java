package zalrovio.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Show an html page from inside an applet.
 */
public class HelpPage {

    /**
     * Show an html page located relative to the document base
     * of the given applet.
     *
     * <p>If the url string given by the document base and
     * <code>htmlFile</code> is not correct, an error message is
     * printed to standard error.
     *
     * @param   applet    applet
     * @param   htmlFile  html file, relative to the applet's document base
     */
    public HelpPage(Applet applet, String htmlFile) {
        // All work happens in the constructor; the object keeps no state.
        AppletContext ac = applet.getAppletContext();
        URL callingURL = applet.getDocumentBase();
        URL helpURL;

        try {
            // A relative htmlFile is resolved against the document base. For example, base
            // .../doc/index.html with help.html gives .../doc/help.html.
            helpURL = new URL(callingURL, htmlFile);
            ac.showDocument(helpURL, "");
        } catch (MalformedURLException mue) {
            System.err.println(mue);
        }

    }

}
