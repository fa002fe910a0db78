/*
 * Tests the date range item with its ISO 8601, JD and MJD calendar radio buttons, using an
 * observer that counts notifications. build creates the item on the event thread and picks out the
 * two date fields and the two plain text fields used for JD and MJD values. Each test then sets
 * dates, types text or clicks radio buttons on the event thread, and compares the fields, the
 * item's dates and its error message.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.edt;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.find;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

public class DateRangeItemTest {

	private DateRangeItem item;
	private DateField begin, end;
	private JTextField beginText, endText;
	/**
	 * An array, so that the anonymous observer can increment it.
	 */
	private final int[] notified = new int[1];

	private void build() throws Exception {
		item = (DateRangeItem) onEdt(() -> new DateRangeItem(new Observer() {
			public void update(Observable subject) {
				notified[0]++;
			}
		}, true, true, "Dates"));
		// This relies on tree order: the first date field is the begin and the second the end, and
		// the same holds for the text fields.
		List dateFields = find(item.getComponent(), DateField.class);
		begin = (DateField) dateFields.get(0);
		end = (DateField) dateFields.get(1);
		List texts = new ArrayList();
		for (Iterator it = find(item.getComponent(), JTextField.class).iterator(); it.hasNext();) {
			Object field = it.next();
			// DateField is a JTextField here, so date fields are skipped to leave the JD/MJD text
			// fields.
			if (!(field instanceof DateField)) {
				texts.add(field);
			}
		}
		beginText = (JTextField) texts.get(0);
		endText = (JTextField) texts.get(1);
	}

	private void setBegin(final Date date) throws Throwable {
		edt(() -> begin.setValue(date));
	}

	private static String jd(Date date) {
		// Days since 1970-01-01T00:00Z plus 2440587.5, the JD of that instant, printed with a dot
		// and five decimals. For example, 946728000000 ms is 10957.5 days, which gives
		// 2451545.00000.
		return String.format(Locale.US, "%.5f", date.getTime() / 86400000.0 + 2440587.5);
	}

	@Test
	public void pickBeginFillsEndAndJdShowsSameDates() throws Throwable {
		build();
		// Parsed in the default time zone, as the field's text is compared in that zone too.
		Date picked = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-03-10 12:00:01");
		Date dayAfter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-03-11 12:00:01");
		notified[0] = 0;
		setBegin(picked);

		// Picking only the begin fills the end with the same time one day later.
		assertEquals(dayAfter, end.getValue());
		assertEquals("2020-03-11 12:00:01", end.getText());
		assertEquals(picked, item.getBeginDate());
		assertEquals(dayAfter, item.getEndDate());
		assertTrue(notified[0] > 0);
		assertEquals("", item.getErrorMsg());

		edt(() -> {
			// The radio buttons are in the order ISO 8601, JD, MJD.
			JRadioButton jdButton = (JRadioButton) find(item.getComponent(), JRadioButton.class).get(1);
			assertEquals("JD", jdButton.getText());
			jdButton.doClick();
			// The item is expanded so that field visibility can be checked.
			item.expand();
		});
		assertEquals(jd(picked), beginText.getText());
		assertEquals(jd(dayAfter), endText.getText());
		assertEquals(picked, item.getBeginDate());
		assertTrue(beginText.isVisible());
		// JD mode shows the text fields and hides the date fields.
		assertFalse(begin.isVisible());
		// back to ISO 8601 without typing: the second the JD text cannot hold is kept
		edt(() -> ((JRadioButton) find(item.getComponent(), JRadioButton.class).get(0)).doClick());
		// Five decimals step in 0.00001 day, which is 0.864 s, so 12:00:01 cannot be rebuilt from
		// the text. The picked date must be kept as it was.
		assertEquals(picked, begin.getValue());
	}

	@Test
	public void typedJdDatesStayWhenSwitchingToIsoAndMjd() throws Throwable {
		build();
		// JD dates typed (2001-01-01, 2001-02-01), then ISO 8601 and MJD: the typed end stays
		final List calendars = find(item.getComponent(), JRadioButton.class);
		// Switching to JD, typing both values and switching back to ISO 8601 all run in one
		// event-thread call.
		edt(() -> {
			((JRadioButton) calendars.get(1)).doClick();
			beginText.setText("2451910.5");
			endText.setText("2451941.5");
			((JRadioButton) calendars.get(0)).doClick();
		});
		// A JD ending in .5 is midnight UTC, so the typed values become dates at 00:00 UTC.
		assertEquals(new Date(978307200000L), begin.getValue());
		assertEquals(new Date(980985600000L), end.getValue());
		assertEquals(end.getValue(), item.getEndDate());
		edt(() -> ((JRadioButton) calendars.get(2)).doClick());
		// MJD is JD minus 2400000.5: 2451941.5 gives 51941.00000.
		assertEquals("51941.00000", endText.getText());
	}

	@Test
	public void beginAfterEndGivesError() throws Throwable {
		build();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		setBegin(format.parse("2020-03-10 00:00:00"));
		// typed, not set: a valid edit is committed at once
		edt(() -> begin.setText("2020-03-15 00:00:00"));
		assertFalse(item.getErrorMsg().length() == 0);
		// A begin before that end clears the message.
		setBegin(format.parse("2020-03-01 00:00:00"));
		assertEquals("", item.getErrorMsg());
	}

	@Test
	public void collapseAndExpandHideAndShowTheFields() throws Throwable {
		build();
		// A freshly built item starts collapsed.
		assertFalse(begin.isVisible());
		edt(() -> item.expand());
		assertTrue(begin.isVisible() && end.isVisible());
		assertFalse(beginText.isVisible());
		edt(() -> item.collapse());
		assertFalse(begin.isVisible() || end.isVisible());
	}
}
