package com.fr.android.parameter.data;

import java.util.List;
import java.util.Map;

/**
 * A form that redraws widgets linked to a changed widget: it refreshes the linked widgets with
 * the new parameter values, shows a bubble naming the widgets waiting for a refresh, and reacts
 * to a tap on that bubble.
 */
public interface IFWidgetLinkHandler {

    void doRefreshLinkedWidget(Map<String, String> parameters, List<String> linkedWidgets);

    void doMakeNotificationBubble(List<String> widgetNames);

    void doClickBubble();

    void doRefreshLayout(String widgetName);
}
