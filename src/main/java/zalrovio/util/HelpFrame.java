/*
 * Shows the lines read from a URL in a read-only text area inside a frame with a File menu. The
 * URL constructor builds the widgets first, then streams the resource line by line into the text
 * area, and packs the frame last so it is sized after the text is in. Quitting from the menu and
 * closing the window both end the whole program, not only this frame.
 */
package zalrovio.util;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Frame showing the text read from a URL.
 */
public class HelpFrame extends Frame {

    /**
     * Creates new form HelpFrame
     */
    public HelpFrame() {
        initComponents();
        pack();
    }

    /**
     * Creates new HelpFrame showing the contents read from a URL.
     *
     * @param   urlString    string representation of the URL to read.
     */
    public HelpFrame(String urlString) {
        // Must run before reading, because textArea is created here and the loop below appends to
        // it.
        initComponents();

        URL url;
        URLConnection conn;
        InputStreamReader isr;
        BufferedReader br;
        String str;
        try {
            url = new URL(urlString);
            conn = url.openConnection();
            isr = new InputStreamReader(conn.getInputStream());
            br  = new BufferedReader(isr);
            // readLine strips line endings, so each line is appended followed by a newline to keep
            // the line breaks; a resource with no lines leaves the area empty.
            while ((str = br.readLine()) != null) {
                textArea.append(str);
                textArea.append("\n");
            }
        } catch (MalformedURLException mue) {
            // Errors are only printed to standard error and the frame still opens, showing the
            // lines read before an IOException, or nothing for a malformed URL.
            System.err.println(mue);
        } catch (IOException ioe) {
            System.err.println(ioe);
        }

        pack();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        menuBar = new MenuBar();
        menuFile = new Menu();
        menuItemPrint = new MenuItem();
        menuItemQuit = new MenuItem();
        textArea = new TextArea();

        menuBar.setName("menuBar");
        menuFile.setLabel("File");
        menuFile.setName("menuFile");
        // Print stays disabled and gets no listener, so choosing it has no effect.
        menuItemPrint.setEnabled(false);
        menuItemPrint.setLabel("Print ...");
        menuItemPrint.setName("menuitemPrint");
        menuFile.add(menuItemPrint);
        menuItemQuit.setLabel("Quit");
        menuItemQuit.setName("menuitemQuit");
        menuItemQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemQuitActionPerformed(evt);
            }
        }
        );

        menuFile.add(menuItemQuit);
        menuBar.add(menuFile);
        // FlowLayout lays the text area out at its preferred size rather than stretching it to
        // fill the frame.
        setLayout(new FlowLayout());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        }
        );

        textArea.setBackground(new java.awt.Color(255, 247, 233));
        textArea.setForeground(new java.awt.Color(0, 0, 0));
        textArea.setEditable(false);
        textArea.setName("text2");
        textArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(textArea);
        setMenuBar(menuBar);
    }

    /**
     * Protected, so a subclass can override it to keep the program running when Quit is chosen.
     */
    protected void menuItemQuitActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Exit the Application
     */
    protected void exitForm(WindowEvent evt) {
        System.exit(0);
    }

    /**
     * @param args  the program arguments
     */
    public static void main(String args[]) {
        HelpFrame f = new HelpFrame("file:/space/zalrovio/src/zalrovio/util/helpFrame.txt");
        f.show();
    }

    private MenuBar menuBar;
    private Menu menuFile;
    private MenuItem menuItemPrint;
    private MenuItem menuItemQuit;
    private TextArea textArea;

}
