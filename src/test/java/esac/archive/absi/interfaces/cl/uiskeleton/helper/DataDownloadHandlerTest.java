/*
 * Tests the shared DataDownloadHandler against servers started inside each test. These are a local
 * HTTP server and an HTTPS server that answer only to fixed Basic credentials, a slow HTTP server
 * for cancelling, and a fake FTP server for anonymous transfers. Each download is compared byte
 * for byte with a body built so that a text-mode conversion would alter it. Shared state is put
 * back in finally blocks: the observer attached to the handler, and the JVM-wide default HTTPS
 * socket factory. The last test covers Utils.parseComparatorField.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class DataDownloadHandlerTest {

	/** Bytes a text-mode transfer would alter (CR, LF, high bytes), over several 1024-byte chunks. */
	private static byte[] body(int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			// Even indexes hold LF and odd ones the values 201 to 249, so a 2500-byte body spans
			// three 1024-byte chunks.
			b[i] = (byte) (i % 2 == 0 ? '\n' : 200 + i % 50);
		}
		return b;
	}

	/** Serves body under /data to user:secret alone, and starts the server. */
	private static void serveToUser(HttpServer server, byte[] body) {
		// The exact header value a client must send; any other Authorization value, or none, gets
		// a 401.
		final String auth = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes());
		server.createContext("/data", ex -> {
			if (auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
				// The declared length, 2500 in the HTTP test, is the total that the last progress
				// entry must show.
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} else {
				// A length of -1 sends the 401 with no body; the tests expect it to surface as
				// UnauthorizedAccessException.
				ex.sendResponseHeaders(401, -1);
			}
			// Closing the exchange ends the response in both branches.
			ex.close();
		});
		server.start();
	}

	@Test
	public void httpWithBasicCredentialsIntoBytesAndFileReportingProgress() throws Exception {
		final byte[] body = body(2500);
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveToUser(server, body);
		final List progress = new ArrayList();
		Observer observer = new Observer() {
			public void update(Observable subject) {
				HttpWrapper http = (HttpWrapper) subject;
				// Records bytes written over total at each notification; only the last entry is
				// asserted, so the number of updates is left open.
				progress.add(http.getBytesWritten() + "/" + http.getSize());
			}
		};
		DataDownloadHandler handler = DataDownloadHandler.getInstance();
		handler.attach(observer);
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/file.bin";
			assertArrayEquals(body, handler.downloadDataIntoBytes(url, "user", "secret"));
			assertEquals("2500/2500", progress.get(progress.size() - 1));

			File file = File.createTempFile("download", ".bin");
			file.deleteOnExit();
			handler.downloadData(url, file.getPath(), "user", "secret");
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));

			// Wrong credentials are checked on both entry points, into bytes and into a file.
			try {
				handler.downloadDataIntoBytes(url, "user", "wrong");
				fail("bytes with wrong credentials");
			} catch (UnauthorizedAccessException expected) {
			}
			try {
				handler.downloadData(url, file.getPath(), "user", "wrong");
				fail("file with wrong credentials");
			} catch (UnauthorizedAccessException expected) {
			}
		} finally {
			handler.detach(observer);
			server.stop(0);
		}
	}

	/** Credentials can go over HTTPS, to a server with a certificate of its own that the test trusts. */
	@Test
	public void httpsWithBasicCredentialsIntoBytesAndFile() throws Exception {
		File store = File.createTempFile("server", ".p12");
		// Only the name of the temp file is kept, so that keytool creates the keystore instead of
		// meeting an empty file.
		store.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-keyalg", "RSA", "-alias", "server", "-dname", "CN=localhost",
				"-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
		// A nonzero exit code means no keystore was written, and the test stops here before any
		// TLS setup.
		assertEquals(0, keytool.waitFor());
		store.deleteOnExit();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same store serves as the trust store, so the client side trusts the test's own
		// certificate.
		tmf.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		byte[] body = body(2500);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		serveToUser(server, body);
		SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
		// Connections made through HttpsURLConnection after this use the test context; the
		// previous factory was saved just above so it can be restored.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		try {
			String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/data/file.bin";
			assertArrayEquals(body, DataDownloadHandler.getInstance().downloadDataIntoBytes(url, "user", "secret"));
			File file = File.createTempFile("download", ".bin");
			file.deleteOnExit();
			DataDownloadHandler.getInstance().downloadData(url, file.getPath(), "user", "secret");
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		} finally {
			// Restored so that later HTTPS connections in the same JVM stop trusting the test
			// certificate.
			HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
			server.stop(0);
		}
	}

	/** Cancel in the download dialog: the transfer stops and the connection is closed. */
	@Test
	public void stopDownloadingClosesTheHttpConnection() throws Exception {
		final CountDownLatch cut = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/slow", ex -> {
			// as HTTP/1.1 servers answer a request that asks to close
			if ("close".equals(ex.getRequestHeaders().getFirst("Connection")))
				ex.getResponseHeaders().set("Connection", "close");
			// Declares 120 KiB but sends 1 KiB every 40 ms, so the whole response would take about
			// 4.8 seconds, longer than the waits below.
			ex.sendResponseHeaders(200, 120 * 1024);
			try {
				for (int i = 0; i < 120; i++) {
					ex.getResponseBody().write(new byte[1024]);
					ex.getResponseBody().flush();
					Thread.sleep(40);
				}
			} catch (IOException | InterruptedException e) {
				// A write failing after the client closes the connection is what counts the latch
				// down.
				cut.countDown();
			}
			ex.close();
		});
		server.start();
		try {
			final File file = File.createTempFile("download", ".bin");
			file.deleteOnExit();
			final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow/file.bin";
			// Runs on its own thread because downloadData blocks until the transfer ends; the
			// exception raised by stopping is expected and ignored.
			Thread download = new Thread(() -> {
				try {
					DataDownloadHandler.getInstance().downloadData(url, file.getPath());
				} catch (Exception stopped) {
				}
			});
			download.start();
			// Polls up to 200 times at 20 ms, about 4 seconds, until at least 8 KiB has reached
			// the file, so the stop hits a transfer already under way.
			for (int i = 0; i < 200 && file.length() < 8 * 1024; i++)
				Thread.sleep(20);
			DataDownloadHandler.getInstance().stopDownloading();
			download.join(2000);
			assertFalse("still downloading", download.isAlive());
			// The server only sees a failed write if the connection was closed, not if the client
			// merely stopped reading.
			assertTrue("connection kept", cut.await(2, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void ftpAnonymousBinaryDownloadOnTheDefaultPort() throws Exception {
		byte[] body = body(3000);
		UnixFakeFileSystem fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/data"));
		FileEntry entry = new FileEntry("/data/file.bin");
		entry.setContents(body);
		fs.add(entry);
		FakeFtpServer server = new FakeFtpServer();
		// The URL below gives no port, so the server must listen on the FTP default.
		server.setServerControlPort(21);
		// The handler logs in with an empty password, which the fake server takes only as no password.
		UserAccount anonymous = new UserAccount("anonymous", "", "/data");
		anonymous.setPasswordRequiredForLogin(false);
		server.addUserAccount(anonymous);
		server.setFileSystem(fs);
		server.start();
		try {
			File file = File.createTempFile("download", ".bin");
			file.deleteOnExit();
			DataDownloadHandler.getInstance().downloadData("ftp://localhost/data/file.bin",
					file.getPath());
			// Byte equality shows the transfer was binary: the LF and high bytes arrived
			// unchanged.
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		} finally {
			// Called in finally so the shared handler is stopped whatever the outcome, before the
			// server goes down.
			DataDownloadHandler.getInstance().stopDownloading();
			server.stop();
		}
	}

	/** The operator cases the query model does not reach: each one taken whole, longest first. */
	@Test
	public void comparatorOperatorsAreReadLongestFirst() {
		// Reading "<" alone would leave "=1" as the value; the whole "<=" must be taken.
		assertEquals(Arrays.asList(new Object[] {"<=", "1"}), Arrays.asList(Utils.parseComparatorField("<=1")));
		assertEquals(Arrays.asList(new Object[] {"!=", "x"}), Arrays.asList(Utils.parseComparatorField("!=x")));
		assertEquals(Arrays.asList(new Object[] {"=", "a"}), Arrays.asList(Utils.parseComparatorField("=a")));
		assertEquals(Arrays.asList(new Object[] {">", "b"}), Arrays.asList(Utils.parseComparatorField(">b")));
		// The space after the operator is dropped from the value.
		assertEquals(Arrays.asList(new Object[] {"<", "c"}), Arrays.asList(Utils.parseComparatorField("< c")));
		// Text without a leading operator gives null rather than an array.
		assertNull(Utils.parseComparatorField("abc"));
	}
}
