/*
 * A LinearLayout control that fulfils the ICommonControlWork contract while doing little beyond
 * holding its common details. The two-argument constructor reads layout attributes through
 * AttributeHandler under CONTROL_TYPE_ID, hands the details to ControlCommonUtils and applies the
 * configured alpha. The one-argument constructor builds neither, so getCommonHbControlDetails
 * returns null for views made in code. Most interface methods are empty or return null; only the
 * base activity is stored and returned.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITAdView extends LinearLayout implements
        ICommonControlWork {
    private Context context;
    private HBBaseActivity baseActivity;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Set only when the context is a ContextProvider and null otherwise; the attribute constructor
     * needs it to turn the view id into a name.
     */
    private ContextProvider updateContext;
    
    private String strPackageName;
    private static final String LOG = HBRelativeLayout.class.getName();
	private AttributeHandler clsAttributeHandler;
    /**
     * Control type passed to AttributeHandler and ControlCommonUtils; it is not 2, so the
     * toggle-button attribute is never read for this view.
     */
    public static final int CONTROL_TYPE_ID=11145;
    
    /**
     * Code-only constructor: no attributes are read, so the details, handler and utilities stay
     * null.
     */
    public CITAdView(Context cont) {
        super(cont);
        try{
        	context=cont;
        	if(ContextProvider.class.isInstance(context))
        		updateContext=(ContextProvider)context;
        	// The res-auto namespace, where Android places app-defined attributes.
        	strPackageName = "http://schemas.android.com/apk/res-auto";
        }
        catch (Exception exe){
            
        }
    }
    
    public CITAdView(Context cont, AttributeSet attrs) {
        super(cont, attrs);
        try{
            context=cont;
        	if(ContextProvider.class.isInstance(context))
        		updateContext=(ContextProvider)context;
            strPackageName = "http://schemas.android.com/apk/res-auto";
            clsAttributeHandler=new AttributeHandler(context, attrs, strPackageName);
            // A view with an id uses its resource entry name as text, others an empty string. When
            // the context is not a ContextProvider and the view has an id, this call throws and
            // the empty catch leaves details and utilities null.
            String controlIdText=(getId()>0)?
	       	updateContext.getResources().getResourceEntryName(getId()):"";
	
	           clsCommonHbControlDetails=clsAttributeHandler.getControlCommonDetail(getId(), controlIdText, CONTROL_TYPE_ID);
	           controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
	           // Applies the parsed hbSetAlpha, which is 1 when that attribute is absent or does
	           // not parse.
	           controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
        }catch (Exception e) {
        	
        }
    }

 
    
  
/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getControlObject()
 */
@Override
  public Object getControlObject() {
      // The view itself is the control object.
      return this;
  }
  
  /* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getDataFromControl()
 */
@Override
  public Object getDataFromControl() {
      return null;
  }



/**
 * Property changes, map data, item data, listeners and animations are all ignored by this control,
 * and the getters for them return null.
 */
@Override
public void changeObjectProperty(PropertyKey AppCommonEnum,
        String operationKey, String objectKey,
        ArrayList<Object> aarrayListAnimation) {
    
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getBaseActivity()
 */
@Override
public HBBaseActivity getBaseActivity() {
    // Null until setBaseActivity is called; neither constructor sets it.
    return baseActivity;
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#setBaseActivity(com.renmetra.fragments.HBBaseActivity)
 */
@Override
public void setBaseActivity(HBBaseActivity aBaseActivity) {
    baseActivity =aBaseActivity;
    
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getCommonHbControlDetails()
 */
@Override
public HBControlCommonDetails getCommonHbControlDetails() {
    // Null for views built in code or when attribute reading failed in the constructor.
    return clsCommonHbControlDetails;
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#setMapData(java.util.LinkedHashMap)
 */
@Override
public void setMapData(
        LinkedHashMap<String, Object> mapListItemsIDAndObjectHBExpandList) {
    
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getMapData()
 */
@Override
public LinkedHashMap<String, Object> getMapData() {
    return null;
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#setData(java.lang.String, com.renmetra.lib.uicontrols.ControlDetails)
 */
@Override
public void setData(String itemId, ControlDetails aClsDetails) {
    
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getData()
 */
@Override
public String getData() {
    return null;
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getListItemControlListner()
 */
@Override
public IListItemControlCallback getListItemControlListner() {
    return null;
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#setListItemControlListner(com.renmetra.lib.uicontrols.IListItemControlCallback)
 */
@Override
public void setListItemControlListner(
        IListItemControlCallback aIListItemControlCallback) {
    
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#addAnimation(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
 */
@Override
public void addAnimation(String operationKey, String objectKey,
        String operationDetails, String key, String aStrAnimationParams,
        String aStrAnimationControlID) {
    
}



/* (non-Javadoc)
 * @see com.renmetra.lib.uicontrols.ICommonControlWork#removeAnimation(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
 */
@Override
public void removeAnimation(String operationKey, String objectKey,
        String operationDetailsKey, String dataKey, String aStrAnimationParams) {
    
}



/**
 * State colors and images passed at run time are ignored; only those read from layout attributes
 * apply.
 */
@Override
public void setStateColors(String aStrNormalColorStateList,
        String aStrPressedColorStateList, String aStrSelecedColorStateList,
        String aStrFocusedColorStateList, String aDisableColorStateList) {
    
}



@Override
public void setStateImages(String aStrNormalImageList,
        String aStrPressedImageList, String aStrSelecedImageList,
        String aStrFocusedImageList, String aStrDisableImageList) {
    
}

   
}
