package esac.archive.absi.modules.common.querybean;

/**
 * A search condition. Its text identifies it: equal conditions render equally and different
 * ones differently, so the text can serve as a key.
 */
public abstract class Condition {

	public abstract String toString();
}
