/*
 * Base for the application's InfoNode docking views. Each view holds an optional main object, a
 * set of observers it can notify, and a component built by the subclass's initViewComponent. Three
 * constructors build that component immediately. The (String, IUIArchive) one leaves it to the
 * subclass, which must call setComponent itself. rePaint replaces the current component with a
 * freshly built one.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.Icon;
import javax.swing.JFrame;

import net.infonode.docking.View;

public abstract class AbstractView extends View implements Observable {

		private static final long serialVersionUID = 8754889930295240690L;
		
		//MainObject
		private IUIArchive mainObject;
		
		//Observers
		private LinkedHashSet observers;
		
		//Standard view component of an AbstractView
		protected Component viewComponent;	
		
		public AbstractView(String title) {
			super(title, null, null);
			
			viewComponent = initViewComponent();				
			super.setComponent(viewComponent);			
		}
				
		public AbstractView(String title, Icon icon) {
			super(title, icon, null);
			
			viewComponent = initViewComponent();				
			super.setComponent(viewComponent);			
		}
		
		public AbstractView(IUIArchive mainObject, String title) {
			super(title, null, null);
			
			setMainObject(mainObject);
			
			viewComponent = initViewComponent();				
			super.setComponent(viewComponent);			
		}
		
		/**
		 * Note the argument order: unlike the (IUIArchive, String) form, this constructor never
		 * calls initViewComponent and leaves viewComponent null.
		 */
		public AbstractView(String title, IUIArchive mainObject) {			
			super(title, null, null);
			
			setMainObject(mainObject);	
		}
		
		public abstract Component initViewComponent();
			
		public JFrame getParentFrame() { 
			if (getMainObject() == null) {
				return null;
			}
			
			return getMainObject().getAssociatedFrame();
		}
		
		public void setMainObject(IUIArchive mainObject) {
			this.mainObject = mainObject;
		}
		
		public IUIArchive getMainObject() {
			return mainObject;
		}
		
		/**
		 * The set is created lazily. Being a LinkedHashSet, it ignores an observer that is already
		 * attached and notifies observers in attach order.
		 */
		public void attach(Observer observer) {
			if (observers == null) {
				observers = new LinkedHashSet();
			}
			
			observers.add(observer);
		}
		
		public void detach(Observer observer) {
			if (observers != null && observers.contains(observer)) {
				observers.remove(observer);
			}
		}
		
		/**
		 * Does nothing when no observer was ever attached; otherwise each observer receives this
		 * view.
		 */
		public void doNotify() {
			if (observers == null) {
				return;
			}
			
			for (Iterator it = this.observers.iterator(); it.hasNext();) {
				Observer observer = (Observer) it.next();
				observer.update(this);
			}
		}
		
		/**
		 * Every call builds new components through initViewComponent.
		 */
		public void rePaint() {
			super.remove(super.getComponent());			
			super.setComponent(initViewComponent());
		}
		
}
