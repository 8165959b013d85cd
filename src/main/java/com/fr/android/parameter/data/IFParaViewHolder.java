package com.fr.android.parameter.data;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one parameter row, kept on the row for reuse; hasNoEditor tells which kind of row
 * it is.
 */
public class IFParaViewHolder {
    public ImageView imageView;
    public TextView titleMobileLabel;
    public TextView valueView;
    public boolean hasNoEditor;
}
