package esac.archive.absi.modules.cl.widgets.help;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Creates help icons that show the application's help pages, found under a base URL.
 */
public class HelpFactory {

	private static Logger logger = Logger.getLogger(HelpFactory.class);

	/** Its own text, so that the application keeps ExceptionHandler for its own bundle. */
	private static final String HELP_NOT_FOUND = "Help contents not found: {0}";

	private static final String HELP_TITLE = "Help";

	private String baseUrl;

	/**
	 * @param baseUrl URL the help targets are appended to
	 */
	public HelpFactory(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * @param helpTarget name of the page, without ".html"
	 * @param tooltip tooltip of the icon, or null for none
	 * @return an icon that shows the page baseUrl + helpTarget + ".html" when clicked
	 */
	public JComponent createHelpIcon(String helpTarget, String tooltip) {
		final JLabel helpIcon = new JLabel(Utils.readAbsiImageIcon("help.png"));
		if (tooltip != null) {
			helpIcon.setToolTipText(tooltip);
		}
		// The URL is built once, when the icon is made. baseUrl must end with its own separator:
		// "docs/" plus "search" gives "docs/search.html".
		final String url = this.baseUrl + helpTarget + ".html";
		helpIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Every click opens a new dialog, and no dialog already open is reused.
				showHelp(url, helpIcon);
			}
		});
		return helpIcon;
	}

	/**
	 * Shows the page in a dialog; a page that cannot be read is reported to the user.
	 */
	private void showHelp(String url, Component parent) {
		JEditorPane helpPane = new JEditorPane();
		helpPane.setEditable(false);
		try {
			// The URL is parsed and opened in setPage, so a malformed or unreachable page fails
			// before any dialog exists. Only the error message is shown then.
			helpPane.setPage(new URL(url));
		} catch (Exception e) {
			logger.error("Help page not found: " + url, e);
			ViewUtils.showErrorMessage(MessageFormat.format(HELP_NOT_FOUND, new Object[]{url}), HELP_TITLE, parent);
			return;
		}
		// For an icon in no window the ancestor is null, and the dialog has no owner.
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(parent), HELP_TITLE);
		dialog.getContentPane().add(new JScrollPane(helpPane));
		dialog.setSize(new Dimension(600, 500));
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
}
