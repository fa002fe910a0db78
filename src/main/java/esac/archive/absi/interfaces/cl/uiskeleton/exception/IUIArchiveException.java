/*
 * Common contract of the checked and unchecked UI exceptions: a property key, an optional extra
 * message and format arguments, each readable and writable.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public interface IUIArchiveException
{
    public String getAssociatedProperty();
    public void setAssociatedProperty(String associatedProperty);
    public String getAdditionalMessage();
    public void setAdditionalMessage(String additionalMessage);
    public Object[] getArgs();
    public void setArgs(Object[] args);
}
