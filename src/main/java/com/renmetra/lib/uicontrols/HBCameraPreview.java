package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewParent;

import com.renmetra.lib.config.logging.Logger;

import java.io.File;

/**
 * The live camera picture of an HBCameraView, placed inside it. A capture hands the JPEG to the
 * camera view's picture callback; recording writes an MP4 file and gives its path to the camera
 * view when it stops.
 */
public class HBCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String LOG = HBCameraPreview.class.getName();

	/**
	 * Opens the device camera on first use and keeps it until released.
	 */
	public static class CameraManager {
		private Camera camera;

		public Camera getCamera() {
			if (camera == null) {
				camera = Camera.open();
			}
			return camera;
		}

		void release() {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	public final SurfaceHolder mHolder;
	public final CameraManager cameraManager = new CameraManager();
	private MediaRecorder recorder;
	private File videoFile;

	public HBCameraPreview(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	private HBCameraView getCameraControl() {
		ViewParent parent = getParent();
		return parent instanceof HBCameraView ? (HBCameraView) parent : null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		resetPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		resetPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (recorder != null) {
			turnOffRecording();
		}
		stopPreview();
		cameraManager.release();
	}

	/**
	 * Shows the camera picture on holder again, from the start.
	 */
	public void resetPreview(SurfaceHolder holder) {
		try {
			Camera camera = cameraManager.getCamera();
			camera.stopPreview();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Logger.error(LOG + " resetPreview ", String.valueOf(e.getMessage()));
		}
	}

	public void stopPreview() {
		try {
			cameraManager.getCamera().stopPreview();
		} catch (Exception e) {
			Logger.error(LOG + " stopPreview ", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Takes a still picture; the camera view saves it.
	 */
	public void capture() {
		HBCameraView control = getCameraControl();
		if (control == null) {
			return;
		}
		try {
			cameraManager.getCamera().takePicture(null, null, control.jpegCallback);
		} catch (Exception e) {
			Logger.error(LOG + " capture ", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Starts recording video into a new file of the app's cache folder.
	 */
	public void turnOnRecording() {
		try {
			Camera camera = cameraManager.getCamera();
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
			videoFile = new File(getContext().getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
			recorder.setOutputFile(videoFile.getAbsolutePath());
			recorder.setPreviewDisplay(mHolder.getSurface());
			recorder.prepare();
			recorder.start();
			if (getCameraControl() != null) {
				getCameraControl().setRecording(true);
			}
		} catch (Exception e) {
			Logger.error(LOG + " turnOnRecording ", String.valueOf(e.getMessage()));
			releaseRecorder();
		}
	}

	/**
	 * Stops recording; the camera view's value becomes the video file.
	 */
	public void turnOffRecording() {
		try {
			if (recorder != null) {
				recorder.stop();
			}
			HBCameraView control = getCameraControl();
			if (control != null && videoFile != null) {
				control.setData(videoFile.getAbsolutePath(), null);
			}
		} catch (Exception e) {
			Logger.error(LOG + " turnOffRecording ", String.valueOf(e.getMessage()));
		} finally {
			releaseRecorder();
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		try {
			cameraManager.getCamera().lock();
		} catch (Exception ignored) {
		}
		if (getCameraControl() != null) {
			getCameraControl().setRecording(false);
		}
	}
}
