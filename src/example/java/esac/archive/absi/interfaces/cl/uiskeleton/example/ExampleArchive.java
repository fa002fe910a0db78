/*
 * Builds a Swing frame whose docking root window is split between a login view and a console view,
 * with a status bar along the bottom. The frame is the IUIArchive main object handed to the login
 * view, and it creates floating windows from its own root window. A login reads the user from the
 * login view's form, records it as logged in, shows it in the status bar and logs one line through
 * this class's logger. That logger's name is also the one given to the console view. main
 * configures log4j first, then builds and shows the frame on the event dispatch thread.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.example;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractLoginView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.ConsoleView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.StatusBar;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Example application: the main object of the library's views, with a login view, a log console
 * and a status bar.
 */
public class ExampleArchive extends JFrame implements IUIArchive {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the frame and the inner LoginView; doLoginUser logs through it, and its name is
	 * the one passed to the console view.
	 */
	private static Logger logger = Logger.getLogger(ExampleArchive.class);

	private RootWindow rootWindow;
	/**
	 * Set in a field initializer, so it exists before the constructor adds it; LoginView reaches
	 * it through the enclosing instance.
	 */
	private StatusBar statusBar = new StatusBar(null);

	public ExampleArchive() {
		super("Archive client example");
		rootWindow = DockingUtil.createRootWindow(new ViewMap(), true);
		// The 0.45 ratio gives the first component, the login view, 45% of the split.
		rootWindow.setWindow(new SplitWindow(true, 0.45f, new LoginView(this),
				new ConsoleView(Level.INFO, logger.getName())));
		getContentPane().add(rootWindow, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(900, 420);
	}

	public JFrame getAssociatedFrame() {
		return this;
	}

	public FloatingWindow createArchiveFloatingWindow(FloatingWindow current, View view,
			Point location, Dimension size) {
		// A window passed in as current is closed before the new one is made, so a caller that
		// passes back the window it was last given keeps only one open; null just creates one.
		if (current != null) {
			current.close();
		}
		FloatingWindow window = rootWindow.createFloatingWindow(location, size, view);
		window.getTopLevelAncestor().setVisible(true);
		return window;
	}

	/**
	 * Empty: the example reacts to no observed subject.
	 */
	public void update(Observable subject) {
	}

	/**
	 * Logs the user in: the status bar shows the user and the console the log line.
	 */
	class LoginView extends AbstractLoginView {

		private static final long serialVersionUID = 1L;

		LoginView(IUIArchive mainObject) {
			super(mainObject, false);
		}

		protected void doLoginUser() {
			// The form's object is cast to UserTO, so a populated object of any other type fails
			// here with a ClassCastException before anything is recorded.
			UserTO user = (UserTO) getPopulatedObject();
			setLoggedUser(user);
			statusBar.updateStatusBar(user);
			logger.info(user.getUserName() + " has logged in");
		}
	}

	public static void main(String[] args) {
		// BasicConfigurator gives log4j's root logger a console appender before the frame and its
		// logger output exist.
		BasicConfigurator.configure();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ExampleArchive().setVisible(true);
			}
		});
	}
}
