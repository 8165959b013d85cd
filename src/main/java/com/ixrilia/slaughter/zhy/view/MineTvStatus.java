/*
 * Wraps a single status text view whose rounded background colours follow the status label it
 * shows. setText picks a background and border colour pair by matching the label against six fixed
 * strings. Anything else falls back to a default, and the chosen pair is applied to the view's
 * GradientDrawable before the text is set.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public class MineTvStatus extends LinearLayout {
    private TextView statusView;
    private Context context;

    public MineTvStatus(Context context) {
        super(context);
    }

    public MineTvStatus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTvStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.breed_mine_tv_status, this, true);
        statusView = (TextView) view.findViewById(R.id.tv_pig_status);

    }


    /**
     * Null becomes an empty string, which then matches no label and takes the default colours. The
     * background must be a GradientDrawable or the cast throws. If the view has no background,
     * neither the colours nor the text change.
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        GradientDrawable gradientDrawable = (GradientDrawable) statusView.getBackground();
        // Both colours start as the same default resource, so an unmatched label, an empty one
        // included, gets the same fill and border colour.
        int bgColor = R.color.breed_bg_other, bdColor = R.color.breed_bg_other;
        if (gradientDrawable != null) {
            if ("后备".equals(text)) {
                bgColor = R.color.breed_bg_reserve;
                bdColor = R.color.breed_bd_reserve;
            } else if ("怀孕".equals(text)) {
                bgColor = R.color.breed_bg_pregnant;
                bdColor = R.color.breed_bd_pregnant;
            } else if ("哺乳".equals(text)) {
                bgColor = R.color.breed_bg_breed;
                bdColor = R.color.breed_bd_breed;
            } else if ("断奶".equals(text)) {
                bgColor = R.color.breed_bg_weaning;
                bdColor = R.color.breed_bd_weaning;
            } else if ("空怀".equals(text)) {
                bgColor = R.color.breed_bg_barren;
                bdColor = R.color.breed_bd_barren;
            } else if ("在场".equals(text)) {
                bgColor = R.color.breed_bg_scene;
                bdColor = R.color.breed_bd_scene;
            }
            applyColors(gradientDrawable, bgColor, bdColor);

            statusView.setText(text);
        }
    }

    private void applyColors(GradientDrawable gradientDrawable, int bgColor, int bdColor) {
        Resources resources = context.getResources();
        // Rows share the badge drawable's state; mutate so each row keeps its own colours.
        gradientDrawable.mutate();
        gradientDrawable.setColor(resources.getColor(bgColor));
        // The border is 2 pixels wide, not scaled for screen density.
        gradientDrawable.setStroke(2, resources.getColor(bdColor));
    }
}
