package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.DataDownloadHandler;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Label showing a postcard image downloaded from its URL, with the URL as tooltip.
 */
public class PostCardItem extends JLabel {

	private static final long serialVersionUID = 6915874617206531547L;

	/**
	 * @param url where the postcard is downloaded from
	 * @param size size of the image when scaled
	 * @param listener mouse listener of the postcard
	 * @param scaled whether the image is scaled to size
	 * @param login user for the download, or null
	 * @param pwd password for the download, or null
	 * @throws Exception when the download fails or its bytes are no image
	 */
	public PostCardItem(String url, Dimension size, MouseListener listener, boolean scaled,
			String login, String pwd) throws Exception {
		// The bytes are fully downloaded before the constructor goes on, so building an item waits
		// for the download.
		byte[] data = DataDownloadHandler.getInstance().downloadDataIntoBytes(url, login, pwd);
		Image image = ImageIO.read(new ByteArrayInputStream(data));
		// ImageIO.read returns null rather than throwing when the bytes are in no readable image
		// format.
		if (image == null) {
			throw new Exception("The postcard " + url + " is not an image");
		}
		if (scaled) {
			// Giving both width and height ignores the aspect ratio, e.g. a 400x200 image is
			// squashed into 100x100.
			image = image.getScaledInstance(size.width, size.height, Image.SCALE_SMOOTH);
		}
		setIcon(new ImageIcon(image));
		setToolTipText(url);
		addMouseListener(listener);
	}
}
