/*
 * Tests the abstract result details view through a minimal subclass, a local HTTP server that
 * serves postcard images, and the TestArchive main object. setUp starts the server on a free
 * loopback port and builds the view on the event thread. Each test then feeds an item to
 * updatePanel on the event thread and waits on the event queue or for a dialog. After that it
 * checks the built panel, the calls the subclass recorded, or the main object's counters and
 * floating window.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.closeOptionPane;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.edt;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.find;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.flush;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.PostCardItem;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.infonode.docking.RootWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AbstractResultDetailsViewTest {

	/** A details view as an application would write it. */
	static class DetailsView extends AbstractResultDetailsView {
		/**
		 * Records postcard openings and detaching in call order, so a test can see which hooks
		 * fired.
		 */
		List shown = new ArrayList();

		DetailsView(IUIArchive main) {
			// This size is the postcard icon size: the 4x4 image served below is expected to show
			// as a 20-pixel-wide icon.
			super(main, new Dimension(20, 20));
		}

		public JPanel createMetadataDetailsPanel() {
			JPanel panel = new JPanel();
			panel.add(new JLabel("metadata of " + getItemToShow().getValue("id")));
			return panel;
		}

		public void doShowWindowPostCard(String postCard) {
			shown.add(postCard);
		}

		public void doShowPopuMenuPostCard(MouseEvent e, String postCard) {
		}

		public void doPostDetaching() {
			shown.add("detached");
		}

		/**
		 * Undocking uses this clone, and the test checks the floated view is a new DetailsView,
		 * not this one.
		 */
		public View createClone() {
			return new DetailsView(getMainObject());
		}
	}

	private HttpServer server;
	private String base;
	private DetailsView view;
	private final TestArchive main = new TestArchive();

	@Before
	public void setUp() throws Exception {
		// A 4x4 PNG is encoded once, and only the path /good.png is answered with these bytes.
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] pngBytes = png.toByteArray();
		// Port 0 lets the system pick a free port, and base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// Every other path gets a text body, and /missing.png also gets status 404. One
				// URL therefore fails by status and the others fail by content.
				byte[] body = path.equals("/good.png") ? pngBytes : "not an image".getBytes();
				exchange.sendResponseHeaders(path.equals("/missing.png") ? 404 : 200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		main.frame = new JFrame();
		// Swing components are created on the event thread, and onEdt returns the view to the test
		// thread.
		view = (DetailsView) onEdt(() -> new DetailsView(main));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Posts updatePanel with an item whose id is obs1 and returns at once. The caller can then
	 * either flush the queue or wait for an error dialog from the test thread. A checked failure
	 * is rethrown unchecked on the event thread.
	 */
	private void update(List urls) {
		final ResultBeanItem item = new ResultBeanItem();
		item.setValue("id", "obs1");
		final List postcards = urls;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// The last two arguments are null.
					view.updatePanel(item, postcards, null, null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void showsDownloadedPostcardsAndLeftClickOpensOne() throws Throwable {
		final String good = base + "good.png";
		update(Arrays.asList(new String[] {good, base + "missing.png"}));
		// flush lets the posted update, and the events it queued, run before the checks.
		flush();

		// Showing the item is expected to notify the main object exactly once.
		assertEquals(1, main.updates);
		assertEquals("metadata of obs1", ((JLabel) find(view.getComponent(), JLabel.class).get(0)).getText());
		List cards = find(view.postcardsPanel, PostCardItem.class);
		// Only good.png yields a card; the URL answered with 404 is dropped.
		assertEquals(1, cards.size());
		final PostCardItem card = (PostCardItem) cards.get(0);
		// A card's tooltip is its URL.
		assertEquals(good, card.getToolTipText());
		assertEquals(20, card.getIcon().getIconWidth());

		// A synthetic left click, dispatched on the event thread, should reach
		// doShowWindowPostCard with the card's URL.
		edt(() -> card.dispatchEvent(new MouseEvent(card, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
		assertEquals(Arrays.asList(new String[] {good}), view.shown);
	}

	@Test
	public void noDownloadableImageShowsAnError() throws Exception {
		// Neither URL gives a readable image. The expected error dialog is found and closed from
		// the test thread, which is why update does not block on the event thread.
		update(Arrays.asList(new String[] {base + "text.png", base + "missing.png"}));
		assertEquals("Error dowloading the postcards", closeOptionPane());
		flush();
		// With nothing downloaded, postcardsPanel is never created.
		assertNull(view.postcardsPanel);
	}

	@Test
	public void undockShowsACloneInTheMainObjectsFloatingWindow() throws Throwable {
		// The view must sit in a shown root window so that it has a screen location and an undock
		// action.
		edt(() -> {
			RootWindow root = DockingUtil.createRootWindow(new ViewMap(), true);
			root.setWindow(view);
			main.frame.getContentPane().add(root);
			main.frame.setSize(400, 300);
			main.frame.setVisible(true);
		});
		// The location is read before undocking so it can be compared with the one the main object
		// receives.
		final java.awt.Point at = (java.awt.Point) onEdt(() -> view.getLocationOnScreen());
		// The undock button's action is performed directly on the view, as a press of that button
		// would.
		edt(() -> view.getWindowProperties().getTabProperties().getNormalButtonProperties()
				.getUndockButtonProperties().getAction().perform(view));

		// Undocking hands a clone to the main object's floating window at the view's old screen
		// location, calls doPostDetaching, and takes the view out of its root window.
		assertTrue(main.floated instanceof DetailsView && main.floated != view);
		assertEquals(at, main.floatedAt);
		assertEquals(Arrays.asList(new String[] {"detached"}), view.shown);
		assertNull(view.getRootWindow());
		main.frame.dispose();
	}
}
