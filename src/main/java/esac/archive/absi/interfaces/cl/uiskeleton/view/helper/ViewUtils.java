package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;
import esac.archive.absi.modules.cl.widgets.calendar.customizer.CustomizerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class ViewUtils {

	private static Logger logger =  Logger.getLogger(ViewUtils.class);
	private static CustomizerFactory calendarFactory;

	public static void enableEnter(final Component component){
	    component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter moves focus to the next component. Other keys keep their normal behavior.
                int key = evt.getKeyCode();
                if (key == KeyEvent.VK_ENTER)
                    component.transferFocus();
            }
        });
	}

	/**
	 * Select a color to the background item panel depending on if its position is odd or even.
	 * @param index position of item panel
	 * @return color selected
	 */
	public static Color getColorBackgroundItemPanel(int index) {
	    // Index 0 and every even index read "Table.backgroundeven"; odd indices read
	    // "Table.backgroundodd". A negative odd index gives -1 for index % 2, so it still counts
	    // as odd here.
	    String colorTableBackground =
            (index % 2 == 0) ? "Table.backgroundeven" : "Table.backgroundodd";
	    return UIManager.getColor(colorTableBackground);
	}

	/**
     * Select a color to the background item panel depending on if its position is odd or even.
     * @param index position of item panel
     * @return color selected
     */
    public static Color getRevertColorBackgroundItemPanel(int index) {
        // This is the inverse of getColorBackgroundItemPanel: even indices get the "odd" color and
        // odd indices get the "even" color.
        String colorTableBackground =
            (index % 2 != 0) ? "Table.backgroundeven" : "Table.backgroundodd";
        return UIManager.getColor(colorTableBackground);
    }

	/**
	 * Search in a container by a name of a child container components.
	 * @param container parent container of components to find
	 * @param componentName name of the component to find
	 * @return child component with the componentName and contained into container. If not found,
	 *         null is returned
	 */
	public static Component getComponentByName(JPanel container, String componentName) {
		if(container == null) {
			return null;
		}
	    // Only direct children are searched, not nested containers. The first match in component
	    // order is returned. componentName must not be null.
	    Component[] components = container.getComponents();
	    for (int i = 0; i < components.length; i++) {
	        if (componentName.equals(components[i].getName())) {
			    return components[i];
	        }
	    }
	    return null;
	}

	/**
	 * Create a scrollable panel based on a panel.
	 * @param panel panel to transform in scrollable
	 * @return scrollable panel
	 */
	public static JScrollPane getScrollablePanel(JPanel panel) {
	    JScrollPane scrollPane = new JScrollPane();
	    scrollPane.setViewportView(panel);
	    // A zero minimum size lets layouts shrink the scroll pane below the panel's size instead
	    // of keeping it at full size.
	    scrollPane.setMinimumSize(new Dimension(0, 0));
	    return scrollPane;
	}

	/**
	 * Center on screen a window received as a parameter.
	 * @param window window to center on screen.
	 */
	public static void centerWindowOnScreen(Component window) {
		// Only the location changes; the window keeps its current size.
		Dimension dimWindow = window.getSize();
		Point centeredLocation = Utils.getComponentCenteredLocation(window);
		window.setBounds(centeredLocation.x, centeredLocation.y,
         		         dimWindow.width, dimWindow.height);
	}

    /**
     * Show an information message to the user.
     * @param message message to show
     * @param title title of the window
     * @param parentComponent parent component of the message box window
     */
    public static void showInfoMessage(String message, String title, Component parentComponent) {
    		// Null or empty messages show no dialog at all.
    		if(Utils.isEmpty(message)) {
    			return;
    		}
        JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Show an error message to the user.
     * @param message message to show
     * @param title title of the window
     * @param parentComponent parent component of the message box window
     */
    public static void showErrorMessage(String message, String title, Component parentComponent) {
    		if(Utils.isEmpty(message)) {
        	return;
    		}
        JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Show a confirmation dialog to the user.
     * @param message message of the dialog
     * @param title title of the dialog
     * @param parentComponent parent component of the dialog window
     * @return the option selected by the user
     */
    public static int showConfirmDialog(String message, String title, Component parentComponent) {
    		// Returns JOptionPane.YES_OPTION, NO_OPTION, or CLOSED_OPTION if the dialog is
    		// dismissed.
    		return JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION);
    }

    /**
     * Loads the calendar configuration lazily, on the first createDateField call. If the resource
     * cannot be opened, the exception propagates and calendarFactory stays null, so the next call
     * tries again.
     */
    private static void initCalendarFactory() throws Exception {
        calendarFactory = new CustomizerFactory(ViewUtils.class.getResource(
            ViewUtils.getCalendarPropertiesFile()).openStream());
    }

    /**
     * A "calendarPropertiesURL" system property is used only when it names a resource on the
     * classpath. Otherwise the bundled calendar.properties is used.
     */
    private static String getCalendarPropertiesFile() {
        String calConfProp = System.getProperty("calendarPropertiesURL");
        if (calConfProp != null && ViewUtils.class.getResource(calConfProp) != null) {
            return calConfProp;
        } else {
            return "/esac/archive/absi/interfaces/cl/uiskeleton/resource/calendar.properties";
        }
    }

    /**
     * The fallback pattern is used only when reading the file throws an IOException. If the file
     * loads but has no "dateFormat" key, this returns null.
     */
    public static String getGregorianDateFormat() {
        Properties props = new Properties();
        String datePattern = null;
        try (InputStream in = ViewUtils.class.getResourceAsStream(ViewUtils.getCalendarPropertiesFile())) {
            props.load(in);
            datePattern = props.getProperty("dateFormat");
        } catch (IOException e) {
            logger.error("Error reading calendar.properties file");
            datePattern = "yyyy-MM-dd HH:mm:ss";
        }
        return datePattern;
    }

    public static DateField createDateField(ChangeListener listener) throws Exception {
        // The factory is created at most once and then shared by every date field created after
        // it.
        if(calendarFactory == null) {
            initCalendarFactory();
        }
        DateField field = calendarFactory.createDateField();
        field.addChangeListener(listener);
        return field;
    }

    public static Border createDefaultBorder() {
        return new MatteBorder(1, 1, 1, 1,
            UIManager.getColor("TitledBorder.titleColor"));
    }

    public static Border createErrorPanelBorder(String title) {
        return new TitledBorder(new MatteBorder(2, 1, 1, 1,
            UIManager.getColor("TitledBorder.errorTitleColor")), title,
            TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null,
            UIManager.getColor("TitledBorder.errorTitleColor"));
    }

    public static Border createPanelBorder(String title) {
        return new TitledBorder(new MatteBorder(3, 1, 1, 1,
            UIManager.getColor("TitledBorder.titleColor")), title,
            TitledBorder.LEADING, TitledBorder.ABOVE_TOP);
    }

    public static Border createDefaultPanelBorder(String title) {
        return new TitledBorder(new MatteBorder(4, 1, 1, 1,
            UIManager.getColor("TitledBorder.titleColor")), title,
            TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null);
    }

    public static Border createThinPanelBorder(Font originalFont, String title) {
        // The result never has a smaller size or fewer style bits than the original, since the
        // size offset is zero and OR-ing with PLAIN (0) changes nothing.
        Font modifiedFont = originalFont.deriveFont(
            originalFont.getStyle() | Font.PLAIN, originalFont.getSize() - 0.0f);

        return new TitledBorder(new MatteBorder(1, 1, 1, 1,
            UIManager.getColor("TitledBorder.titleColor")), title,
            TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, modifiedFont);
    }

    /**
     * Marks a component as mandatory and assigns its validation message key.
     * @param component component to mark
     * @param messageKey validation message key of the component
     */
    public static void setMandatoryComponent(JComponent component, String messageKey) {
        ValidationComponentUtils.setMandatory(component, true);
        ValidationComponentUtils.setMessageKey(component, messageKey);
    }

    public static void showDataDownloadErrorMessage(Exception exception, String pathData, Component parent) {
        logger.error("Error in updatePanel", exception);
        // An UnauthorizedAccessException gets its own wording. The {0} placeholder is filled with
        // pathData.
        String errorMsg = (exception instanceof UnauthorizedAccessException) ? "{0} has unauthorized access"
                : "Error dowloading the postcard {0}";
        ViewUtils.showErrorMessage(Utils.createDataAccessErrorMsg(errorMsg, pathData),
            "Downloading postcard", parent);
    }

    /**
     * Opens a URL with a platform-specific command chosen by the lowercased "os.name" value.
     * Windows hands the URL to rundll32 as a separate argument, macOS uses "open", and anything
     * else tries a chain of browsers through sh. Only an IOException from starting the process is
     * reported to the user; a browser that starts and then fails goes unnoticed.
     */
    public static void showInBrowser(String url, Frame parent) {
        String os = System.getProperty("os.name").toLowerCase();
        Runtime rt = Runtime.getRuntime();
        try {
            if (os.indexOf("win") >= 0) {
                rt.exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
            } else if (os.indexOf("mac") >= 0) {
                rt.exec(new String[] {"open", url});
            } else {
                // prioritized 'guess' of users browser as well as alternates
                String[] browsers =
                    {"epiphany", "firefox", "mozilla", "konqueror", "netscape", "opera", "links",
                        "lynx"};

                // the url is passed as positional parameter $1 so the shell never interprets it
                StringBuffer cmd = new StringBuffer();
                // Builds "epiphany "$1" || firefox "$1" || ...", so each browser runs only when
                // the one before it exits with a failure status. For example, if epiphany is
                // missing, the shell moves on to firefox.
                for (int i = 0; i < browsers.length; i++)
                    cmd.append((i == 0 ? "" : " || ") + browsers[i] + " \"$1\" ");

                // In sh -c, the argument after the script becomes $0 and the next one becomes $1.
                // That is why "sh" comes before url here.
                rt.exec(new String[] {"sh", "-c", cmd.toString(), "sh", url});
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent,
                "The system failed to invoke your default web browser", "Browser Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    public static boolean containsComponent(JComponent father, JComponent child) {
        if(father == null || child == null) {
            return false;
        }

        // Only direct children are checked, not nested ones.
        for (int i = 0; i < father.getComponentCount(); i++) {
            if(father.getComponent(i).equals(child)) {
                return true;
            }
        }
        return false;
    }

    public static JComboBox setupComboBox(JComboBox combo) {
        // Selects the first item only when the model has items; an empty combo box keeps no
        // selection.
        if(combo.getModel() != null && combo.getModel().getSize() > 0) {
        		combo.setSelectedIndex(0);
        }
        // Shrinks the font by one point on every call, so calling this repeatedly on the same
        // combo keeps making it smaller.
        combo.setFont(combo.getFont().deriveFont(combo.getFont().getSize() - 1.0f));
        return combo;
    }
}
