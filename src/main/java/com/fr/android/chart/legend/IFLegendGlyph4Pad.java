/*
 * Legend that keeps the position given in the JSON, replacing the orientation-based position the
 * parent constructor sets.
 */
package com.fr.android.chart.legend;

import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

public class IFLegendGlyph4Pad extends IFLegendGlyph{

    public IFLegendGlyph4Pad(JSONObject jo) {
        super(jo);
        if (jo != null) {
            position = IFPosition.parse(jo.optInt("position"));
        }
    }

}
