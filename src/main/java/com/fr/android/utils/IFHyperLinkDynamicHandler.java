package com.fr.android.utils;

/**
 * Handles a dynamic hyperlink of a report, given its token.
 */
public interface IFHyperLinkDynamicHandler {

    void doHyperLinkDynamic(String token);
}
