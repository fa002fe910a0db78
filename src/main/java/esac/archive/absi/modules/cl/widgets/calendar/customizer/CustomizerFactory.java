package esac.archive.absi.modules.cl.widgets.calendar.customizer;

import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Builds the calendar widgets from a calendar properties file (key "dateFormat": the date
 * pattern, e.g. yyyy-MM-dd HH:mm:ss).
 */
public class CustomizerFactory {

	private static final String DATE_FORMAT_PROP = "dateFormat";

	private Properties properties = new Properties();

	/**
	 * @param input the calendar properties; read here, left open for the caller
	 */
	public CustomizerFactory(InputStream input) throws IOException {
		// Properties.load reads the stream as ISO 8859-1 text.
		properties.load(input);
	}

	/**
	 * @return an empty date field editing dates in the configured pattern
	 */
	public DateField createDateField() {
		// Without a dateFormat key the pattern is null, and SimpleDateFormat throws a
		// NullPointerException here.
		return new DateField(properties.getProperty(DATE_FORMAT_PROP));
	}
}
