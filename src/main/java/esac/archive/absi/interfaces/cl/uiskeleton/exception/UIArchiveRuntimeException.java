/*
 * Unchecked twin of UIArchiveException with the same key, argument and extra-message fields,
 * thrown without a throws clause; ExceptionHandler formats both alike through IUIArchiveException.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class UIArchiveRuntimeException 
    extends RuntimeException 
    implements IUIArchiveException
{
    private static final long serialVersionUID = 3648848696062314369L;

    private String associatedProperty;

    private String additionalMessage;

    /**
     * Stored as given; ExceptionHandler skips formatting when this is null or empty.
     */
    private Object[] args;


	public UIArchiveRuntimeException( String prop )
    {
        associatedProperty = prop;
    }

	public UIArchiveRuntimeException(String prop, Object[] args)
	{
		associatedProperty = prop;
		this.args = args;
	}

	/**
	 * super(exc) sets the inherited message to the cause's toString(), while constructors without
	 * a cause leave it null.
	 */
	public UIArchiveRuntimeException( Throwable exc, String prop )
    {
        super( exc );
        associatedProperty = prop;
    }

	public UIArchiveRuntimeException(Throwable exc, String prop, Object[] args)
	{
		super( exc );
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
