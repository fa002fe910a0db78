package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xerces.impl.dv.util.Base64;

import sun.net.www.http.HttpClient;

public class HttpWrapper extends HttpClient implements Observable {

	/** The logger. */
	private static Logger logger = Logger.getLogger(HttpWrapper.class);

	/**
	 * The observer list is static, so every HttpWrapper instance notifies every observer attached
	 * through any instance.
	 */
	private static List observers = new LinkedList();

	/**
	 * Taken from Content-Length at the start of each download; -1 when the server sends no length.
	 */
	private long size;

	private long bytes;

	/**
	 * The connection of the last download started; closeServer() closes it to stop that download.
	 */
	private HttpURLConnection connection;

	/**
	 * @param strUrl
	 * @param output
	 * @throws Exception
	 */
	private void downloadFile(String strUrl, OutputStream output, String login,
			String pwd) throws Exception {

		URL url = new URL(strUrl);
		HttpURLConnection connection = this.connection = getConnection(url);
		// not kept alive, so that closeServer() closes the socket instead of leaving the rest of
		// the response to be drained in the background
		connection.setRequestProperty("Connection", "close");

		// Basic authentication is sent only when both login and password are non-empty; otherwise
		// the request goes out without credentials.
		if (!Utils.isEmpty(login) && !Utils.isEmpty(pwd)) {
			// user and password for authentication
			String userPassword = new StringBuffer().append(login).append(":")
					.append(pwd).toString();

			String encoding = new String(Base64
					.encode(userPassword.getBytes()));

			connection.setRequestProperty("Authorization", new StringBuffer()
					.append("Basic ").append(encoding).toString());

		}

		// Extract content
		InputStream in = null;
		try {
			in = connection.getInputStream();
			// total number of bytes
			size = connection.getContentLength();
			// Reset per download so the progress count starts at zero even when this instance is
			// reused.
			bytes = 0;
			int readSize = 0;
			byte[] data = new byte[1024];
			// Observers are notified once per chunk of up to 1024 bytes, after the chunk is
			// written and counted.
			while ((readSize = in.read(data, 0, 1024)) != -1) {
				// write file
				output.write(data, 0, readSize);
				// how many bytes have been written
				bytes += readSize;
				// notify the observers
				doNotify();
			}
		} catch (Exception e) {
			logger.error("HttpWrapper.downloadFile error: ", e);
			// Rethrown after logging so callers still see the failure; partial data may already be
			// in the output.
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				in.close();
			}
		}

	}

	/**
	 * Download a file from a url
	 * 
	 * @param strUrl
	 *            The url to download
	 * @param fileName
	 *            Where to store the file
	 */
	public void downloadFile(String strUrl, String fileName, String login,
			String pwd) throws Exception {
		// Create output file
		FileOutputStream output = null;
		try {
			// The file is created or truncated before the request is made, so a failed download
			// leaves an empty or partial file.
			output = new FileOutputStream(fileName);
			downloadFile(strUrl, output, login, pwd);
		} finally {
			if (output != null) {
				output.flush();
				output.close();
			}
		}
	}

	public void downloadFile(String strUrl, String fileName) throws Exception {
		downloadFile(strUrl, fileName, null, null);
	}

	/**
	 * Download a file from a url and store it into a ByteArrayOutputStream
	 * 
	 * @param strUrl
	 *            The url
	 * @param byteOutput
	 *            The ByteArrayOutputStream
	 * @param login
	 *            Login
	 * @param pwd
	 *            Password
	 * @throws Exception
	 *             In any error
	 */
	public void downloadFile(String strUrl, ByteArrayOutputStream byteOutput,
			String login, String pwd) throws Exception {
		// The cast selects the private OutputStream overload instead of recursing into this public
		// one.
		downloadFile(strUrl, (OutputStream) byteOutput, login, pwd);
	}

	/**
	 * Open the URL and make a connection
	 * 
	 * @param url
	 * @return the connection
	 * @throws Exception
	 */
	private HttpURLConnection getConnection(URL url) throws Exception {

		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * Stops the download running by closing its connection; HttpClient's own socket is never
	 * opened here.
	 */
	public void closeServer() {
		HttpURLConnection running = connection;
		if (running != null) {
			running.disconnect();
		}
	}

	public long getSize() {
		return size;
	}

	public long getBytesWritten() {
		return bytes;
	}

	public void attach(Observer observer) {
		observers.add(observer);
	}

	public void detach(Observer observer) {
		observers.remove(observer);
	}

	public void doNotify() {
		Iterator it = observers.iterator();
		while (it.hasNext()) {
			Observer observer = (Observer) it.next();
			observer.update(this);
		}
	}

}
