/*
 * Builds a video control from layout attributes and loads its video according to a source kind and
 * a path. The attribute constructor reads the shared control details, then hbVideoSource and
 * hbPath, and calls setupVideo, which uses videoSource to choose how to load the path. setData
 * only swaps the path and runs setupVideo again, so the source kind chosen at inflation stays in
 * force. The control's value, as read by getData and getMapData, is the path string alone.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;
import com.torririo.livepreviw.ContextProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Video control (type 36). hbPath names the video and hbVideoSource says where it is: a file path,
 * an online URL or a file of the raw folder play in the view with media controls; a YouTube URL
 * opens the full screen player on a tap.
 */
public class HBVideoView extends VideoView implements ICommonControlWork {

	/**
	 * The places a video can come from. The layout gives the ordinal (the attribute's enum value)
	 * and the player activity gets the name.
	 */
	public enum HBVideoSource {
		/**
		 * Changing this order changes which source each layout number selects; for example, 3 is
		 * YOUTUBE_URL and 1 is ONLINE_URL.
		 */
		LOCAL_VIDEO_PATH, ONLINE_URL, RAW_FOLDER_FILE_NAME, YOUTUBE_URL
	}

	public static final int CONTROL_TYPE_ID = 36;
	private static final String LOG = HBVideoView.class.getName();
	private static final String PACKAGE_NAME = "http://schemas.android.com/apk/res-auto";
	private static final String VIDEO_SOURCE = "hbVideoSource";
	private static final String PATH = "hbPath";

	private Context context;
	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;
	private HBBaseActivity baseActivity;
	private IListItemControlCallback listItemControlCallback;
	private LinkedHashMap<String, Object> mapData;
	/**
	 * Stays in force when the layout gives no source or an out-of-range number.
	 */
	private HBVideoSource videoSource = HBVideoSource.LOCAL_VIDEO_PATH;
	/**
	 * Null until a path attribute or value arrives; setupVideo does nothing while it is null or
	 * empty.
	 */
	private String path;

	/**
	 * A view built in code gets no attribute handler or details, and its source stays
	 * LOCAL_VIDEO_PATH.
	 */
	public HBVideoView(Context context) {
		super(context);
		this.context = context;
	}

	public HBVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		try {
			clsAttributeHandler = new AttributeHandler(context, attrs, PACKAGE_NAME);
			String idString = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), idString,
					CONTROL_TYPE_ID);
			controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID,
					clsCommonHbControlDetails);
			// A missing attribute gives 0, which is LOCAL_VIDEO_PATH. Source and path are both set
			// before setupVideo reads them.
			setVideoSource(attrs.getAttributeIntValue(PACKAGE_NAME, VIDEO_SOURCE, 0));
			setPath(attrs.getAttributeValue(PACKAGE_NAME, PATH));
			setupVideo();
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	/**
	 * An ordinal of HBVideoSource; an unknown number keeps the current source.
	 */
	public void setVideoSource(int source) {
		// Example: 2 gives RAW_FOLDER_FILE_NAME, while -1 or 4 leaves the source as it was.
		if (source >= 0 && source < HBVideoSource.values().length) {
			videoSource = HBVideoSource.values()[source];
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Loads the video that the source and path name. Nothing happens without a path.
	 */
	public void setupVideo() {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		try {
			switch (videoSource) {
				// A YouTube video is not loaded into this view; only a click handler that opens
				// the player is set.
				case YOUTUBE_URL:
					setOnClickListenerForPlayer();
					break;
				case ONLINE_URL:
					setVideoURI(Uri.parse(path));
					break;
				case RAW_FOLDER_FILE_NAME: {
					int rawId = ResourceUtils.getRawResourceId((ContextProvider) context, path);
					setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
					break;
				}
				// Only LOCAL_VIDEO_PATH reaches this branch, and its path is used as a file path.
				default:
					setVideoPath(path);
					break;
			}
			// Every source except YouTube gets a new MediaController anchored to this view, on
			// each call of setupVideo.
			if (videoSource != HBVideoSource.YOUTUBE_URL) {
				MediaController controller = new MediaController(context);
				controller.setAnchorView(this);
				setMediaController(controller);
			}
		} catch (Exception e) {
			Logger.error(LOG + " setupVideo ", e.getMessage());
		}
	}

	private void setOnClickListenerForPlayer() {
		// Making the view clickable lets it take taps so the listener below fires.
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// the full screen player of com.renmetra.fragments
				Intent intent = new Intent();
				// The activity is named by a string, so it is resolved only when the tap happens;
				// the path and the source name are the extras it receives.
				intent.setClassName(context, "com.renmetra.fragments.HBVideoPlayerActivity");
				intent.putExtra("hbPath", path);
				// The enum name is sent, not its ordinal, for example "YOUTUBE_URL".
				intent.putExtra("hbVideoSource", videoSource.name());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String propertyName, String value,
			ArrayList<Object> arguments) {
		try {
			switch (key) {
				case VALUE:
					// No details are passed, because setData does not read them.
					setData(value, null);
					break;
				case HBDATA:
					getCommonHbControlDetails().setHbData(value);
					break;
				default:
					controlCommonUtils.changeObjectProperty(key, value);
					break;
			}
		} catch (Exception e) {
			Logger.error(LOG + " changeObjectProperty ", e.getMessage());
		}
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public void addAnimation(String repeat, String delay, String duration, String script, String type,
			String resourceid) {
		controlCommonUtils.addAnimation(repeat, delay, duration, script, type, resourceid);
	}

	@Override
	public void removeAnimation(String script, String repeat, String duration, String type,
			String resourceid) {
		controlCommonUtils.removeAnimation(script, repeat, duration, type, resourceid);
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	@Override
	public String getData() {
		// The value is the path alone; the source kind is not part of it.
		return path;
	}

	/**
	 * The value is a new path of the same source; null and the text "null" keep the current one.
	 */
	@Override
	public void setData(String value, ControlDetails controlDetails) {
		// The path is replaced and the video reloaded under the current source; for example, under
		// ONLINE_URL the new text is parsed and set as the video URI.
		if (value != null && !value.equalsIgnoreCase("null")) {
			setPath(value);
			setupVideo();
		}
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created on first use and the path is written under the control's id text on
		// every call.
		if (mapData == null) {
			mapData = new LinkedHashMap<String, Object>();
		}
		if (clsCommonHbControlDetails != null) {
			mapData.put(clsCommonHbControlDetails.getControlIDText(), getData());
		}
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	@Override
	public void setStateImages(String normalStateImage, String selectedStateImage,
			String checkedStateImage, String unCheckedStateImage, String pressedStateImage) {
		// Each state gets an image and an empty color; after all five are set, the drawable state
		// is rebuilt from the details.
		clsAttributeHandler.setCheckedStateImage(checkedStateImage, "");
		clsAttributeHandler.setNormalStateImage(normalStateImage, "");
		clsAttributeHandler.setSelectedState(selectedStateImage, "");
		clsAttributeHandler.setUnCheckedStateImage(unCheckedStateImage, "");
		clsAttributeHandler.setPressedStateImage(pressedStateImage, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateColors(String normalState, String selectedState, String checkedState,
			String unCheckedState, String pressedState) {
		// The mirror of setStateImages: each state gets a color and an empty image, then the
		// drawable state is rebuilt.
		clsAttributeHandler.setCheckedStateImage("", checkedState);
		clsAttributeHandler.setNormalStateImage("", normalState);
		clsAttributeHandler.setSelectedState("", selectedState);
		clsAttributeHandler.setUnCheckedStateImage("", unCheckedState);
		clsAttributeHandler.setPressedStateImage("", pressedState);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listItemControlCallback;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback callback) {
		this.listItemControlCallback = callback;
	}
}
