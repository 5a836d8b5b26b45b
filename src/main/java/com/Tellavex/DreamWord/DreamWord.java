/*
 * Extends NDKActivity and, after the base setup, creates a PlasmaUtil for this activity, kept in a
 * public field.
 */
package com.Tellavex.DreamWord;

import Bluepin.lib.NDKActivity;

import android.os.Bundle;

public class DreamWord extends NDKActivity {

    public PlasmaUtil mPlasmaUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlasmaUtil = new PlasmaUtil(this);
    }
}
