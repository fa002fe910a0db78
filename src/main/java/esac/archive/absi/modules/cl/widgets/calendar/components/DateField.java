package esac.archive.absi.modules.cl.widgets.calendar.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;

/**
 * Text field editing one Date in a given pattern. Its value is a Date, or null when the text is
 * blank. A valid edit is committed at once, so typed dates count without leaving the field.
 */
public class DateField extends JFormattedTextField {

	private static final long serialVersionUID = 4087405386437315128L;

	/**
	 * @param pattern SimpleDateFormat pattern of the dates
	 */
	public DateField(String pattern) {
		super(new BlankDateFormatter(pattern));
	}

	/**
	 * The listener gets a ChangeEvent whose source is this field each time the value changes,
	 * typed or set.
	 */
	public void addChangeListener(final ChangeListener listener) {
		// The listener follows the committed value only. Because valid edits commit, each
		// keystroke that completes a valid date fires it.
		addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Setting null on a blank field also fires "value", with nothing changed.
				if (evt.getOldValue() == null && evt.getNewValue() == null) {
					return;
				}
				listener.stateChanged(new ChangeEvent(DateField.this));
			}
		});
	}

	/**
	 * Date formatter where blank text stands for a null date.
	 */
	private static class BlankDateFormatter extends DateFormatter {

		private static final long serialVersionUID = -6042233929416553934L;

		public BlankDateFormatter(String pattern) {
			super(new SimpleDateFormat(pattern));
			// Impossible dates (2024-02-30) are invalid text, not rolled over.
			((SimpleDateFormat) getFormat()).setLenient(false);
			setCommitsOnValidEdit(true);
		}

		public Object stringToValue(String text) throws ParseException {
			// Blank text, even only spaces, gives null instead of a ParseException. Clearing the
			// field is therefore a valid edit that sets the value to null.
			if (text == null || text.trim().length() == 0) {
				return null;
			}
			return super.stringToValue(text);
		}
	}
}
