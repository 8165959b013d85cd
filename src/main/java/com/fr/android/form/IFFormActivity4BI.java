package com.fr.android.form;

/**
 * A BI dashboard entry. It is loaded and shown like a form; the BI widgets themselves are not
 * among the widgets this build makes (IFWidgetFactory), so they are left out of the layout.
 */
public class IFFormActivity4BI extends IFFormActivity {
}
