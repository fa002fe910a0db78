package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @pattern Observable
 *
 * This class allows to handle the downloading of data (via FTP or HTTP)
 * 
 */
public class DataDownloadHandler implements Observable, Observer {
	
	/**
	 * Single shared instance; observers are also held in a static list, so all callers share one
	 * set of listeners and one HTTP and FTP connection.
	 */
	private static DataDownloadHandler INSTANCE=new DataDownloadHandler();
	
	private HttpWrapper http;
	private FtpWrapper ftp=new FtpWrapper();
	
	private static Logger logger = Logger.getLogger(DataDownloadHandler.class);
	
	private static List observers=new LinkedList();
	
	private DataDownloadHandler(){ 
		http = new HttpWrapper();
	}
	
	public static DataDownloadHandler getInstance() {
		return(INSTANCE);
	}
	
	/**
	 * @throws UnauthorizedAccessException 
	 * 
	 */
	public void downloadData(String srcFile, String destFile,
			String login, String pwd) throws UnauthorizedAccessException, Exception {

		try {
			
			URL url = new URL(srcFile);
			String protocol = url.getProtocol();
			if( protocol.equalsIgnoreCase("ftp") )
				downloadFtpData(srcFile, destFile);
			else if( protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https") )
				downloadHttpData(srcFile, destFile, login, pwd);
			else {
				throw new Exception("Unknown protocol: " + protocol);
			}

		} catch (Exception e) {
			logger.error("Error in downloadData",e);
			// A 401 reported anywhere in the exception message is turned into
			// UnauthorizedAccessException so callers can ask for credentials; every other error is
			// rethrown unchanged after logging.
			if (!Utils.isEmpty(e.getMessage() ) &&
				e.getMessage().toLowerCase().indexOf("http response code: 401") > -1) {
				throw new UnauthorizedAccessException(null);
			} else {
				throw e;
			}
		}
	}
	
	/**
	 * @throws UnauthorizedAccessException 
	 * 
	 */
	public void downloadData(String srcFile, String destFile) throws UnauthorizedAccessException, Exception {
		downloadData(srcFile, destFile, null, null);
	}
	
	public byte[] downloadDataIntoBytes(String srcFile, 
			String login, String pwd) throws UnauthorizedAccessException, Exception {

		ByteArrayOutputStream baos=null;
		try {
			
			URL url = new URL(srcFile);
			String protocol = url.getProtocol();
			// Only HTTP and HTTPS can be read into memory; FTP sources fail here with an exception.
			if( protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https") ) {
				baos = new ByteArrayOutputStream();
				downloadHttpData(srcFile, baos, login, pwd);
				return baos.toByteArray();
			}
			else {
				throw new Exception("Unsupported protocol: " + protocol);
			}

		} catch (Exception e) {
			logger.error("Error in downloadDataIntoBytes",e);
			if (!Utils.isEmpty(e.getMessage() ) &&
				e.getMessage().toLowerCase().indexOf("http response code: 401") > -1) {
				throw new UnauthorizedAccessException(null);
			} else {
				throw e;
			}
		}
	}
	
	/**
	 * 
	 * @param srcFile
	 * @return
	 * @throws UnauthorizedAccessException 
	 * @throws Exception 
	 */
	public byte[] downloadDataIntoBytes(String srcFile) throws UnauthorizedAccessException, Exception {
		return downloadDataIntoBytes(srcFile, null, null);
	}
	
	/**
	 *	
	 * @param srcFile
	 * @param destFile
	 * @throws Exception 
	 */
	private void downloadFtpData(String srcFile, String destFile) 
	throws Exception {

		// FTP always logs in anonymously with an empty password; the login and password given to
		// downloadData are only used for HTTP.
		if ( ftp.connectAndLogin(
				(new URL(srcFile)).getHost(), 
				"anonymous", 
			"" ) ) { 
			
			// Passive and binary modes are set before the transfer so files are copied byte for
			// byte.
			try {
				ftp.setPassiveMode(true);
				ftp.setBinary();
				ftp.downloadFile((new URL(srcFile)).getFile(),
						destFile);
			} finally {
				// The session ends with the transfer, unless a stop has already closed it.
				if (ftp.isConnected())
					ftp.disconnect();
			}
		} else { 
			throw new Exception ("Error retrieving the file " + srcFile );
		}
	}

	/**
	 *	
	 * @param srcFile
	 * @param destFile
	 * @throws Exception 
	 */
	private void downloadHttpData(String srcFile, String destFile, 
			String login, String pwd) 
	throws Exception {

		http.downloadFile(srcFile, destFile, login, pwd);
	}

	/**
	 *	
	 * @param srcFile
	 * @param baos
	 * @throws Exception 
	 */
	private void downloadHttpData(String srcFile, ByteArrayOutputStream baos, 
			String login, String pwd) 
	throws Exception {
		http.downloadFile(srcFile, baos, login, pwd);
	}
	
	public void stopDownloading() {
		// Errors while closing are only logged, so stopping never throws to the caller.
		try {
			if( ftp!=null && ftp.isConnected() ) {
				ftp.logout();
				ftp.disconnect();
			}
			if( http!=null ) 
				http.closeServer();
		} catch (Exception e) {
			logger.error("Error in stopDownloading",e);
		}
	}

	/**
	 * interface methods used to detect that the download has been started and stopped.
	 * we are not notifying changes from this class
	 */
	public void attach(Observer observer) {
		observers.add(observer);
		// The handler registers itself with the HTTP wrapper on the first attach and relays its
		// events to every observer through update.
		if (observers.size() == 1)
			http.attach(this);
	}
	public void detach(Observer observer) {
		if (observers.contains(observer))
			observers.remove(observer);
		// The HTTP link is dropped only once the last observer is gone.
		if (observers.isEmpty())
			http.detach(this);
	}
	public void doNotify() {
		//  Do nothing
	}

	/**
	 * This interface method belongs to Observer and it is linked with the 
	 * http object in order to redirect certain events to the interface
	 */
	public void update(Observable subject) {
		Iterator it= observers.iterator();
		while (it.hasNext()){
			Observer observer=(Observer)it.next();
			observer.update(subject);
		}
	}


}
