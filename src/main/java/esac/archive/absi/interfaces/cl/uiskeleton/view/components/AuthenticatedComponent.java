package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * Marks a component that asked for a login; the login view keeps it as its caller.
 */
public interface AuthenticatedComponent {
}
