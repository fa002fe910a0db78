/*
 * Serves a 3000-byte body from a local HTTP server and opens a retrieval dialog for it on the
 * event thread. It polls the dialog until its button reads "Close" or 10 s pass. It then checks
 * the progress bar, the saved file's bytes, and that Close disposes the dialog.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.edt;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.find;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RetrievalDialogTest {

	@Test
	public void downloadsOnAPoolThreadThenOffersClose() throws Throwable {
		final byte[] body = new byte[3000];
		for (int i = 0; i < body.length; i++) {
			// The byte cast wraps past 127, giving a repeating pattern in which a shifted or
			// missing chunk would show.
			body[i] = (byte) i;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Any path under /data gets the same body, including /data/file.bin.
		server.createContext("/data", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			// The download target is a temporary file removed when the JVM exits.
			final File file = File.createTempFile("retrieval", ".bin");
			file.deleteOnExit();
			final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/file.bin";
			RetrievalDialog dialog = (RetrievalDialog) onEdt(() -> new RetrievalDialog(url, file.getPath()));
			final JButton button = (JButton) find(dialog.getContentPane(), JButton.class).get(0);
			final JProgressBar bar = (JProgressBar) find(dialog.getContentPane(), JProgressBar.class).get(0);

			// Each poll reads the button text, bar string and bar value together on the event
			// thread. The loop stops at "Close" or at the deadline, and the assertions then report
			// the last state read.
			Object[] state;
			long end = System.currentTimeMillis() + 10000;
			do {
				Thread.sleep(50);
				state = (Object[]) onEdt(() -> new Object[] {button.getText(), bar.getString(), new Integer(bar.getValue())});
			} while (!"Close".equals(state[0]) && System.currentTimeMillis() < end);

			assertEquals("Close", state[0]);
			assertEquals("Download finished", state[1]);
			// A value of 100 is the bar's full mark once the download has finished.
			assertEquals(new Integer(100), state[2]);
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));

			// With the text "Close" the button closes without asking.
			edt(() -> button.doClick());
			// After the click the dialog is no longer displayable, so it was disposed without any
			// confirmation dialog.
			assertFalse(dialog.isDisplayable());
		} finally {
			server.stop(0);
		}
	}
}
