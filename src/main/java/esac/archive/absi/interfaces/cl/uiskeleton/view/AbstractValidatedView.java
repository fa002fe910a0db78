/*
 * Adds JGoodies-based validation to a docking view. When both a model and a validator are given, a
 * PresentationModelView wraps them and supplies the value models that subclasses bind their fields
 * to. Every change of the validation result is forwarded to updateValidationDisplay, which
 * subclasses override along with initComponentAnnotations. rePaint rebuilds the component and
 * reapplies both.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractModel;
import esac.archive.absi.interfaces.cl.uiskeleton.model.PresentationModelView;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class AbstractValidatedView extends AbstractView {

	private static final long serialVersionUID = -4480838426482115755L;
	
	private PresentationModelView pmView;
	
	/**
	 * Calls the AbstractView constructor that does not build the component, because
	 * initViewComponent needs pmView to create its bindings. The component is therefore built only
	 * after pmView is set. With a null model or validator, pmView stays null and attribute lookups
	 * return null.
	 */
	public AbstractValidatedView(IUIArchive mainObject, String title, AbstractModel viewModel, ViewValidator viewValidator) {
		super(title, mainObject);
		
		if (viewModel != null && viewValidator != null) {
			this.pmView = new PresentationModelView(viewModel, viewValidator);
			viewModel.setPmView(this.pmView);
		}
		
		super.setComponent(initViewComponent());	
		
		initValidationHandling();
	}	
	
	public void updateValidationDisplay(ValidationResult result) {}
	
	public void initComponentAnnotations() {}
	
	public abstract void reset();
	
	protected void initValidationHandling() {
		if (getPmView() == null) { 
			return;
		}
		
		// Listens to the "result" property, so each validator run refreshes the display.
		getPmView().getValidationResultModel().addPropertyChangeListener("result",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						updateValidationDisplay((ValidationResult) evt.getNewValue());
					}
				});
		
		initComponentAnnotations();
		// Shows the current result once here, because the listener fires only on later changes.
		triggerValidationResultDisplay();
	}
	
	protected void triggerValidationResultDisplay() {
		updateValidationDisplay(getPmView().getValidationResultModel().getResult());
	}

	public PresentationModelView getPmView() {
		return pmView;
	}

	public void setPmView(PresentationModelView pmView) {
		this.pmView = pmView;
	}
	
	public Object getModel() { 
		return getPmView() != null ? getPmView().getBean() : null;
	}
	
	public AbstractValueModel getAttributeValue(String propertyName) { 
		return getPmView() != null ? getPmView().getModel(propertyName) : null;
	}
	
	/**
	 * Returns the trimmed text of the property, so "  Paris " gives "Paris". Returns null when
	 * pmView is missing or the value is null.
	 */
	public String getStringAttributeValue(String propertyName) { 
		String value = getAttributeValue(propertyName) != null ? getAttributeValue(propertyName).getString() : null;
		return value != null ? value.trim() : null;
	}
	
	public void rePaint() {
		super.rePaint();				
		initComponentAnnotations();
		triggerValidationResultDisplay();		
	}
	
}
