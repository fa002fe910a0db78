/*
 * Checked UI exception that only hands a property key, and optionally format arguments, to
 * UIArchiveException.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class ActionException extends UIArchiveException 
{

    private static final long serialVersionUID = -427219540228698302L;
    public ActionException( String prop )
    {
        super( prop );
    }

    public ActionException( String prop, Object[] args )
    {
        super( prop, args );
    }
}
