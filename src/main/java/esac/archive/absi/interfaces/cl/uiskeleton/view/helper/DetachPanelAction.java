/*
 * Docking-window action shown as "Detach" with the standard undock icon. Performing it asks the
 * subclass for a copy of the view and opens that copy in a floating window of the main object, at
 * the window's screen position and size. It then runs the subclass's postAction. Any failure is
 * logged and shown as an error dialog over the main frame.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;

import javax.swing.Icon;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.View;
import net.infonode.docking.action.DockingWindowAction;
import net.infonode.docking.action.UndockWindowAction;

import org.apache.log4j.Logger;

/**
 * Undock action that shows a clone of the view in the main object's floating window, where the
 * window was, then lets the subclass finish (for example closing the original).
 */
public abstract class DetachPanelAction extends DockingWindowAction {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(DetachPanelAction.class);

	private IUIArchive mainObject;

	public DetachPanelAction(IUIArchive mainObject) {
		this.mainObject = mainObject;
	}

	public abstract void postAction();

	public abstract View getViewClone() throws ActionException, BuildingException;

	public String getName() {
		return "Detach";
	}

	public Icon getIcon() {
		return UndockWindowAction.INSTANCE.getIcon();
	}

	public boolean isPerformable(DockingWindow window) {
		return true;
	}

	public void perform(DockingWindow window) {
		try {
			// getViewClone runs before the floating window is created; if either throws,
			// postAction is not called and the error dialog is shown instead.
			mainObject.createArchiveFloatingWindow(null, getViewClone(), window.getLocationOnScreen(),
					window.getSize());
			postAction();
		} catch (Exception e) {
			logger.error("Error detaching the panel", e);
			ViewUtils.showErrorMessage("Error detaching the panel", "Detach",
					mainObject.getAssociatedFrame());
		}
	}
}
