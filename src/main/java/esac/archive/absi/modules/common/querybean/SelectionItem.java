package esac.archive.absi.modules.common.querybean;

/**
 * Something a query selects.
 */
public interface SelectionItem {
}
