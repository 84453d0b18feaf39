/*
 * Extends the file picker library's FilePickerFragment so that its root view is inflated from the
 * app's fast scroller layout.
 */
package com.garvabex.secretvideorecorderhd.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvabex.secretvideorecorderhd.R$layout;
import com.nononsenseapps.filepicker.FilePickerFragment;

public class FastScrollerFilePickerFragment extends FilePickerFragment
{
    /**
     * A public no-argument constructor lets Android recreate the fragment on its own.
     */
    public FastScrollerFilePickerFragment(){}
    
    @Override
    public View inflateRootView(LayoutInflater inflater, ViewGroup container){
        return inflater.inflate(R$layout.fragment_fastscrollerfilepicker,container,false);
    }

}
