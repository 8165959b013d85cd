package com.fr.android.ifbase;

import android.content.Context;

import java.util.List;

/**
 * An OEM class, registered by name, that adds entries to the settings list.
 */
public interface IFCustomCreateItem {

    List<IFBaseItemSetting> getCustomItems(Context context);
}
