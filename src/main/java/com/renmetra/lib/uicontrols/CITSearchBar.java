/*
 * A search box control built on RelativeLayout that inflates an edit text and a cancel button,
 * styles them from XML attributes, and filters a list of map rows as the user types. Each text
 * change runs the TextWatcher: in offline mode it calls searchList, which keeps the rows whose
 * value under the getHbData key contains or starts with the typed text, ignoring case, and passes
 * them to the registered ICITSearchBarListener through setDataToControl. The full list comes from
 * setListMainResponseData or refreshData, or else from the parent widget that setControlDetails
 * finds by hbParentId. While-editing and cancel events go to the top screen's event handler,
 * clearing the text goes to the text-clear listener, and setData also stores the text in the
 * screen's state handlers. Results and events reach no one until setControlWidget,
 * setCitSearchBarListener and setBaseActivity have been called.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.MatchMode;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only the two-argument constructor reads attributes and calls initialize. The one-argument
 * constructor stores just the contexts and leaves edt_search, btn_cancel and the common details
 * unset.
 */
@SuppressWarnings("serial")
public class CITSearchBar extends RelativeLayout  implements ICommonControlWork, IEdtSearchText
{

	 /*
     * Constants
     */

    public static final String IS_ONLINE_SEARCH = "isOnlineSearch";

    /**
     * Read as an integer that indexes MatchMode.values(), with 0 as the default, so it must be a
     * valid ordinal of that enum.
     */
    public static final String HB_SEARCH_TYPE = "hbSearchType";

    /**
     * Boolean attribute, false by default; when false the cancel button is set to GONE at the end
     * of initialize.
     */
    public static final String SHOW_CANCEL_BUTTON = "showCancelButton";

    /**
     * Integer attribute passed straight to EditText.setInputType; when it is absent, plain text
     * with suggestions turned off is used.
     */
    public static final String SET_INPUT_TYPE = "setInputType";

    /**
     * Type id passed to AttributeHandler.getControlCommonDetail and to ControlCommonUtils when the
     * control is built from XML.
     */
    public static final int CONTROL_TYPE_ID = 44;

    /*
     * Local Constants
     */
    private static final String HB_PARENT_ID_KEY = "hbParentId";

    /**
     * Drawable name applied as the background of the edit text, not of the whole bar, and only
     * when it resolves to an id above zero.
     */
    private static final String BACKGROUND_IMAGE_NAME = "hbBackgroundImageName";

    /**
     * Drawable name for the cancel button background; names that resolve to id 0 or below are
     * ignored.
     */
    private static final String CANCEL_ICON_IMAGE_NAME = "hbCancelButtonImage";

    /**
     * Text colour attribute; when it is empty, initialize stores and applies "#000000".
     */
    private static final String SET_TEXT_COLOR = "setTextColor";

    /**
     * Hint attribute; when it resolves to an empty string, the "hint_citsearchbar" string resource
     * is used instead.
     */
    private static final String SET_SEARCH_HINT_TEXT = "setSearchHint";

    /**
     * Hint colour; it is applied only when non-empty, otherwise the edit text keeps its own
     * default.
     */
    private static final String SET_HINT_COLOR = "setHintColor";

    /**
     * Initial text; initialize sets it after the TextWatcher is attached, so it is filtered like
     * typed input.
     */
    private static final String SET_SEARCH_TEXT = "setSearchText";

    private static final String EDIT_TEXT_BACKGROUND_IMAGE = "hbSeachTextFieldImage";

    /*
     * The text entered in search edit text box.
     */
    String edtSearchText = "";

    /**
     * Created lazily by getMapData, which writes the current text into it under the control's ID
     * text on every call.
     */
    private LinkedHashMap<String, Object> mapData;

    /**
     * Receives every property change that changeObjectProperty does not handle itself, and applies
     * the alpha from the XML details.
     */
    private ControlCommonUtils controlCommonUtils;

    /**
     * Needed for the while-editing event, the cancel event and the state-handler updates in
     * setData; while it is null, all of these are skipped.
     */
    private HBBaseActivity baseActivity;

    /**
     * getHbData gives the map key that searchList reads from each row; getControlIDText is the key
     * used in mapData and in the state handlers.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;

    private AttributeHandler clsAttributeHandler;

    /*
     * Set parent Id of control
     */
    private String hbParentId;

    /**
     * Replaced by setControlDetails, or by setData when it is given non-null details; passed back
     * into setData for VALUE property changes.
     */
    private ControlDetails clsControlDetails;

    /**
     * Set by setControlDetails when hbParentId names a widget on the top screen;
     * getListMainResponseData uses it as the fallback source of the full list.
     */
    private ControlWidget clsParentControlWidget;

    /**
     * Set search type of Control
     */
    private MatchMode hbSearchType;

    /**
     * The data.
     */
    private String data = "";

    /*
     * Set Type Flag , by default true means its search type any where else begins with
     */
    private boolean search_type_flag = true;

    /*
     * Hint text of the search box
     */
    private String searchHintText;

    /*
     * Set Search Text of Control
     */
    private String setSearchText;

    /**
     * When true, typing does not filter locally, events carry the full list instead of filterList,
     * and the keyboard action is Search instead of Done.
     */
    boolean isOnlineSearch;

    private boolean showCancelButton = false;

    private String textColor;

    private String hintColor;

    /*
     * Image names list start here
     */

    private String hbBackgroundImageName;

    private String hbCancelButtonImage;

    private String hbSeachTextFieldImage;

    /*
     * Image names list end here
     */

    private String strPackageName;

    /**
     * Taken from the inflated layout; null when the bar was built with the one-argument
     * constructor or initialize did not finish.
     */
    EditText edt_search;

    private ImageButton btn_cancel;

    boolean visibility = false;

    /**
     * inflate is given this view as the root, so the returned view is the bar itself and the
     * children are searched inside it.
     */
    View vSeachBarView = null;

    /**
     * Sent as the first argument to the listener and to the event handlers; setDataToControl and
     * the text-clear notice do nothing while it is null.
     */
    ControlWidget clsControlWidget;

    /** The update context. */
    private ContextProvider updateContext;

    /**
     * Receives every result that setDataToControl delivers, whether from filtering or from
     * refreshData.
     */
    public ICITSearchBarListener hblistner;

    /**
     * Told once when the text goes from non-empty to empty, provided clsControlWidget is set.
     */
    ICITSearchBarTextClearListener textClearListener;

    /**
     * Last result of local filtering, or the full list when the search text is empty; offline-mode
     * events send this list.
     */
    ArrayList<Object> filterList;

    /**
     * Full, unfiltered rows; searchList casts each element to HashMap<String, Object>, so other
     * element types stop the filter.
     */
    private ArrayList<Object> listMainResponseData;

    /** The context. */
    private Context context;

    /**
     * After TextChange this method will be called and it Listening to search list.
     */
    final TextWatcher mtextwatcher = new TextWatcher()
    {
        // Filtering runs first, so filterList is already updated when the while-editing event
        // below reads it; the clear check runs last.
        public void onTextChanged(CharSequence searchString, int start, int before, int count)
        {
            try
            {
                if (!isOnlineSearch())
                {
                    // edtSearchText is reset on each offline edit, so until the next setData or
                    // setEdtSearchText, getEdtSearchText returns an empty string.
                    edtSearchText = "";
                    searchTextEntered = edt_search.getText().toString();
                    ArrayList<Object> listMainResponseData = getListMainResponseData();
                    searchList(listMainResponseData, searchString.toString(), getContext());
                }
				
				// While editing event
                if (whileEditing)
                {
                    // The event fires only for non-empty text, so emptying the box raises no
                    // while-editing event, only the clear notice below.
                    if (!TextUtils.isEmpty(searchString) && getBaseActivity() != null && getBaseActivity().getTopScreen() != null
                            && getBaseActivity().getTopScreen().getControlDetails().getEventHandler() != null)
                    {
                        try
                        {
                            getBaseActivity().getTopScreen().getControlDetails().getEventHandler().onDataEvent(clsControlWidget, null, isOnlineSearch ? getListMainResponseData() : filterList);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
				
                // isTextEntered is updated in afterTextChanged, which runs after this method. For
                // example, typing "a" sets it to true; deleting the "a" gets here with empty text
                // and the flag still true, so onTextClear fires once and the flag is reset.
                if (textClearListener != null && TextUtils.isEmpty(searchString))
                {
                    if (clsControlWidget != null && isTextEntered)
                    {
                        textClearListener.onTextClear(clsControlWidget, null, null);
                        isTextEntered = false;
                    }
                }

            }												
            catch (Exception e)
            {
                // Only the message is logged, so a failing row or listener does not stop later
                // keystrokes from being handled.
                Logger.error(LOG +" onTextChanged ", e.getMessage());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {

            if (!TextUtils.isEmpty(String.valueOf(s)))
            {
                isTextEntered = true;
            }
            else
            {
                isTextEntered = false;
            }
        }
    };

    boolean isTextEntered = false;

    boolean whileEditing = false;

    // getter or setter methods

    /**
     * Gets the clsParentControlWidget.
     * 
     * @return the clsParentControlWidget
     */
    public ControlWidget getClsParentControlWidget()
    {
        return clsParentControlWidget;
    }

    /**
     * Sets the clsParentControlWidget.
     * 
     * @param clsParentControlWidget the clsParentControlWidget to set
     */
    public void setClsParentControlWidget(ControlWidget clsParentControlWidget)
    {
        this.clsParentControlWidget = clsParentControlWidget;
    }

    public void setControlWidget(ControlWidget clsControlWidget)
    {
        this.clsControlWidget = clsControlWidget;
    }

    /**
     * Gets the search cancel button.
     * 
     * @return the searchCancelButton
     */
    public ImageButton getSearchCancelButton()
    {
        return btn_cancel;
    }

    /**
     * Gets the search edittext.
     * 
     * @return the searchEdittext
     */
    public EditText getSearchEdittext()
    {
        return edt_search;
    }

    /**
     * TEXT_COLOR, VALUE, BG_COLOR and HBDATA are handled here, and every other key goes to
     * controlCommonUtils; currentValue and arrParams are not read.
     */
    @Override
    public void changeObjectProperty(PropertyKey propertyKey, String currentValue, String newValue, ArrayList<Object> arrParams)
    {
        try
        {
            switch (propertyKey)
            {
                case TEXT_COLOR:
                    setHbTextColor(newValue);
                    break;
                case VALUE:
                    // Goes through setData, so the text is shown, passed through the TextWatcher
                    // and saved in the state handlers.
                    setData(newValue, clsControlDetails);
                    break;
                case BG_COLOR:
                    setHbBackgroundColor(newValue);
                    break;
                case HBDATA:
                    // Changes the key that searchList reads from each row, so the next keystroke
                    // matches on a different field.
                    getCommonHbControlDetails().setHbData(newValue);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(propertyKey, newValue);
                    break;
            }
        }
        catch (Exception e)
        {
            Logger.error(LOG + " changeObjectProperty ", e.getMessage());
        }

    }

    // for set background color
    public void setHbBackgroundColor(String strbgColour)
    {

        try
        {
            // Only the edit text is recoloured, and nothing happens before initialize has found
            // it.
            if (edt_search != null)
            {
                edt_search.setBackgroundColor(ResourceUtils.parseColor(updateContext, strbgColour));

            }

        }
        catch (Exception e)
        {
            Logger.error(LOG + " setHbBackgroundColor ", e.getMessage());
        }
    }

    // for set text color
    public void setHbTextColor(String strfontColour)
    {
        try
        {
            // An empty colour falls back to black, but only while the edit text exists.
            if (edt_search != null && TextUtils.isEmpty(strfontColour))
            {
                strfontColour = "#000000";
            }
            edt_search.setTextColor(ResourceUtils.parseColor(updateContext, strfontColour));

        }
        catch (Exception e)
        {
            Logger.error(LOG + " setHbTextColor ", e.getMessage());
        }

    }

    /**
     * State colours, state images and animations are ignored by this control; these interface
     * methods do nothing.
     */
    @Override
    public void setStateColors(String methodName, String param1, String param2, String param3, String param4)
    {

    }

    /**
     * Returns the live edit text through getData, not the value last passed to setData.
     */
    @Override
    public Object getDataFromControl()
    {
        return getData();
    }

    @Override
    public void setStateImages(String methodName, String param1, String param2, String param3, String param4)
    {

    }

    @Override
    public Object getControlObject()
    {
        return this;
    }

    @Override
    public void addAnimation(String animationName, String methodsName, String param1, String param2, String param3, String param4)
    {

    }

    @Override
    public void removeAnimation(String animationName, String param1, String param2, String param3, String param4)
    {

    }

    /**
     * Instantiates a new cIT search bar.
     * 
     * @param context the context
     */
    public CITSearchBar(Context context)
    {
        // Casting to ContextProvider throws if the context is not one; the catch logs it and
        // leaves updateContext null. No layout is inflated on this path.
        super(context);
        
        try
        {
            this.context = context;
            this.updateContext = (ContextProvider) context;
            // The res-auto namespace used for every custom attribute lookup in initialize.
            strPackageName = "http://schemas.android.com/apk/res-auto";
        }
        catch (Exception e)
        {
            Logger.error(LOG + " CITSearchBar ", e.getMessage());
        }

    }

    /**
     * Constructor to make work from XML Layout.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public CITSearchBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        try
        {
            this.context = context;
            updateContext = (ContextProvider) context;
            strPackageName = "http://schemas.android.com/apk/res-auto";
            clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);
            // Looks up the resource entry name of this view's id, so the XML must give the view an
            // id; if not, the lookup throws and initialize is skipped by the catch.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources()
                    .getResourceEntryName(getId()), CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
            // Initializing all proprty works here .
            initialize(context, attrs);
        }
        catch (Exception e)
        {
            Logger.error(LOG+ " CITSearchBar ", e.getMessage());
        }
    }

    /**
     * Reads the attributes into fields, applies them to the two child views, then wires the
     * listeners. isOnlineSearch is read before the keyboard action is chosen, the search type
     * before the filter flag, and the TextWatcher is attached before the initial text is set.
     * Because of that last order, initial text runs through searchList once in offline mode, while
     * whileEditing is still false.
     */
    public void initialize(Context context, AttributeSet attrs)
    {

        vSeachBarView = LayoutInflater.from(updateContext.getContext()).inflate(ResourceUtils.getLayoutId(updateContext, "citsearchbar_layout"), this);

        if (vSeachBarView != null)
        {
            edt_search = (EditText) vSeachBarView.findViewById(ResourceUtils.findIdResource(updateContext, "edt_search_bar"));
            btn_cancel = (ImageButton) vSeachBarView.findViewById(ResourceUtils.findIdResource(updateContext, "btn_cancel_searchbar"));
        }

        setHbParentId(attrs.getAttributeValue(strPackageName, HB_PARENT_ID_KEY));

        // An attribute value outside the enum's range throws here, and the constructor's catch
        // leaves the rest of the setup undone.
        setHbSearchType(MatchMode.values()[attrs.getAttributeIntValue(strPackageName, HB_SEARCH_TYPE, 0)]);

        setOnlineSearch(attrs.getAttributeBooleanValue(strPackageName, IS_ONLINE_SEARCH, false));

        setShowCancelButton(attrs.getAttributeBooleanValue(strPackageName, SHOW_CANCEL_BUTTON, false));

        setHbCancelButtonImage(attrs.getAttributeValue(strPackageName, CANCEL_ICON_IMAGE_NAME));

        // Identifiers for Background Image.
        setHbBackgroundImageName(attrs.getAttributeValue(strPackageName, BACKGROUND_IMAGE_NAME));

        setHbSeachTextFieldImage(attrs.getAttributeValue(strPackageName, EDIT_TEXT_BACKGROUND_IMAGE));

        String hintText = ResourceUtils.getStringAttribute(strPackageName, attrs, SET_SEARCH_HINT_TEXT, (ContextProvider) this.context);
        // Non-empty raw values are resolved through getResolvedString, so they may name a string
        // resource; empty or missing values become "".
        hintText = !TextUtils.isEmpty(hintText) ? ResourceUtils.getResolvedString(updateContext, hintText) : "";
        
        setSearchHintText(hintText);

        if (TextUtils.isEmpty(getSearchHintText()))
        {
            setSearchHintText(ResourceUtils.getResolvedString(updateContext, "hint_citsearchbar"));
        }

        if (edt_search != null)
        {
            edt_search.setHint(getSearchHintText());
        }

        setHintColor(attrs.getAttributeValue(strPackageName, SET_HINT_COLOR));

        if (!TextUtils.isEmpty(getHintColor()))
        {
            if (edt_search != null)
            {
                edt_search.setHintTextColor(ResourceUtils.parseColor(updateContext, getHintColor()));
            }
        }

        // Stores the colour string only; the view's colour is applied a few lines below, after the
        // black fallback.
        setTextColor(attrs.getAttributeValue(strPackageName, SET_TEXT_COLOR));


        if (TextUtils.isEmpty(getTextColor()))
        {
            setTextColor("#000000");
        }

        if (!TextUtils.isEmpty(getTextColor()))
        {
            if (edt_search != null)
            {
                edt_search.setTextColor(ResourceUtils.parseColor(updateContext, getTextColor()));
            }
        }

        if (edt_search != null)
        {
            // If no input type is given, the default is plain text with TYPE_TEXT_FLAG_NO_SUGGESTIONS. This runs
            // after isOnlineSearch is read, because the keyboard action depends on it: Search for
            // online search, Done otherwise.
            edt_search.setInputType(attrs.getAttributeIntValue(strPackageName, SET_INPUT_TYPE, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
            if(isOnlineSearch) {
                edt_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            } else {
                edt_search.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }

        // BEGINS_WITH selects startsWith matching and ANY_WHERE selects contains matching. Any
        // other value, or null, keeps the default of true, so those cases match anywhere.
        if (getHbSearchType() != null)
        {
            if (getHbSearchType().equals(MatchMode.BEGINS_WITH))
            {
                search_type_flag = false;
            }
            else if (getHbSearchType().equals(MatchMode.ANY_WHERE))
            {
                search_type_flag = true;
            }
        }

        if (!TextUtils.isEmpty(hbCancelButtonImage))
        {
            int drawable = ResourceUtils.getDrawableId(updateContext, hbCancelButtonImage);
            if (drawable > 0)
            {
                if (btn_cancel != null)
                {
                    btn_cancel.setBackgroundResource(drawable);
                }
            }
        }
        if (!TextUtils.isEmpty(hbBackgroundImageName))
        {
            int backgrounddrawable = ResourceUtils.getDrawableId(updateContext, hbBackgroundImageName);
            if (backgrounddrawable > 0)
            {
                if (edt_search != null)
                {
                    edt_search.setBackgroundResource(backgrounddrawable);

                }
            }

        }

        // Attached before the initial text is set below, so that text goes through the same
        // filtering as typed input.
        if (edt_search != null)
        {
            edt_search.addTextChangedListener(mtextwatcher);
        }

        if (btn_cancel != null)
        {
            // The click leaves the text as it is; it only sends a navigation event with the full
            // list (online) or filterList (offline).
            btn_cancel.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Cancel click event
                    if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null
                            && getBaseActivity().getTopScreen().getControlDetails().getEventHandler() != null)
                    {
                        try
                        {
                            getBaseActivity().getTopScreen().getControlDetails().getEventHandler()
                                    .onNavigationEvent(clsControlWidget, null, isOnlineSearch ? getListMainResponseData() : filterList);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }


        String searchText = ResourceUtils.getStringAttribute(strPackageName, attrs, SET_SEARCH_TEXT, (ContextProvider) this.context);
        searchText = !TextUtils.isEmpty(searchText) ? ResourceUtils.getResolvedString(updateContext, searchText) : "";
       
        setSetSearchText(searchText);

        if (edt_search != null)
        {
            edt_search.setText(getSetSearchText());
            // Set after setText, because the watcher reset edtSearchText to "" during that call in
            // offline mode.
            edtSearchText = edt_search.getText().toString();
        }


        // The button is present in the layout and hidden only when showCancelButton is false.
        if (!isShowCancelButton() && btn_cancel != null)
        {
            btn_cancel.setVisibility(View.GONE);
        }

    }

    /**
     * Search list.
     * 
     * @param objSearchList the obj search list
     * @param clsSearchString the obj search string
     * @param ctx the ctx
     */
    public void searchList(ArrayList<Object> objSearchList, String clsSearchString, Context ctx)
    {

        try
        {


            ArrayList<Object> filterSearchList = new ArrayList<Object>();
            // An empty search string sends the full list instead of an empty result.
            if (clsSearchString.length() > 0)
            {
               
                if (objSearchList != null)
                {
                    // A null or empty source list with non-empty search text leaves filterList
                    // unchanged and notifies no one.
                    if (objSearchList.size() > 0)
                    {

                        for (int index = 0; index < objSearchList.size(); index++)
                        {
                            HashMap<String, Object> hashmapList = (HashMap<String, Object>) objSearchList.get(index);

                            if (search_type_flag)
                            {
                                // for any where;

                                if (hashmapList.containsKey(clsCommonHbControlDetails.getHbData()))
                                {
                                    if (((String) hashmapList.get(clsCommonHbControlDetails.getHbData())).toLowerCase().contains(clsSearchString.toLowerCase()))
                                    {

                                        filterSearchList.add(objSearchList.get(index));
                                    }

                                }
                            }
                            else
                            {
                                if (hashmapList.containsKey(clsCommonHbControlDetails.getHbData()))
                                {
                                    if (((String) hashmapList.get(clsCommonHbControlDetails.getHbData())).toLowerCase().startsWith(clsSearchString.toLowerCase()))
                                    {
                                        filterSearchList.add(objSearchList.get(index));
                                    }

                                }
                            }
                        }

                        // filterList is updated before the listener is called, so any later event
                        // sends the same result the listener received.
                        filterList = filterSearchList;
                        setDataToControl(filterSearchList);


                    }
                }


            }
            else
            {
              
                filterList = getListMainResponseData();
                setDataToControl(getListMainResponseData());
            }

        }
        catch (Exception e)
        {
            Logger.error(LOG + " CITSearchBar searchList() Method", e.getMessage());
        }

    }

    /**
     * Delivers results only when clsControlWidget is set, passing the trimmed text, the full list
     * and the given list, with null for the map. setCitSearchBarListener must have been called
     * first, or the call fails inside this try and the result is lost.
     */
    public void setDataToControl(ArrayList<Object> filterSearchList
    )
    {
        try
        {
           
            if (clsControlWidget != null)
            {
                hblistner.setList(clsControlWidget, null, edt_search.getText().toString().trim(), getListMainResponseData(), filterSearchList
                );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Updated only by offline text changes, and not trimmed, unlike getSearchText.
     */
    public String getEnteredSearchText()
    {
        return searchTextEntered;
    }

    String searchTextEntered = "";

    /**
     * Sets the c it search bar listener.
     * 
     * @param citSearchBarListener the new c it search bar listener
     */
    public void setCitSearchBarListener(ICITSearchBarListener citSearchBarListener)
    {
        this.hblistner = citSearchBarListener;
    }

    public void setTextClearListner(ICITSearchBarTextClearListener listener)
    {
        this.textClearListener = listener;

    }

    /**
     * Returns the data.
     * 
     * @return the data
     */
    @Override
    public String getData()
    {

        // Reads the live text and caches it in data; without an edit text it returns the last
        // value from setData, which starts as "".
        if (edt_search != null)
        {
            data = String.valueOf(edt_search.getText());
        }
        return data;
    }

    public String getHbCancelButtonImage()
    {
        return hbCancelButtonImage;
    }

    /**
     * Sets the hb cancel button image.
     * 
     * @param hbCancelButtonImage the new hb cancel button image
     */
    public void setHbCancelButtonImage(String hbCancelButtonImage)
    {
        this.hbCancelButtonImage = hbCancelButtonImage;
    }

    /**
     * Returns the searchHintText.
     * 
     * @return the searchHintText
     */

    public String getSearchHintText()
    {
        return searchHintText;
    }

    /**
     * Sets the searchHintText.
     * 
     * @param searchHintText the searchHintText to set
     */
    public void setSearchHintText(String searchHintText)
    {
        this.searchHintText = searchHintText;
    }

    /**
     * Returns the textColor.
     * 
     * @return the textColor
     */
    public String getTextColor()
    {
        return textColor;
    }

    /**
     * Sets the textColor.
     * 
     * @param textColor the textColor to set
     */
    public void setTextColor(String textColor)
    {
        this.textColor = textColor;
    }

    /**
     * Returns the parent id.
     * 
     * @return the parent id
     */

    public String getHbParentId()
    {
        return hbParentId;
    }

    /**
     * Sets the parent.
     * 
     * @param parent the parent to set
     */
    public void setHbParentId(String parent)
    {
        this.hbParentId = parent;
    }

    @Override
    public String getEdtSearchText()
    {
        return edtSearchText;
    }

    /**
     * Sets the text inside edittext.
     * 
     * @param edtSearchText the edtSearchText to set
     */
    @Override
    public void setEdtSearchText(String edtSearchText)
    {
        this.edtSearchText = edtSearchText;
    }

    /**
     * Gets the hint text color.
     * 
     * @return the hint text color
     */
    public String getHintColor()
    {
        return hintColor;
    }

    /**
     * Sets the hint text color.
     * 
     * @param hintTextColor the hint color to set
     */

    public void setHintColor(String hintTextColor)
    {
        this.hintColor = hintTextColor;
    }

    /**
     * Returns the hbSearchType.
     * 
     * @return the hbSearchType
     */


    public MatchMode getHbSearchType()
    {
        return hbSearchType;
    }

    /**
     * Sets the hbSearchType.
     * 
     * @param hbSearchType the hbSearchType to set
     */

    public void setHbSearchType(MatchMode hbSearchType)
    {
        this.hbSearchType = hbSearchType;
    }

    /**
     * Returns the isOnlineSearch.
     * 
     * @return the isOnlineSearch
     */
    public boolean isOnlineSearch()
    {
        return isOnlineSearch;
    }

    /**
     * Sets the isOnlineSearch.
     * 
     * @param isOnlineSearch the isOnlineSearch to set
     */
    public void setOnlineSearch(boolean isOnlineSearch)
    {
        this.isOnlineSearch = isOnlineSearch;
    }

    /**
     * Returns the hbSeachTextFieldImage.
     * 
     * @return the hbSeachTextFieldImage
     */
    public String getHbSeachTextFieldImage()
    {
        return hbSeachTextFieldImage;
    }

    /**
     * Sets the hbSeachTextFieldImage.
     * 
     * @param hbSeachTextFieldImage the hbSeachTextFieldImage to set
     */
    public void setHbSeachTextFieldImage(String hbSeachTextFieldImage)
    {
        this.hbSeachTextFieldImage = hbSeachTextFieldImage;
    }

    /**
     * Returns the hbBackgroundImageName.
     * 
     * @return the hbBackgroundImageName
     */
    public String getHbBackgroundImageName()
    {
        return hbBackgroundImageName;
    }

    /**
     * Sets the hbBackgroundImageName.
     * 
     * @param hbBackgroundImageName the new hb background image name
     */
    public void setHbBackgroundImageName(String hbBackgroundImageName)
    {
        this.hbBackgroundImageName = hbBackgroundImageName;
    }

    /**
     * Gets the search text.
     * 
     * @return the search text
     */
    public String getSearchText()
    {

        // Trimmed text, or "" when there is no edit text; used for reads that should ignore
        // surrounding spaces.
        String clsRetunString = "";
        if (edt_search != null)
        {
            clsRetunString = String.valueOf(edt_search.getText()).trim();
        }
        return clsRetunString;
    }

    /**
     * Returns the showCancelButton.
     * 
     * @return the showCancelButton
     */
    public boolean isShowCancelButton()
    {
        return showCancelButton;
    }

    /**
     * Sets the showCancelButton.
     * 
     * @param showCancelButton the new show cancel button
     */
    public void setShowCancelButton(boolean showCancelButton)
    {
        this.showCancelButton = showCancelButton;
    }

    /**
     * Returns the setSearchText.
     * 
     * @return the setSearchText
     */
    public String getSetSearchText()
    {
        return setSearchText;
    }

    /**
     * Sets the setSearchText.
     * 
     * @param setSearchText the setSearchText to set
     */
    public void setSetSearchText(String setSearchText)
    {
        this.setSearchText = setSearchText;
    }

    /**
     * A null value, or the string "null" in any letter case, leaves the text unchanged but still
     * stores the current data in the state handlers. Otherwise data keeps the raw value while the
     * box shows it trimmed: " abc " is shown as "abc", and setText runs the TextWatcher, so
     * filtering and events happen too.
     */
    @Override
    public void setData(String strData, ControlDetails clsControlDetails)
    {

        FormPayload clsFormPlayLoad = new FormPayload();

        if (clsControlDetails != null)
        {
            this.clsControlDetails = clsControlDetails;
        }
        if (strData != null)
        {

            if (!strData.equalsIgnoreCase("null"))
            {
                this.data = strData;

                if (edt_search != null)
                {
                    edt_search.setText(data.trim());
                    // Set after setText, because the watcher cleared edtSearchText in offline
                    // mode.
                    edtSearchText = edt_search.getText().toString();
                }
            }

        }

        // The same FormPayload is registered under the control ID text with both the top screen
        // and, if present, its main fragment.
        if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null)
        {
            clsFormPlayLoad.text = data;

            getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), clsFormPlayLoad);
            if (getBaseActivity().getTopScreen().getMainFragment() != null)
            {

                getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), clsFormPlayLoad);
            }
        }
    }

    /**
     * Returns the baseActivity.
     * 
     * @return the baseActivity
     */
    @Override
    public HBBaseActivity getBaseActivity()
    {
        return baseActivity;
    }

    /**
     * Sets the baseActivity.
     * 
     * @param baseActivity the baseActivity to set
     */
    @Override
    public void setBaseActivity(HBBaseActivity baseActivity)
    {
        this.baseActivity = baseActivity;
    }

    /**
     * Log tag.
     */
    static final String LOG = CITSearchBar.class.getName();

    /**
     * The baseActivity parameter is used only for lookup and is not stored; call setBaseActivity
     * separately. The parent is found only if hbParentId is non-empty and that widget is already
     * in the top screen's widget map when this runs; otherwise the previous parent is kept.
     */
    public void setControlDetails(ControlDetails controlDetails, HBBaseActivity baseActivity)
    {

        try
        {

            this.clsControlDetails = controlDetails;

            if (baseActivity.getTopScreen() != null)
            {
                Map<String, ControlWidget> cW = baseActivity.getTopScreen().getControlWidgets();

                if (cW != null)
                {
                    if (!TextUtils.isEmpty(getHbParentId()))
                    {
                        if (cW != null && cW.containsKey(getHbParentId()))
                        {
                            ControlWidget cW1 = cW.get(getHbParentId());
                            setClsParentControlWidget(cW1);

                        }
                    }
                }

            }

        }
        catch (Exception e)
        {
            Logger.error(LOG, e.getMessage());
        }

    }

    /**
     * The same map instance is reused and refreshed with the current text on each call, so entries
     * added through setMapData stay in it. The edit text must exist.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData()
    {
        if (mapData == null)
        {
            setMapData(new LinkedHashMap<String, Object>());
        }
        
        mapData.put(getCommonHbControlDetails().getControlIDText(), edt_search.getText().toString());

        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> _mapData)
    {
        this.mapData = _mapData;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails()
    {
        return clsCommonHbControlDetails;
    }

    /**
     * This control has no list-item callback; the setter ignores its argument and the getter
     * returns null.
     */
    @Override
    public void setListItemControlListner(IListItemControlCallback listner)
    {

    }

    @Override
    public IListItemControlCallback getListItemControlListner()
    {
        return null;
    }

    /**
     * Sets the main response list.
     * 
     * @param objSearchList the list
     */

    public void setListMainResponseData(ArrayList<Object> objSearchList)
    {
        this.listMainResponseData = objSearchList;
    }

    /**
     * Returns the listMainResponseData
     * 
     * @return the listMainResponseData
     */
    public ArrayList<Object> getListMainResponseData()
    {
        try
        {
            if (listMainResponseData != null)
            {
                return listMainResponseData;
            }
            else if (clsParentControlWidget != null)
            {
                if (clsParentControlWidget.getMainListData() != null)
                {
                    setListMainResponseData(clsParentControlWidget.getMainListData());
                }
                else if (clsParentControlWidget.getControlAsObject() != null && IListCollectionControlWork.class.isInstance(clsParentControlWidget.getControlAsObject()))
                {
                    IListCollectionControlWork collectionWork = (IListCollectionControlWork) clsParentControlWidget.getControlAsObject();
                    if (collectionWork != null)
                    {
                        setListMainResponseData(collectionWork.getListCollectionData());
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return listMainResponseData;

    }

	/*
	 * Enables firing the while-editing event on each text change.
	 */
    public void setWhileEditing(boolean whileEditing)
    {
        // Enables or disables the while-editing event in onTextChanged; it is off by default.
        this.whileEditing = whileEditing;
    }

    /**
     * Replaces the full list and sends it unfiltered, whatever the current text; filterList keeps
     * its old value until the next text change.
     */
    public void refreshData(ArrayList<Object> list)
    {
        listMainResponseData = list;
        setDataToControl(list);
    }

    public interface ICITSearchBarListener
    {
        /**
         * searchText arrives trimmed, mainList is the full list, and listSearchData is the
         * filtered or full list; this class always passes null for mapData.
         */
        public void setList(ControlWidget clsControlWidget, LinkedHashMap<String, Object> mapData, String searchText, ArrayList<Object> mainList,
                ArrayList<Object> listSearchData);

    }

}
