package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client with the few steps DataDownloadHandler takes: connect and log in, choose the modes,
 * download one file.
 */
public class FtpWrapper extends FTPClient {

	/**
	 * Connects to the default FTP port; false when the server refuses the connection or the login.
	 */
	public boolean connectAndLogin(String host, String user, String pwd) throws IOException {
		// connect throws IOException when the host cannot be reached. The reply code is checked
		// only after a connection is made.
		connect(host);
		if (FTPReply.isPositiveCompletion(getReplyCode()) && login(user, pwd)) {
			return true;
		}
		// Drops the connection after a refused greeting or login, so a false return leaves nothing
		// open.
		disconnect();
		return false;
	}

	public void setPassiveMode(boolean passive) {
		if (passive) {
			enterLocalPassiveMode();
		} else {
			enterLocalActiveMode();
		}
	}

	public boolean setBinary() throws IOException {
		return setFileType(FTP.BINARY_FILE_TYPE);
	}

	public void downloadFile(String serverPath, String localFile) throws IOException {
		// The local file is created or overwritten before the transfer starts, so a failed
		// download leaves it empty or partial.
		OutputStream output = new FileOutputStream(localFile);
		try {
			if (!retrieveFile(serverPath, output)) {
				throw new IOException(new StringBuffer().append("Error retrieving ")
						.append(serverPath).append(": ").append(getReplyString()).toString());
			}
		} finally {
			// The stream is closed on failure as well.
			output.close();
		}
	}
}
