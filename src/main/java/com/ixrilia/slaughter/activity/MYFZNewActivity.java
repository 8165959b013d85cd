/*
 * Reuses the parent immunisation form for fattening-pig records: the title follows openType, saves
 * and updates go to the group methods with group flag 2, and the pig-type choices are replaced by
 * four codes.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

public class MYFZNewActivity extends MYPMNewActivity {

    @Override
    public void initData() {
        super.initData();
        MineTitleView titleView = (MineTitleView) findViewById(R.id.mine_title);
        if (openType == 2) {
            titleView.setTitleName("修改肥猪免疫记录");
        } else {
            titleView.setTitleName("新增肥猪免疫记录");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        saveMethod = "saveEpidemicGroup";
        updateMethod = "updateEpidemicGroup";
        groupFlag = "2";

        // Cleared first so only these four types are offered.
        pigTypes.clear();
        pigTypes.add(new LabelItem("500180", "仔猪"));
        pigTypes.add(new LabelItem("509886", "保育猪"));
        pigTypes.add(new LabelItem("509887", "育肥猪"));
        pigTypes.add(new LabelItem("509888", "后备猪"));
    }

}
