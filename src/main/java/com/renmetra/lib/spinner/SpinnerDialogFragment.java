/*
 * Builds an Android list dialog from an arguments Bundle filled by the static factories and
 * reports choices to a SpinnerListener. onCreateDialog reads the Bundle into fields and picks one
 * of two list styles: when both image ids are positive it uses an ImageListAdapter whose taps go
 * through SpinnerItemClickListener, otherwise the builder's own single- or multi-choice list with
 * the matching listener class. Those listeners write into the package-visible checkedItems, items
 * and listView fields and call back into selectItem and updateSelectAll. Single picks are reported
 * on tap or on the positive button, depending on dialogType and cancelOnSelect; multiple picks are
 * gathered by collectSelectedItems when the positive button is pressed.
 */
package com.renmetra.lib.spinner;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.PickerType;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;

/**
 * A list dialog in one of three modes, set by dialogType. Settings travel in the arguments Bundle.
 * The listener and context come through the constructor. A dialog that the framework re-creates
 * with the no-argument constructor takes its context from the activity and has no listener.
 */
@SuppressWarnings("deprecation")
public class SpinnerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Class name used as the log tag, with the method name appended in most catch blocks.
	 */
	final static String tag = SpinnerDialogFragment.class.getName();
	/**
	 * Passed back with every callback; comes from the "picker_type" ordinal in the arguments or
	 * from setPickerType.
	 */
	private PickerType pickerType;
	private SpinnerListener listener = null;
	/**
	 * Labels as an array, rebuilt from displayList in each onCreateDialog and indexed by the same
	 * positions.
	 */
	CharSequence[] items = null;
	/**
	 * One flag per row of items, read and written by the click listener classes; when select-all
	 * is enabled, index 0 is the select-all row.
	 */
	boolean[] checkedItems;
	/**
	 * Multiple-choice selection: preset from "selected_multiple_item" and replaced by
	 * collectSelectedItems when the positive button is pressed.
	 */
	private int[] selectedIndices = null;
	ArrayList<String> displayList = null;
	private Dialog dialog;
	private Context context;
	private View customView;
	// 100 = picker, 101 = single choice, 102 = multiple choice
	int dialogType = 101;
	/**
	 * -1 means no row chosen yet; kept with selectedValue until the positive button reports them.
	 */
	private int selectedItem = -1;
	private String selectedValue = "";
	/**
	 * Read from "cancelOnSelect" only when that key is present; otherwise stays true, so
	 * single-choice taps are reported at once.
	 */
	private boolean cancelOnSelect = true;
	boolean selectAllEnabled = false;
	/**
	 * Set only in the image-list path of onCreateDialog; SpinnerItemClickListener uses it to
	 * mirror select-all changes.
	 */
	ListView listView = null;
	/**
	 * Values from "hbSelectedImg" and "hbUnselectedImg"; when both are positive, onCreateDialog
	 * builds an ImageListAdapter with them instead of a built-in choice list.
	 */
	int selectedImage;
	int unselectedImage;
	ImageListAdapter adapter;

	public SpinnerDialogFragment() {
	}

	public SpinnerDialogFragment(Context con, SpinnerListener listen,
			int dialogType) {
		this.listener = listen;
		this.context = con;
		this.dialogType = dialogType;
	}

	/**
	 * Type 100 dialogs get no buttons, so a tap reports the row and dismisses. A null pickerType
	 * throws at ordinal() inside the try, so the keys after it are never stored, though the
	 * partial Bundle is still attached.
	 */
	public static SpinnerDialogFragment newPickerInstance(Context context,
			String title, int dialogIcon, int hbToolBarTitleColor,
			int hbToolBarBackgroundColor, int hbToolBarBackgroundImage,
			ArrayList<String> list, int hbSelectedImg, int hbUnselectedImg,
			int selectedItem, PickerType pickerType, SpinnerListener listen) {
		SpinnerDialogFragment spinFrag = null;
		spinFrag = new SpinnerDialogFragment(context, listen,
				100);
		Bundle bundle = new Bundle();
		try {
			bundle.putString("dialog_title", title);
			bundle.putInt("dialog_icon", dialogIcon);
			bundle.putStringArrayList("display_list", list);
			bundle.putInt("picker_type", pickerType.ordinal());
			bundle.putInt("selected_item", selectedItem);
			bundle.putInt("hbSelectedImg", hbSelectedImg);
			bundle.putInt("hbUnselectedImg", hbUnselectedImg);
			bundle.putInt("hbToolBarTitleColor", hbToolBarTitleColor);
			bundle.putInt("hbToolBarBackgroundColor", hbToolBarBackgroundColor);
			bundle.putInt("hbToolBarBackgroundImage", hbToolBarBackgroundImage);
		} catch (Exception exception) {
			Logger.error(tag, exception.getMessage());
		}
		spinFrag.setArguments(bundle);
		return spinFrag;
	}

	public static SpinnerDialogFragment newSingleChoiceInstance(
			Context context, String lblPositiveButton,
			String lblNegativeButton, String title, int dialogIcon,
			int hbToolBarTitleColor, int hbToolBarBackgroundColor,
			int hbToolBarBackgroundImage, ArrayList<String> list,
			int hbSelectedImg, int hbUnselectedImg, int selectedItem,
			SpinnerListener listen) {
		SpinnerDialogFragment spinFrag = null;
		spinFrag = new SpinnerDialogFragment(context, listen,
				101);
		Bundle bundle = new Bundle();
		try {
			bundle.putString("dialog_title", title);
			bundle.putStringArrayList("display_list", list);
			bundle.putInt("dialog_icon", dialogIcon);
			bundle.putInt("selected_item", selectedItem);
			bundle.putString("positivebuttontext", lblPositiveButton);
			bundle.putString("negativebuttontext", lblNegativeButton);

			// Only when both labels are non-empty is cancelOnSelect false, so taps wait for the
			// positive button. No labels, or only a negative label, store true; only a positive
			// label stores nothing and the field keeps its default true.
			if (TextUtils.isEmpty(lblPositiveButton)
					&& TextUtils.isEmpty(lblNegativeButton)) {
				bundle.putBoolean("cancelOnSelect", true);
			} else if (TextUtils.isEmpty(lblPositiveButton)
					&& !TextUtils.isEmpty(lblNegativeButton)) {
				bundle.putBoolean("cancelOnSelect", true);
			} else if (!TextUtils.isEmpty(lblPositiveButton)
					&& !TextUtils.isEmpty(lblNegativeButton)) {
				bundle.putBoolean("cancelOnSelect", false);
			}

			bundle.putInt("hbSelectedImg", hbSelectedImg);
			bundle.putInt("hbUnselectedImg", hbUnselectedImg);
			bundle.putInt("hbToolBarTitleColor", hbToolBarTitleColor);
			bundle.putInt("hbToolBarBackgroundColor", hbToolBarBackgroundColor);
			bundle.putInt("hbToolBarBackgroundImage", hbToolBarBackgroundImage);
		} catch (Exception exception) {
			Logger.error(tag, exception.getMessage());
		}
		spinFrag.setArguments(bundle);
		return spinFrag;
	}

	public static SpinnerDialogFragment newMultipleChoiceInstance(
			Context context, String lblPositiveButton,
			String lblNegativeButton, String title, int dialogIcon,
			int hbToolBarTitleColor, int hbToolBarBackgroundColor,
			int hbToolBarBackgroundImage, ArrayList<String> list,
			int hbSelectedImg, int hbUnselectedImg, int[] selectedIndices,
			SpinnerListener listen) {
		SpinnerDialogFragment spinFrag = null;
		spinFrag = new SpinnerDialogFragment(context, listen,
				102);
		Bundle bundle = new Bundle();
		try {
			bundle.putString("dialog_title", title);
			bundle.putStringArrayList("display_list", list);
			bundle.putInt("dialog_icon", dialogIcon);
			bundle.putIntArray("selected_multiple_item", selectedIndices);
			bundle.putString("positivebuttontext", lblPositiveButton);
			bundle.putString("negativebuttontext", lblNegativeButton);

			bundle.putInt("hbSelectedImg", hbSelectedImg);
			bundle.putInt("hbUnselectedImg", hbUnselectedImg);
			bundle.putInt("hbToolBarTitleColor", hbToolBarTitleColor);
			bundle.putInt("hbToolBarBackgroundColor", hbToolBarBackgroundColor);
			bundle.putInt("hbToolBarBackgroundImage", hbToolBarBackgroundImage);
		} catch (Exception exception) {
			Logger.error(tag + " newMultipleChoiceInstanceButton ",
					exception.getMessage());
		}
		spinFrag.setArguments(bundle);
		return spinFrag;
	}

	public static SpinnerDialogFragment newMultipleChoiceInstanceWithSelectAll(
			Context context, String lblPositiveButton,
			String lblNegativeButton, String title, int dialogIcon,
			int hbToolBarTitleColor, int hbToolBarBackgroundColor,
			int hbToolBarBackgroundImage, ArrayList<String> list,
			int hbSelectedImg, int hbUnselectedImg, int[] selectedIndices,
			SpinnerListener listen, boolean isEnableSelectAllOption,
			String selectAllPtionTitleKey) {
		SpinnerDialogFragment spinFrag = null;
		try {
			// Builds the plain multiple-choice fragment first; getArguments returns that Bundle,
			// so the keys below extend it.
			spinFrag = newMultipleChoiceInstance(context, lblPositiveButton,
					lblNegativeButton, title, dialogIcon, hbToolBarTitleColor,
					hbToolBarBackgroundColor, hbToolBarBackgroundImage, list,
					hbSelectedImg, hbUnselectedImg, selectedIndices, listen);
			Bundle bundle = spinFrag.getArguments();
			bundle.putBoolean("isenableselectalloption",
					isEnableSelectAllOption);
			bundle.putString("selectallptiontitlekey", selectAllPtionTitleKey);

			bundle.putInt("hbSelectedImg", hbSelectedImg);
			bundle.putInt("hbUnselectedImg", hbUnselectedImg);
			bundle.putInt("hbToolBarTitleColor", hbToolBarTitleColor);
			bundle.putInt("hbToolBarBackgroundColor", hbToolBarBackgroundColor);
			bundle.putInt("hbToolBarBackgroundImage", hbToolBarBackgroundImage);

			// insert all option to first position of array list after this
			// insert option add after check selected count equal to list
			// then set select all option selected
			// otherwise select all option remove selected by user
			if (isEnableSelectAllOption && list != null && !list.isEmpty()
					&& !list.get(0).equalsIgnoreCase(selectAllPtionTitleKey)) {
				// The label goes into the caller's own list object, and the caller's
				// selectedIndices must count it: list [A, B] becomes [All, A, B], where {1, 2}
				// ticks both items and, with 2 of 3 rows chosen, row 0 too. The first-row check
				// stops a second insert when the same list is passed again.
				list.add(0, selectAllPtionTitleKey);
			}
			bundle.putStringArrayList("display_list", list);
			spinFrag.setArguments(bundle);
		} catch (Exception exception) {
			Logger.error(tag + " newMultipleChoiceInstanceButton ",
					exception.getMessage());
		}
		return spinFrag;
	}

	/**
	 * Keeps the select-all row at index 0 consistent with the other rows in both checkedItems and
	 * the list view.
	 */
	void updateSelectAll(int position, ListView listView, boolean isChecked) {
		try {
			if (listView != null && checkedItems != null && items != null) {
				if (position == 0) {
					// Ticking or clearing row 0 copies that state to rows 1 through the end.
					for (int i = 1; i < items.length; i++) {
						checkedItems[i] = isChecked;
						listView.setItemChecked(i, isChecked);
					}
				} else {
					checkedItems[position] = isChecked;
					// Net effect: clearing any row always clears row 0; ticking a row ticks row 0
					// unless ArrayUtils.contains reports "false" among rows 1 onward. In this
					// first branch isChecked is true, so the ternary below yields false.
					if (isChecked
							&& ArrayUtils.contains(copyRange(checkedItems, 1,
									checkedItems.length), "false")) {
						checkedItems[0] = !isChecked;
						listView.setItemChecked(0, isChecked ? false
								: position == 0 ? false : true);

					} else if (!isChecked
							&& !ArrayUtils.contains(copyRange(checkedItems, 1,
									checkedItems.length), "true")) {
						checkedItems[0] = isChecked;
						listView.setItemChecked(0, isChecked);

					} else {
						checkedItems[0] = isChecked;
						listView.setItemChecked(0, isChecked);

					}

				}
			}
		} catch (Exception exception) {
			Logger.error(tag + " selectAllOption ", exception.getMessage());
		}
	}

	/**
	 * Rebuilds checkedItems at the size of items and ticks each listed index. With select-all
	 * enabled, row 0 is ticked when the index count is one less than the row count, e.g. 3 rows
	 * with indices {1, 2}. A null array leaves every row clear; an index out of range throws, is
	 * logged, and keeps the ticks set before it.
	 */
	private void applySelectedIndices(int[] indices) {
		try {

			checkedItems = new boolean[items.length];
			selectedIndices = indices;
			if (selectedIndices != null && selectedIndices.length >= 0) {
				for (int index : selectedIndices) {
					checkedItems[index] = true;

				}

				if (selectAllEnabled) {
					if (items.length == selectedIndices.length + 1) {
						checkedItems[0] = true;
					} else {
						checkedItems[0] = false;
					}
				}
			}

		} catch (Exception exception) {
			Logger.error(tag + " multipleItem ", exception.getMessage());
		}
	}

	/**
	 * Returns original[from..to) as a new array, padded with false when to runs past the end:
	 * length 4, from 1, to 4 gives elements 1 to 3. A from greater than to, or outside 0..length,
	 * throws.
	 */
	private boolean[] copyRange(boolean[] original, int from, int to) {
		if (from > to)
			throw new IllegalArgumentException();
		int originalLength = original.length;
		if (from < 0 || from > originalLength)
			throw new ArrayIndexOutOfBoundsException();
		int newLength = to - from;

		int copyLength = Math.min(newLength, originalLength - from);
		boolean[] copy = new boolean[newLength];

		System.arraycopy(original, from, copy, 0, copyLength);

		return copy;
	}

	/**
	 * Gathers the labels of checked rows, then maps each label back with indexOf, so duplicate
	 * labels report the first position: for ["A", "B", "A"] with rows 1 and 2 checked the result
	 * is values [B, A] and indices [1, 0]. A ticked select-all row adds its own label at index 0.
	 * If checkedItems is null, the listener still gets the old selectedIndices and an empty list.
	 */
	private void collectSelectedItems() {
		try {
			ArrayList<String> selectedValue = new ArrayList<String>();
			if (checkedItems != null) {
				for (int i = 0; i < checkedItems.length; i++) {
					if (checkedItems[i]) {
						selectedValue.add(displayList.get(i));
					}
				}
				selectedIndices = new int[selectedValue.size()];
				for (int i = 0; i < selectedValue.size(); i++) {
					selectedIndices[i] = displayList.indexOf(selectedValue
							.get(i));
				}
			}
			if (listener != null) {
				listener.onSpinnerMultipleItemSelected(selectedIndices,
						selectedValue, pickerType);
			}
		} catch (Exception exception) {
			Logger.error(tag + " selectedItems ", exception.getMessage());
		}
	}

	/**
	 * Type 100 reports, dismisses and records. Type 101 with cancelOnSelect reports and records,
	 * and also dismisses when pickerType is ItemPicker. In every other case, including
	 * cancelOnSelect false and type 102, the row is only recorded for the positive button to
	 * report.
	 */
	final void selectItem(int position) {
		try {
			if (dialogType == 100) {
				if (items != null) {
					if (listener != null) {
						listener.onSpinnerItemSelected(position,
								String.valueOf(items[position]), pickerType);
					}
				}
				dismiss();
				selectedItem = position;
				selectedValue = String.valueOf(items[position]);
			} else if (dialogType == 101
					&& cancelOnSelect && pickerType != PickerType.ItemPicker) {
				if (listener != null) {
					listener.onSpinnerItemSelected(position,
							String.valueOf(items[position]), pickerType);
				}
				selectedItem = position;
				selectedValue = String.valueOf(items[position]);
			} else if (dialogType == 101
					&& cancelOnSelect && pickerType == PickerType.ItemPicker) {
				if (listener != null) {
					listener.onSpinnerItemSelected(position,
							String.valueOf(items[position]), pickerType);
				}
				selectedItem = position;
				selectedValue = String.valueOf(items[position]);
				dismiss();
			} else {
				selectedItem = position;
				selectedValue = String.valueOf(items[position]);
			}
		} catch (Exception exception) {
			Logger.error(tag + " selectSingleItem ", exception.getMessage());
		}
	}

	/**
	 * Needs an attached activity; used when the arguments carry a "dialog_layout" id.
	 */
	public View inflateCustomView(int layoutId) {
		customView = getActivity().getLayoutInflater().inflate(layoutId, null);
		return customView;
	}

	/**
	 * Lays out an optional icon button and the title in one horizontal row; an icon value of -1
	 * adds no button. The title colour is applied unless it is 0 or -1. A background image id
	 * other than 0 and -1 replaces any colour; otherwise the colour is used, or white when it is 0
	 * or -1.
	 */
	@TargetApi(14)
	LinearLayout buildCustomTitle(Context context, String title,
			int hbToolBarTitleColor, int hbToolBarBackgroundColor,
			int hbToolBarBackgroundImage, int hbMenuIcon, String menuIconText) {

		LinearLayout titleLayout = new LinearLayout(context);

		try {

			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			titleLayout.setLayoutParams(titleLayoutParams);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.setGravity(Gravity.CENTER_VERTICAL);
			if (hbMenuIcon != -1) {
				// the icon's params are shared with the title text below
				titleLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ImageButton btnMenu = new ImageButton(context);
				btnMenu.setLayoutParams(titleLayoutParams);
				btnMenu.setBackgroundResource(hbMenuIcon);
				titleLayout.addView(btnMenu);
			}

			TextView tvTitle = new TextView(context);
			titleLayoutParams.setMargins(10, 0, 10, 0);
			tvTitle.setLayoutParams(titleLayoutParams);
			if (Build.VERSION.SDK_INT >= 14) {
				tvTitle.setTextAppearance(this.context,
						android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
			} else {
				tvTitle.setTextAppearance(this.context,
						android.R.style.TextAppearance_DialogWindowTitle);
			}

			if (hbToolBarTitleColor != 0 && hbToolBarTitleColor != -1)

			{
				tvTitle.setTextColor(hbToolBarTitleColor);
			}
			tvTitle.setText(title);
			titleLayout.addView(tvTitle);

			if (hbToolBarBackgroundColor != 0
					&& hbToolBarBackgroundColor != -1) {
				titleLayout.setBackgroundColor(hbToolBarBackgroundColor);
			} else {
				titleLayout.setBackgroundColor(Color.WHITE);
			}

			if (hbToolBarBackgroundImage != 0
					&& hbToolBarBackgroundImage != -1) {

				titleLayout.setBackgroundResource(hbToolBarBackgroundImage);
			} else if (hbToolBarBackgroundColor == 0
					|| hbToolBarBackgroundColor == -1) {
				titleLayout.setBackgroundColor(Color.WHITE);

			}

		} catch (Exception e) {
			Logger.error(tag + " getCustomTitleLayout ", e.getMessage());
		}
		return titleLayout;

	}

	public void setPickerType(PickerType pickerType) {
		this.pickerType = pickerType;
	}

	/**
	 * Positive: type 102 gathers and reports the checked rows; other types report the recorded
	 * row, filling in its label from items when only the index is known, as with a preset
	 * selected_item and no tap. Negative: reports cancel and dismisses. Other button codes are
	 * ignored, and exceptions, including one from a null listener, are logged.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {

		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			try {

				if (dialogType == 102) {
					collectSelectedItems();
				} else {
					if (TextUtils.isEmpty(selectedValue) && selectedItem > -1) {
						selectedValue = String.valueOf(items[selectedItem]);
					}
					listener.onSpinnerItemSelected(selectedItem, selectedValue,
							pickerType);
				}
			} catch (Exception e) {
				Logger.error(tag + " onClick ", e.getMessage());
			}
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			try {
				listener.onSpinnerCancel();
				dismiss();
			} catch (Exception e) {
				Logger.error(tag + " onClick ", e.getMessage());
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int selIndex = -1;
		Bundle bundle = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		int titleIcon = -1;
		try {
			// Cleared so the rows always come from the arguments, even when the dialog is rebuilt
			// on the same instance.
			this.items = null;
			if (bundle != null) {
				if (bundle.containsKey("picker_type")) {
					// The stored ordinal maps back to the enum, so reordering PickerType constants
					// changes what stored arguments mean.
					pickerType = PickerType.values()[bundle
							.getInt("picker_type")];
				}
				String title = bundle.getString("dialog_title");
				builder.setTitle(title);
				if (bundle.containsKey("dialog_icon")) {
					titleIcon = bundle.getInt("dialog_icon");
					builder.setIcon(titleIcon);
				}
				if (bundle.containsKey("dialog_layout")) {
					builder.setView(inflateCustomView(bundle
							.getInt("dialog_layout")));
				}

				// Buttons appear only for non-empty labels, and this fragment handles both through
				// onClick.
				if (bundle.containsKey("positivebuttontext")) {
					if (!TextUtils.isEmpty(bundle
							.getString("positivebuttontext"))) {
						builder.setPositiveButton(
								bundle.getString("positivebuttontext"), this);
					}
				}
				if (bundle.containsKey("negativebuttontext")) {
					if (!TextUtils.isEmpty(bundle
							.getString("negativebuttontext"))) {
						builder.setNegativeButton(
								bundle.getString("negativebuttontext"), this);
					}
				}
				if (bundle.containsKey("cancelOnSelect")) {
					cancelOnSelect = bundle.getBoolean("cancelOnSelect", false);
				}

				if (bundle.containsKey("selected_item")) {
					selIndex = bundle.getInt("selected_item");
				}

				if (bundle.containsKey("isenableselectalloption")) {
					selectAllEnabled = bundle
							.getBoolean("isenableselectalloption");
				}

				int hbToolBarTitleColor = bundle
						.getInt("hbToolBarTitleColor");
				int hbToolBarBackgroundColor = bundle
						.getInt("hbToolBarBackgroundColor");
				int hbToolBarBackgroundImage = bundle
						.getInt("hbToolBarBackgroundImage");

				// A custom title replaces the plain one when any toolbar value is non-zero;
				// titleIcon is -1 when the arguments hold no "dialog_icon", which buildCustomTitle
				// treats as no icon.
				if (hbToolBarTitleColor != 0 || hbToolBarBackgroundImage != 0
						|| hbToolBarBackgroundColor != 0) {
					String menuIconText = "";
					LinearLayout titleLayout = buildCustomTitle(context, title,
							hbToolBarTitleColor, hbToolBarBackgroundColor,
							hbToolBarBackgroundImage, titleIcon, menuIconText);
					builder.setCustomTitle(titleLayout);
				}

				selectedImage = bundle.getInt("hbSelectedImg");
				unselectedImage = bundle.getInt("hbUnselectedImg");
				if (bundle.containsKey("display_list")) {
					displayList = bundle.getStringArrayList("display_list");
					if (displayList != null) {
						items = new CharSequence[displayList.size()];
						displayList.toArray(items);
					}
				}

			}

			// Both image ids positive selects the adapter path; otherwise the builder's own
			// single- or multi-choice list is used.
			if (selectedImage > 0 && unselectedImage > 0) {
				if (bundle.containsKey("selected_multiple_item")) {
					selectedIndices = bundle
							.getIntArray("selected_multiple_item");
				}

				if (dialogType == 102) {
					applySelectedIndices(selectedIndices);
				} else {
					checkedItems = new boolean[items.length];
					// A preset of -1 keeps the current selectedItem; any other preset becomes the
					// selection and its row is ticked.
					selectedItem = selIndex == -1 ? selectedItem : selIndex;
					if (checkedItems != null
							&& checkedItems.length >= selIndex
							&& selIndex >= 0) {
						checkedItems[selIndex] = true;
					}
				}

				if (selectedImage > 0 && unselectedImage > 0) {
					adapter = new ImageListAdapter(this, displayList,
							context, selectedImage, unselectedImage);
					builder.setAdapter(adapter, new EmptyClickListener(
							this));
					dialog = builder.create();
					// A ListView holds one item-click listener, so this replaces the one the
					// builder installed and taps go to SpinnerItemClickListener instead of
					// EmptyClickListener.
					listView = ((AlertDialog) dialog).getListView();
					if (listView != null) {
						listView.setOnItemClickListener(new SpinnerItemClickListener(
								this));

					}
				}

			} else {
				if (dialogType != 102) {
					selectedItem = selIndex == -1 ? selectedItem : selIndex;
					// A selIndex of -1 shows no row checked.
					builder.setSingleChoiceItems(items, selIndex,
							new SingleChoiceClickListener(this));
					dialog = builder.create();
				} else {
					if (bundle.containsKey("selected_multiple_item")) {
						selectedIndices = bundle
								.getIntArray("selected_multiple_item");
					}
					// selectAllEnabled was read from the arguments above, so row 0 is set
					// correctly here.
					applySelectedIndices(selectedIndices);
					builder.setMultiChoiceItems(items, this.checkedItems,
							new MultiChoiceClickListener(this));
					dialog = builder.create();
				}
			}

		} catch (Exception e) {
			Logger.error(tag + " onCreateDialog ", e.getMessage());
		}

		// Null if an exception stopped the build before create on first use.
		return dialog;
	}

	@Override
	public void onDestroyView() {
		try {
			// For a retained fragment the dialog's dismiss message is cleared before the view
			// goes, so tearing the dialog down does not deliver a dismiss to the fragment.
			if (getDialog() != null && getRetainInstance())
				getDialog().setDismissMessage(null);
			super.onDestroyView();
		} catch (Exception e) {
			Logger.error(tag + " onDestroyView ", e.getMessage());
		}
	}

}
