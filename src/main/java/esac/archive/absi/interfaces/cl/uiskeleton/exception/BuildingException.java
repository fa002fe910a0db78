/*
 * Checked UI exception passing a property key and optional format arguments straight to
 * UIArchiveException.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class BuildingException extends UIArchiveException
{

    private static final long serialVersionUID = 1724344975399754058L;

    public BuildingException(String prop)
    {
        super(prop);
    }

    public BuildingException(String prop, Object[] args)
    {
        super(prop, args);
    }
}
