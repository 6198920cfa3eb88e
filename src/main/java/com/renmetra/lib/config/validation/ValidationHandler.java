/*
 * Runs configured validation rules against a control widget and, at the first failing rule, shows
 * a non-cancelable alert dialog. initValidationHandler walks the validation maps, turns each rule
 * string into a ValidationRule and dispatches to a check method that delegates to
 * ValidationHelper. showAlertDialog builds the dialog text from the rule maps, the application's
 * alert config and the parameters handler of the host activity's top screen. When the dialog's
 * view is ready, DialogCreatedListener calls back into addDialogControl, which registers the
 * dialog's controls and wires their events on that same top screen.
 */
package com.renmetra.lib.config.validation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ValidationRule;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.dialogbox.HBDialogDetails;
import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.lib.dialogbox.ViewReadyListener;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ValidationHandler extends ValidationBase {
	static final String TAG = ValidationHandler.class.getName();
    private ControlDetails controlDetails;
    private ValidationHelper validationHelper;
    /**
     * Holds the result of the most recent check; it is reset to true at the start of each
     * initValidationHandler call and is that method's return value.
     */
    private boolean valid = true;
    /**
     * Cached lazily by showAlertDialog and refreshed by onResumeHandler, so the alert config is
     * read from the current activity's application.
     */
    private BaseApplication application;
    private HBDialogDetails alertDialog;

    /**
     * Overwritten for each rule entry; if an entry maps to a ValidationRule the switch does not
     * handle, the previous check's result in valid is kept.
     */
    private ValidationRule rule;
    /**
     * Given to every alert dialog as its first listener, so the dialog's controls are added to the
     * top screen through addDialogControl.
     */
    private ViewReadyListener dialogCallback = new DialogCreatedListener(this);


    public ValidationHandler(Activity activity) {
        validationHelper = new ValidationHelper(activity);
    }


    /**
     * Reads the control details of a dialog layout, adds its control map to the host's top screen,
     * then tags each widget with the dialog's tag name and attaches the events configured for its
     * id text. Any failure is logged and the rest is skipped.
     */
    final void addDialogControl(View parentLayout, String tagName) {
        if (parentLayout != null) {
            try {
				controlDetails = new UiControlRetrival(((ContextProvider)validationHelper.getActivity())).getControlDetails(parentLayout, true);
                if (controlDetails != null && controlDetails.getMapControl() != null) {
					validationHelper.getHostActivity().getTopScreen().addControlWidgets(controlDetails.getMapControl());
                    if (controlDetails.getListControlWidgets() != null) {
                        // The top screen's event handler is used, so dialog widgets get the same
                        // event configuration as the screen they were added to.
                        ControlEventHandler eventHandler = validationHelper.getHostActivity().getTopScreen().getControlDetails().getEventHandler();
                        for (ControlWidget controlWidget : controlDetails.getListControlWidgets()) {
                            controlWidget.setDialogTagName(tagName);
                            eventHandler.handleControlEvents(controlWidget, eventHandler.getEventConfig().getEvents(controlWidget.getStrIdText()), null);
                        }
                    }
                }
            } catch (Exception e) {
				Logger.error(TAG + " addDialogControl ", e.getMessage());
            }
        }
    }

    /**
     * The first map supplies message, title and dismissDialogKey. A LinkedHashMap value is
     * resolved through the parameters handler against arrResponse; any other value is turned into
     * a string and resolved as a resource string. Errors are logged and no dialog is shown.
     */
    private void showAlertDialog(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule,  ArrayList<Object> arrResponse) {
        try {
            alertDialog = new HBDialogDetails(validationHelper.getActivity());
            alertDialog.setCancelable(false);
            alertDialog.setItems(arrResponse);
            alertDialog.setFirstListener(dialogCallback);
            alertDialog.setState(100);
            if (mapValidation.containsKey("message")) {
                if (LinkedHashMap.class.isInstance(mapValidation.get("message"))) {
                	alertDialog.setAlertMessage(String.valueOf(getParametersHandler().resolveMap((LinkedHashMap<String, Object>) mapValidation.get("message"), arrResponse)));
                } else {
                	alertDialog.setAlertMessage(ResourceUtils.getResolvedString((ContextProvider) validationHelper.getActivity(), String.valueOf(mapValidation.get("message"))));
                }
            }
            alertDialog.setPositiveButtonTitle("OK");
            alertDialog.setAlertTitle("Alert");
            // Fetched here only if onResumeHandler has not yet set it; the cast assumes the
            // application context is a BaseApplication.
            if (application == null) {
                application = (BaseApplication) validationHelper.getActivity().getApplicationContext();
            }

            // Application-wide alert config overrides the "OK" and "Alert" defaults; a title in
            // the validation map, applied next, overrides both.
            if (application != null && application.getAlertConfig() != null) {
                if (application.getAlertConfig().containsKey("VALIDATION_ALERT_BUTTON_TITLE")) {
                	alertDialog.setPositiveButtonTitle(String.valueOf(application.getAlertConfig().get("VALIDATION_ALERT_BUTTON_TITLE")));
                }
                if (application.getAlertConfig().containsKey("VALIDATION_ALERT_TITLE")) {
                	alertDialog.setAlertTitle(String.valueOf(application.getAlertConfig().get("VALIDATION_ALERT_TITLE")));
                }
            }
            if (mapValidation.containsKey("title")) {
                if (LinkedHashMap.class.isInstance(mapValidation.get("title"))) {
                	alertDialog.setAlertTitle(String.valueOf(getParametersHandler().resolveMap(((LinkedHashMap<String, Object>) mapValidation.get("title")), arrResponse)));
                } else {
                	alertDialog.setAlertTitle(ResourceUtils.getResolvedString((ContextProvider) validationHelper.getActivity(), String.valueOf(mapValidation.get("title"))));
                }
            }

            // Defaults to an empty tag when the map has no dismissDialogKey, so the dialog always
            // carries a string tag.
            String dismissDialogKey = "";

            if (mapValidation.containsKey("dismissDialogKey")) {
                dismissDialogKey = String.valueOf(mapValidation.get("dismissDialogKey"));
            }
            alertDialog.setTag(dismissDialogKey);

			// The fragment tag is the widget's id text, which ties each alert to the control that
			// failed.
			HBDialogFragment.newInstance(alertDialog).show(validationHelper.getControlDetails().getFragmentManager(), controlWidget.getStrIdText());
        } catch (Exception e) {
        	Logger.error(TAG+ " showAlertDialog ", e.getMessage());
		}
    }

    /**
     * Depends on the host activity having a top screen with control details; otherwise the chained
     * calls throw.
     */
    public ParametersHandler getParametersHandler() {
        return validationHelper.getHostActivity().getTopScreen().getControlDetails().getParametersHandler();
    }

    /**
     * Rejects a null activity or a missing helper, hands the activity to the helper and refreshes
     * the cached application; failures are only logged.
     */
    public void onResumeHandler(Activity activity){
        try{
            if (activity == null) throw new Exception("NullPointerException Activity Null");
            else if (validationHelper == null) throw new Exception("Validation Handler is not initialize");

            validationHelper.onResume(activity);
            application = (BaseApplication) validationHelper.getActivity().getApplicationContext();
        }catch(Exception e){
        	Logger.error(TAG + " onResumeHandler " , e.getMessage());
        }
    }

	/**
	 * Returns true only if no rule fails. Maps without a "validation" list and rule entries
	 * without a non-empty "rule" are skipped. Unknown rule names are skipped too. The first
	 * failing rule shows an alert and ends both loops.
	 */
	public boolean initValidationHandler(ControlWidget controlWidget, ArrayList<LinkedHashMap<String, Object>> arrMapValidation, ArrayList<Object> arrResponse) {
		try {
			valid = true;
			for (LinkedHashMap<String, Object> mapValidation : arrMapValidation) {
				if (mapValidation == null || !mapValidation.containsKey("validation")) {
					continue;
				}
				ArrayList<LinkedHashMap<String, Object>> arrValidationRule = (ArrayList<LinkedHashMap<String, Object>>) mapValidation.get("validation");
				if (arrValidationRule == null || arrValidationRule.isEmpty()) {
					continue;
				}
				for (LinkedHashMap<String, Object> mapValidationRule : arrValidationRule) {

					// String.valueOf turns a null rule value into "null", which is not empty and
					// then fails valueOf in the fallback, so the entry is skipped.
					if (mapValidationRule == null || !mapValidationRule.containsKey("rule")) {
						continue;
					} else if (TextUtils.isEmpty(String.valueOf(mapValidationRule.get("rule")))){
						continue;
					}

					// Substring tests run in this order, so the first match wins: "minLength:5"
					// gives MINLENGTH, "isEquals" and "isEqual" both give ISEQUALS, and
					// "is_less_than" gives LESS_THAN.
					if (String.valueOf(mapValidationRule.get("rule")).toLowerCase().contains("minlength")) {
						rule = ValidationRule.MINLENGTH;
					} else if (String.valueOf(mapValidationRule.get("rule")).toLowerCase().contains("isequals")) {
						rule = ValidationRule.ISEQUALS;
					} else if (String.valueOf(mapValidationRule.get("rule")).toLowerCase().contains(ValidationRule.REQUIRED.name().toLowerCase())) {
						rule = ValidationRule.REQUIRED;
					} else if (String.valueOf(mapValidationRule.get("rule")).toLowerCase().contains("isequal")) {
						rule = ValidationRule.ISEQUALS;
					} else if (String.valueOf(mapValidationRule.get("rule")).toLowerCase().contains("maxlength")) {
						rule = ValidationRule.MAXLENGTH;
					} else if (String.valueOf(mapValidationRule.get("rule")).toLowerCase().contains("is_greater_than")) {
						rule = ValidationRule.IS_GREATER_THAN;
					} else if (String.valueOf(mapValidationRule.get("rule")).toLowerCase().contains("less_than")) {
						rule = ValidationRule.LESS_THAN;
					} else if (String.valueOf(mapValidationRule.get("rule")).toLowerCase().contains("startswith")) {
						rule = ValidationRule.STARTSWITH;
					} else {
						// Names that match none of the substrings are upper-cased and matched
						// exactly; for example "is less than" becomes "ISLESSTHAN" once spaces are
						// removed and maps to LESS_THAN.
						try {
							String strRuleName = String.valueOf(mapValidationRule.get("rule")).toUpperCase();
							if(!TextUtils.isEmpty(strRuleName)) {
								if (ValidationRule.IS_GREATER_THAN.name().equalsIgnoreCase(strRuleName.replace(" ", ""))) {
									rule = ValidationRule.IS_GREATER_THAN;
								} else if (ValidationRule.ISLESSTHAN.name().equalsIgnoreCase(strRuleName.replace(" ", ""))) {
									rule = ValidationRule.LESS_THAN;
								} else {
									// Here "email" becomes EMAIL; a name with no enum constant,
									// such as "foo", makes valueOf throw, and the catch skips that
									// entry.
									rule = ValidationRule.valueOf(strRuleName);
								}
							}
						} catch (Exception e) {
							continue;
						}
					}
					
					// Rules without a case, including ISLESSTHAN when valueOf returns it, fall to
					// default and leave valid as it was.
					switch (rule) {
						case ALPHA_NUMERIC:
							valid = checkAlphaNumeric(controlWidget,mapValidation, mapValidationRule,  arrResponse);
							break;
						case MINLENGTH:
							valid = checkMinLength(controlWidget,mapValidation, mapValidationRule,  arrResponse);
							break;
						case ISEQUALS:
							valid = checkEquals(controlWidget,mapValidation, mapValidationRule,  arrResponse);
							break;
						case REQUIRED:
							valid = checkRequired(controlWidget,mapValidation, mapValidationRule, arrResponse);
							break;
						case PHONE_NUMBER:
							valid = checkPhoneNumber(controlWidget,mapValidation, mapValidationRule,  arrResponse);
							break;
						case EMAIL:
							valid = checkEmail(controlWidget,mapValidation, mapValidationRule, arrResponse);
							break;
						case MAXLENGTH:
							valid = checkMaxLength(controlWidget,mapValidation, mapValidationRule, arrResponse);
							break;
						case LESS_THAN:
							valid = checkLessThan(controlWidget,mapValidation, mapValidationRule,  arrResponse);
							break;
						case IS_GREATER_THAN:
							valid = checkGreaterThan(controlWidget,mapValidation, mapValidationRule, arrResponse);
							break;
						case STARTSWITH:
							valid = checkStartsWith(controlWidget,mapValidation, mapValidationRule, arrResponse);
							break;
						default:
							break;
					}
					// Only the first failing rule is reported: one alert is shown and the inner
					// loop stops.
					if(!valid) {
						if(mapValidation != null && mapValidationRule != null) {
							// The rule entry is passed as the map that showAlertDialog reads
							// message, title and dismissDialogKey from, so those keys are looked
							// up on the individual rule.
							showAlertDialog(controlWidget,mapValidationRule, mapValidation,  arrResponse);
						}
						break;
					}
				}
				// Stops the outer loop as well, so maps after the failing one are not checked.
				if(!valid) {
					break;
				}
			}
		} catch (Exception e) {
			// For example, a "validation" value that is not an ArrayList throws here; the error is
			// logged and the current value of valid is returned, which is true if no rule had
			// failed yet.
			Logger.error(TAG + " initValidationHandler " , e.getMessage());
		}
		return valid;
	}

	/**
	 * Each check method below passes its four arguments unchanged to one ValidationHelper method
	 * and returns that result; the switch in initValidationHandler chooses which one runs.
	 */
	public boolean checkStartsWith(ControlWidget controlWidget, LinkedHashMap<String, Object> objListener, LinkedHashMap<String, Object> objValidationRule,  ArrayList<Object> arrResponse) {
		return validationHelper.isEqual(controlWidget,objListener, objValidationRule, arrResponse);
	}

	public boolean checkEmail(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isEmailValid(controlWidget,mapValidation, mapValidationRule, arrResponse);
	}

	public boolean checkAlphaNumeric(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isAlphaNumeric(controlWidget,mapValidation, mapValidationRule, arrResponse);
	}

	/**
	 * Serves both the "isequals" and the "isequal" spellings, since both map to ISEQUALS.
	 */
	public boolean checkEquals(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isEqualWithFallback(controlWidget, mapValidation, mapValidationRule, arrResponse);
	}

	public boolean checkPhoneNumber(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isPhoneNumberValid(controlWidget,mapValidation, mapValidationRule, arrResponse);
	}

	public boolean checkMinLength(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isValidMinLength(controlWidget,mapValidation, mapValidationRule, arrResponse);
	}

	public boolean checkRequired(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isRequired(controlWidget,mapValidation, mapValidationRule, arrResponse);
	}

	public boolean checkGreaterThan(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isGreaterThanRule(controlWidget,mapValidation, mapValidationRule, arrResponse);
	}

	public boolean checkLessThan(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isLessThanRule(controlWidget,mapValidation, mapValidationRule, arrResponse);
	}

	public boolean checkMaxLength(ControlWidget controlWidget, LinkedHashMap<String, Object> mapValidation, LinkedHashMap<String, Object> mapValidationRule, ArrayList<Object> arrResponse) {
		return validationHelper.isValidMaxLength(controlWidget,mapValidation, mapValidationRule, arrResponse);
	}
}
