/*
 * Drives a Handler subclass through loadComboData. It checks the splash window's last message and
 * progress, the query built for each combo item, and the map key under which each answer is
 * stored. The handler records each QueryBean it is given and answers with "values" plus the
 * request count, so each answer shows which request produced which map entry. A lookup with a
 * constraint that was not loaded, or with an attribute that was not listed, comes back null.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.modules.cl.widgets.splash.SplashWindow;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.QueryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Test;

/**
 * Combo data loading through a handler written as an application writes it.
 */
public class AbstractComboDataHandlerTest {

	static final Attribute INSTRUMENT = new Attribute("observation", "instrument", LiteralType.STRING);
	static final Attribute REVOLUTION = new Attribute("observation", "revolution", LiteralType.INTEGER);

	static Condition revolution(int n) throws Exception {
		return AbstractQueryBeanFactory.createEqCondition(REVOLUTION, Integer.valueOf(n));
	}

	static class Handler extends AbstractComboDataHandler {
		List requests = new ArrayList();

		// runs from the super constructor: no instance fields here
		public List getComboDataList() {
			try {
				// Two items on the same attribute, one plain and one restricted to revolution 5,
				// so their map keys must differ by the constraint.
				return Arrays.asList(new Object[] {new ComboDataItemModel(INSTRUMENT),
						new ComboDataItemModel(INSTRUMENT, revolution(5))});
			} catch (Exception e) {
				// The override declares no checked exceptions, so a failure while building the
				// condition is wrapped.
				throw new RuntimeException(e);
			}
		}

		public Object[] requestComboData(QueryBean queryBean) {
			requests.add(queryBean);
			// The running count makes the first answer "values1" and the second "values2".
			return new Object[] {"values" + requests.size()};
		}
	}

	private static String describe(QueryBean q) {
		// Reads only the first entry of each array, so it assumes each query has one selection,
		// one group-by and one ordering.
		return q.getSelectionItems()[0] + " GROUP BY " + q.getGroupByList()[0].getCompleteName()
				+ " ORDER BY " + q.getOrderByList()[0] + " WHERE " + q.getSearchFilter();
	}

	@Test
	public void loadsAndKeysComboDataByAttributeAndConstraint() throws Exception {
		Handler handler = new Handler();
		// The splash is created before loadComboData and disposed after it; its label and progress
		// bar are then read to see the last state that loading left.
		SplashWindow splash = new SplashWindow("Loading");
		handler.loadComboData();
		splash.dispose();
		JLabel message = (JLabel) TestArchive.find(splash, JLabel.class).get(0);
		assertEquals("Requesting observation.instrument values ...", message.getText());
		// Fails when the label is narrower than its preferred width, which would show the message
		// cut off.
		assertTrue("message cut", message.getWidth() >= message.getPreferredSize().width);
		assertEquals(20, ((JProgressBar) TestArchive.find(splash, JProgressBar.class).get(0)).getValue());

		assertEquals(2, handler.requests.size());
		assertEquals("DISTINCT(observation.instrument) GROUP BY observation.instrument"
				+ " ORDER BY observation.instrument ASC WHERE null", describe((QueryBean) handler.requests.get(0)));
		assertEquals("DISTINCT(observation.instrument) GROUP BY observation.instrument"
				+ " ORDER BY observation.instrument ASC WHERE observation.revolution = 5", describe((QueryBean) handler.requests.get(1)));

		// A key with a constraint joins the attribute's complete name and the condition text with
		// a dot, e.g. "observation.instrument" + "." + "observation.revolution = 5".
		assertEquals(new HashSet(Arrays.asList(new String[] {"observation.instrument",
				"observation.instrument.observation.revolution = 5"})), handler.getComboDataMap().keySet());
		assertEquals("values1", handler.getComboData(INSTRUMENT).getValues()[0]);
		assertEquals("values2", handler.getComboData(INSTRUMENT, revolution(5)).getValues()[0]);
		// A freshly built revolution(5) finds its entry while revolution(6) does not, so lookups
		// match the condition's text, not the object's identity.
		assertNull(handler.getComboData(INSTRUMENT, revolution(6)));
		assertNull(handler.getComboData(REVOLUTION));
	}
}
