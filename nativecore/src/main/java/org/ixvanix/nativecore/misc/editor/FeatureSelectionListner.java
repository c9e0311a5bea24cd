package org.ixvanix.nativecore.misc.editor;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.nativecore.ext.manifest.Feature;

/**
 * Updates the add-features dialog's description text and option combo when an entry in its feature
 * list is selected.
 */
public class FeatureSelectionListner implements SelectionListener {
	private Text descText;
	private Feature[] filteredFeatures;
	private Combo fOptionCombo;
	private Label fOptionComboLabel;
	private Feature selectedFeature;

	/**
	 * Default constructor for the FeatureSelectionListner class.
	 */
	public FeatureSelectionListner() {
	}

	/**
	 * Constructor for the FeatureSelectionListner class.
	 * 
	 * @param descriptionText
	 * @param features
	 * @param fOptComboLabel
	 * @param fOptCombo
	 */
	public FeatureSelectionListner(Text descriptionText, Feature[] features,
			Label fOptComboLabel, Combo fOptCombo) {
		this.descText = descriptionText;
		this.filteredFeatures = features;
		this.fOptionCombo = fOptCombo;
		this.fOptionComboLabel = fOptComboLabel;
		// The combo's chosen option becomes the selected feature's user value. The combo is emptied
		// when a feature is picked, which keeps the default (GTK reports it again later).
		this.fOptionCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (FeatureSelectionListner.this.selectedFeature != null
						&& !FeatureSelectionListner.this.fOptionCombo.getText().isEmpty()) {
					FeatureSelectionListner.this.selectedFeature
							.setUserValue(FeatureSelectionListner.this.fOptionCombo
									.getText());
				}
			}
		});
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	public void widgetSelected(SelectionEvent e) {
		// The event source must be an SWT List. Only the item at getSelectionIndex is looked up,
		// so with several items selected just one of them drives the description.
		List featureList = (List) e.getSource();
		if (featureList.getSelectionIndex() < 0)
			return;
		String selectedString = featureList.getItem(featureList
				.getSelectionIndex());
		// Cleared first so that a key with no match in filteredFeatures leaves selectedFeature
		// null, and the description is then emptied.
		this.selectedFeature = null;
		for (int i = 0; i < this.filteredFeatures.length; i++) {
			if (this.filteredFeatures[i].getKey().equals(selectedString)) {
				this.selectedFeature = this.filteredFeatures[i];
				break;
			}
		}
		if (this.selectedFeature != null) {
			// Picking a feature resets its user value to the default. The combo listener
			// overwrites it when an option is chosen.
			this.selectedFeature.setUserValue(this.selectedFeature
					.getDefaultValue());
			String description = this.selectedFeature.getDesc();
			if (description != null) {
				this.descText.setText(description);
				this.fOptionCombo.removeAll();
				// For a combo-type feature, the option values fill the combo and the combo and its
				// label are shown.
				if (this.selectedFeature.getType() == Feature.FEATURE_TYPE.FT_COMBO) {
					java.util.List<Feature.Option> list = this.selectedFeature.getOptions();
					for (int i = 0; i < list.size(); i++) {
						Feature.Option o = list.get(i);
						this.fOptionCombo.add(o.getValue());
					}
					this.fOptionComboLabel.setVisible(true);
					this.fOptionCombo.setVisible(true);
					this.fOptionCombo.getShell().layout(true, true);
					return;
				}
				this.fOptionComboLabel.setVisible(false);
				this.fOptionCombo.setVisible(false);
			} else {
				// When the feature has no description, the combo is hidden and the first option's
				// description, if any, is shown instead.
				this.fOptionComboLabel.setVisible(false);
				this.fOptionCombo.setVisible(false);
				java.util.List<Feature.Option> list = this.selectedFeature.getOptions();
				if (!list.isEmpty()) {
					Feature.Option o = list.get(0);
					description = o.getDesc();
					if (description != null)
						this.descText.setText(description);
				}
			}
		}

		else {
			this.descText.setText("");
		}

	}
}
