/*
 * Plain holder with one public TextView field and no behavior.
 */
package com.ralvanix.android.clean.common.view;

import android.widget.TextView;

/**
 * TextHolder是TextView的包装。
 */
public class TextHolder {  

        public TextView textView;  
}
