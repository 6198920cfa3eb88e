/*
 * Forwards every parameter operation to one SourceValueResolver built from an Activity, so screens
 * can resolve, split, format, store and read parameter values without knowing the resolver. Each
 * public method is a one-line delegate, and none of them checks for a null resolver. The resolver
 * is created in the constructor but is only given the activity through initialize by reinitialize
 * or attachActivity. The handler keeps the activity so that reinitialize can build a fresh
 * resolver later.
 */
package com.renmetra.lib.config.parameters;

import android.app.Activity;
import android.os.Bundle;

import com.renmetra.lib.common2.DataSourceType;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** <p>Delegates parameter lookup and storage to a SourceValueResolver.</p> */
public class ParametersHandler extends ParameterBase {

    private static final String TAG = ParametersHandler.class.getName();
    private SourceValueResolver sourceValueResolver;
    private Activity activity;

    /**
     * Any exception from building the resolver is only logged, which leaves sourceValueResolver
     * null; later delegate calls would then fail, and attachActivity reports this case as an
     * uninitialized handler.
     */
    public ParametersHandler(Activity activity) {
        try {
            this.activity = activity;
            sourceValueResolver = new SourceValueResolver(activity);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public Object resolveValue(DataSourceType dataSrcType, String strParaId, LinkedHashMap<String, Object> srcMap, ArrayList<Object> arrResponse) {
        return sourceValueResolver.getValueFromSourceType(dataSrcType, strParaId, srcMap, arrResponse);
    }

    public Object resolveMap(LinkedHashMap<String, Object> srcMap, ArrayList<Object> arrResponse) {
        return sourceValueResolver.getValueFromSourceMap(srcMap, arrResponse);
    }

    public String formatList(ArrayList<Object> arrResponse, String strParaId, boolean bAppendSearchStr) {
        return sourceValueResolver.getResponseParaValue(arrResponse, strParaId, bAppendSearchStr);
    }

    public ArrayList<Object> splitValues(String strFileName, String strParaVal) {
        return sourceValueResolver.getDataFileList(strFileName, strParaVal);
    }

    public LinkedHashMap<String, Object> getParameterValuesMap(ArrayList<LinkedHashMap<String, Object>> arrCachedList, ArrayList<Object> lstPara) {
        return sourceValueResolver.getParameterValuesMap(arrCachedList, lstPara);
    }

	/**
	 * Replaces the resolver with a new one built and initialized from the stored activity, so
	 * whatever state the old resolver held is no longer reachable from this handler.
	 */
	public void reinitialize() {
		sourceValueResolver = new SourceValueResolver(this.activity);
		sourceValueResolver.initialize(this.activity);
	}

	/**
	 * A null activity is rejected first; a null resolver means the constructor failed. Only when
	 * both are present is the activity stored and passed to initialize.
	 */
	public void attachActivity(Activity activity) throws Exception {
		if (activity == null)
            throw new Exception("NullPointerException activity null");
		else if (sourceValueResolver != null) {
			this.activity = activity;
			sourceValueResolver.initialize(activity);
		}
		else
			throw new Exception("Parameter Handler Null.ParameterHandler is not initialize");
	}


    public void storeParameter(String strParaId, String strValueMapKey, String value){
        sourceValueResolver.saveSessionValue(strParaId, strValueMapKey, value);
    }

    public void storeValues(String strParaId, LinkedHashMap<String, Object> mapResult, ArrayList<Object> lstPara) {
        sourceValueResolver.setValueToSourceType(strParaId, mapResult, lstPara);
    }

    public Bundle getParameterBundle(){
        return sourceValueResolver.getControlBundle();
    }

    public String lookupParameter(String strParaId, String strKey){
        return sourceValueResolver.getSessionValue(strParaId,strKey);
    }
    public ArrayList<Object> collectParameters(DataSourceType srcType, String strMapKey, LinkedHashMap<String, Object> srcMap, ArrayList<Object> lstPara) {
		return sourceValueResolver.getListValueFromSourceType(srcType, strMapKey, srcMap, lstPara);
	}
    public void updateParameters(ArrayList<Object> lstPara, ArrayList<LinkedHashMap<String, Object>> arrCachedList) {
        sourceValueResolver.setSessionValues(lstPara,arrCachedList);
    }

    public void putParameter(String strParaId, String value){
        sourceValueResolver.removeSessionValue(strParaId,value);
    }
}
