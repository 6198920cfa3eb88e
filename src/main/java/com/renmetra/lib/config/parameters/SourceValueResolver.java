package com.renmetra.lib.config.parameters;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.expression.ExpressionEvaluator;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.ScreenFragment;
import com.renmetra.fragments.StateMaintainData;
import com.renmetra.lib.baseapp.AppPreferences;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.DataSourceType;
import com.renmetra.lib.common2.DeviceInfoHelper;
import com.renmetra.lib.common2.DeviceInfoType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.contacts.ContactsHelper;
import com.renmetra.lib.download.JsonListParser;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class SourceValueResolver extends ParameterBase {
	private final static String TAG = SourceValueResolver.class.getName();
	MediaUtils mediaUtils;
	private Activity activity;
	private AppPreferences sessionStore;
	private HBBaseActivity hbActivity;
	private Map<String, ControlWidget> controlWidgets;
	private LinkedHashMap<String, Object> parameterValues;
	private JsonListParser dataParser;
	private ControlDetails controlDetails;
	private ControlConfig appConfig;
	private BaseApplication application;
	private ArrayList<Object> fileData;
	private String fileContent;
	List<String> assetFileList = null;
	AssetManager assets;

	public SourceValueResolver(Activity activity) {
		this.activity = activity;
		// The activity must be an HBBaseActivity and its application a BaseApplication, or the
		// casts throw out of the constructor.
		this.setHbActivity((HBBaseActivity) activity);
		this.application = (BaseApplication) this.activity.getApplicationContext();
		this.sessionStore = AppPreferences.getInstance(activity);
		this.mediaUtils = new MediaUtils();
		try {
			// Without a top screen, controlDetails and appConfig stay null until initialize is
			// called.
			if (getHbActivity().getTopScreen() != null) {
				this.controlDetails = getHbActivity().getTopScreen().getControlDetails();
				this.appConfig = getHbActivity().getTopScreen().getControlConfig();
			}
		} catch (Exception oe) {
			oe.printStackTrace();
		}
	}

	/**
	 * Returns the name of the first Build.VERSION_CODES constant whose value equals the running
	 * API level, or "" if none matches.
	 */
	private String getSdkVersionName() {
		for (java.lang.reflect.Field field : Build.VERSION_CODES.class
				.getFields()) {
			String fieldName = field.getName();

			int fieldValue = -1;

			try {
				// The fields are static, so the object passed to getInt is ignored; a field that
				// cannot be read keeps -1 and is never matched.
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			if (fieldValue == Build.VERSION.SDK_INT) {
				return fieldName;
			}
		}

		return "";
	}

	/**
	 * Method to get values from particular data source type
	 * 
	 * @param sourceType
	 * @return The value
	 */
	public Object getValueFromSourceType(DataSourceType sourceType,
			String sourceValue, LinkedHashMap<String, Object> SourceMap,
			ArrayList<Object> dataList) {
		Object resultData = "";

		try {
			// A null type, a type without a branch, or an exception thrown before a branch assigns
			// its value all yield "".
			if (sourceType == null) {
				return (String) resultData;
			}

			String tempString = "";

			switch (sourceType) {

			case CURRENT_TIME_STAMP:
				// Get the timestamp.
				resultData = (Object) getCurrentTimestamp();
				break;
			case CURRENTPAGE:
				// Check if the value is visibility related then get from
				// stored list else proceed further.
				// Check the type of control. If true, then apply eval
				// function.
				String lstType = "";
				if (SourceMap != null && SourceMap.containsKey("value")) {
					lstType = String.valueOf(SourceMap.get("value"));
				}

				// "visibility" reads the stored value by name, a "type" key reads the widget
				// through fetchControlData, and otherwise getControlData is used.
				if (!TextUtils.isEmpty(lstType)
						&& lstType.equalsIgnoreCase("visibility")) {
					resultData = getControlValueByName(sourceValue);
				} else if (SourceMap != null && SourceMap.containsKey("type")) {
					resultData = getCurrentPageControlValue(sourceValue);
				} else {
					// Get current page values.
					resultData = getPageControlValue(sourceValue);
				}

				break;
			case DEVICE_TOKEN:
				// Get the device token.
				resultData = (Object) getDeviceToken();
				break;
			case DEVICE:
				// Get device information.
				if (SourceMap != null && SourceMap.containsKey("source_value")) {
					String deviceValue = String.valueOf(SourceMap
							.get("source_value"));

					// The name is upper-cased to match the enum constant; an unknown name throws,
					// and the caught exception leaves the result "".
					DeviceInfoType deviceType = DeviceInfoType
							.valueOf(deviceValue.toUpperCase());
					resultData = (Object) getDeviceValue(deviceType, SourceMap,
							dataList);
				} else {
					resultData = (Object) getDeviceValue(
							DeviceInfoType.DEVICE_TYPE, SourceMap, dataList);
				}
				break;
			case PREVIOUSPAGE:
				// Get previous page value.
				if (SourceMap != null
						&& SourceMap.containsKey("value")
						&& String.valueOf(SourceMap.get("value"))
								.equalsIgnoreCase("list")) {
					resultData = (Object) getPreviousPageList(sourceValue);
				} else {
					tempString = getPreviousPageValue(sourceValue);

					// getPreviousPageValue turns a stored null into "null" through String.valueOf,
					// so that text is mapped back to "" here, as in the branches below.
					if (!TextUtils.isEmpty(tempString)) {
						if (tempString.equalsIgnoreCase("null")) {
							tempString = "";
						}
					} else {
						tempString = "";
					}

					resultData = tempString;
				}
				break;
			case RESPONSE:
				// Get value from response.
				tempString = getResponseParaValue(dataList,
						sourceValue, true);

				if (!TextUtils.isEmpty(tempString)) {
					if (tempString.equalsIgnoreCase("null")) {
						tempString = "";
					}
				} else {
					tempString = "";
				}

				resultData = tempString;
				break;
			case SESSION:
				String sessionsType = "1";
				// SourceMap must not be null here; a null map throws and the result stays "". Type
				// "1" is passed on when no SESSION_TYPE is given.
				if (SourceMap.containsKey("SESSION_TYPE")) {
					sessionsType = String.valueOf(SourceMap.get("SESSION_TYPE"));
				}

				tempString = getSessionValue(sourceValue, sessionsType);

				if (!TextUtils.isEmpty(tempString)) {
					if (tempString.equalsIgnoreCase("null")) {
						tempString = "";
					}
				} else {
					tempString = "";
				}

				resultData = tempString;
				break;
			case STATIC:
				// Get the static data.
				tempString = getStaticValue(SourceMap);

				if (!TextUtils.isEmpty(tempString)) {
					if (tempString.equalsIgnoreCase("null")) {
						tempString = "";
					}
				} else {
					tempString = "";
				}

				resultData = tempString;
				break;
			default:
				resultData = "";

			}
		} catch (Exception e) {
			Logger.error(TAG + " getValueFromSourceType ", e.getMessage());
		}

		return resultData;
	}

	public Object getControlValue(ControlWidget widget) {
		return getControlDataHandler().getControlData(widget, (LinkedHashMap<String, Object>) null);
	}

	/**
	 * Works the same as getPageControlValue, except that control values are read with
	 * fetchControlData instead of getControlData.
	 */
	public Object getCurrentPageControlValue(String controlId) {
		Object returnvalue = controlId;
		Object textValue = "";

		try {
			controlWidgets = this.getHbActivity().getTopScreen()
					.getControlWidgets();

			// If containes any math expression.
			if ((controlId.contains("{")) && (controlId.contains("}"))) {
				// Get dynamic map of { .. }
				LinkedHashMap<String, Object> dataParsedMap = MediaUtils
						.parseBracedKeys(controlId);

				if (dataParsedMap == null) {
					return "";
				}

				boolean dataContains = false;
				// Keys are handled in the order the parser returns them, and each replace changes
				// every occurrence of that braced key. A key without an operator that is not a
				// control on the page keeps its braces.
				for (String dataitem : dataParsedMap.keySet()) {
					String dataParam = String.valueOf(dataitem);

					// Check if params does not contains any operators.
					if (!MediaUtils.hasNoOperators(dataParam)) {
						dataContains = true;
						controlId = controlId.replace(
								"{" + dataParam + "}",
								dataParam);
					}
					// If the params doesnot contains any math funa and present
					// in current page [ ie values ] are replaced.
					else if (controlWidgets.containsKey(dataParam)) {
						Object dataValue = getControlWidgetValue(controlWidgets
								.get(dataParam));
						dataValue = String.valueOf(dataValue);

						if (!TextUtils.isEmpty((String) dataValue)) {
							if (((String) dataValue)
									.equalsIgnoreCase("null")) {
								dataValue = "";
							}
						} else {
							dataValue = "";
						}

						// Replace the params with the controllers o the current
						// page.
						controlId = controlId.replace(
								"{" + dataParam + "}",
								(String) dataValue);
					}

					returnvalue = controlId;
				}

				// Check if any of the param have operators. If yes having
				// parse the string and get the equation and then perform
				// equation calculation and return the results
				if (dataContains) {
					ExpressionEvaluator expressionEvaluator = new ExpressionEvaluator();

					if (TextUtils.isEmpty(controlId)) {
						controlId = "0";
						returnvalue = controlId;
					}

					// The evaluator's result is parsed as a float and cast to int, which truncates
					// toward zero and saturates past the int range: "7.9" gives "7", "-2.5" gives
					// "-2" and "3e10" gives "2147483647".
					returnvalue = (Object) String.valueOf((int) Float.valueOf(
							expressionEvaluator.evaluate(controlId)).floatValue());
				} else {
					return returnvalue;
				}
			} else {
				if (controlWidgets.containsKey(controlId)) {
					textValue = getControlWidgetValue(controlWidgets
							.get(controlId));
				} else {
					textValue = "";
				}

				return textValue;
			}
		} catch (Exception e) {
			// returnvalue already holds the text with every known key substituted, so an
			// expression that is not a number comes back as that text instead of "".
			if (e instanceof NumberFormatException) {
				// Ignore this type of exception as this is related number
				// format. Hence we cannot convert it to do arthimetic
				// thats why we add it in try catch.
			} else {
				Logger.error(TAG + " getCurrentPageControlValue ",
						e.getMessage());
				returnvalue = "";
			}
		}

		return returnvalue;
	}

	/**
	 * Method to get from the source value from the map.
	 * 
	 * @param SourceMap
	 * @return The value
	 */
	public Object getValueFromSourceMap(LinkedHashMap<String, Object> SourceMap,
			ArrayList<Object> dataList) {
		Object retrunvalue = "";

		try {
			// Both keys are required. A null map or an unknown source_type is logged and gives "".
			if (SourceMap.containsKey("source_type")
					&& SourceMap.containsKey("source_value")) {
				if (!TextUtils.isEmpty(String
						.valueOf(SourceMap.get("source_type")).toUpperCase())) {
					retrunvalue = getValueFromSourceType(DataSourceType
							.valueOf(String.valueOf(SourceMap.get("source_type"))
									.toUpperCase()), String.valueOf(SourceMap
							.get("source_value")), SourceMap, dataList);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " getValueFromSourceType ", e.getMessage());
		}

		return retrunvalue;

	}

	/**
	 * Method to get Timestamp.
	 * 
	 * @return The String.
	 */
	public String getCurrentTimestamp() {
		// The text has the form "yyyy-mm-dd hh:mm:ss.f" in the device time zone, with up to nine
		// fraction digits and trailing zeros dropped.
		return new Timestamp(Calendar.getInstance().getTimeInMillis())
				.toString();
	}

	/**
	 * Method to get values of the device.
	 * 
	 * @param deviceType
	 *            The type of device info.
	 * @param SourceMap
	 *            : Might be null cased if contact id and other related params
	 *            to be obtained.
	 * @param dataList
	 *            ; Might be null cased if contact id and other related params
	 *            to be obtained.
	 * @return The string.
	 */
	public String getDeviceValue(DeviceInfoType deviceType,
			LinkedHashMap<String, Object> SourceMap, ArrayList<Object> dataList) {
		String returnValue = "";

		switch (deviceType) {
		case CONTACT_ID:
			// Get the contact info for which the contact id is to be
			// retrieved.
			String fullName = "";
			String MobileNo = "";
			String email = "";
			if (SourceMap != null) {
				if (SourceMap.containsKey("full_name")) {
					// Each contact field is itself a source map resolved against the same
					// dataList; a missing key leaves that field "".
					fullName = String.valueOf(getValueFromSourceMap(
							(LinkedHashMap<String, Object>) SourceMap
									.get("full_name"), dataList));
				}
				if (SourceMap.containsKey("CONTACT_EMAIL")) {
					email = String.valueOf(getValueFromSourceMap(
							(LinkedHashMap<String, Object>) SourceMap
									.get("CONTACT_EMAIL"), dataList));
				}
				if (SourceMap.containsKey("MOBILE_NUMBER")) {
					MobileNo = String.valueOf(getValueFromSourceMap(
							(LinkedHashMap<String, Object>) SourceMap
									.get("MOBILE_NUMBER"), dataList));
				}
				ContactsHelper contactHelper = new ContactsHelper(hbActivity);
				returnValue = contactHelper.findContactId(fullName, MobileNo,
						email);
			} else {
				// Without a source map the contact id is null, not "" as for the other device
				// values.
				returnValue = null;
			}
			break;
		case DEVICE_TYPE:
			// Get device type.
			returnValue = "android";
			break;
		case MANUFACTURE:
			// Get the manufacture type.
			returnValue = String.valueOf(Build.MANUFACTURER);
			break;
		case DEVICE_UUID:
		case UDID:
			// Get the UUID of the device.
			returnValue = getDeviceToken();
			break;
		case BRAND:
			// Get the Brand of the device.
			returnValue = String.valueOf(Build.BRAND);
			break;
		case IPHONE_TYPE:
			// Get the device model.
			returnValue = Build.MODEL;
			break;
		case DEVICE_MANUFACTURE:
			// Get the manufacture.
			returnValue = Build.MANUFACTURER;
			break;
		case DEVICE_VERSION:
			// Get the version.
			returnValue = String.valueOf(Build.VERSION.SDK_INT);
			break;
		case DEVICE_SYSTEM_VERSION:
			// Get the device system version.
			returnValue = String.valueOf(getSdkVersionName());
			break;
		default:
			// Get from local device info class.
			returnValue = DeviceInfoHelper.getDeviceInfo(hbActivity,
					deviceType);

			break;
		}
		return returnValue;
	}

	/**
	 * Method to get value from stored session.
	 * 
	 * @param sessionKey
	 *            The Key for session.
	 * @return The String.
	 */
	public String getSessionValue(String sessionKey, String Type) {
		String value = "";

		try {
			value = "";

			// Get the session details
			JSONObject NoneValue = new JSONObject();
			NoneValue = new JSONObject();
			JSONObject tempSessionStore = sessionStore.getJson("TEMPORARY_SESSION", NoneValue);

			// The temporary session is the fallback for the permanent one.
			JSONObject permSessionStore = sessionStore.getJson("PERMANENT_SESSION", tempSessionStore);

			if (permSessionStore != null && permSessionStore.has(sessionKey)) {
				value = permSessionStore.getString(sessionKey);
			} else if (tempSessionStore != null
					&& tempSessionStore.has(sessionKey)) {
				value = tempSessionStore.getString(sessionKey);
			} else if ("current_location_latitude".equalsIgnoreCase(sessionKey)
					|| "current_location_longitude"
							.equalsIgnoreCase(sessionKey)) {
				value = sessionStore.getString(sessionKey, "");
			} else {
				value = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Method to get data from response [ eg: webservice etc.]
	 * 
	 * @param dataList
	 *            The data from which response is to obtained.
	 * @param sourceValue
	 *            The key.
	 * @param eval
	 *            True if evaluation required.
	 * @return The String.
	 */
	@SuppressWarnings("rawtypes")
	public String getResponseParaValue(ArrayList<Object> dataList,
			String sourceValue, boolean eval) {
		Object returnValue = sourceValue;

		try {
			if (TextUtils.isEmpty(sourceValue)) {
				return "";
			}

			// Unless both braces are present, the whole value is a path into dataList; with them
			// it is a template whose braced keys are substituted.
			if ((!sourceValue.contains("{")) || (!sourceValue.contains("}"))) {
				// Fetch the data. [ the data inside may also contains other data
				// eg: map inside map, list inside list etc.
				returnValue = mediaUtils.getChildMapData(dataList, sourceValue);

				// If after parsing the data object we are getting map of data
				// contains, then check it as list and populate the value.
				if (ArrayList.class.isInstance(returnValue)) {
					// Return size of the list.
					ArrayList<?> checkDataList = (ArrayList<?>) returnValue;

					// A list resolves to its size as text, for example three items give "3"; an
					// empty list gives "" rather than "0". Maps are handled the same way below.
					if (checkDataList != null && !checkDataList.isEmpty()) {
						return String.valueOf(checkDataList.size());
					} else {
						return "";
					}
				} else if (LinkedHashMap.class.isInstance(returnValue)) {
					// Return size of the map.
					LinkedHashMap<?, ?> checkMapList = (LinkedHashMap<?, ?>) returnValue;

					if (checkMapList != null && !checkMapList.isEmpty()) {
						return String.valueOf(checkMapList.size());
					} else {
						return "";
					}
				} else {
					// Only String, Integer, Boolean, Float and Double values are turned into text;
					// any other type, including Long and null, yields "".
					if (String.class.isInstance(returnValue)) {
						return String.valueOf(returnValue);
					} else if (Integer.class.isInstance(returnValue)
							|| Boolean.class.isInstance(returnValue)
							|| Float.class.isInstance(returnValue)
							|| Double.class.isInstance(returnValue)) {
						return String.valueOf(returnValue);
					} else {
						return "";
					}
				}
			} else {
				LinkedHashMap<String, Object> dataParsedMap = MediaUtils
						.parseBracedKeys(sourceValue);

				if (dataParsedMap == null) {
					return "";
				}

				boolean dataContains = false;
				Object dataValue = "";
				String dataParam;
				for (String dataItem : dataParsedMap.keySet()) {
					dataParam = String.valueOf(dataItem);

					// Check if params does not contains any operators.
					if (!MediaUtils.hasNoOperators(dataParam)) {
						dataContains = true;
						sourceValue = sourceValue.replace(
								"{" + dataParam + "}",
								dataParam);
					} else {
						dataValue = mediaUtils.getChildMapData(dataList, dataParam);
						dataValue = String.valueOf(dataValue);

						if (!TextUtils.isEmpty((String) dataValue)) {
							if (((String) dataValue).equalsIgnoreCase("null")) {
								dataValue = "";
							}
						} else {
							dataValue = "";
						}

						// Replace the params with the controllers o the current
						// screen.
						sourceValue = sourceValue.replace(
								"{" + dataParam + "}",
								(String) dataValue);
					}

					returnValue = sourceValue;
				}

				returnValue = sourceValue;

				// Evaluation runs only when eval is true and at least one key carried an operator;
				// otherwise the substituted text is returned unchanged.
				if (eval && dataContains) {
					// Check if any of the param have operators. If yes
					// having
					// parse the string and get the equation and then
					// perform
					// equation calculation and return the results
					ExpressionEvaluator expressionEvaluator = new ExpressionEvaluator();

					// If received null or empty
					if (TextUtils.isEmpty((String) returnValue)) {
						returnValue = "0";
					}

					return String.valueOf((int) Float.valueOf(
							expressionEvaluator.evaluate((String) returnValue)).floatValue());
				} else {
					return (String) returnValue;
				}
			}
		} catch (Exception e) {
			// returnValue was set to the substituted text before evaluation, so a result that is
			// not a number returns that text instead of "".
			if (e instanceof NumberFormatException) {
				// Ignore this type of exception as this is related number
				// format. Hence we cannot convert it to do arthimetic
				// thats why we add it in try catch.
				return (String) returnValue;
			} else {
				Logger.error(TAG + " getResponseParaValue ", e.getMessage());
				returnValue = "";
			}

			return (String) returnValue;
		}
	}

	/**
	 * Method to get from the static value from the map.
	 * 
	 * @param SourceMap
	 *            The source map.
	 * @return The static value.
	 */
	@SuppressWarnings("deprecation")
	public String getStaticValue(LinkedHashMap<String, Object> SourceMap) {
		String staticValue = "";

		if (SourceMap != null && SourceMap.containsKey("source_value")) {
			// getActivity must return a ContextProvider or the cast throws; when called through
			// getValueFromSourceType this yields "".
			staticValue = ResourceUtils.getResolvedString((ContextProvider)getActivity(),
					String.valueOf(SourceMap.get("source_value")));
		}

		return staticValue;
	}

	/**
	 * Method to get parameter details containing the source related details.
	 * 
	 * @param Parameters
	 * @return The parameter values.
	 */
	public LinkedHashMap<String, Object> getParameterValuesMap(
			ArrayList<LinkedHashMap<String, Object>> Parameters,
			ArrayList<Object> dataList) {
		// Parameter values
		parameterValues = new LinkedHashMap<>();
		// Each call starts a new map, so maps returned by earlier calls are not changed. A null
		// list throws and the empty map is returned.
		try {

			String paramName;
			DataSourceType sourceType;
			Object sourceValue = "";
			for (LinkedHashMap<String, Object> parameter : Parameters) {
				if (parameter != null && parameter.containsKey("source_type")
						&& parameter.containsKey("param_name")) {
					// An unknown source_type makes valueOf throw; that parameter is logged and
					// skipped, and the loop goes on with the next one.
					try {
						sourceType = DataSourceType.valueOf(String
								.valueOf(parameter.get("source_type")).toUpperCase());
					} catch (IllegalArgumentException e) {
						Logger.error(TAG + " #getParameterValuesMap", e.getMessage());
						continue;
					}

					// Get the source values.
					if (parameter.containsKey("source_value")) {
						// A parameter without source_value gets "", whatever its type.
						sourceValue = getValueFromSourceType(sourceType,
								String.valueOf(parameter.get("source_value")),
								parameter, dataList);
					} else {
						sourceValue = "";
					}

					// Get param name.
					if (sourceType != null) {
						paramName = String.valueOf(parameter.get("param_name"));

						// Check if it has to be added to data source.
						String hasToSetInDataSource = "true";

						if (parameter.containsKey("add_to_datasource")) {
							hasToSetInDataSource = String.valueOf(parameter
									.get("add_to_datasource"));
						}

						// Only "true", in any case, adds the parameter; a missing flag counts as
						// "true".
						if (hasToSetInDataSource.equalsIgnoreCase("true")) {
							// Add value with param name to map.
							parameterValues.put(paramName, sourceValue);
						}
					}
				}
			}

		} catch (Exception e) {
			Logger.error(TAG + " #getParameterValuesMap", e.getMessage());
		}

		return parameterValues;
	}

	public void initialize(Activity activity) {

		try {
			this.activity = activity;
			this.setHbActivity((HBBaseActivity) activity);
			this.application = (BaseApplication) this.activity
					.getApplicationContext();
			this.sessionStore = AppPreferences.getInstance(activity);
			this.mediaUtils = new MediaUtils();
			// The top screen is not checked for null here. If it is missing, the exception is
			// caught after the fields above were already rebound, so controlDetails and appConfig
			// keep the values of the previous screen.
			this.controlDetails = getHbActivity().getTopScreen()
					.getControlDetails();
			this.appConfig = getHbActivity().getTopScreen().getControlConfig();
		} catch (Exception oe) {
			oe.printStackTrace();
		}

	}

	public void setHbActivity(HBBaseActivity hbActivity) {
		this.hbActivity = hbActivity;
	}

	/**
	 * Method to store values to session.
	 * 
	 * @param key
	 *            The key.
	 * @param value
	 *            The value.
	 * @param Type
	 *            The type of session.
	 */
	public void saveSessionValue(String key, String value, String Type) {
		// Type "0" writes the temporary session and any other value writes the permanent one; a
		// null Type throws and nothing is saved. The whole session object is read, changed and
		// written back, so the key replaces any earlier value.
		try {
			// Check the session is to be saved as per the type to temporary or
			// permanent

			if (Type.equalsIgnoreCase("0")) {
				// Save to temporary session
				JSONObject NoneValue = new JSONObject();// to
														// avoid
														// pass
														// of
														// null
														// default
														// argument
				JSONObject tempSessionStore = sessionStore.getJson(
						"TEMPORARY_SESSION", NoneValue);

				if (tempSessionStore == null) {
					tempSessionStore = new JSONObject();
				}
				tempSessionStore.put(key, value);

				sessionStore.saveJson("TEMPORARY_SESSION", tempSessionStore);
			} else {
				// Save to permanent session
				JSONObject NoneValue = new JSONObject();// to
														// avoid
														// pass
														// of
														// null
														// default
														// argument
				JSONObject permSessionStore = sessionStore.getJson(
						"PERMANENT_SESSION", NoneValue);

				if (permSessionStore == null) {
					permSessionStore = new JSONObject();
				}
				permSessionStore.put(key, value);

				sessionStore.saveJson("PERMANENT_SESSION", permSessionStore);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set value to current page. [ eg: controls etc. ]
	 * 
	 * @param currentValue
	 * @param SourceMap
	 */
	public void setValueToSourceType(String currentValue,
			LinkedHashMap<String, Object> SourceMap, ArrayList<Object> dataList) {

		try {
			if (SourceMap.containsKey("source_type")
					&& SourceMap.containsKey("source_value")) {
				DataSourceType sourceType = DataSourceType.valueOf(String
						.valueOf(SourceMap.get("source_type")).toUpperCase());
				Object sourceValue = String.valueOf(SourceMap.get("source_value"));

				switch (sourceType) {
				case CURRENTPAGE:
					// Get the current screen controls.
					getControlDetails().getControlDataHandler().storeValue(
							(String) sourceValue, currentValue);
					break;
				case SESSION:
					// Save to session.
					// If session type is not given then it would be
					// permanent by defualt.
					String sessionsType = "1";

					if (SourceMap.containsKey("SESSION_TYPE")) {
						sessionsType = String.valueOf(SourceMap
								.get("SESSION_TYPE"));
					}

					// Get the param name.
					String sessionKey = "";
					// The session key is param_name when present, otherwise the source value
					// itself.
					if (SourceMap.containsKey("param_name")) {
						sessionKey = String.valueOf(SourceMap.get("param_name"));
					} else {
						// Check based on param name.
						sessionKey = (String) sourceValue;
					}

					saveSessionValue(sessionKey, currentValue, sessionsType);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " setValueToSourceType ", e.getMessage());
		}

	}

	protected ControlDataHandler getControlDataHandler() {
		// Unlike getControlDetails, this resolves the top screen on every call and throws if there
		// is none.
		return this.getHbActivity().getTopScreen().getControlDetails()
				.getControlDataHandler();
	}

	public Object getControlWidgetValue(ControlWidget ctrl) {
		return getControlDataHandler().fetchControlData(ctrl, null);
	}

	/**
	 * Resolves either a plain control id of the top screen or a braced template whose keys name
	 * controls; an unknown plain id gives "".
	 */
	public Object getPageControlValue(String controlId) {
		Object returnvalue = controlId;
		Object textValue = "";

		try {
			controlWidgets = this.getHbActivity().getTopScreen()
					.getControlWidgets();

			// If containes any math expression.
			if ((controlId.contains("{")) && (controlId.contains("}"))) {
				// Get dynamic map of { .. }
				LinkedHashMap<String, Object> dataParsedMap = MediaUtils
						.parseBracedKeys(controlId);

				if (dataParsedMap == null) {
					return "";
				}

				boolean dataContains = false;
				for (String dataitem : dataParsedMap.keySet()) {
					String dataParam = String.valueOf(dataitem);

					// Check if params does not contains any operators.
					if (!MediaUtils.hasNoOperators(dataParam)) {
						dataContains = true;
						controlId = controlId.replace(
								"{" + dataParam + "}",
								dataParam);
					}
					// Params without operators that are controls of the
					// current page are replaced by their values.
					else if (controlWidgets.containsKey(dataParam)) {
						Object dataValue = getControlValue(controlWidgets
								.get(dataParam));
						dataValue = String.valueOf(dataValue);

						if (!TextUtils.isEmpty((String) dataValue)) {
							if (((String) dataValue)
									.equalsIgnoreCase("null")) {
								dataValue = "";
							}
						} else {
							dataValue = "";
						}

						controlId = controlId.replace(
								"{" + dataParam + "}",
								(String) dataValue);
					}

					returnvalue = controlId;
				}

				// Evaluate the expression if any param contains operators.
				if (dataContains) {
					ExpressionEvaluator expressionEvaluator = new ExpressionEvaluator();

					if (TextUtils.isEmpty(controlId)) {
						controlId = "0";
						returnvalue = controlId;
					}

					returnvalue = (Object) String.valueOf((int) Float.valueOf(
							expressionEvaluator.evaluate(controlId)).floatValue());
				} else {
					return returnvalue;
				}
			} else {
				if (controlWidgets.containsKey(controlId)) {
					textValue = getControlValue(controlWidgets
							.get(controlId));
				} else {
					textValue = "";
				}

				return textValue;
			}
		} catch (Exception e) {
			if (e instanceof NumberFormatException) {
				// A value that is no number cannot be evaluated, so the
				// replaced text is returned.
			} else {
				Logger.error(TAG + " getCurrentPageControlValue ",
						e.getMessage());
				returnvalue = "";
			}
		}

		return returnvalue;
	}

	/**
	 * Method to get vlaue of list
	 * 
	 * @param sourceType
	 * @param sourceValue
	 * @param SourceMap
	 * @return The list value from source type.
	 */
	public ArrayList<Object> getListValueFromSourceType(
			DataSourceType sourceType, String sourceValue,
			LinkedHashMap<String, Object> SourceMap, ArrayList<Object> dataList) {
		ArrayList<Object> returnList;

		try {
			switch (sourceType) {
			case PREVIOUSPAGE:
				// Get the previous screen list from the source value.
				returnList = getPreviousPageList(sourceValue);
				break;
			case RESPONSE:
				// Get the response list based on source value.

				if (!TextUtils.isEmpty(sourceValue)) {
					// Fetch the data. [ the data inside may also contains other
					// data
					// eg: map inside map, list inside list etc.
					Object nestedList = mediaUtils.getChildMapData(dataList, sourceValue);

					// If after parsing the data object we are getting map of
					// data
					// contains, then check it as list and populate the value.
					if (ArrayList.class.isInstance(nestedList)) {
						returnList = (ArrayList<Object>) nestedList;
					} else {
						// A response value that is not a list falls back to the static file named
						// by source_value.
						returnList = getStaticListValue(SourceMap);
					}
				} else {
					// An empty source value returns dataList itself, not a copy.
					returnList = dataList;
				}

				break;
			case STATIC:
				// Get the static file related data.
				returnList = getStaticListValue(SourceMap);
				break;
			default:
				// return event list
				returnList = getEventList();
			}
		} catch (Exception e) {
			Logger.error(TAG + " getListValueFromSourceType ", e.getMessage());

			// An unknown or null type, or any failure, falls back to the event list of the top
			// screen; if that also fails, the exception leaves this catch block.
			returnList = getEventList();
		}

		return returnList;
	}

	/**
	 * Method to get the data and list contaiing data based on provided params.
	 * 
	 * @param sourceValue
	 * @param filePath
	 * @return The data object.
	 */
	public ArrayList<Object> getDataFileList(String sourceValue, String filePath) {
		ArrayList<Object> returnData = null;

		try {
			if (!TextUtils.isEmpty(sourceValue)) {
				// Fetch the file content.
				returnData = loadDataFile(sourceValue);

				MediaUtils mediaHelper = new MediaUtils();
				if (!TextUtils.isEmpty(filePath)) {
					Object returnObject = mediaHelper.getChildMapData(returnData, filePath);

					// The sub-list is returned only if filePath resolves to a list; otherwise the
					// whole file list is returned, and an empty sourceValue gives null.
					if (ArrayList.class.isInstance(returnObject)) {
						return (ArrayList<Object>) returnObject;
					}
				}
			}
		} catch (Exception ex) {
			Logger.error(TAG + " getDataFileData ", ex.getMessage());
			returnData = null;
		}

		return returnData;
	}

	/**
	 * Method to get the list value from static data file.
	 * 
	 * @param SourceMap
	 *            The source map.
	 * @return The list data.
	 */
	public ArrayList<Object> getStaticListValue(
			LinkedHashMap<String, Object> SourceMap) {
		ArrayList<Object> returnStaticData = null;

		if (SourceMap != null && SourceMap.containsKey("source_value")) {
			// Work on the file and get data list.
			returnStaticData = loadDataFile(String.valueOf(SourceMap
					.get("source_value")));
		}

		return returnStaticData;
	}

	/**
	 * Method to execute session data saving to the persistance storage.
	 * 
	 * @param dataList
	 * @param SessionList
	 */
	public void setSessionValues(ArrayList<Object> dataList,
			ArrayList<LinkedHashMap<String, Object>> SessionList) {
		if (SessionList != null) {
			for (LinkedHashMap<String, Object> session : SessionList) {
				if (session != null && session.containsKey("source_type")
						&& session.containsKey("source_value")
						&& session.containsKey("param_name")) {
					// An empty source value is skipped, so no session key is written for it.
					if (TextUtils.isEmpty(String.valueOf(session
							.get("source_value")))) {
						continue;
					}

					// Get the value and set the session by params using the
					// type passed with it.
					String sessionValue = getResponseParaValue(dataList,
							String.valueOf(session.get("source_value")), true);

					// By default set the session type to permanent.
					String sessionType = "1";
					if (session.containsKey("SESSION_TYPE")) {
						sessionType = String.valueOf(session.get("SESSION_TYPE"));
					}

					// Save value and key to the specified session type.
					saveSessionValue(String.valueOf(session.get("param_name")),
							sessionValue, sessionType);
				}
			}
		}
	}

	public Bundle getControlBundle() {
		// The bundle is built from the widgets of the current top screen, and the field is
		// refreshed with them.
		controlWidgets = this.getHbActivity().getTopScreen()
				.getControlWidgets();
		return getControlDataHandler().createBundle(controlWidgets);
	}

	/**
	 * Method to get controller value by controller name.
	 * 
	 * @param controlName
	 * @return The string.
	 */
	public Object getControlValueByName(String controlName) {
		return getControlDataHandler().getStoredData(controlName);
	}

	/**
	 * Method to remove session data
	 * 
	 * @param sessionKey
	 *            The Key for session.
	 */
	public void removeSessionValue(String sessionKey, String Type) {
		// Temporary Session
		JSONObject NoneValue = new JSONObject();
		JSONObject tempSessionStore = sessionStore.getJson(
				"TEMPORARY_SESSION", NoneValue);

		// The key is removed from both the temporary and the permanent session, and both are
		// written back even when the key was absent.
		if (tempSessionStore != null && tempSessionStore.has(sessionKey)) {
			tempSessionStore.remove(sessionKey);
		}

		this.sessionStore.saveJson("TEMPORARY_SESSION", tempSessionStore);
		// permanent Session
		NoneValue = new JSONObject();
		JSONObject permSessionStore = sessionStore.getJson(
				"PERMANENT_SESSION", NoneValue);

		if (permSessionStore != null && permSessionStore.has(sessionKey)) {
			permSessionStore.remove(sessionKey);
		}

		this.sessionStore.saveJson("PERMANENT_SESSION", permSessionStore);

	}

	public String getDeviceToken() {
		MediaUtils mediaUtils = new MediaUtils();
		return mediaUtils.getAndroidIdHash(getActivity());
	}

	/**
	 * Method to convert file content to data contained list.
	 * 
	 * @param dataSource
	 *            The data source value.
	 * @return The data list.
	 */
	protected ArrayList<Object> loadDataFile(String dataSource) {
		try {
			if (!TextUtils.isEmpty(dataSource)) {
				fileData = null;
				MediaUtils mediaHelper = new MediaUtils();
				String dataPath = "data/";

				// The literal is never empty, so only tablet mode decides this branch.
				if (!TextUtils.isEmpty("data/")
						&& application.isTabletMode()) {
					// Check if this language contains in asset folder or not. If
					// yes pass it else pass main data directory.
					String tempDataPath = "data-"
							+ getActivity().getResources().getConfiguration().locale
									.getLanguage();

					if (hasAssetFile(tempDataPath)) {
						dataPath = tempDataPath + File.separator;
					} else {
						dataPath = "data/";
					}
				}

				// The ".json" suffix is added only when it is missing, so "items" and "items.json"
				// read the same file.
				if (dataSource.endsWith(".json")) {
					// Get the data from asset.
					fileContent = mediaHelper.readAssetString(getActivity(),
							dataPath + dataSource);
				} else {
					fileContent = mediaHelper.readAssetString(getActivity(),
							dataPath + dataSource + ".json");
				}

				// Parse data to list.
				dataParser = new JsonListParser();
				fileData = dataParser.parseList(fileContent);
			}
		} catch (Exception ex) {
			Logger.error(TAG + " convertFileData ", ex.getMessage());
		}

		// fileData is a field, so an empty name returns the list from this instance's previous
		// load, or null if there was none; a failed read or a failed parse returns null.
		return fileData;
	}

	public Activity getActivity() {
		return this.activity;
	}

	public boolean hasAssetFile(String filename) {
		// The root listing of the assets is read once and cached for this instance, even across
		// initialize; only top-level names are checked.
		if (assetFileList == null) {
			assets = activity.getAssets();

			try {
				assetFileList = Arrays.asList(assets.list(""));
			} catch (IOException e) {
				// do nothing
			}
		}

		return assetFileList.contains(filename);
	}

	public ControlDetails getControlDetails() {
		return this.controlDetails;
	}

	/**
	 * Method to get the list content from the previous screen.
	 * 
	 * @param key
	 *            The key.
	 * @return The value.
	 */
	public ArrayList<Object> getPreviousPageList(String key) {
		ArrayList<Object> listData = null;

		if (application == null) {
			application = (BaseApplication) getActivity()
					.getApplicationContext();
		}

		// Get the current screen params and get the value in it based on the
		// key.
		ScreenFragment currentScreen = getHbActivity().getTopScreen();

		// Get the data for previous screen.
		if (currentScreen != null) {
			Bundle data = currentScreen.getArguments();

			// Get data from bundle.
			if (data != null && data.containsKey(key + "_list")) {
				// The top screen's arguments carry a list under key + "_list" as a
				// StateMaintainData parcel; without that entry the result is null.
				StateMaintainData maintainData = data.getParcelable(key
						+ "_list");

				// Get list from the parcelable data.
				listData = maintainData.getItems();
			}
		}
		return listData;
	}

	/**
	 * Method to get the value from previous screen.
	 * 
	 * @param key
	 *            The key.
	 * @return The value.
	 */
	public String getPreviousPageValue(String key) {
		String value = "";
		try {
			if (application == null) {
				application = (BaseApplication) getActivity()
						.getApplicationContext();
			}

			// Get the current screen params and get the value in it based on
			// the
			// key.
			ScreenFragment currentScreen = hbActivity.getTopScreen();
			if (currentScreen == null) {
				// If no top screen is known, the fragment is looked up through the control details
				// by layout name.
				currentScreen = (ScreenFragment) getControlDetails()
						.getFragmentManager().findFragmentByTag(
								this.getControlDetails().getLayoutName());
			}
			// Get the data for previous screen.
			if (currentScreen != null) {
				Bundle data = currentScreen.getArguments();

				// Get data from bundle.
				if (data != null && data.containsKey(key)) {
					value = String.valueOf(data.get(key));
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " getPreviousPageValue ", e.getMessage());
		}

		return value;
	}

	public ArrayList<Object> getEventList() {
		return this.getHbActivity().getTopScreen().getControlDetails()
				.getEventHandler().getListResponseData();
	}

	public HBBaseActivity getHbActivity() {
		return hbActivity;
	}

}
