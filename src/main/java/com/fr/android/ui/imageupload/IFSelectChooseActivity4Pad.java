package com.fr.android.ui.imageupload;

/**
 * The picture chooser on a pad: more pictures to a row.
 */
public class IFSelectChooseActivity4Pad extends IFSelectChooseActivity {

    @Override
    protected int getColumns() {
        return 6;
    }
}
