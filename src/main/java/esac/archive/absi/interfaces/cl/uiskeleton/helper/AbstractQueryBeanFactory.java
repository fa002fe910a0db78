package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.model.FormField;
import esac.archive.absi.interfaces.cl.uiskeleton.model.PresentationModelView;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.LiteralConverter;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.Between;
import esac.archive.absi.modules.common.querybean.Comparison;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.Conjunction;
import esac.archive.absi.modules.common.querybean.Disjunction;
import esac.archive.absi.modules.common.querybean.FunctionItem;
import esac.archive.absi.modules.common.querybean.FunctionType;
import esac.archive.absi.modules.common.querybean.Like;
import esac.archive.absi.modules.common.querybean.LiteralItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.ScalarItem;
import esac.archive.absi.modules.common.querybean.SelectionItem;
import esac.archive.absi.modules.common.querybean.exceptions.InvalidLiteralItemException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 *
 * This is a centralized factory to reduce the odd line of code when
 * creating generic classes of the model
 * 
 */
public class AbstractQueryBeanFactory {

	/**
	 * Pattern used to wrap a value for a LIKE condition
	 * 
	 */
	private static final String PATTERN_LIKE = "%{0}%";
	
	public static SelectionItem createFunctionItem(
			FunctionType functionType,
			ScalarItem[] operands) {
		return new FunctionItem(functionType,operands);
	}

	public static LiteralItem createLiteralItem(
			LiteralType literalType,
			String literal,
			LiteralConverter literalConverter) 
	throws InvalidLiteralItemException {
		
		return new LiteralItem(literal, literalType, literalConverter);
	}

	public static LiteralItem createLiteralItem(
			LiteralType literalType,
			Object literal)
	throws InvalidLiteralItemException {
		return new LiteralItem(literal, literalType);
	}

	public static LiteralItem createLiteralItem(
			String value)
	throws InvalidLiteralItemException {
		
		return createLiteralItem(
				LiteralType.STRING,
				value);
	}

	public static SelectionItem createDistinctSelectionItem(
			Attribute attribute) {
		return createFunctionItem(
				FunctionType.DISTINCT,
				new ScalarItem[] {
					new AttributeItem(attribute)
				});
	}
	
	public static Condition createComparisonCondition(
			Attribute leftOperand,
			ComparisonType comparison,
			LiteralItem rightOperand) { 

		return new Comparison(
				comparison,
				new AttributeItem(leftOperand),
				rightOperand);
	}
	
	public static Condition createEqCondition(
			Attribute attribute,
			LiteralItem value) {

		return new Comparison(
				ComparisonType.EQ,
				new AttributeItem(attribute),
				value);
	}

	public static Condition createEqCondition(
			 Attribute attribute,
			 String value) 
	throws InvalidLiteralItemException {

		 return new Comparison(
				 ComparisonType.EQ,
				 new AttributeItem(attribute),
				 createLiteralItem(LiteralType.STRING, value));
	 }

	public static Condition createEqCondition(
			Attribute attribute,
			Integer value) 
	throws InvalidLiteralItemException {

		return new Comparison(
				ComparisonType.EQ,
				new AttributeItem(attribute),
				createLiteralItem(LiteralType.INTEGER, value));
	}
	
	public static Condition createLikeCondition(
			Attribute attribute,
			String value) 
	throws InvalidLiteralItemException {
		
		// A value of "abc" becomes "%abc%", so the LIKE matches the text anywhere in the column;
		// characters like % or _ inside the value are passed on unchanged.
		String formatValue=MessageFormat.format(PATTERN_LIKE, value);
		
		return new Like(
				new AttributeItem(attribute),
				createLiteralItem(formatValue));
	}

	public static Condition createBetweenCondition(
			Attribute attribute,
			LiteralItem lowerValue,
			LiteralItem higherValue){
		return new Between(new AttributeItem(attribute), lowerValue, higherValue);
	}
	
	public static OrderBy createOrderByItem(Attribute attribute) {
		return new OrderBy(new AttributeItem(attribute));
	}
	
	public static OrderBy createOrderByItem(Attribute attribute, Boolean ascending) {
		return new OrderBy(new AttributeItem(attribute), ascending);		
	}

	/**
	 * Returns a Condition associated to the value of the parameter "value" and with the
	 * "associatedItem" field of the "formField" value.
	 * If value is null, "All" or an empty string, or the form field has no associated item, null is returned.
	 * The "implicitOperator" value of the formField value is used to create the appropiate condition with the value of "value"
	 * @param value
	 * @param formField
	 * @return 
	 * @throws InvalidLiteralItemException 
	 */
	public static Condition createAssociatedFieldFormCondition(Object value, FormField formField) throws InvalidLiteralItemException{
		// "All" is the choice that means no filter, so it yields no condition just like a null or
		// empty value; the null check must come first because toString() is called next.
		if (value==null || "All".equals(value) || Utils.isEmpty(value.toString()) || !formField.hasAssociatedItem())
			return null;
		else {
			List subconditions=new ArrayList();
			Attribute attribute=formField.getAssociatedItem();
			// Non-string values skip the parsing below entirely and become a single comparison,
			// using EQ when the form gives no implicit operator.
			if (!(value instanceof String)){//Not a string field: compare the value directly
				ComparisonType operator=(formField.getImplicitOperator()==null?ComparisonType.EQ:formField.getImplicitOperator());
				Condition subCondition = createComparisonCondition(attribute, operator, createLiteralItem(formField.getFieldType(), value ));
				subconditions.add(subCondition);
			} else { //String fields
				String  fieldValue = value.toString();
				// LIKE is used only for fields whose type is STRING; other types typed as text are
				// compared with EQ after literal conversion.
				Boolean doLike=new Boolean(LiteralType.STRING.equals(formField.getFieldType()));
				// first take the units separated with "||". Each unit is treated independently and everything is going to be joint with an OR.
				String [] unitFilterValues = fieldValue.split("\\|\\|");
			
				// Each "||" unit becomes one subcondition, so "a || b..c" gives an equality or
				// LIKE on a and a Between on b..c, later joined with OR; empty units are skipped.
				for (int i=0;i<unitFilterValues.length; i++){
					if (!Utils.isEmpty(unitFilterValues[i])){
						String unit = unitFilterValues[i].trim();
						
						//Build the appropiated condition for the string: take into account if the user has specified an operator
						Object  [] fieldSubComponents=null;
						String [] range=null;
						Condition subCondition = null;
						// An operator typed by the user wins over the form's implicit operator;
						// ranges and LIKE are only tried when neither exists.
						if ((fieldSubComponents=Utils.parseComparatorField(unit)) == null && formField.getImplicitOperator()==null){
							//Neither the user nor the form have specified the operator
							if ((range=unit.split("\\.\\.")).length>1)
								//Create a Between condition
								subCondition = createBetweenCondition(
										attribute, 
										createLiteralItem(formField.getFieldType(), range[0].trim(),formField.getLiteralConverter()),
										createLiteralItem(formField.getFieldType(), range[1].trim(),formField.getLiteralConverter()));
							else 
								//No,it is not a Between condition
								subCondition=	(Boolean.TRUE.equals(doLike)?
									createLikeCondition(attribute,unit):
									createEqCondition(attribute,createLiteralItem(formField.getFieldType(),unit,formField.getLiteralConverter()))
									);
						} else {
							//Either the user has given the operator (parsed as <operator> <value>)
							//or the implicit operator is not null (in this case, the value is the whole string)
							ComparisonType operator=(fieldSubComponents==null?formField.getImplicitOperator():new ComparisonType(fieldSubComponents[0].toString()));
							// With only an implicit operator the whole trimmed unit is the right
							// operand, so "a..b" is not split into a range in that case.
							String rightOperand = (fieldSubComponents==null?unit:fieldSubComponents[1].toString());
							subCondition = createComparisonCondition(attribute, 
									operator,
									createLiteralItem(formField.getFieldType(),rightOperand,formField.getLiteralConverter()));	
						}
						//Add the condition to the list
						subconditions.add(subCondition);
					}
				}
			}
			// Units are ORed; a single unit is returned as is, and if every unit was empty the
			// result is null.
			return convertConditionListToCondition(subconditions, false);
		}
	}
	
	/**
	 * Build a Condition from a list of others conditions (with the elements put with an "or" or and "and"
	 * @param conditions
	 * @param doConjunction
	 * @return
	 */
	public static Condition convertConditionListToCondition(List conditions, boolean doConjunction){
		// Null entries are dropped, so null is returned for an empty list or one holding only
		// nulls, and one survivor is returned without a wrapper.
		if (conditions==null || conditions.size()==0)
			return null;
		else { 
			List operands=new ArrayList();
			for (int i=0;i<conditions.size();i++)
				if (conditions.get(i)!=null)
					operands.add(conditions.get(i));
			if (operands.size()==0)
				return null;
			else if (operands.size()==1)
				return (Condition)operands.get(0);
			else {
				Condition [] castedOperands = new Condition[operands.size()];
				for (int i=0;i<operands.size();i++)
					castedOperands[i]=(Condition)operands.get(i);
				if (doConjunction)
					return new Conjunction(castedOperands);
				else
					return new Disjunction(castedOperands);
			}	
		}
	}
	/**
	 * Combine two conditions with an "or" or an "and"
	 * @param condition1
	 * @param condition2
	 * @param doConjunction
	 */
	public static Condition convertConditionListToCondition(Condition condition1, Condition condition2, boolean doConjunction){
		// Either argument may be null; the result is then the other condition alone, or null if
		// both are null.
		List conditions=new ArrayList();
		conditions.add(condition1);
		conditions.add(condition2);
		return convertConditionListToCondition(conditions,doConjunction);
	}

	/**
	 * This query bean is used to create a column to fill the "drop down" menu with the choices for
	 * each selectable field
	 * @return
	 */
	public static QueryBean createQueryBeanToGetDataCombo(Attribute attribute) {
		QueryBean query = new QueryBean();
		query.setSelectionItems(new SelectionItem[] {
				createDistinctSelectionItem(attribute)
			});
		// Grouping by the same attribute as the DISTINCT selection keeps each choice in the
		// drop-down once.
		query.setGroupByList(new Attribute[] {
				attribute
		});
		return query;
	}

	public static QueryBean createQueryBeanToGetDataCombo(Attribute attribute,  Condition constraint) {
		
		QueryBean query =createQueryBeanToGetDataCombo(attribute);
		// A null constraint leaves the search filter unset, so all values of the attribute are
		// listed.
		if (constraint!=null)
			query.setSearchFilter(constraint);
		return query;
	}

	/**
	 * This method returns the condition associated to the values of the view and their associated FormField
	 * @param pmView View holding the value of each attribute
	 * @param filterMap Map between the name of the attributes and the corresponding FormField
	 * @return The associated condition or null if no attribute has a value
	 */
	public static Condition createConditionAssociatedToFilterMap(PresentationModelView pmView,Map filterMap)
	throws InvalidLiteralItemException{
		if (filterMap==null || filterMap.isEmpty())
			return null;
		else {
			List operands=new ArrayList();
			for (Iterator it=filterMap.entrySet().iterator();it.hasNext();) {
				Map.Entry entry=(Map.Entry)it.next();
				//Get the name of the attribute and check if there is some value associated
				String attributeName = (String)entry.getKey();
				//Get the value associated
				Object attributeValue = pmView.getValue(attributeName);
				//Create the condition and add it to the list
				Condition associatedCondition = createAssociatedFieldFormCondition(attributeValue,(FormField)entry.getValue());
				if (associatedCondition!=null)
					operands.add(associatedCondition);
			}//for all the elements in the filterfields
			// Fields are ANDed together, while alternatives inside one field were ORed; null if no
			// field has a value.
			return convertConditionListToCondition(operands,true);
		}
	}
	
	/**
	 * Check if Instrument must be removed from the final query condition, since a field with a value
	 * marks the instrument name as redundant
	 * @param pmView View holding the value of each attribute
	 * @param filterMap Map between the name of the attributes and the corresponding FormField
	 * @return 
	 */
	public static boolean isInstrumentRedundant(PresentationModelView pmView, Map filterMap){
		if (filterMap==null || filterMap.isEmpty())
			return false;
		else {
			for (Iterator it=filterMap.entrySet().iterator();it.hasNext();) {
				Map.Entry entry=(Map.Entry)it.next();
				//Get the name of the attribute and check if there is some value associated
				String attributeName = (String)entry.getKey();
				//Get the value associated
				Object attributeValue = pmView.getValue(attributeName);
				//Check if there is some value associated to the parameter
				if (attributeValue!=null && !"All".equals(attributeValue) && !Utils.isEmpty(attributeValue.toString())){
					if (((FormField)entry.getValue()).isInstrumentNameRedundant())
						return true;	
				}
			}//for all the elements in the filterfields
			return false;
		}
	}	
	
}
