/*
 * Four picker kinds for images, audio, video and items, with no fields.
 */
package com.renmetra.lib.common2;

public enum PickerType {

	ImagePicker, AudioPicker, VideoPicker, ItemPicker;

}
