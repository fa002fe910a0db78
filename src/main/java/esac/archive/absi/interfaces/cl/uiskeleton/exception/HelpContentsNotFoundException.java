/*
 * Checked UI exception that forwards a property key and optional format arguments to
 * UIArchiveException without further handling.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class HelpContentsNotFoundException extends UIArchiveException
{

    private static final long serialVersionUID = -1178697846836762381L;

    public HelpContentsNotFoundException(String prop)
    {
        super(prop);
    }

    public HelpContentsNotFoundException(String prop, Object[] args)
    {
        super(prop, args);
    }
}
