/*
 * Concrete HBBaseActivity that only calls the base onCreate, so all of its behaviour comes from
 * HBBaseActivity.
 */
package com.renmetra.fragments;

import android.os.Bundle;

public class PreviewAppScreen extends HBBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
