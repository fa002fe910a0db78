package esac.archive.absi.modules.common.querybean;

/**
 * A single value operand: an attribute or a literal.
 */
public interface ScalarItem extends SelectionItem {
}
