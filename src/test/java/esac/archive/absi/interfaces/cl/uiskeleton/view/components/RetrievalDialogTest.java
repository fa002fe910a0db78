package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RetrievalDialogTest {

	private static Component find(Container parent, Class type) {
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void downloadsOnAPoolThreadThenOffersClose() throws Exception {
		final byte[] body = new byte[3000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			final File file = File.createTempFile("retrieval", ".bin");
			file.deleteOnExit();
			final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/file.bin";
			final RetrievalDialog[] dialog = new RetrievalDialog[1];
			SwingUtilities.invokeAndWait(() -> dialog[0] = new RetrievalDialog(url, file.getPath()));
			final JButton button = (JButton) find(dialog[0].getContentPane(), JButton.class);
			final JProgressBar bar = (JProgressBar) find(dialog[0].getContentPane(), JProgressBar.class);

			final Object[] state = new Object[3];
			long end = System.currentTimeMillis() + 10000;
			do {
				Thread.sleep(50);
				SwingUtilities.invokeAndWait(() -> {
					state[0] = button.getText();
					state[1] = bar.getString();
					state[2] = new Integer(bar.getValue());
				});
			} while (!"Close".equals(state[0]) && System.currentTimeMillis() < end);

			assertEquals("Close", state[0]);
			assertEquals("Download finished", state[1]);
			assertEquals(new Integer(100), state[2]);
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));

			// With the text "Close" the button closes without asking.
			SwingUtilities.invokeAndWait(() -> button.doClick());
			assertFalse(dialog[0].isDisplayable());
		} finally {
			server.stop(0);
		}
	}
}
