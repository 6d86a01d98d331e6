/*
 * Stand-in for the Material Components button, which no registry here serves: a plain Button
 * whose icon, set by setIconResource, is drawn at its start.
 */
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconResource(int iconResourceId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconResourceId, 0, 0, 0);
    }
}
