/*
 * Checked UI exception that carries a property key and optional format arguments through to
 * UIArchiveException unchanged.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class AppContextProcessingException extends UIArchiveException
{
    private static final long serialVersionUID = 1L;

    public AppContextProcessingException(String prop)
    {
        super(prop);
    }

    public AppContextProcessingException( String prop, Object[] args )
    {
        super(prop, args);
    }
}
