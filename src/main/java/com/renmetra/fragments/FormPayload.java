/*
 * Form value holder: text, which starts empty, plus an optional file and an item list.
 */
package com.renmetra.fragments;

import com.renmetra.lib.uicontrols.HBImagePicker.FileDataPost;

import java.util.ArrayList;

public class FormPayload {
    public String text = "";
    public FileDataPost file;
    public ArrayList<Object> items;
}
