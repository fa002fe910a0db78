/*
 * Turns exceptions into text for end users or developers, choosing by the error.msgs.level entry
 * of a resource bundle named through getInstance. For IUIArchiveException types the associated key
 * is looked up with a .user or .dev suffix first, then bare, and formatted with the exception's
 * arguments; other exceptions fall back to their own message. The bundle is loaded lazily into a
 * static field on the first lookup and reused afterwards, so a name passed to a later getInstance
 * call has no effect once it is loaded.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.IUIArchiveException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ExceptionHandler 
{

	 private static ResourceBundle errorMsgs = null;
	
	private static final String USER_SUFFIX = ".user";

	private static final String DEV_SUFFIX = ".dev";

	private static final String USER_ERROR_MSG_LEVEL = "user";

	private static ExceptionHandler INSTANCE = new ExceptionHandler();

	private static String propsFile;

	private ExceptionHandler()
	{
	}

	public static ExceptionHandler getInstance( String propsFile )
	{
		setPropsFile( propsFile );
		return INSTANCE;
	}

	public String getMessage( Exception exc )
	{
		// Any failure reading the level, such as a missing bundle, selects the user form; a
		// missing level entry selects the developer form.
		return ( isErrorUserLevel() ) ? getMessageUser( exc )
				: getMessageDev( exc );
	}

	public String getMessageUser( Exception exc )
	{
		if ( !( exc instanceof IUIArchiveException ) )
		{
			return getDefMessageUser( exc );
		}
		IUIArchiveException sohoExc = ( IUIArchiveException ) exc;
		String processedProperty = null;
		try
		{
			// Lookup errors, e.g. a missing bundle, are caught and replaced by the lookup
			// exception's own message.
			processedProperty =	getProcessedMessage(sohoExc.getAssociatedProperty(), sohoExc.getArgs(),USER_SUFFIX);
		}
		catch ( Exception e )
		{
			return getDefMessageUser( e );
		}
		if( sohoExc.getAdditionalMessage() == null )
		{
			return MessageFormat.format(ErrorConstants.userFormatSimple,processedProperty);
		}
      
		return MessageFormat.format(ErrorConstants.userFormat,processedProperty,sohoExc.getAdditionalMessage());
	}

	public String getMessageDev( Exception exc )
	{
		if ( !( exc instanceof IUIArchiveException ) )
		{
			return getDefMessageDev( exc );
		}
		IUIArchiveException sohoExc = ( IUIArchiveException ) exc;
		String processedProperty = null;
		try
		{
			processedProperty =	getProcessedMessage(sohoExc.getAssociatedProperty(), sohoExc.getArgs(),DEV_SUFFIX);
		}
		catch ( Exception e )
		{
			return getDefMessageDev(e);
		}
		// The trace printed is that of exc itself and is added only when exc has a cause; a null
		// extra message becomes empty text.
		Object[] params = { 
				processedProperty,
				( sohoExc.getAdditionalMessage() != null ) ? sohoExc
						.getAdditionalMessage() : "",
				( ( exc.getCause() != null ) ? getExceptionStackTrace( exc )
						: "" ) };
		return MessageFormat.format( ErrorConstants.devFormat, params );
	}

	private boolean isErrorUserLevel()
	{
		Object errorLevel = null;
		try
		{
			errorLevel = getProperty( "error.msgs.level" );
		}
		catch ( Exception e )
		{
			return true;
		}
		return USER_ERROR_MSG_LEVEL.equals( errorLevel );
	}

	private String getDefMessageUser( Throwable exc )
	{
		return exc.getMessage();
	}

	private String getDefMessageDev( Throwable exc )
	{
		Object[] params = { getDefMessageUser(exc), getExceptionStackTrace( exc ) };
		return MessageFormat.format( ErrorConstants.devDefFormat, params );
	}

	private String getProcessedMessage(String key, Object[] args, String suffix) throws NullPointerException,
			MissingResourceException
	{
		// Example: key "save.failed" with suffix ".user" tries "save.failed.user", then
		// "save.failed", and returns null if neither exists.
		Object errorMsg = getProperty(new StringBuffer().append(key)
				.append(suffix).toString());

		if (errorMsg == null)
		{
			errorMsg = getProperty(key);
			if (errorMsg == null)
			{
				return null;
			}
		}

		if ((args == null) || (args.length == 0))
		{
			return errorMsg.toString();
		}
		else
		{
			return MessageFormat.format(errorMsg.toString(), args);
		}
	}

	/**
	 * Unlike getMessageUser, bundle loading failures propagate to the caller here.
	 */
	public String getErrorMessage(String key, Object[] args)
	{
		return getProcessedMessage(key, args, USER_SUFFIX);
	}

	private Object getProperty( String key ) throws NullPointerException,
			MissingResourceException
	{
		if ( errorMsgs == null )
		{
			loadErrorMsgs();
		}
		try
		{
			return errorMsgs.getObject( key );
		}
		catch ( MissingResourceException exc )
		{
			return null;
		}
	}

	private void loadErrorMsgs() throws NullPointerException,
			MissingResourceException
	{
		errorMsgs = ResourceBundle.getBundle( getPropsFile(), Locale
				.getDefault() );
	}

	/**
	 * Captures the whole printed trace, including any causes, as one string.
	 */
	private String getExceptionStackTrace( Throwable exc )
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		exc.printStackTrace( new PrintStream( bos ) );
		return bos.toString();
	}

	private String getPropsFile()
	{
		return propsFile;
	}

	private static void setPropsFile(String propsFiles)
	{
		propsFile = propsFiles;
	}



	
}
