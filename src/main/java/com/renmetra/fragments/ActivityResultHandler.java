/*
 * Routes a stored activity result to the helper that asked for it, on the UI thread.
 * ActivityResultPoster hands in itself, and run reads the request code, result code and data from
 * fields on the HBBaseActivity. Those fields must be set before the poster runs, and they are read
 * as they stand when run executes. Successful results go through a switch on the request code.
 * Other results reach only paypalHelper, the picker or googlePlusListener, and no Exception
 * escapes run.
 */
package com.renmetra.fragments;

import android.app.Activity;

import com.renmetra.crop.lib.Cropper;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.HBImagePicker;

class ActivityResultHandler implements Runnable {
    /**
     * The poster that created this handler; its activity field carries the three result fields and
     * all the listeners used below.
     */
    final ActivityResultPoster wrapper;
    ActivityResultHandler(ActivityResultPoster wrapper){
        this.wrapper=wrapper;
    }

    @Override
    public void run() {
        try {
            // A result enters the switch when it is RESULT_OK and any one of the six listeners is
            // set; which listener is then called depends only on the request code.
            if (wrapper.activity.activityResultCode == Activity.RESULT_OK && (wrapper.activity.imagePicker != null || wrapper.activity.contactsCallback != null || wrapper.activity.paypalHelper != null || wrapper.activity.barcodeResultListener != null || wrapper.activity.googlePlusListener != null || wrapper.activity.facebookHelper != null)) {
                // Case labels must differ at compile time, so the picker and crop constants are
                // distinct from each other and from the literal codes listed here.
                switch (wrapper.activity.activityRequestCode) {
                    // Codes 0 and 205 go to googlePlusListener.
                    case 0:
                    case 205:
                        wrapper.activity.googlePlusListener.onActivityResult(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
                        break;
                    // Image and video choices both go to the image callback; only audio has its
                    // own.
                    case HBImagePicker.CHOOSE_IMAGE_INTENT_ID:
                        wrapper.activity.imagePicker.onImageChoozeCallBack(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
                        break;
                    case HBImagePicker.CHOOSE_AUDIO_INTENT_ID:
                        wrapper.activity.imagePicker.onAudioChoozeCallBack(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
                        break;
                    case HBImagePicker.CHOOSE_VIDEO_INTENT_ID:
                        wrapper.activity.imagePicker.onImageChoozeCallBack(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
                        break;
                    // Codes 200, 201 and 203 go to contactsCallback.
                    case 200:
                    case 201:
                    case 203:
                        wrapper.activity.contactsCallback.onActivityResult(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
                        break;
                    case 204:
                        wrapper.activity.barcodeResultListener.onActivityResult(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
                        break;
                    case 300:
                        // paypalHelper takes the data first and then the request and result codes,
                        // unlike the other listeners.
                        wrapper.activity.paypalHelper.onPaymentResult(wrapper.activity.activityResultData, wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode);
                        break;
                    case 401:
                        wrapper.activity.facebookHelper.onActivityResult(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
                        break;
                    case Cropper.REQUEST_CROP:
                        wrapper.activity.imagePicker.onImageChoozeCallBack(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
                        break;
                    // Request codes not listed are ignored.
                    default:
                        break;
                }
            } else if (wrapper.activity.activityRequestCode == 300 && wrapper.activity.paypalHelper != null) {
                // A payment's other results (cancelled, invalid) go to the PayPal helper as well.
                wrapper.activity.paypalHelper.onPaymentResult(wrapper.activity.activityResultData, wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode);
            } else if (wrapper.activity.activityResultCode == Activity.RESULT_CANCELED && wrapper.activity.imagePicker != null && (wrapper.activity.activityRequestCode == HBImagePicker.CHOOSE_IMAGE_INTENT_ID || wrapper.activity.activityRequestCode == HBImagePicker.CHOOSE_AUDIO_INTENT_ID || wrapper.activity.activityRequestCode == HBImagePicker.CHOOSE_VIDEO_INTENT_ID || wrapper.activity.activityRequestCode == Cropper.REQUEST_CROP)) {
                wrapper.activity.imagePicker.onImageChoozeCallBack(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
            } else if (wrapper.activity.activityResultCode == Activity.RESULT_CANCELED && wrapper.activity.googlePlusListener != null && wrapper.activity.activityRequestCode == 0) {
                wrapper.activity.googlePlusListener.onActivityResult(wrapper.activity.activityRequestCode, wrapper.activity.activityResultCode, wrapper.activity.activityResultData);
            }

        } catch (Exception ex) {
            // Exceptions from any callback end here and are only logged with the activity's log
            // tag, including the one thrown when the listener for a matched case is null.
            Logger.error(HBBaseActivity.logTag + " onActivityResult ", ex.getMessage());
        }
    }
}
