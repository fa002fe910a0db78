/*
 * Checks the date range model's calendar conversions and validation through a presentation model,
 * and the pagination model's page count and the request it builds. The date test drives the model
 * the way a form would. It sets properties by name on the presentation model, calls the update or
 * convert method that turns the text into a final date, and then reads the validation message
 * keys.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jgoodies.validation.ValidationMessage;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.DateRangeValidator;
import esac.archive.absi.modules.common.resultbean.PaginationRB;

import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.Test;

public class DateRangeAndPaginationModelTest {

	/** 2000-01-01T12:00Z: JD 2451545, MJD 51544.5. */
	private static final Date J2000 = new Date(946728000000L);

	/**
	 * Puts the keys of the current validation messages into a sorted set and returns its text, so
	 * assertions compare a stable string such as "[beginDate]" whatever order the messages come
	 * in.
	 */
	static String keys(PresentationModelView pm) {
		TreeSet keys = new TreeSet();
		for (Iterator it = pm.getValidationResultModel().getResult().getMessages().iterator(); it.hasNext();) {
			keys.add(((ValidationMessage) it.next()).key());
		}
		return keys.toString();
	}

	@Test
	public void dateRangeConvertsJdMjdAndValidates() {
		DateRangeModel model = new DateRangeModel();
		PresentationModelView pm = new PresentationModelView(model, new DateRangeValidator());

		// JD text -> date, then the same date as MJD, Gregorian and back to JD
		pm.setValue("calendar", DateRangeModel.JD_CALENDAR);
		// Setting the text alone gives no date; the date appears only after updateFinalBeginDate,
		// and JD 2451545 is the J2000 instant.
		pm.setValue("noGregorianBeginDate", "2451545");
		model.updateFinalBeginDate();
		assertEquals(J2000, model.getBeginDate());
		pm.setValue("calendar", DateRangeModel.MJD_CALENDAR);
		// convertDates takes the calendar being left, and the new one must already be set. JD
		// 2451545 minus 2400000.5 gives MJD 51544.5, printed with five decimals.
		model.convertDates(DateRangeModel.JD_CALENDAR);
		assertEquals("51544.50000", model.getNoGregorianBeginDate());
		pm.setValue("calendar", DateRangeModel.GREGORIAN_CALENDAR);
		model.convertDates(DateRangeModel.MJD_CALENDAR);
		assertEquals(J2000, model.getGregorianBeginDate());
		pm.setValue("calendar", DateRangeModel.JD_CALENDAR);
		model.convertDates(DateRangeModel.GREGORIAN_CALENDAR);
		assertEquals("2451545.00000", model.getNoGregorianBeginDate());

		// MJD text -> date
		pm.setValue("calendar", DateRangeModel.MJD_CALENDAR);
		pm.setValue("noGregorianEndDate", "51544.25");
		model.updateFinalEndDate();
		// MJD 51544.25 is a quarter day before 51544.5, so the end lies six hours before the
		// begin.
		assertEquals(new Date(J2000.getTime() - 6 * 3600000L), model.getEndDate());
		// Because the end is earlier than the begin, the single message is keyed on beginDate.
		assertEquals("[beginDate]", keys(pm));

		// Not a number: its own error, and no final date (so no order error)
		pm.setValue("noGregorianEndDate", "abc");
		// Unparsable text clears the end date, so only the field's own key remains.
		model.updateFinalEndDate();
		assertNull(model.getEndDate());
		assertEquals("[noGregorianEndDate]", keys(pm));

		// MJD 51545 is half a day after the begin, so the order holds and no message is left.
		pm.setValue("noGregorianEndDate", "51545");
		model.updateFinalEndDate();
		assertEquals("[]", keys(pm));
	}

	@Test
	public void paginationCountsPagesAndBuildsRequest() {
		PaginationModel model = new PaginationModel();
		model.setPageSize("25");
		model.setPaginationRB(new PaginationRB(Integer.valueOf(25), Integer.valueOf(1), Integer.valueOf(51)));
		// The constructor arguments are page size, page number and item count, as the getters
		// below show. 51 items in pages of 25 are 25 + 25 + 1, which is three pages.
		assertEquals(Integer.valueOf(3), model.getNumberOfPages());
		model.setPageSize("10");
		// The count follows the model's page size text, not the request's size: 51 / 10 rounds up
		// to 6.
		assertEquals(Integer.valueOf(6), model.getNumberOfPages());
		model.setPaginationRB(new PaginationRB(Integer.valueOf(10), Integer.valueOf(1), Integer.valueOf(50)));
		assertEquals(Integer.valueOf(5), model.getNumberOfPages());

		model.setPageNumber("2");
		model.setPageSize("25");
		// updatePagination writes the typed size and page number into the request and keeps its
		// item count of 50. With size 25 that gives two pages.
		model.updatePagination();
		PaginationRB request = model.getPaginationRB();
		assertEquals(Integer.valueOf(25), request.getPageSize());
		assertEquals(Integer.valueOf(2), request.getPageNumber());
		assertEquals(Integer.valueOf(50), request.getCountItems());
		assertEquals(Integer.valueOf(2), model.getNumberOfPages());
	}
}
