package zalrovio.util;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * The help window of an application window. Its text is the resource
 * <code>help/&lt;class name&gt;.txt</code> beside this class. Closing it only hides it,
 * so the caller can show it again with <code>setVisible(true)</code>.
 */
public class AppHelp extends HelpFrame {

    private AppHelp(String className) {
        super(String.valueOf(AppHelp.class.getResource("help/" + className + ".txt")));
        setTitle("Help");
    }

    /**
     * Builds and shows the help window for a class.
     *
     * @param   className   the full name of the class whose help is shown
     * @return              the help window
     */
    public static AppHelp getAppHelp(String className) {
        AppHelp help = new AppHelp(className);
        help.setVisible(true);
        return help;
    }

    protected void menuItemQuitActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    protected void exitForm(WindowEvent evt) {
        setVisible(false);
    }
}
