package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.log4j.Logger;

public class Utils {

	private static Logger logger = Logger.getLogger(Utils.class);

	private static final String IMAGES_PATH = "/esac/archive/absi/interfaces/cl/uiskeleton/resource/images/";

	/**
	 * Longest first, so ">=" is not read as ">".
	 */
	private static final String[] OPERATORS = {">=", "<=", "!=", "=", ">", "<"};

	public static boolean isEmpty(String s) {
		// Text made only of whitespace counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * For a text starting with a comparison operator returns {operator, rest trimmed}, for example
	 * ">= 5" gives {">=", "5"}; null when there is no operator.
	 */
	public static Object[] parseComparatorField(String unit) {
		// The first match in array order wins, so "<=3" gives {"<=", "3"} rather than {"<", "=3"}.
		// unit must not be null.
		for (int i = 0; i < OPERATORS.length; i++) {
			if (unit.startsWith(OPERATORS[i])) {
				return new Object[] {OPERATORS[i], unit.substring(OPERATORS[i].length()).trim()};
			}
		}
		return null;
	}

	public static String getPathImage(String name) {
		return new StringBuffer().append(IMAGES_PATH).append(name).toString();
	}

	/**
	 * The icon at the given class-path path, or null when there is none.
	 */
	public static ImageIcon readImageIcon(String path) {
		// The leading slash of IMAGES_PATH makes the lookup start at the class-path root, not at
		// this class's package.
		URL url = Utils.class.getResource(path);
		if (url == null) {
			logger.error("Image not found: " + path);
			return null;
		}
		return new ImageIcon(url);
	}

	public static ImageIcon readAbsiImageIcon(String name) {
		return readImageIcon(getPathImage(name));
	}

	/**
	 * A listener calling methodName(ActionEvent, params...) on the target; null without a target or
	 * a method name.
	 */
	public static ActionListener createActionListener(Object target, String methodName, Object[] params) {
		if (target == null || isEmpty(methodName)) {
			return null;
		}
		// A null params becomes an empty array, so the proxy always receives an array.
		return (ActionListener) ProxyListener.makeProxy(target, methodName, ActionListener.class,
				params == null ? new Object[0] : params);
	}

	/**
	 * Clicks call methodName(ActionEvent, params...) and key presses methodName(KeyEvent,
	 * params...) on the target.
	 */
	public static void addKeyAndActionListeners(JButton button, Object target, String methodName,
			Object[] params) {
		// Without a target the button gets no listeners at all.
		if (target == null) {
			return;
		}
		button.addActionListener(createActionListener(target, methodName, params));
		final KeyListener keyListener = (KeyListener) ProxyListener.makeProxy(target, methodName,
				KeyListener.class, params == null ? new Object[0] : params);
		// Only key presses are forwarded; key releases and typed keys do not call the method.
		button.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keyListener.keyPressed(e);
			}
		});
	}

	/**
	 * The top-left point that centres the component on the screen.
	 */
	public static Point getComponentCenteredLocation(Component component) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// A screen 1920 wide and a component 800 wide give x = 560. A component larger than the
		// screen gives a negative coordinate.
		return new Point((screen.width - component.getWidth()) / 2,
				(screen.height - component.getHeight()) / 2);
	}

	public static String createDataAccessErrorMsg(String pattern, String path) {
		// The path fills the {0} placeholder of the pattern, following MessageFormat quoting
		// rules.
		return MessageFormat.format(pattern, new Object[] {path});
	}
}
