/*
 * Draws a titled line border with a plus or minus icon, and clicking that icon hides or shows the
 * panel's enabled child components. Painting the border records where the icon was drawn in loc,
 * and the mouse listeners test clicks and hovers against that rectangle, so nothing reacts until
 * the border has been painted once. The border, the listeners and updatePanel share the collapse
 * and expandable flags; updatePanel rebuilds the border and applies the flags to the children.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class ExpandablePanel extends JPanel  {
	
	private static final long serialVersionUID = 2837723223147849481L;
	
	/**
	 * Icon bounds in the panel's coordinates, set again on each border paint.
	 */
	private Rectangle loc = null;
	private boolean collapse = true;
	private String title = null;
	private boolean expandable = true;
	
	private ImageIcon imagePlus = null;
	private ImageIcon imageMinus = null;

	public ExpandablePanel(String title) {
		this(title, true);
	}
	
	/**
	 * collapse is only stored here; the children stay visible until a call that runs updatePanel.
	 */
	public ExpandablePanel(String title, boolean collapse) {
		this.title = title;
		this.collapse = collapse;
		this.imagePlus = Utils.readAbsiImageIcon("plus.png");
		this.imageMinus = Utils.readAbsiImageIcon("minus.png");
		
		setBorder(new TitleBorderWithIcon(title, getFont()));
		addMouseListener(new CollapseListener());
		addMouseMotionListener(new ShowToolTipListener());
	}
	
	/**
	 * A new border is made each time because its title text depends on expandable. Disabled
	 * children are skipped, so a component a caller disabled to hide it stays hidden on expand.
	 */
	private void updatePanel() {
		setBorder(new TitleBorderWithIcon(this.title, getFont()));
        Component [] components = getComponents();
		for (int i=0; i<components.length; i++) {
			if(components[i] instanceof JComponent && components[i].isEnabled()) {
				components[i].setVisible(!this.collapse);
			}
		}
		validate();
	}

	/**
	 * Also turns the expand feature back on if removeExpandableFeature had turned it off.
	 */
	public void collapse() {
		this.collapse = true;
		this.expandable = true;
		updatePanel();
	}

	public void expand() {
		this.collapse = false;
		this.expandable = true;
		updatePanel();
	}
	
	/**
	 * Leaves the panel expanded and drops the icon and click handling.
	 */
	public void removeExpandableFeature() {
		this.expandable = false;
		this.collapse = false;
		updatePanel();
	}
	
	public void setTitle(String title) {
		this.title = title;
		updatePanel();
	}

	private class CollapseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (!expandable) return;
			if (loc != null && loc.contains(e.getPoint())) {
				collapse = !collapse;
				updatePanel();
			}
		}
	}

	private class ShowToolTipListener extends MouseMotionAdapter {
		public void mouseMoved(MouseEvent e) {
			if (!expandable) return;
			if (loc != null && loc.contains(e.getPoint())) {
				setToolTipText(collapse?"Click to show panel contents":"Click to hide panel contents");
			}
		}
	}

	private class TitleBorderWithIcon extends TitledBorder {
		
		private static final long serialVersionUID = 496497169696057137L;
		/**
		 * Put before the title when the panel is expandable, leaving room for the icon drawn over
		 * the border at OFF_SET_X.
		 */
		private static final String PRE_TITLE = "       ";
		private static final int OFF_SET_X = 10;
		private static final int OFF_SET_Y = 0; 
		
		public TitleBorderWithIcon(String title, Font font) {
			super(new LineBorder(UIManager.getColor("TitledBorder.titleColor")), (expandable?PRE_TITLE:"")+title);
			// Font.PLAIN is 0 and OFF_SET_Y is 0, so this keeps the font's style and size; a
			// 12-point bold font stays 12-point bold.
			super.setTitleFont(font.deriveFont(font.getStyle() | Font.PLAIN, font.getSize()-OFF_SET_Y));
		}
		
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			super.paintBorder(c, g, x, y, width, height);
			
			if (!expandable) return;

			ImageIcon image = collapse?imagePlus:imageMinus;
			
			// loc uses the fixed offsets without x and y, so it matches the panel's coordinates
			// when the border is painted at the origin.
			loc = new Rectangle(OFF_SET_X, OFF_SET_Y, image.getImage().getWidth(null), image.getImage().getHeight(null));
			g.drawImage(image.getImage(), x+OFF_SET_X, y+OFF_SET_Y, null);
		}
	}

}
