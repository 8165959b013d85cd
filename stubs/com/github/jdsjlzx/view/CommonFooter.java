// Stand-in for LRecyclerView's CommonFooter (com.github.jdsjlzx.view). No real library code:
// a layout that inflates the given layout resource into itself.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class CommonFooter extends RelativeLayout {

    public CommonFooter(Context context, int layoutId) {
        super(context);
        View.inflate(context, layoutId, this);
    }
}
