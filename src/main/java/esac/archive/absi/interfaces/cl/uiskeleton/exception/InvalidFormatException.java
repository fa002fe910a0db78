/*
 * Checked UI exception carrying a property key and optional arguments; its no-argument constructor
 * leaves the key null, so no message key is associated.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class InvalidFormatException extends UIArchiveException
{

    private static final long serialVersionUID = 8615425514039452896L;

    public InvalidFormatException(String prop)
    {
        super(prop);
	}

	public InvalidFormatException(String prop, Object[] args)
	{
		super(prop, args);
	}

	public InvalidFormatException()
	{
		super(null);
	}
}
