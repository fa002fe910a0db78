/*
 * Checked UI exception forwarding a property key and optional format arguments to
 * UIArchiveException without further handling.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class UnauthorizedAccessException extends UIArchiveException
{

    private static final long serialVersionUID = 2424899255007047795L;

    public UnauthorizedAccessException( String prop )
    {
        super( prop );
    }

	public UnauthorizedAccessException(String prop, Object[] args)
	{
		super(prop, args);
	}
}
