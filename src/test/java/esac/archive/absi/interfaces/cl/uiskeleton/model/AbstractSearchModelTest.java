/*
 * Builds two sample forms the way an application subclasses AbstractSearchModel. Each one fills a
 * map from property name to FormField in createFilterMap, and each setter fires a property change.
 * The tests bind every model to a PresentationModelView whose validator returns an empty result.
 * They then check four things: the condition built from the form text, the errors for text that
 * does not fit INTEGER, the redundancy flag, and saving and restoring through
 * QuerySessionTreeNode.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractQueryBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.LiteralConverter;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.exceptions.InvalidLiteralItemException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Search forms as an application writes them: form text to condition, and the session round trip.
 */
public class AbstractSearchModelTest {

	/** Observation search form: target (STRING, makes the instrument redundant), revolution (INTEGER), instrument (STRING, implicit =). */
	public static class ObservationSearch extends AbstractSearchModel {
		private String target, revolution, instrument;

		public void createFilterMap() {
			// A LinkedHashMap keeps insertion order, which is the order the combined AND lists its
			// fields: target, revolution, instrument.
			Map map = new LinkedHashMap();
			// The Boolean argument is the setting that the redundancy test exercises: once target
			// is filled with a real value, the instrument counts as redundant.
			map.put("target", new FormField(new Attribute("observation", "target", LiteralType.STRING), Boolean.TRUE));
			map.put("revolution", new FormField(new Attribute("observation", "revolution", LiteralType.INTEGER)));
			// An explicit EQ makes this field take its whole text as one literal.
			map.put("instrument", new FormField(new Attribute("observation", "instrument", LiteralType.STRING), ComparisonType.EQ));
			setFilterMap(map);
		}
		public void reset() { setTarget(null); setRevolution(null); setInstrument(null); }
		public String getTarget() { return target; }
		/**
		 * The old value is read before assigning so the change event carries both values for the
		 * bound view.
		 */
		public void setTarget(String v) { String old = target; target = v; firePropertyChange("target", old, v); }
		public String getRevolution() { return revolution; }
		public void setRevolution(String v) { String old = revolution; revolution = v; firePropertyChange("revolution", old, v); }
		public String getInstrument() { return instrument; }
		public void setInstrument(String v) { String old = instrument; instrument = v; firePropertyChange("instrument", old, v); }
	}

	/** Child form with a typed field that is converted before serializing. */
	public static class LimitsSearch extends AbstractSearchModel {
		private Integer maxRows;

		public void createFilterMap() {
			Map map = new LinkedHashMap();
			// A field with a converter and a type but no attribute; it still takes part in the
			// session round trip, where maxRows is stored as the text "42".
			map.put("maxRows", new FormField(LiteralConverter.getInstance(), LiteralType.INTEGER));
			setFilterMap(map);
		}
		public void reset() { setMaxRows(null); }
		public Integer getMaxRows() { return maxRows; }
		public void setMaxRows(Integer v) { Integer old = maxRows; maxRows = v; firePropertyChange("maxRows", old, v); }
	}

	private static AbstractSearchModel bind(AbstractSearchModel model) {
		// as AbstractValidatedView does
		model.setPmView(new PresentationModelView(model, new ViewValidator() {
			// An empty result holds no errors, so validation never stands in the way of building a
			// condition.
			public ValidationResult validate(Object bean) { return new ValidationResult(); }
		}));
		return model;
	}

	private static String condition(ObservationSearch m, String target, String revolution, String instrument) throws Exception {
		m.setTarget(target);
		m.setRevolution(revolution);
		m.setInstrument(instrument);
		// String.valueOf renders a missing condition as "null", which is how an empty form is
		// asserted.
		return String.valueOf(m.createAssociatedCondition());
	}

	@Test
	public void formTextGivesCondition() throws Exception {
		ObservationSearch m = (ObservationSearch) bind(new ObservationSearch());
		// Text is trimmed and, for a STRING field with no explicit operator, wrapped in % for
		// LIKE: " M31 " gives '%M31%'.
		assertEquals("observation.target LIKE '%M31%'", condition(m, " M31 ", null, null));
		// "||" splits the text into alternatives joined by OR; the space inside "M 33" is kept.
		assertEquals("(observation.target LIKE '%M31%') OR (observation.target LIKE '%M 33%')",
				condition(m, "M31 || M 33", null, null));
		// "1..5" on an INTEGER field gives BETWEEN with both bounds.
		assertEquals("observation.revolution BETWEEN 1 AND 5", condition(m, null, "1..5", null));
		// A leading operator is used as given, and the space after it is dropped.
		assertEquals("observation.revolution >= 3", condition(m, null, ">= 3", null));
		assertEquals("observation.revolution = 7", condition(m, null, "7", null));
		// the implicit operator takes the whole text, no LIKE, no range
		assertEquals("observation.instrument = 'EPIC..RGS'", condition(m, null, null, "EPIC..RGS"));
		assertEquals("(observation.target LIKE '%M31%') AND (observation.revolution <= 9) AND (observation.instrument = 'EPIC')",
				condition(m, "M31", "<=9", "EPIC"));
		// "All" on target and blanks on revolution add nothing, so no condition is built at all.
		assertEquals("null", condition(m, "All", "  ", null));
		// both bounds of a range are read with the field's converter
		FormField kilo = new FormField(new Attribute("observation", "exposure", LiteralType.INTEGER), null, Boolean.FALSE,
				new LiteralConverter() {
					public Object fromString(LiteralType type, String text) { return super.fromString(type, text.replace("k", "000")); }
				}, Boolean.FALSE);
		// Each bound goes through the replacing converter: "2k" becomes 2000 and "3k" becomes
		// 3000.
		assertEquals("observation.exposure BETWEEN 2000 AND 3000",
				String.valueOf(AbstractQueryBeanFactory.createAssociatedFieldFormCondition("2k..3k", kilo)));
	}

	@Test
	public void textNotFittingTheTypeThrows() throws Exception {
		ObservationSearch m = (ObservationSearch) bind(new ObservationSearch());
		// Each text fails at a different place: the whole value, the upper bound of a range, and
		// the value after an operator.
		String[] bad = {"abc", "1..x", "> x"};
		for (int i = 0; i < bad.length; i++) {
			m.setRevolution(bad[i]);
			try {
				// Setting a bad value does not throw; the error appears only when the condition is
				// built.
				m.createAssociatedCondition();
				fail(bad[i]);
			} catch (InvalidLiteralItemException expected) {
			}
		}
	}

	@Test
	public void instrumentRedundantWhenFilledFieldSaysSo() {
		ObservationSearch m = (ObservationSearch) bind(new ObservationSearch());
		m.setRevolution("5");
		// "All" does not count as filling the target, so the instrument is not redundant yet.
		m.setTarget("All");
		assertFalse(m.isInstrumentRedundant());
		m.setTarget("M31");
		assertTrue(m.isInstrumentRedundant());
	}

	@Test
	public void sessionRoundTripOfNestedModels() throws Exception {
		ObservationSearch parent = (ObservationSearch) bind(new ObservationSearch());
		LimitsSearch child = (LimitsSearch) bind(new LimitsSearch());
		Map children = new LinkedHashMap();
		children.put("limits", child);
		parent.setChildren(children);
		parent.setTarget("M31");
		parent.setRevolution("1..5");
		child.setMaxRows(Integer.valueOf(42));

		// With a null parent, the call returns a root whose first child is this form's node, and
		// the child form's node nests under that one.
		QuerySessionTreeNode session = parent.createAssociatedSessionQuery(null);
		QuerySessionTreeNode parentNode = (QuerySessionTreeNode) session.getChildren().get(0);
		QuerySessionTreeNode childNode = (QuerySessionTreeNode) parentNode.getChildren().get(0);
		assertEquals(LimitsSearch.class.getName(), childNode.getTagName());
		assertEquals("42", childNode.getValues().get("maxRows"));

		// Every field is cleared so that the restored values can only come from the session.
		parent.reset();
		child.reset();
		parent.updateFromSession(session);
		assertEquals("M31", parent.getTarget());
		assertEquals("1..5", parent.getRevolution());
		// Instrument was never set, so it comes back null.
		assertNull(parent.getInstrument());
		// The child's value stored as text "42" comes back as an Integer.
		assertEquals(Integer.valueOf(42), child.getMaxRows());
	}
}
