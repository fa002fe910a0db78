package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.View;

/**
 * The application's main object, handed in to the views by the application.
 */
public interface IUIArchive extends Observer {

	/**
	 * The frame the application runs in; ExampleArchive returns itself. As an Observer, the main
	 * object is also notified through update.
	 */
	public JFrame getAssociatedFrame();

	/**
	 * Shows the view in a floating window at the given location and size, reusing or replacing the
	 * current one, and returns the window shown.
	 */
	public FloatingWindow createArchiveFloatingWindow(FloatingWindow current, View view,
			Point location, Dimension size);
}
