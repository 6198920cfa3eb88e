/*
 * Holds the shared objects a screen's controls work with: validation, action, condition,
 * data-source, parameter, event and control-data handlers, plus the database manager. It also
 * holds the screen's views, fragment objects and bundle, and the collections of ControlWidget
 * objects. Nearly every member is a plain getter/setter pair that stores the reference as given.
 * Only addMapControlDetails and addListControlWidgets create their collection on first use and
 * merge into it. Fields stay null until a caller sets them.
 */
package com.renmetra.lib.uicontrols;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.teldavo.database.DatabaseManager;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.action.ActionHandler;
import com.renmetra.lib.config.condition.ConditionEvaluator;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.datasource.DataSourceHandler;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.config.validation.ValidationHandler;
import com.renmetra.lib.fileutils.FileDownloader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ControlDetails {

	private ValidationHandler clsValidationHandler;
	private ActionHandler clsActionHandler;

	private ControlDataHandler clsControlDataHandler;

	private ConditionEvaluator clsConditionHandler;
	private DataSourceHandler clsDataSourceHandler;
	private ParametersHandler clsParametersHandler;
	private ControlEventHandler clsEventHandler;
	private DatabaseManager dbManager;
	private Bundle bundleData;
	/**
	 * viewFragment is read back through getnViewFragment; the left and right panel views are
	 * optional and stored independently.
	 */
	private View viewFragment, leftPanelView, rightPanelView;
	private HBBaseActivity baseActivity;
	private FragmentManager nFragmentManager;
	private Fragment nFragment;
	private FileDownloader clsImageLoader;
	private String layoutName;
	/**
	 * Application-wide key/value data, stored and returned as the same map reference.
	 */
	private LinkedHashMap<String, Object> applicationMapData;

	/**
	 * The screen's controls are held four ways: an ordered list, two insertion-ordered maps and a
	 * general map, all keyed by String. Each is set separately, so nothing keeps them in step.
	 */
	private ArrayList<ControlWidget> listControlWidgets;
	private LinkedHashMap<String, ControlWidget> mapControlEdit;
	private LinkedHashMap<String, ControlWidget> mapAdControl;
	private Map<String, ControlWidget> mapControlWidget;

	public ActionHandler getActionHandler() {
		return clsActionHandler;
	}

	public void setActionHandler(ActionHandler clsActionHandler) {
		this.clsActionHandler = clsActionHandler;
	}

	public LinkedHashMap<String, Object> getApplicationMapData() {
		return applicationMapData;
	}

	public void setApplicationMapData(
			LinkedHashMap<String, Object> applicationMapData) {
		this.applicationMapData = applicationMapData;
	}

	public Map<String, ControlWidget> getMapControl() {
		return mapControlWidget;
	}

	/**
	 * Creates a ConcurrentHashMap on first use, then copies the entries in; a key already present
	 * is overwritten by the new widget. ConcurrentHashMap rejects null keys and values with
	 * NullPointerException. A map installed through setMapControlDetails may be any Map type and
	 * is merged into as it is.
	 */
	public void addMapControlDetails(Map<String, ControlWidget> map) {
		if (this.mapControlWidget == null)
			this.mapControlWidget = (Map<String, ControlWidget>) new ConcurrentHashMap<String, ControlWidget>();
		this.mapControlWidget.putAll(map);
	}

	/**
	 * Replaces the map reference; a later addMapControlDetails merges into this map rather than
	 * creating a new one.
	 */
	public void setMapControlDetails(Map<String, ControlWidget> mapHbControl) {
		mapControlWidget = mapHbControl;
	}

	public void setValidationHandler(ValidationHandler clsValidationHandler) {
		this.clsValidationHandler = clsValidationHandler;
	}

	public ValidationHandler getValidationHandler() {
		return clsValidationHandler;
	}

	public ArrayList<ControlWidget> getListControlWidgets() {
		return listControlWidgets;
	}

	public void setListControlWidgets(ArrayList<ControlWidget> listControlWidgets) {
		this.listControlWidgets = listControlWidgets;
	}

	/**
	 * Creates the list on first use, then appends in the argument's order and keeps duplicates. A
	 * list installed through setListControlWidgets is appended to directly, so the caller's list
	 * changes too.
	 */
	public void addListControlWidgets(ArrayList<ControlWidget> listControlWidgets) {
		if (this.listControlWidgets == null)
			this.listControlWidgets = new ArrayList<ControlWidget>();
		this.listControlWidgets.addAll(listControlWidgets);
	}

	public LinkedHashMap<String, ControlWidget> getMapAdControl() {
		return mapAdControl;
	}

	public void setMapAdControl(LinkedHashMap<String, ControlWidget> mapAdControl) {
		this.mapAdControl = mapAdControl;
	}

	public LinkedHashMap<String, ControlWidget> getMapControlEdit() {
		return mapControlEdit;
	}

	public void setMapControlEdit(
			LinkedHashMap<String, ControlWidget> mapControlEdit) {
		this.mapControlEdit = mapControlEdit;
	}


	public void setConditionHandler(ConditionEvaluator clsConditionHandler) {
		this.clsConditionHandler = clsConditionHandler;
	}

	public ConditionEvaluator getConditionHandler() {
		return clsConditionHandler;
	}

	public void setParametersHandler(ParametersHandler clsParametersHandler) {
		this.clsParametersHandler = clsParametersHandler;
	}

	public ParametersHandler getParametersHandler() {
		return clsParametersHandler;
	}

	public void setDataSourceHandler(DataSourceHandler clsDataSourceHandler) {
		this.clsDataSourceHandler = clsDataSourceHandler;
	}

	public DataSourceHandler getDataSourceHandler() {
		return clsDataSourceHandler;
	}

	public void setControlDataHandler(ControlDataHandler clsControlDataHandler) {
		this.clsControlDataHandler = clsControlDataHandler;
	}

	public ControlDataHandler getControlDataHandler() {
		return clsControlDataHandler;
	}

	public void setEventHandler(ControlEventHandler clsEventHandler) {
		this.clsEventHandler = clsEventHandler;
	}

	public ControlEventHandler getEventHandler() {
		return clsEventHandler;
	}

	public void setDbManager(DatabaseManager dbManager) {
		this.dbManager = dbManager;
	}

	public DatabaseManager getDbManager() {
		return dbManager;
	}

	public void setViewFragment(View viewFragment) {
		this.viewFragment = viewFragment;
	}

	/**
	 * Returns the view stored by setViewFragment, or null if none was set.
	 */
	public View getnViewFragment() {
		return viewFragment;
	}

	public void setBundleData(Bundle bundle) {
		this.bundleData = bundle;
	}

	public Bundle getBundleData() {
		return bundleData;
	}

	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	public void setFragmentManager(FragmentManager nFragmentManager1) {
		this.nFragmentManager = nFragmentManager1;
	}

	public FragmentManager getFragmentManager() {
		return nFragmentManager;
	}

	public void setFragment(Fragment nFragment) {
		this.nFragment = nFragment;
	}

	public Fragment getFragment() {
		return nFragment;
	}

	public void setClsImageLoader(FileDownloader clsImageLoader) {
		this.clsImageLoader = clsImageLoader;
	}

	public FileDownloader getClsImageLoader() {
		return clsImageLoader;
	}

	/**
	 * used to set LeftPanelView
	 */
	public void setLeftPanelView(View leftPanelView) {
		this.leftPanelView = leftPanelView;

	}

	public View getLeftPanelView() {
		return leftPanelView;
	}

	public void setRightPanelView(View rightPanelView) {
		this.rightPanelView = rightPanelView;

	}

	public View getRightPanelView() {
		return rightPanelView;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getLayoutName() {
		return layoutName;
	}

}
