/*
 * Stand-in for ElasticButton of the elasticviews library, which no registry serves: a plain
 * button, without the library's press animation.
 */
package com.skydoves.elasticviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ElasticButton extends AppCompatButton {
    public ElasticButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
