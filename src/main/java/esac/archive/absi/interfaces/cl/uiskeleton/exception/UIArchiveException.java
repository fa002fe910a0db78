/*
 * Checked base exception carrying a resource property key, optional MessageFormat arguments and an
 * optional extra message, which ExceptionHandler turns into text; the key is not passed to
 * Exception, so constructors without a cause leave the inherited message null.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class UIArchiveException extends Exception implements IUIArchiveException
{
    private static final long serialVersionUID = -2763321888692738149L;

    private String associatedProperty;

    private String additionalMessage;

    /**
     * Fills the {n} placeholders of the text found for the key; when null or empty, the text is
     * used as it stands.
     */
    private Object[] args;


	public UIArchiveException(String prop)
    {
        associatedProperty = prop;
    }

	public UIArchiveException(String prop, Object[] args)
	{
		associatedProperty = prop;
		this.args = args;
	}

	/**
	 * Wrapping a cause puts it in printed stack traces, and ExceptionHandler adds a trace to
	 * developer messages only when a cause is present.
	 */
	public UIArchiveException(Throwable exc, String prop)
    {
        super(exc);
        associatedProperty = prop;
    }

	public UIArchiveException(Throwable exc, String prop, Object[] args)
	{
		super(exc);
		associatedProperty = prop;
		this.args = args;
	}

	public String getAssociatedProperty()
    {
        return associatedProperty;
    }

    public void setAssociatedProperty( String associatedProperty )
    {
        this.associatedProperty = associatedProperty;
    }

    public String getAdditionalMessage()
    {
        return additionalMessage;
    }

    public void setAdditionalMessage( String additionalMessage )
    {
        this.additionalMessage = additionalMessage;
    }

	public Object[] getArgs()
	{
		return args;
	}

	public void setArgs(Object[] args)
	{
		this.args = args;
	}
}
