package com.garvabex.facedecection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Abstract, so only subclasses are ever created.
 */
public abstract  class GraphicOverlay extends View {

    /**
     * This (Context, AttributeSet) constructor is the one layout inflation calls, so subclasses
     * can be declared in XML.
     */
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
