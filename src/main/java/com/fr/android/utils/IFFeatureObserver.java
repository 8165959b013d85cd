package com.fr.android.utils;

import com.fr.android.tools.IFFeature;

/**
 * Something whose use is noted as an SDK feature.
 */
public interface IFFeatureObserver {

    IFFeature feature();
}
