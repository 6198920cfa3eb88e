/*
 * Click listener that triggers a capture on the preview's camera and hands the JPEG result to the
 * camera view's jpegCallback. It requests garbage collection before the capture. Any exception is
 * caught and logged, so a failed capture only produces a log entry.
 */
package com.renmetra.lib.config.controls;

import android.hardware.Camera;
import android.view.View;

import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.HBCameraPreview;
import com.renmetra.lib.uicontrols.HBCameraView;

//---Camera OnClickListener---//

		class CameraClickListener implements View.OnClickListener{

			final ConfigurationHandlerHelper handler;

			final HBCameraPreview hbCameraPreview;
			final HBCameraView hbCameraView ;
			
			CameraClickListener(ConfigurationHandlerHelper handler, HBCameraPreview hbCameraPreview,HBCameraView hbCameraView){
				this.handler = handler;
				this.hbCameraPreview = hbCameraPreview;
				this.hbCameraView = hbCameraView;
			}
			@Override
			public void onClick(View v){
				try{
				System.gc();	
				// Throws NullPointerException when the camera manager has no open camera; the
				// catch below handles it.
				Camera camera = hbCameraPreview.cameraManager.getCamera();
				camera.takePicture(null, null, hbCameraView.jpegCallback);
				}catch(Exception e){
					// Logs the literal "null" when the exception or its message is null.
					Logger.error("hbCameraPreview onClick ", ((e == null)?"null":((e.getMessage() == null)?"null":e.getMessage())));
				}			
			}
		}
	//---------end camera OnClickListener------//
