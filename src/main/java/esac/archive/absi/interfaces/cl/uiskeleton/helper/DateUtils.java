package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * The date n days after the given one (before it when n is negative).
	 */
	public static Date getNDaysLater(Date date, int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding days rolls the month and year over; for example, January 30 plus 3 gives February
		// 2.
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return calendar.getTime();
	}
}
