/*
 * Builds and shows a dialog described by an HBDialogDetails carried in the fragment arguments.
 * newInstance parcels the details, and onCreateDialog reads them back, shares their params map as
 * values and picks a builder by the details' state. States 101 and the default inflate
 * custom_dialog, 102 and 103 assemble views in code, and 105 shows a supplied or named layout. The
 * helper listener classes read the package-visible fields details, values, customView, mainView,
 * animator and speed, and forward clicks to the details' second listener; dismiss notifies that
 * same listener afterwards. An optional timeout posts a delayed message whose handler dismisses
 * the fragment.
 */
package com.renmetra.lib.dialogbox;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.dialogbox.animation.AnimationType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBEditText;
import com.renmetra.lib.uicontrols.HBTextView;

import java.util.LinkedHashMap;

public class HBDialogFragment extends DialogFragment {

	/**
	 * The no-arg Handler constructor binds to the Looper of the thread that constructs the
	 * fragment. Message 0, posted by the timeout in onCreateDialog, makes it call dismiss.
	 */
	private Handler						dismissHandler	= new DismissHandler(this);
	private static final String	TAG = HBDialogFragment.class.getName();
	private TextView					messageView;
	private TextView			titleView;
	private View						titleDivider;
	private Button						okButton;
	private Button						cancelButton;
	private Button					neutralButton;
	private HBEditText						editText;
	private Dialog						dialog;
	private ImageView					imageView;
	private Bundle						arguments;

	/**
	 * Root of the inflated custom_dialog view, animated by SlitShowListener on show; it is set
	 * only for dialogs built through inflateCustomDialog.
	 */
	RelativeLayout                      mainView;
	HBDialogDetails						details;
	/**
	 * Multiplier for the show animations: FadeInShowListener uses speed × 1000 ms and
	 * SlitShowListener speed × 500 ms, so the default of 1 gives 1000 ms and 500 ms.
	 */
	int									speed		= 1;
	/**
	 * Stays null until a show listener runs, which then fills in its own default; after that,
	 * later shows reuse the chosen animator.
	 */
	AnimationType						animator	= null;
	/**
	 * Set only by createLayoutDialog and animated by FadeInShowListener.
	 */
	View								customView	= null;
	/**
	 * Same map object as details.getParams(), passed to every listener callback so all callers
	 * read and change one shared set of values.
	 */
	LinkedHashMap<String, Object>	values;
	/**
	 * Shared by the Positive, Negative and Neutral click listeners, which forward the
	 * custom_dialog buttons' clicks here with the matching DialogInterface button constant.
	 */
	DialogInterface.OnClickListener		buttonListener	= new DialogButtonListener(this);

	/**
	 * Inflate the custom dialog layout into the given dialog.
	 * 
	 * @param dialog
	 * @return
	 */
	private Dialog inflateCustomDialog(Context context, Dialog dialog) {
		// The context must implement ContextProvider, otherwise this cast throws
		// ClassCastException; every resource below is looked up by name through it.
		ContextProvider provider = (ContextProvider) context;
		View view = LayoutInflater.from(provider.getContext()).inflate(ResourceUtils.getLayoutId(provider, "custom_dialog"), null);
		mainView=(RelativeLayout) view.findViewById(ResourceUtils.findIdResource(provider, "main_view") );
		mainView.setBackgroundColor(Color.WHITE);
		// These view fields are assigned only here, so each create method must call this before
		// touching messageView, titleView, imageView or the buttons.
		okButton = (Button) view.findViewById(ResourceUtils.findIdResource(provider, "btn_ok"));
		cancelButton = (Button) view.findViewById(ResourceUtils.findIdResource(provider, "btn_cancel"));
		neutralButton = (Button) view.findViewById(ResourceUtils.findIdResource(provider, "btn_neatral"));
		titleDivider = view.findViewById(ResourceUtils.findIdResource(provider, "titleDivider"));
		messageView = (TextView) view.findViewById(ResourceUtils.findIdResource(provider, "txt_message"));
		titleView = (TextView) view.findViewById(ResourceUtils.findIdResource(provider, "txt_title"));
		editText = (HBEditText) view.findViewById(ResourceUtils.findIdResource(provider, "alert_text_1"));
		// The text field is shown only for result code 2. It is then registered on the top screen
		// as a ControlWidget keyed by its string id, with a FormPayload state handler seeded from
		// its current text.
		if(details.getResultCode() == 2 ){
			if (editText != null) {
				if (!TextUtils.isEmpty(details.getExtraKey())) {
					editText.setHint(ResourceUtils.getResolvedString(provider, details.getExtraKey()));

				}
				editText.setVisibility(View.VISIBLE);
				ControlWidget widget = new ControlWidget(9, ResourceUtils.findIdResource(provider, "alert_text_1"), "alert_text_1", "custom_dialog", editText, "", "custom_dialog");
				HBBaseActivity activity = (HBBaseActivity) provider.getActivity();
				if (activity != null && activity.getTopScreen() != null) {
					activity.getTopScreen().getControlWidgets().put(widget.getStrIdText(), widget);
					FormPayload payload = new FormPayload();
					// Empty or missing text gives an empty string, never null.
					payload.text = (editText != null && !TextUtils.isEmpty(String.valueOf(editText.getText()))) ? String.valueOf(editText.getText()) : "";
					activity.getTopScreen().addStateHandler(widget.getStrIdText(), payload);
				 }
			}
		}
		imageView = (ImageView) view.findViewById(ResourceUtils.findIdResource(provider, "img_dialogue"));
		dialog.setContentView(view);
		// The slit animation runs on mainView each time the dialog is shown.
		dialog.setOnShowListener(new SlitShowListener(this));
		// Each button forwards its click with the dialog passed into this method, not with the
		// fragment's own dialog field.
		okButton.setOnClickListener(new PositiveClickListener(this,dialog));
		cancelButton.setOnClickListener(new NegativeClickListener(this,dialog));
		neutralButton.setOnClickListener(new NeutralClickListener(this,dialog));
		return dialog;
	}

	/**
	 * Create the dialog for Alert messages
	 * 
	 * @return
	 */
	private Dialog createAlertDialog(HBDialogFragment dialogFragment, HBDialogDetails details) {
		Dialog dialog = null;
		try {
			ContextProvider activity=(ContextProvider) getActivity();
			// The dialog uses the dialog_untran style, and inflateCustomDialog then sets its
			// content and returns the same object.
			dialog = new Dialog(details.getActivity(), ResourceUtils.getStyleId(activity, "dialog_untran"));
			dialog = inflateCustomDialog(details.getActivity(), dialog);

			// This check uses the raw message key, while the title check below uses the resolved
			// string. Text is still set on views that are hidden.
			if (TextUtils.isEmpty(details.getAlertMessage())) {
				messageView.setVisibility(View.GONE);
			}
			messageView.setText(ResourceUtils.getResolvedString(activity, details.getAlertMessage()));
			if (TextUtils.isEmpty(ResourceUtils.getResolvedString(activity,details.getAlertTitle()))) { // if title empty
				if (titleView != null) {
					titleView.setVisibility(View.GONE);
				}
				if (titleDivider != null) {
					titleDivider.setVisibility(View.GONE);
				}
			}
			titleView.setText(ResourceUtils.getResolvedString(activity, details.getAlertTitle()));
			// The OK button becomes visible only when a positive title is given; the other buttons
			// keep the layout's own visibility.
			if (!TextUtils.isEmpty(details.getPositiveButtonTitle())) {
				okButton.setVisibility(View.VISIBLE);
				okButton.setText(ResourceUtils.getResolvedString((ContextProvider)getActivity(),details.getPositiveButtonTitle()));
			}
			// The dialog is shown here, before onCreateDialog returns it to the fragment.
			dialog.show();

		} catch (Exception ex) {
			// A failure is printed, and whatever dialog was built so far is returned.
			ex.printStackTrace();
		}

		return dialog;

	}

	/**
	 * Create the dialog for different types of Buttons
	 */

	private Dialog createCustomDesignDialog(HBDialogFragment dialogFragment, HBDialogDetails details, boolean isTwoButtonDialog) {
		Dialog dialog = new Dialog(details.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		try {
			LinearLayout alertDialogLayout = null;

			// Only the single-button layout is built here; buildDialogLayout adds the second
			// button only when its flag is true.
			if (!isTwoButtonDialog) {
				alertDialogLayout = buildDialogLayout(details.getActivity(), details, isTwoButtonDialog);
			}
			dialog.setContentView(alertDialogLayout);

		} catch (Exception ex) {
			Logger.error(TAG + " createCustomDesignDialog ",ex.getMessage());
		}
		return dialog;
	}

	/**
	 * Get Content view for the layout
	 * 
	 * @param contentLayoutRes
	 * @return
	 */
	private View getContentView(int contentLayoutRes) {
		View dialogContent = null;
		try {
			// Returns null when inflation fails; the error is logged, not rethrown.
			dialogContent = getActivity().getLayoutInflater().inflate(contentLayoutRes, null);
		} catch (Exception ex) {
			Logger.error(TAG + " getContentView ",ex.getMessage());
		}
		return dialogContent;
	}

	/**
	 * Build the layout of the custom designed dialog with title, message and buttons
	 * 
	 */

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @SuppressWarnings("deprecation")
	private LinearLayout buildDialogLayout(Activity activity, HBDialogDetails details, boolean isTwoButtonDialog) {
		// Padding in pixels around the outer layout, also reused for one of the second button's
		// margins.
		int ELEMENTS_PADDING = 15;
		LinearLayout layout = new LinearLayout(getActivity());
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layout.setPadding(ELEMENTS_PADDING, ELEMENTS_PADDING, ELEMENTS_PADDING, ELEMENTS_PADDING);
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		// Inner column that holds the title, the message and the button row, optionally drawn over
		// a background image.
		LinearLayout Llayout1 = new LinearLayout(activity);
		Llayout1.setLayoutParams(newWrapParams());
		Llayout1.setOrientation(LinearLayout.VERTICAL);
		Llayout1.setGravity(Gravity.TOP);
		try {
			/** Set Background image to the dialog **/
			if (!TextUtils.isEmpty(this.details.getBackgroundImage())) {
				// Reads the field this.details while the rest of the method uses the parameter;
				// onCreateDialog passes the same object as both.
				int id = ResourceUtils.getDrawableId((ContextProvider) activity, this.details.getBackgroundImage());
				Llayout1.setBackgroundResource(id);
			}
			HBTextView Ltxt1 = new HBTextView(activity);
			LinearLayout.LayoutParams txtParam1 = newWrapParams();
			txtParam1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			txtParam1.setMargins(0, 10, 0, 10);
			Ltxt1.setLayoutParams(txtParam1);
			// Uses the device-default large text style from ICE_CREAM_SANDWICH on, and the plain
			// large style before that.
			int styleId = android.R.style.TextAppearance_Large;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				styleId = android.R.style.TextAppearance_DeviceDefault_Large;
			}
			Ltxt1.setTextAppearance(getActivity(), styleId);
			Ltxt1.changeObjectProperty(PropertyKey.FONT, "FONT", details.getTitleFontName(), null);
			Ltxt1.setTextColor(ResourceUtils.parseColor((ContextProvider)getActivity(),details.getTitleTextColor()));
			// Falls back to the literal "Alert" when no title is set; a given title is trimmed.
			Ltxt1.setText("Alert");
			Ltxt1.setEllipsize(TruncateAt.END);
			if(!TextUtils.isEmpty(details.getAlertTitle())){
				Ltxt1.setText(details.getAlertTitle().trim());
			}
			Llayout1.addView(Ltxt1);
			
			HBTextView Ltxt2 = new HBTextView(activity);
			LinearLayout.LayoutParams txtParam2 = newWrapParams();
			txtParam2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			txtParam2.setMargins(0, 10, 0, 10);
			// The message area is fixed at three lines and 20 ems wide, and longer text is cut
			// with an ellipsis at the end.
			Ltxt2.setGravity(17);
			Ltxt2.setMinLines(3);
			Ltxt2.setMaxLines(3);
			Ltxt2.setLines(3);
			Ltxt2.setEms(20);
			Ltxt2.setEllipsize(TruncateAt.END);
			Ltxt2.setMaxEms(20);
			Ltxt2.setMinEms(20);
			Ltxt2.setPadding(15, 0, 15, 0);
			
			int styleId1 = android.R.style.TextAppearance_Medium;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				styleId1 = android.R.style.TextAppearance_DeviceDefault_Medium;
			}
			
			Ltxt2.setTextAppearance(getActivity(), styleId1);
			Ltxt2.changeObjectProperty(PropertyKey.FONT, "FONT", details.getMessageFontName(), null);
			Ltxt2.setLayoutParams(txtParam2);
			Ltxt2.setTextColor(ResourceUtils.parseColor((ContextProvider)getActivity(), details.getMessageTextColor()));
			Ltxt2.setText("Message");
			if(!TextUtils.isEmpty(details.getAlertMessage())){
				Ltxt2.setText(details.getAlertMessage().trim());
			}
			Llayout1.addView(Ltxt2);
			
			/**
			 * Layout for the buttons
			 */
			LinearLayout Llayout2 = new LinearLayout(activity);
			LinearLayout.LayoutParams btnLParam = newWrapParams();
			Llayout2.setOrientation(LinearLayout.HORIZONTAL);
			btnLParam.gravity = Gravity.BOTTOM| Gravity.CENTER;
			Llayout2.setLayoutParams(btnLParam);
			
			// btn1 carries the positive button's images, title and listener, whatever its view id
			// is named, and it is always added to the row.
			HBButton btn1 = new HBButton(activity);
			btn1.setId(ResourceUtils.getViewId((ContextProvider)getActivity(), "btnDialogNegativeButton"));
			
			LinearLayout.LayoutParams btnLParams = newWrapParams();
			btn1.setMinWidth(250);
			btnLParams.setMargins(0, 5, 15, 15);
			btn1.changeObjectProperty(PropertyKey.FONT, "FONT", details.getTitleFontName(), null);
			btn1.setHbTextColor(details.getButtonTextColor());
			btn1.setLayoutParams(btnLParams);
			
			if (!TextUtils.isEmpty(details.getPositiveButtonImage()) || !TextUtils.isEmpty(details.getPositiveButtonImageHighlight())) {
				HBControlCommonDetails hbcommonDetail = new HBControlCommonDetails();
				btn1.setStateImages(details.getPositiveButtonImage(), details.getPositiveButtonImage(), "", "", details.getPositiveButtonImageHighlight());
				btn1.setCommonHbControlDetails(hbcommonDetail);
				// Level 15 is the last one before JELLY_BEAN, so this matches the second button's
				// check: setBackground on 16 and up, the deprecated setBackgroundDrawable below.
				if (android.os.Build.VERSION.SDK_INT > 15) {
					btn1.setBackground(btn1.getCommonHbControlDetails().getDrawableState(activity));
				} else {
					btn1.setBackgroundDrawable(btn1.getCommonHbControlDetails().getDrawableState(activity));
				}
			}
			if (!TextUtils.isEmpty(details.getPositiveButtonTitle())) {
				btn1.setText(ResourceUtils.getResolvedString((ContextProvider)activity, details.getPositiveButtonTitle()));
			}
			// When a second listener is set it receives the click and the dialog stays open;
			// otherwise the fragment is dismissed.
			btn1.setOnClickListener(new CustomPositiveButtonListener(this,details));
			
			Llayout2.addView(btn1);

			HBButton btnsave = new HBButton(activity);
			btnsave.setId(ResourceUtils.getViewId((ContextProvider)getActivity(), "btnDialogPositiveButton"));
			
			LinearLayout.LayoutParams btnCalLParams = newWrapParams();
			btnsave.setMinWidth(250);
			
			btnCalLParams.setMargins(ELEMENTS_PADDING, 5, 0, ELEMENTS_PADDING);
			btnsave.changeObjectProperty(PropertyKey.FONT, "FONT", details.getTitleFontName(), null);
			btnsave.setHbTextColor(details.getButtonTextColor());
			btnsave.setLayoutParams(btnCalLParams);
			
			if (!TextUtils.isEmpty(details.getNegativeButtonImage()) || !TextUtils.isEmpty(details.getNegativeButtonImageHighlight())) {
				HBControlCommonDetails hbcommonDetail = new HBControlCommonDetails();
				btnsave.setStateImages(details.getNegativeButtonImage(), details.getNegativeButtonImage(), "", "", details.getNegativeButtonImageHighlight());
				btnsave.setCommonHbControlDetails(hbcommonDetail);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					btnsave.setBackground(btnsave.getCommonHbControlDetails().getDrawableState(activity));
				} else {
					btnsave.setBackgroundDrawable(btnsave.getCommonHbControlDetails().getDrawableState(activity));
				}
			}
			
			if(!TextUtils.isEmpty(details.getNegativeButtonTitle())){
				btnsave.setText(ResourceUtils.getResolvedString((ContextProvider)activity,details.getNegativeButtonTitle()));
			}
			// This button is wired the same way as btn1, but reports BUTTON_NEGATIVE.
			btnsave.setOnClickListener(new CustomNegativeButtonListener(this,details));
			
			// The second button is always created, but it joins the row only for two-button
			// dialogs.
			if (isTwoButtonDialog) {
				Llayout2.addView(btnsave);
			}

			Llayout1.addView(Llayout2);

		} catch (Exception ex) {
			// A failure is logged and the partly built inner column is still added, so a layout is
			// always returned.
			Logger.error(TAG + " getDialogLayout ",ex.getMessage());
		}
		layout.addView(Llayout1);

		return layout;
	}

	/**
	 * Create a dialog fragment for the given dialog details.
	 * 
	 * @param inputDetails
	 * @return
	 */
	public static HBDialogFragment newInstance(HBDialogDetails inputDetails) {
		HBDialogFragment dialogFragment = new HBDialogFragment();
		try {
			Bundle bundle = new Bundle();
			// The key must match the one onCreateDialog reads, and storing the details in the
			// arguments bundle lets them come back when the fragment is recreated.
			bundle.putParcelable("hbdialog_details", inputDetails);
			dialogFragment.setArguments(bundle);
		} catch (Exception ex) {
			Logger.error(TAG + " newAlertDialogBox ",ex.getMessage());
		}
		return dialogFragment;
	}

	/**
	 * Create confirm dialog with an optional icon and confirm/cancel buttons
	 * 
	 * @param dialogFragment
	 * @param details
	 * @return
	 */
	private Dialog createSimpleConfirmDialog(HBDialogFragment dialogFragment, HBDialogDetails details) {
		Dialog dialog = null;
		try {
			ContextProvider activity=(ContextProvider) getActivity();
			dialog = new Dialog(details.getActivity(), ResourceUtils.getStyleId(activity, "dialog_untran"));
			dialog = inflateCustomDialog(details.getActivity(), dialog);
			// The title is made visible first and hidden again below only if the resolved title is
			// empty.
			titleView.setVisibility(View.VISIBLE);
			// The icon stays hidden unless an alert icon name is given; that name is resolved to a
			// drawable id.
			imageView.setVisibility(View.GONE);
			String title=ResourceUtils.getResolvedString(activity,details.getAlertTitle());
			titleView.setText(title);
			if (TextUtils.isEmpty(title)) {
				if (titleView != null) {
					titleView.setVisibility(View.GONE);
				}
				if (titleDivider != null) {
					titleDivider.setVisibility(View.GONE);
				}
			}
			if (TextUtils.isEmpty(details.getAlertMessage())) {
				messageView.setVisibility(View.GONE);
			}
			messageView.setText(ResourceUtils.getResolvedString(activity, details.getAlertMessage()));
			if (!TextUtils.isEmpty(details.getPositiveButtonTitle())) {
				okButton.setVisibility(View.VISIBLE);
				okButton.setText(ResourceUtils.getResolvedString(activity,details.getPositiveButtonTitle()));
			}
			if (!TextUtils.isEmpty(details.getAlertIcon())) {
				imageView.setVisibility(View.VISIBLE);
				int id = ResourceUtils.getDrawableId(activity, details.getAlertIcon());
				imageView.setBackgroundResource(id);
			}
			// The cancel button appears only when a negative title is given.
			if (!TextUtils.isEmpty(details.getNegativeButtonTitle())) {
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setText(ResourceUtils.getResolvedString(activity,details.getNegativeButtonTitle()));
			}
			dialog.show();
		} catch (Exception ex) {
			Logger.error(TAG + " createSimpleConfirmAlert ",ex.getMessage() );
		}
		return dialog;
	}

	/**
	 * Create dialog with default style .
	 * 
	 * @param dialogFragment
	 * @param details
	 * @param init
	 * @return
	 */

	private Dialog createDesignDialog(HBDialogFragment dialogFragment, HBDialogDetails details, boolean init) {
		Dialog dialog = new Dialog(details.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		// With init false the dialog is returned without content; onCreateDialog always passes
		// true.
		if (init) {
			try {
				LinearLayout alertDialogLayout = null;
				alertDialogLayout = buildDialogLayout(details.getActivity(), details, init);
				dialog.setContentView(alertDialogLayout);
			} catch (Exception ex) {
				Logger.error(TAG + " createCustomDesignDialog ",ex.getMessage());
			}
		}
		return dialog;
	}

	private LinearLayout.LayoutParams newWrapParams() {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Create Dialog with Layout .
	 * 
	 * @param dialogFragment
	 * @param details
	 * @return
	 */
	private Dialog createLayoutDialog(HBDialogFragment dialogFragment, HBDialogDetails details) {
		Dialog dialog = new Dialog(details.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		try {
			// A view supplied in the details takes priority; otherwise the layout named in the
			// details is inflated by name.
			customView = details.getCustomView();
			if (details.getCustomView() == null) {
				customView = getContentView(ResourceUtils.getLayoutId((ContextProvider)getActivity(), details.getLayoutName()));

			}
			dialog.setContentView(customView);
			dialog.setOnShowListener(new FadeInShowListener(this));
			if (details.getFirstListener() != null) {
				// The first listener receives the view and this fragment's tag before the dialog
				// is shown, so it can bind data to the view.
				details.getFirstListener().onViewReady(customView, getTag());
			}
		} catch (Exception ex) {
			Logger.error(TAG + " createLayoutDialog ",ex.getMessage() );
		}
		return dialog;
	}

	/**
	 * Method to get dialog details.
	 * 
	 * @return
	 */
	public HBDialogDetails getDetails() {
		return details;
	}

	@Override
	public void dismiss() {
		// The dialog closes first, and only then is the second listener told, with the same values
		// map. Both the timeout and the code-built buttons close the dialog through this method.
		super.dismiss();
		if (details != null && details.getSecondListener() != null) {
			details.getSecondListener().onDialogEvent(this, details.getControlWidget(), details, values, details.getItems());
		}
	}

	@Override
	public void onCreate(Bundle s) {
		super.onCreate(s);
	}

	@Override
	public Dialog onCreateDialog(Bundle s) {
		try {
			arguments = getArguments();
			// This plain dialog is what gets returned for state 104.
			dialog = new Dialog(getActivity());
			if (arguments.containsKey("hbdialog_details")) {
				details = (HBDialogDetails) arguments.getParcelable("hbdialog_details");
				// values shares the details' params map rather than holding a separate copy.
				values = details.getParams();
				// State picks the builder: 101 goes to createSimpleConfirmDialog, 102 to the
				// one-button code layout, 103 to the two-button code layout, 105 to
				// createLayoutDialog, and any other value to createAlertDialog.
				switch (details.getState()) {
					case 101:
						dialog = createSimpleConfirmDialog(this, details);
						break;
					case 102:
						dialog = createCustomDesignDialog(this, details, false);
						break;
					case 103:
						dialog = createDesignDialog(this, details, true);
						break;
					case 104:
						break;
					case 105:
						dialog = createLayoutDialog(this, details);
						break;
					default:
						dialog = createAlertDialog(this, details);
						break;
				}
	
			}
			setCancelable(details.isCancelable());
			// The timeout is in seconds, and a value of -1 or lower disables it. For example, 5
			// posts message 0 after 5000 ms, which DismissHandler turns into dismiss; 0 dismisses
			// as soon as the message is handled.
			if (details.getTimeout() > -1) {
				dismissHandler.sendEmptyMessageDelayed(0, details.getTimeout() * 1000);
			}
		} catch (Exception ex) {
			Logger.error(TAG+ " onCreateDialog ",ex.getMessage() );
		}
		return dialog;
	}

	@Override
	public void onDestroyView() {
		// For retained fragments the dialog's dismiss listener is cleared first, so tearing down
		// the view does not report a dismissal back to the fragment.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setOnDismissListener(null);
		}
		super.onDestroyView();
	}

}
