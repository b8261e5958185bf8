/*
 * Checks that AppHelp.getAppHelp opens a visible window with the DBT help text. A window-closing
 * event only hides that window, so showing it again gives the same text.
 */
package zalrovio.util;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.event.WindowEvent;

import org.junit.Test;

public class AppHelpTest {

    @Test public void helpWindowHoldsTheClassTextAndHidesOnClose() throws Exception {
	AppHelp help = AppHelp.getAppHelp("zalrovio.dbt.DBT");
	assertTrue(help.isVisible());
	String text = ((TextArea) help.getComponent(0)).getText();
	assertTrue(text, text.startsWith("Database\n\nShow Meta-Data"));
	assertTrue(text.contains("Export Data"));

	EventQueue.invokeAndWait(() -> help.dispatchEvent(new WindowEvent(help, WindowEvent.WINDOW_CLOSING)));
	assertFalse(help.isVisible());
	help.setVisible(true);
	assertTrue(help.isVisible());
	assertEquals(text, ((TextArea) help.getComponent(0)).getText());
	help.dispose();
    }
}
