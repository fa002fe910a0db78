/*
 * Tests the abstract shopping basket view with a subclass whose panels are empty, against a shown
 * TestArchive frame. Adding items creates one tab per type, both in the view and in an overview
 * view that the main object floats beside the frame. Removing the last item of a type drops its
 * tab, and Remove All empties both views and notifies the main object once. Items added with the
 * flag false stay hidden until updateShoppingPanels.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class ShoppingBasketViewTest {

	static class Basket extends AbstractShoppingBasketView {
		Basket(TestArchive main) {
			super(main);
		}

		public JPanel createItemsPanel(ResultBean resultBean) {
			return new JPanel();
		}

		public JPanel createItemsOverviewPanel(ResultBean resultBean) {
			return new JPanel();
		}

		public void doExit() {
		}

		public void doShoppingCheckOut() {
		}
	}

	/**
	 * Returns the first tabbed pane under c, in tree order.
	 */
	static JTabbedPane tabs(Component c) {
		return (JTabbedPane) TestArchive.find(c, JTabbedPane.class).get(0);
	}

	/**
	 * Joins the tab titles with single spaces, so "A B" lists two tabs in order and "" means no
	 * tabs.
	 */
	static String tabTitles(JTabbedPane pane) {
		StringBuffer titles = new StringBuffer();
		for (int i = 0; i < pane.getTabCount(); i++) {
			titles.append(pane.getTitleAt(i)).append(' ');
		}
		return titles.toString().trim();
	}

	@Test
	public void addAndRemoveItemsByType() throws Throwable {
		TestArchive main = new TestArchive();
		TestArchive.edt(() -> {
			// The frame is shown with fixed bounds because the overview's float position is
			// derived from the frame's screen position and width.
			main.frame = new JFrame();
			main.frame.setBounds(100, 50, 400, 300);
			main.frame.setVisible(true);
		});
		try {
			TestArchive.edt(() -> {
				Basket view = new Basket(main);
				ResultBeanItem a1 = new ResultBeanItem();
				ResultBeanItem a2 = new ResultBeanItem();
				ResultBeanItem b1 = new ResultBeanItem();
				view.addShoppingItem(a1, "A", true);
				// Adding a1 twice still leaves three distinct items below.
				view.addShoppingItem(a1, "A", true);
				view.addShoppingItem(a2, "A", true);
				view.addShoppingItem(b1, "B", true);

				// One tab per type, in the view and in the overview shown beside the frame
				JTabbedPane mainTabs = tabs(view.getComponent());
				JTabbedPane overviewTabs = tabs(main.floated.getComponent());
				assertEquals("A B", tabTitles(mainTabs));
				assertEquals("A B", tabTitles(overviewTabs));
				// The overview floats 10 pixels beyond the frame's right edge, at screen x plus
				// width 400 plus 10.
				assertEquals(main.frame.getLocationOnScreen().x + 400 + 10, main.floatedAt.x);
				assertEquals(3, view.getAllItems().size());

				view.removeShoppingItem(a1, "A", true);
				view.removeShoppingItem(a2, "A", true);
				assertEquals("B", tabTitles(mainTabs));
				assertEquals("B", tabTitles(overviewTabs));
				assertFalse(view.isShoppingBasketEmpty());
				// Removing single items does not notify the main object; only Remove All does, as
				// checked below.
				assertEquals(0, main.updates);

				TestArchive.click(view.getComponent(), "Remove All");
				assertTrue(view.isShoppingBasketEmpty());
				assertEquals(0, mainTabs.getTabCount());
				assertEquals(0, overviewTabs.getTabCount());
				assertEquals(1, main.updates);

				// A type added without updating is not shown yet, when the only shown one empties
				view.addShoppingItem(a1, "A", true);
				view.addShoppingItem(b1, "B", false);
				// Removing the only shown item of type A leaves no tabs, because B was added with
				// false and is not shown.
				view.removeShoppingItem(a1, "A", true);
				assertEquals("", tabTitles(mainTabs));
				// updateShoppingPanels shows the pending type in both the view and the overview.
				view.updateShoppingPanels("B");
				assertEquals("B", tabTitles(mainTabs));
				assertEquals("B", tabTitles(overviewTabs));
			});
		} finally {
			// The frame is disposed on the event thread even when an assertion fails.
			TestArchive.edt(() -> main.frame.dispose());
		}
	}
}
