/*
 * Reads custom layout attributes from an AttributeSet under one namespace and turns them into an
 * HBControlCommonDetails record for a control. The constructor only stores the context, attribute
 * set and namespace. getControlCommonDetail then builds a fresh details object, fills state
 * drawables through getDrawable and text colors through getColor, adds animation types, alpha and
 * flags, and keeps the object in a field. The protected setters later overwrite single state
 * drawables on that same object, so getControlCommonDetail must run first. Every lookup casts the
 * context to ContextProvider, so any other context makes those casts fail.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.Transition;
import com.renmetra.lib.config.logging.Logger;

public class AttributeHandler {
    /**
     * Tag passed to Logger on both error paths: a missing resource in getDrawable and any failure
     * inside getControlCommonDetail.
     */
    private static final String LOG = AttributeHandler.class
            .getName();
    /**
     * Attribute namespace; every attribute below is looked up under it, so an attribute declared
     * in another namespace reads as absent.
     */
    private String strPackageName;
    private Context context;
    private AttributeSet attrs;
    /**
     * Details object built by the latest getControlCommonDetail call; the protected setters write
     * into it, so it is null until that call runs and is replaced by a fresh object on each later
     * call.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Attribute names read under strPackageName. Image and color keys come in pairs, one pair per
     * state, and getDrawable uses the image of a pair when both are set.
     */
    private static final String LIST_VIEW_ID_TEXT = "hbParentId";
    private static final String SET_PRESSED_STATE_COLOR = "setPressedStateColor";
    private static final String SET_SELECTED_STATE_COLOR = "setSelectedStateColor";
    public static final String SET_NORMAL_STATE_COLOR = "setNormalStateColor";
    private static final String SET_FOCUS_STATE_COLOR = "setFocusStateColor";
    private static final String SET_UN_CHECKED_STATE_COLOR = "setUnCheckedStateColor";
    private static final String SET_CHECKED_STATE_COLOR = "setCheckedStateColor";
    private static final String IS_TOGGLE_BUTTON = "isToggleButton";
    private static final String TEXT_VIEW_COLOR_DATA_KEY="setHBColorData";
    private static final String HB_DATA_ATTRIBUTE_KEY="setHbData";
    private static final String NORMAL_TEXT_COLOR = "setNormalTextColor";
    private static final String HIGHLIGHTED_TEXT_COLOR="setHighlightedTextColor";
    private static final String DISABLED_TEXT_COLOR="setDisabledTextColor";
    private static final String SELECTED_TEXT_COLOR="setSelectedTextColor";
    private static final String DISABLED_STATE_IMAGE="setDisabledStateImage";
    private static final String DISABLED_STATE_COLOR="setDisabledStateColor";
    private static final String IS_ENABLE_UNDERLINE = "isEnableUnderLine";
    private static final String FONT_TYPE_KEY = "setFontType";
    private static final String SHOW_ANIMATION_TAG = "setShowAnimationType";
    private static final String HIDE_ANIMATION_TAG = "setHideAnimationType";
    private static final String HB_SET_ALPHA = "hbSetAlpha";
    private static final String LAYOUT_NAME_SCREEN = "setLayoutName";
    private static final String LISTVIEW_ANIMATION_TAG = "setAnimationType";
    private static final String SELECTED_STATE_IMAGE = "setSelectedStateImage";
    private static final String PRESSED_STATE_IMAGE = "setPressedStateImage";
    private static final String CHECKED_STATE_IMAGE = "setCheckedStateImage";
    public static final String NORMAL_STATE_IMAGE = "setNormalStateImage";
    private static final String UNCHECKED_STATE_IMAGE = "setUnCheckedStateImage";
    private static final String FOCUSED_STATE_IMAGE = "setFocusedStateImage";
    /**
     * Read only when getControlCommonDetail gets control type 2; calls with other types leave the
     * value from an earlier call in place, starting at false.
     */
    boolean isToggleButtonEnable=false;

    /**
     * Stores the inputs without reading any attribute, so nothing is parsed until
     * getControlCommonDetail is called.
     */
    public AttributeHandler(Context context, AttributeSet attrs,String strPackageName) {
        this.context = context;
        this.attrs = attrs;
        this.strPackageName = strPackageName;
        
    }

    // Falls back to the normal text color, then to black, when no color is given
    private int getColor(String colorName){
    	// Example: an empty highlighted color with the normal color set returns the parsed normal
    	// color, and both empty give Color.BLACK; a non-empty name is parsed directly and the
    	// normal color is not consulted.
    	return (TextUtils.isEmpty(colorName))?
    					(!TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, AttributeHandler.NORMAL_TEXT_COLOR)))
    						?ResourceUtils.parseColor((ContextProvider)context,
    								attrs.getAttributeValue(strPackageName, AttributeHandler.NORMAL_TEXT_COLOR)):Color.BLACK
    					:ResourceUtils.parseColor((ContextProvider)context, colorName);
    }
    
    // An image takes precedence over a color
    private Drawable getDrawable(String imageName,String colorName){
    	// Stays null when both names are empty, so a state with neither attribute is stored as
    	// null.
    	Drawable drawable=null;
    	try {
    		if (!TextUtils.isEmpty(imageName)){
    			// If this lookup throws Resources.NotFoundException, the catch below logs it and
    			// null is returned; the color is not tried as a fallback.
    			drawable=context.getResources().getDrawable(ResourceUtils.getDrawableId((ContextProvider)context, imageName));
            }else{
    			if(!TextUtils.isEmpty(colorName))
    				drawable=new ColorDrawable(ResourceUtils.parseColor((ContextProvider)context, colorName));
    		}
    	}catch (Resources.NotFoundException e) {
			// Names the image when one was given, since only that branch looks up a resource, else
			// the color.
			Logger.error(LOG,
					(TextUtils.isEmpty(imageName)?colorName:imageName)+" Not found.");
		}
    	
    	return drawable;
    }
    
    /**
     * Builds a new details object from the attributes, stores it in clsCommonHbControlDetails and
     * returns it. controlId and controlIdText are copied in unchanged; controlType 2 also turns on
     * the toggle-button lookup.
     */
    public HBControlCommonDetails getControlCommonDetail(int controlId,String controlIdText,int controlType){
        try {
            clsCommonHbControlDetails = new HBControlCommonDetails();
            clsCommonHbControlDetails.setControlType(controlType);
            clsCommonHbControlDetails.setLayoutName(ResourceUtils.getStringAttribute(strPackageName, attrs, LAYOUT_NAME_SCREEN, (ContextProvider)context));
            clsCommonHbControlDetails.setTextColorHBData(ResourceUtils.getStringAttribute(strPackageName, attrs, AttributeHandler.TEXT_VIEW_COLOR_DATA_KEY, (ContextProvider)context));
            // CITAdView passes 11145, so for it this is skipped and isToggleButtonEnable keeps its
            // earlier value.
            if(controlType==2)
                isToggleButtonEnable = attrs.getAttributeBooleanValue(strPackageName,
                        IS_TOGGLE_BUTTON, false);
             
            // Only non-empty text goes through getResolvedString; an empty or absent value is
            // stored as read.
            String text = ResourceUtils.getStringAttribute(strPackageName, attrs, AttributeHandler.HB_DATA_ATTRIBUTE_KEY, (ContextProvider)context);
             if (!TextUtils.isEmpty(text))
                  text = ResourceUtils.getResolvedString((ContextProvider)context, text);
      
            clsCommonHbControlDetails.setHbData(text);    
                    
            // Each state below reads an image key and a color key, and getDrawable turns the pair
            // into one drawable or null.
            String  selectedImage=ResourceUtils.getStringAttribute(strPackageName, attrs, SELECTED_STATE_IMAGE, (ContextProvider)context),selectedColor=ResourceUtils.getStringAttribute(strPackageName, attrs, SET_SELECTED_STATE_COLOR, (ContextProvider)context);
            clsCommonHbControlDetails.setSelectedStateImage(getDrawable(selectedImage,selectedColor));
            
            String  pressedImage=ResourceUtils.getStringAttribute(strPackageName, attrs, PRESSED_STATE_IMAGE, (ContextProvider)context),pressedColor=ResourceUtils.getStringAttribute(strPackageName, attrs, SET_PRESSED_STATE_COLOR, (ContextProvider)context);
            clsCommonHbControlDetails.setPressedStateImage(getDrawable(pressedImage,pressedColor));
            
            String checkedBoxImage =ResourceUtils.getStringAttribute(strPackageName, attrs, CHECKED_STATE_IMAGE, (ContextProvider)context), checkedBoxhColor = ResourceUtils.getStringAttribute(strPackageName, attrs, SET_CHECKED_STATE_COLOR, (ContextProvider)context);
                   // A toggle button shows its selected state when checked
                   if(isToggleButtonEnable){
                	   // Both names are replaced, not just empty ones, so a toggle button ignores
                	   // its own checked image and color even when they are set.
                	   checkedBoxImage=ResourceUtils.getStringAttribute(strPackageName, attrs, SELECTED_STATE_IMAGE, (ContextProvider)context);
                	   checkedBoxhColor=ResourceUtils.getStringAttribute(strPackageName, attrs, SET_SELECTED_STATE_COLOR, (ContextProvider)context);
                   }
            clsCommonHbControlDetails.setCheckedStateImage(getDrawable(checkedBoxImage,checkedBoxhColor));
            
            String  normalImage=ResourceUtils.getStringAttribute(strPackageName, attrs, NORMAL_STATE_IMAGE, (ContextProvider)context),normalColor=ResourceUtils.getStringAttribute(strPackageName, attrs, SET_NORMAL_STATE_COLOR, (ContextProvider)context);
            // Normal state alone also keeps its raw image and color names next to the drawable.
            clsCommonHbControlDetails.setStrNormalStateImage(normalImage);
            clsCommonHbControlDetails.setNormalStateColorName(normalColor);
            clsCommonHbControlDetails.setNormalStateImage(getDrawable(normalImage,normalColor));
            
            String  focusedImage=ResourceUtils.getStringAttribute(strPackageName, attrs, FOCUSED_STATE_IMAGE, (ContextProvider)context),focusColor=ResourceUtils.getStringAttribute(strPackageName, attrs, SET_FOCUS_STATE_COLOR, (ContextProvider)context);
            clsCommonHbControlDetails.setFocusedStateImage(getDrawable(focusedImage,focusColor));
           
            String  unCheckImage=ResourceUtils.getStringAttribute(strPackageName, attrs, UNCHECKED_STATE_IMAGE, (ContextProvider)context),unCheckColor=ResourceUtils.getStringAttribute(strPackageName, attrs, SET_UN_CHECKED_STATE_COLOR, (ContextProvider)context);
            clsCommonHbControlDetails.setUnCheckedStateImage(getDrawable(unCheckImage, unCheckColor));
          
            
             // The parent id is kept as attribute text, not turned into a numeric id.
             clsCommonHbControlDetails.setListViewId(ResourceUtils.getStringAttribute(strPackageName, attrs, LIST_VIEW_ID_TEXT, (ContextProvider)context));	
            
            
            
            clsCommonHbControlDetails.setControlID(controlId);
            clsCommonHbControlDetails.setControlIDText(controlIdText);
            clsCommonHbControlDetails.setFontTypePath(ResourceUtils.getStringAttribute(strPackageName, attrs,
                    FONT_TYPE_KEY, (ContextProvider)context));
           // Each animation attribute is an index into Transition.values(); an absent one gives 0,
           // the first constant. An index outside the enum throws, and the outer catch then
           // returns the details without alpha, text colors, disabled state and underline set.
           clsCommonHbControlDetails.setAnimation(Transition.values()[attrs.getAttributeIntValue(strPackageName, LISTVIEW_ANIMATION_TAG, 0)]);
           clsCommonHbControlDetails.setShowAnimationType(Transition.values()[attrs.getAttributeIntValue(strPackageName, SHOW_ANIMATION_TAG, 0)]);
           clsCommonHbControlDetails.setHideAnimationType(Transition.values()[attrs.getAttributeIntValue(strPackageName, HIDE_ANIMATION_TAG, 0)]);
           // Read as raw text and parsed here; absent or empty text stores 1.
           String hbAlpha= attrs.getAttributeValue(strPackageName, HB_SET_ALPHA);
           if(!TextUtils.isEmpty(hbAlpha)){
           	try{
           	// The layout writes the value with a dot, as "0.5", whatever the device locale. The
           	// value is not clamped.
           	Number value = Float.valueOf(hbAlpha);
           	clsCommonHbControlDetails.setHbAlpha(value.floatValue());
           	}
           	catch(Exception exception){
           		clsCommonHbControlDetails.setHbAlpha(1);
           	}
           }
           else clsCommonHbControlDetails.setHbAlpha(1);

           // Missing text colors take the normal text color or black through getColor; the first
           // two flags below record when black was used.
           clsCommonHbControlDetails.setHighlightedTextColor(getColor(attrs.getAttributeValue(strPackageName, HIGHLIGHTED_TEXT_COLOR)));
           clsCommonHbControlDetails.setNormalTextColor(getColor(attrs.getAttributeValue(strPackageName, NORMAL_TEXT_COLOR)));
           clsCommonHbControlDetails.setDisabledTextColor(getColor(attrs.getAttributeValue(strPackageName, DISABLED_TEXT_COLOR)));
           clsCommonHbControlDetails.setSelectedTextColor(getColor(attrs.getAttributeValue(strPackageName, SELECTED_TEXT_COLOR)));
           
           // Set to true only when both the highlighted and normal colors are absent, meaning the
           // highlighted color above is the black default; nothing here sets the flags back to
           // false.
           if(TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, HIGHLIGHTED_TEXT_COLOR))&&
            		TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, NORMAL_TEXT_COLOR)))
           	clsCommonHbControlDetails.setHighlightedColorEmpty(true);
           // Same rule for the disabled color: true marks a disabled text color that came from the
           // black default.
           if(TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, DISABLED_TEXT_COLOR))&&
            		TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, NORMAL_TEXT_COLOR)))
           	clsCommonHbControlDetails.setDisabledColorEmpty(true);
           if(TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, SELECTED_TEXT_COLOR))&&
            		TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, SELECTED_TEXT_COLOR)))
           	clsCommonHbControlDetails.setSelectedTextColorEmpty(true);
           
           String  disableImage=ResourceUtils.getStringAttribute(strPackageName, attrs, DISABLED_STATE_IMAGE, (ContextProvider)context),disableColor=ResourceUtils.getStringAttribute(strPackageName, attrs, DISABLED_STATE_COLOR, (ContextProvider)context);
           // Read after the text colors, so any earlier failure leaves the disabled drawable
           // unset.
           clsCommonHbControlDetails.setSetDisabledStateImage(getDrawable(disableImage,disableColor));
           
           // Underline stays false when the attribute is absent.
           clsCommonHbControlDetails.setUnderlineEnable(attrs.getAttributeBooleanValue(strPackageName, IS_ENABLE_UNDERLINE, false));
        } catch (Exception e) {
            // The exception is logged by message only and swallowed; the caller receives the
            // details object filled only up to the failing step.
            Logger.error(LOG, e.getMessage());
        }
        return clsCommonHbControlDetails;
    }
    
    /**
     * Each of these setters replaces one state's drawable on the object last returned by
     * getControlCommonDetail, so a caller holding that object sees the change; before any such
     * call the field is null and they throw NullPointerException.
     */
    protected void setCheckedStateImage(String imageName,String colorName){
        clsCommonHbControlDetails.setCheckedStateImage(getDrawable(imageName, colorName));
    }
    protected void setFocusedStateImage(String imageName,String colorName){
        clsCommonHbControlDetails.setFocusedStateImage(getDrawable(imageName, colorName));
    }
    protected void setNormalStateImage(String imageName,String colorName){
        clsCommonHbControlDetails.setNormalStateImage(getDrawable(imageName, colorName));
    }
    protected void setPressedStateImage(String imageName,String colorName){
        clsCommonHbControlDetails.setPressedStateImage(getDrawable(imageName, colorName));
    }
    protected void setSelectedState(String imageName,String colorName){
        clsCommonHbControlDetails.setSelectedStateImage(getDrawable(imageName, colorName));
    }
    protected void setUnCheckedStateImage(String imageName,String colorName){
        clsCommonHbControlDetails.setUnCheckedStateImage(getDrawable(imageName, colorName));
    }
}
