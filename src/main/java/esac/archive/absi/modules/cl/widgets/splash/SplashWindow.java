package esac.archive.absi.modules.cl.widgets.splash;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * Start-up window with a message and a progress bar (0-100). The static setters update the
 * splash window in use, if any, so loading code can report progress without holding it.
 */
public class SplashWindow extends JWindow {

	private static final long serialVersionUID = -4583318219035117286L;

	/**
	 * The splash window in use: the last one made, until it is disposed.
	 */
	private static SplashWindow current;

	private JLabel messageLabel;
	private JProgressBar progressBar;

	/**
	 * @param message first message shown; the application shows the window
	 */
	public SplashWindow(String message) {
		this.messageLabel = new JLabel(message);
		this.progressBar = new JProgressBar(0, 100);

		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(this.messageLabel, BorderLayout.CENTER);
		panel.add(this.progressBar, BorderLayout.SOUTH);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(null);

		// Set after the label and bar exist, so the static setters find them built. A newer splash
		// window replaces an older one as current.
		current = this;
	}

	public void dispose() {
		// Disposing an older window leaves a newer current one in place.
		if (current == this) {
			current = null;
		}
		super.dispose();
	}

	/**
	 * Shows the message in the splash window in use, resized to fit it; nothing when there is none.
	 */
	public static void setProgressMessage(String message) {
		// Read once into a local, so a dispose between the check and the use cannot leave a null
		// reference.
		SplashWindow splash = current;
		if (splash != null) {
			splash.messageLabel.setText(message);
			// sized again, so a longer message shows whole
			splash.pack();
		}
	}

	/**
	 * Sets the progress (0-100) of the splash window in use; nothing when there is none.
	 */
	public static void setProgressValue(int value) {
		SplashWindow splash = current;
		if (splash != null) {
			// The bar's model clamps out-of-range values, e.g. 150 shows as 100.
			splash.progressBar.setValue(value);
		}
	}
}
