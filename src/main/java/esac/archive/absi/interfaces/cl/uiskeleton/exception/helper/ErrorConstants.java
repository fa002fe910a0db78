/*
 * MessageFormat patterns used by ExceptionHandler; in devDefFormat {1} is the stack trace,
 * elsewhere {1} is extra text and {2} the trace.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception.helper;

public class ErrorConstants
{
    
	public static final String userFormatSimple = "{0}.\n";

    public static final String userFormat = "{0}.\n More info: {1}.";

    public static final String devFormat = userFormat + "\n StackTrace: {2}.";
    
    public static final String devDefFormat = "The following error has happened: {0}.\n StackTrace: {1}.";
    
}
