package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * Model of a date range given in one of three calendars: Gregorian (two date pickers), Julian Day
 * or Modified Julian Day (two texts). beginDate and endDate are the final dates of the range,
 * whatever calendar they were entered in.
 */
public class DateRangeModel extends AbstractModel {

	private static final long serialVersionUID = 2913590466950387617L;

	public static final String CALENDAR = "calendar";
	public static final String GREGORIAN_BEGIN_DATE = "gregorianBeginDate";
	public static final String GREGORIAN_END_DATE = "gregorianEndDate";
	public static final String NO_GREGORIAN_BEGIN_DATE = "noGregorianBeginDate";
	public static final String NO_GREGORIAN_END_DATE = "noGregorianEndDate";
	public static final String BEGIN_DATE = "beginDate";
	public static final String END_DATE = "endDate";
	public static final String ERROR_MSG = "errorMsg";

	/** Values of the calendar property. */
	public static final String GREGORIAN_CALENDAR = "gregorianCalendar";
	public static final String JD_CALENDAR = "jdCalendar";
	public static final String MJD_CALENDAR = "jmdCalendar";

	/** Julian Day of 1970-01-01T00:00Z, and the difference between JD and MJD. */
	private static final double JD_OF_EPOCH = 2440587.5;
	/**
	 * For example, JD 2451545.0 is MJD 51544.5.
	 */
	private static final double MJD_OFFSET = 2400000.5;
	/**
	 * Every day counts as exactly 86400000 ms, as Date does.
	 */
	private static final double MILLIS_PER_DAY = 86400000.0;

	private String calendar;
	private Date gregorianBeginDate;
	private Date gregorianEndDate;
	private String noGregorianBeginDate;
	private String noGregorianEndDate;
	private Date beginDate;
	private Date endDate;
	private String errorMsg;

	public String getCalendar() {
		return calendar;
	}

	/**
	 * Changing the calendar converts nothing by itself; convertDates, given the previous value,
	 * re-expresses the dates.
	 */
	public void setCalendar(String calendar) {
		String old = getCalendar();
		this.calendar = calendar;
		firePropertyChange(CALENDAR, old, calendar);
	}

	public boolean isGregorianCalendar() {
		return GREGORIAN_CALENDAR.equals(getCalendar());
	}

	public Date getGregorianBeginDate() {
		return gregorianBeginDate;
	}

	/**
	 * In Gregorian mode the picked date is also the final begin date.
	 */
	public void setGregorianBeginDate(Date gregorianBeginDate) {
		Date old = getGregorianBeginDate();
		this.gregorianBeginDate = gregorianBeginDate;
		firePropertyChange(GREGORIAN_BEGIN_DATE, old, gregorianBeginDate);
		// In JD/MJD mode the picked date is stored but leaves the final begin date untouched.
		if (isGregorianCalendar()) {
			setBeginDate(gregorianBeginDate);
		}
	}

	public Date getGregorianEndDate() {
		return gregorianEndDate;
	}

	/**
	 * In Gregorian mode the picked date is also the final end date.
	 */
	public void setGregorianEndDate(Date gregorianEndDate) {
		Date old = getGregorianEndDate();
		this.gregorianEndDate = gregorianEndDate;
		firePropertyChange(GREGORIAN_END_DATE, old, gregorianEndDate);
		if (isGregorianCalendar()) {
			setEndDate(gregorianEndDate);
		}
	}

	public String getNoGregorianBeginDate() {
		return noGregorianBeginDate;
	}

	public void setNoGregorianBeginDate(String noGregorianBeginDate) {
		String old = getNoGregorianBeginDate();
		this.noGregorianBeginDate = noGregorianBeginDate;
		// The text does not reach beginDate until updateFinalBeginDate or convertDates reads it.
		firePropertyChange(NO_GREGORIAN_BEGIN_DATE, old, noGregorianBeginDate);
	}

	public String getNoGregorianEndDate() {
		return noGregorianEndDate;
	}

	public void setNoGregorianEndDate(String noGregorianEndDate) {
		String old = getNoGregorianEndDate();
		this.noGregorianEndDate = noGregorianEndDate;
		firePropertyChange(NO_GREGORIAN_END_DATE, old, noGregorianEndDate);
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		Date old = getBeginDate();
		this.beginDate = beginDate;
		firePropertyChange(BEGIN_DATE, old, beginDate);
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		Date old = getEndDate();
		this.endDate = endDate;
		firePropertyChange(END_DATE, old, endDate);
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		String old = getErrorMsg();
		this.errorMsg = errorMsg;
		firePropertyChange(ERROR_MSG, old, errorMsg);
	}

	/**
	 * The final begin date from the JD/MJD text; in Gregorian mode the picker sets it instead.
	 */
	public void updateFinalBeginDate() {
		if (!isGregorianCalendar()) {
			// read keeps the current date while the text is unchanged, so calling this again does
			// not round it to five decimals.
			setBeginDate(read(getBeginDate(), getNoGregorianBeginDate(), getCalendar()));
		}
	}

	/**
	 * The final end date from the JD/MJD text; in Gregorian mode the picker sets it instead.
	 */
	public void updateFinalEndDate() {
		if (!isGregorianCalendar()) {
			setEndDate(read(getEndDate(), getNoGregorianEndDate(), getCalendar()));
		}
	}

	/**
	 * After a switch of calendar, re-expresses the final dates in the new one. When the old
	 * calendar was JD or MJD its edited texts are read first, so text not yet taken (no focus
	 * lost) is not lost.
	 */
	public void convertDates(String oldCalendar) {
		if (JD_CALENDAR.equals(oldCalendar) || MJD_CALENDAR.equals(oldCalendar)) {
			// Read with the old calendar, because getCalendar() already returns the new one.
			setBeginDate(read(getBeginDate(), getNoGregorianBeginDate(), oldCalendar));
			setEndDate(read(getEndDate(), getNoGregorianEndDate(), oldCalendar));
		}

		if (isGregorianCalendar()) {
			// The Gregorian setters also copy the dates back into the final dates, since the
			// calendar is now Gregorian.
			setGregorianBeginDate(getBeginDate());
			setGregorianEndDate(getEndDate());
		} else {
			// For example, 1970-01-01T00:00Z becomes "2440587.50000" in JD and "40587.00000" in
			// MJD.
			setNoGregorianBeginDate(toText(getBeginDate(), getCalendar()));
			setNoGregorianEndDate(toText(getEndDate(), getCalendar()));
		}
	}

	public void reset() {
		// In Gregorian mode these also clear the final dates; the lines below clear them in every
		// mode.
		setGregorianBeginDate(null);
		setGregorianEndDate(null);
		setNoGregorianBeginDate("");
		setNoGregorianEndDate("");
		setBeginDate(null);
		setEndDate(null);
		setErrorMsg("");
	}

	/**
	 * The date of a JD or MJD text, or the date itself while the text is still the one written
	 * for it, so that the seconds the five decimals cannot hold are kept.
	 */
	private static Date read(Date date, String text, String calendar) {
		// One unit of the fifth decimal is 0.864 seconds, so reparsing the text could shift the
		// date. A null date and a blank text also count as matching.
		return toText(date, calendar).equals(text) ? date : toDate(text, calendar);
	}

	/**
	 * The date of a JD or MJD text; null for a blank text or one that is not a number.
	 */
	private static Date toDate(String text, String calendar) {
		if (Utils.isEmpty(text)) {
			return null;
		}
		double days;
		try {
			// Only "." is read as the decimal separator; "2440587,5" is rejected.
			days = Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		double jd = MJD_CALENDAR.equals(calendar) ? days + MJD_OFFSET : days;
		// Rounded to the nearest millisecond; for example, JD 2440588.5 gives 86400000 ms, one day
		// after the epoch.
		return new Date(Math.round((jd - JD_OF_EPOCH) * MILLIS_PER_DAY));
	}

	/**
	 * The JD or MJD text of a date with five decimals, written the same in every locale; blank
	 * for no date.
	 */
	private static String toText(Date date, String calendar) {
		if (date == null) {
			return "";
		}
		// 0 ms gives JD 2440587.5.
		double jd = date.getTime() / MILLIS_PER_DAY + JD_OF_EPOCH;
		double days = MJD_CALENDAR.equals(calendar) ? jd - MJD_OFFSET : jd;
		// Locale.US keeps "." as the separator, so toDate can read the text back in any default
		// locale.
		return new DecimalFormat("0.00000", new DecimalFormatSymbols(Locale.US)).format(days);
	}
}
