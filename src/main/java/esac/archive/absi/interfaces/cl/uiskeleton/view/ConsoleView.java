/*
 * Shows log output in a scrollable LogConsolePane for a given level and logger name, using all
 * levels when the level is null.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import esac.archive.absi.modules.cl.widgets.console.LogConsolePane;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Level;

public class ConsoleView extends AbstractView {

		private static final long serialVersionUID = -2027932736048981369L;
		
		private static final Level DEF_LOG_LEVEL = Level.ALL;
		
		private Level logLevel;	
		private String logger;
				
		public ConsoleView(Level logLevel, String logger) {
			this(null, logLevel, logger);		
		}
		
		public ConsoleView(Icon icon, Level logLevel, String logger) {
			super("Log Console", icon);
			
			this.logLevel = logLevel;	
			this.logger = logger;
			
			addLogConsolePane();
		}
		
		/**
		 * Called from the AbstractView constructor before logLevel and logger are assigned, so it
		 * returns an empty scroll pane and the console pane is added afterwards.
		 */
		public Component initViewComponent() {
			return new JScrollPane();
		}	
		
		private void addLogConsolePane() {
			JTextPane logConsolePane = new LogConsolePane(logLevel != null ? logLevel : DEF_LOG_LEVEL, logger);			
			logConsolePane.setToolTipText("Log Console");
			// The cast requires LogConsolePane to implement MouseListener; the pane receives its
			// own mouse events.
			logConsolePane.addMouseListener((MouseListener)logConsolePane);
						
			((JScrollPane)getComponent()).setViewportView(logConsolePane);
		}
		
		/**
		 * The rebuilt scroll pane is empty, so a new console pane is attached to it.
		 */
		public void rePaint() {
			super.rePaint();
			addLogConsolePane();
		}
		
}
