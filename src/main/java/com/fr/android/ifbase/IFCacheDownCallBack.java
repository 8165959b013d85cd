package com.fr.android.ifbase;

import java.util.List;

/**
 * Told when an offline download of several reports has ended, with the reports that failed.
 */
public interface IFCacheDownCallBack {

    void complete(List<String> errorList);
}
