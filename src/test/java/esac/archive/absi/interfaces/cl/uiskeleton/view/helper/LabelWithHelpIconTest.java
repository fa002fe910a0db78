/*
 * Checks that createLabelWithHelpIcon yields a text label followed by an icon label. Clicking the
 * icon must open a dialog titled "Help" that shows the HTML page named by the target under the
 * help base URL. A target with no page must raise an error message naming the expected file.
 * Components are built on the event dispatch thread and clicks are posted there, while the test
 * thread polls the open windows. The test also checks that an application's own error bundle still
 * supplies user messages.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.closeOptionPane;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.find;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.helper.ExceptionHandler;
import esac.archive.absi.modules.cl.widgets.help.HelpFactory;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.ListResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LabelWithHelpIconTest {

	/**
	 * Gives each test a fresh directory, removed afterwards, to hold the help page used as the
	 * base URL.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds the component on the event dispatch thread and returns its labels in the order found;
	 * the test treats index 0 as the text label and index 1 as the icon.
	 */
	private static JLabel[] build(final String target, final String base) throws Exception {
		return (JLabel[]) onEdt(() -> {
			JComponent panel = ComponentFactory.createLabelWithHelpIcon("Target", target, new HelpFactory(base));
			List labels = find(panel, JLabel.class);
			return labels.toArray(new JLabel[labels.size()]);
		});
	}

	private static void click(final JLabel icon) {
		// invokeLater leaves the test thread free even if the click opens a modal window, so the
		// test can still find and close that window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						MouseEvent.BUTTON1_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	@Test
	public void iconClickShowsThePageOrAnError() throws Exception {
		File dir = tmp.getRoot();
		Files.write(new File(dir, "page.html").toPath(), "<html><body>Target help text</body></html>".getBytes());
		String base = dir.toURI().toURL().toString();

		JLabel[] labels = build("page", base);
		assertEquals("Target", labels[0].getText());
		assertTrue(labels[1].getIcon() != null);
		click(labels[1]);
		String shown = null;
		// Polls up to 200 times at 50 ms, about ten seconds, for a showing dialog whose editor
		// pane holds the page text. It disposes the dialog once found, so no later check sees it.
		for (int i = 0; i < 200 && shown == null; i++) {
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++) {
				List panes = find(windows[w], JEditorPane.class);
				if (windows[w] instanceof JDialog && windows[w].isShowing() && !panes.isEmpty()
						&& ((JEditorPane) panes.get(0)).getText().contains("Target help text")) {
					shown = ((JDialog) windows[w]).getTitle();
					windows[w].dispose();
				}
			}
		}
		assertEquals("Help", shown);

		// "missing" resolves to missing.html, which the folder lacks. closeOptionPane returns the
		// text of the error pane it closes.
		click(build("missing", base)[1]);
		String error = closeOptionPane();
		assertTrue(error, error.startsWith("Help contents not found") && error.contains("missing.html"));
		// the application's messages still come from its own bundle
		assertEquals("File obs.fits not found in /data.\n", ExceptionHandler.getInstance(AppErrors.class.getName())
				.getMessageUser(new UIArchiveException("file.not.found", new Object[] {"obs.fits", "/data"})));
	}

	/** An application's error bundle. */
	public static class AppErrors extends ListResourceBundle {
		/**
		 * The exception key "file.not.found" resolves to this ".user" entry. Filled with obs.fits
		 * and /data, it gives "File obs.fits not found in /data", to which the handler's output
		 * adds a period and a newline.
		 */
		protected Object[][] getContents() {
			return new Object[][] {{"file.not.found.user", "File {0} not found in {1}"}};
		}
	}
}
