/*
 * Describes one search form field, either bound to a UML Attribute wrapped in an AttributeItem or
 * standing alone with a LiteralType, along with an optional implicit comparison operator, an
 * instrument-redundancy flag and a converter. Every constructor chains into the five-argument one.
 * Among the constructors, only the converter and literal-type one turns convertBeforeSerializing
 * on. The search model reads that flag to turn values into strings when saving a session and back
 * again when restoring it.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.LiteralConverter;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.ComparisonType;

/**
 * 
 * The literalType stuff is used with non attribute associated types.
 *
 */
public class FormField{

    private AttributeItem   associatedItem;
    private ComparisonType  implicitOperator;
    private Boolean         instrumentNameRedundant;
    private LiteralConverter literalConverter;
    private Boolean         convertBeforeSerializing;
    private LiteralType literalType;
    
    public FormField (){
    	// No attribute, operator or converter, with both flags false.
    	this(null, null, Boolean.FALSE, null, Boolean.FALSE);
    }
    
    public FormField (Attribute attribute){
    	this(attribute, null, Boolean.FALSE);
    }
    
    public FormField (Attribute attribute, Boolean instrumentNameRedundant){
        this(attribute, null, instrumentNameRedundant);
    }
    
    public FormField (Attribute attribute, ComparisonType implicitOperator){
        this(attribute, implicitOperator, Boolean.FALSE);
    }
    
    public FormField (Attribute attribute, ComparisonType implicitOperator, Boolean instrumentNameRedundant){
        // Attribute-bound fields get the shared LiteralConverter.getInstance() but keep conversion
        // off, so the search model stores their values unconverted.
        this(attribute, implicitOperator, instrumentNameRedundant, LiteralConverter.getInstance(), Boolean.FALSE);
    }

    public FormField (LiteralConverter literalConverter, LiteralType literalType){
        this(null, null, Boolean.FALSE, literalConverter, Boolean.TRUE);
        // The literal type is set after chaining because the five-argument constructor takes no
        // such parameter.
        setLiteralType(literalType);
    }

    public FormField (Attribute attribute, ComparisonType implicitOperator, Boolean instrumentNameRedundant, LiteralConverter literalConverter, Boolean convertBeforeSerializing ){
        setAssociatedItem(attribute == null?null:new AttributeItem(attribute));
        setImplicitOperator(implicitOperator);
        setInstrumentNameRedundant(instrumentNameRedundant);
        setLiteralConverter(literalConverter);
        setConvertBeforeSerializing(convertBeforeSerializing);
    }
    
    public LiteralType getFieldType (){
    	// An attribute's literal type takes precedence, so a field with an associated item ignores
    	// any literalType set on it.
    	return hasAssociatedItem()?getAssociatedItem().getLiteralType():getLiteralType();
    }
    
    public AttributeItem getAssociatedItem(){
        return associatedItem;
    }

    public void setAssociatedItem(AttributeItem associatedItem){
        this.associatedItem = associatedItem;
    }

    public ComparisonType getImplicitOperator(){
        return implicitOperator;
    }

    public void setImplicitOperator(ComparisonType implicitOperator){
        this.implicitOperator = implicitOperator;
    }
    
    public Boolean isInstrumentNameRedundant(){
        // A null flag reads as false, so this never returns null.
        return new Boolean(instrumentNameRedundant==null?false:instrumentNameRedundant.booleanValue());
    }

    public void setInstrumentNameRedundant(Boolean instrumentNameRedundant){
        this.instrumentNameRedundant = instrumentNameRedundant;
    }

    public LiteralType getLiteralType (){
        return literalType;
    }

    public void setLiteralType ( LiteralType literalType){
        this.literalType = literalType;
    }

    public LiteralConverter getLiteralConverter (){
        return literalConverter;
    }

    public void setLiteralConverter ( LiteralConverter literalConverter){
        this.literalConverter = literalConverter;
    }

    /**
     * Unlike isInstrumentNameRedundant, this returns the stored Boolean as it is, including null.
     */
    public Boolean convertBeforeSerializing (){
        return convertBeforeSerializing;
    }

    public void setConvertBeforeSerializing ( Boolean convertBeforeSerializing){
        this.convertBeforeSerializing = convertBeforeSerializing;
    }

    public boolean hasAssociatedItem (){
    	return getAssociatedItem() != null;
    }
}
