/*
 * Feeds a list view with one row per visible parameter; null or hidden parameters are skipped when
 * row positions are mapped onto the parameter list. getView builds or reuses a row, picking a
 * switcher row for parameter types that have no editor and a regular row with an optional arrow
 * for the rest. It then fills in title, value and icon and wires up click handling. A click fires
 * the parameter's click event and its own click handling, runs linkage and value dependency for
 * editor-less types through paraListUI, and refreshes the list. setErrorList turns on red value
 * text for the listed positions.
 */
package com.fr.android.parameter.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fr.android.app.model.IFAppConfig;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.parameter.convert.IFParameter;
import com.fr.android.parameter.ui.IFParameterList;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Scriptable;

public class IFParaListAdapter extends BaseAdapter {
    protected Context context;
    protected List<IFParameter> parameters;
    /**
     * Rhino JavaScript context and scope, passed unchanged to each parameter's didClickItem.
     */
    private org.mozilla.javascript.Context jsCx;
    private Scriptable parentScope;
    protected String sessionID;
    protected String type;
    protected IFParameterList paraListUI;
    /**
     * Row positions whose value text is drawn red while error is true.
     */
    protected ArrayList<Integer> errorList;
    protected boolean error;

    public IFParaListAdapter(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, String sessionID, List<IFParameter> parameters) {
        this.context = context;
        this.jsCx = jsCx;
        this.parentScope = parentScope;
        this.parameters = parameters;
        this.sessionID = sessionID;
        errorList = new ArrayList<>();
        error = false;
    }

    /**
     * Counts only non-null visible parameters, so hidden ones take no row.
     */
    public int getCount() {
        return getVisibleCount();
    }

    public Object getItem(int position) {
        return getVisibleParameter(position).getValue();
    }

    /**
     * Every row reports the same id, 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    private int getVisibleCount() {
        int count = 0;
        int size = parameters == null ? 0 : parameters.size();
        for (int i = 0; i < size; i++) {
            IFParameter parameter = parameters.get(i);
            if (parameter != null && parameter.isVisible()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps a row position to the position-th visible parameter. When every parameter is visible,
     * the count equals the size and the direct lookup is returned. With parameters A, hidden B and
     * C, position 1 skips B and yields C. If no visible match is found, the directly indexed
     * parameter is returned.
     */
    protected IFParameter getVisibleParameter(int position) {
        int size = parameters == null ? 0 : parameters.size();
        IFParameter curParameter = parameters.get(position);
        if (getCount() == size) {
            return curParameter;
        }
        int count = 0;
        for (int i = 0; i < size; i++) {
            IFParameter parameter = parameters.get(i);
            if (parameter != null && parameter.isVisible()) {
                if (count == position) {
                    return parameter;
                }
                count++;
            }
        }
        return curParameter;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final IFParameter parameter = getVisibleParameter(position);
        final int imageID = parameter.getImageID(context);
        boolean isParaWithoutEditor = IFParaWidgetEditorFactory.hasNoEditor(parameter.getType());

        final IFParaViewHolder holder;
        // A recycled row is reused only when its holder's hasNoEditor flag matches the current
        // parameter. The XOR is true on a mismatch, which forces a new row of the other kind.
        if (convertView == null || ((IFParaViewHolder) convertView.getTag()).hasNoEditor ^ isParaWithoutEditor) {
            if (isParaWithoutEditor) {
                holder = new IFParaViewHolder();
                IFParaSwitcherItem item = new IFParaSwitcherItem(context);
                holder.imageView = item.getImageView();
                holder.titleMobileLabel = item.getTextView();
                holder.valueView = item.getValueView();
                view = item;
                view.setTag(holder);
                holder.hasNoEditor = true;
            } else {
                holder = new IFParaViewHolder();
                IFParaListItem item = new IFParaListItem(context);
                holder.imageView = item.getImageView();
                holder.titleMobileLabel = item.getTextView();
                holder.valueView = item.getValueView();
                view = item;
                view.setTag(holder);
                holder.hasNoEditor = false;
                // The arrow shows only when the parameter has a non-zero image id.
                item.setHasArrow(imageID != 0);
            }

        } else {
            holder = (IFParaViewHolder) convertView.getTag();
            view = convertView;
            if (!holder.hasNoEditor) {
                ((IFParaListItem) view).setHasArrow(imageID != 0);
            }
        }

        // The value text is set before checkValueStatus, so that check sees the current label and
        // hides the value line when it is blank.
        holder.titleMobileLabel.setText(parameter.getMobileUITitleLabel());
        holder.valueView.setText(parameter.getValue4Label());
        holder.valueView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        ((IFParaListItem) view).checkValueStatus();
        holder.imageView.setImageResource(imageID);
        ((IFParaListItem) view).setValue(parameter.getValue4Label());

        // Hidden parameters are set to GONE and get no click listener or label colours.
        if (parameter.isVisible()) {
            view.setVisibility(View.VISIBLE);
            this.initLabelColor(parameter, view, holder, position);
        } else {
            view.setVisibility(View.GONE);
        }

        return view;
    }

    private void initLabelColor(final IFParameter parameter, final View convertView, final IFParaViewHolder holder, final int position) {
        // Disabled parameters, offline mode and temp pages all get a listener that only toasts the
        // unavailable message, with both labels greyed.
        if (parameter.isEnable() == false || IFAppConfig.isOffLine || IFContextManager.isFromTempPage()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = context.getString(IFResourceUtil.getStringId(context, "fr_widget_unavailable"));
                    IFUIMessager.toast(context, message, 300);
                }
            });
            holder.titleMobileLabel.setTextColor(IFUIConstants.TEXT_COLOR_LIGHT);
            holder.valueView.setTextColor(IFUIConstants.TEXT_COLOR_LIGHT);
        } else {
            holder.titleMobileLabel.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured row position is mapped back to a parameter inside didItemClick;
                    // the row's value is then refreshed from the parameter.
                    didItemClick(position);
                    ((IFParaListItem) convertView).setValue(parameter.getValue4Label());
                }
            });

            // Red is used only after setErrorList has been called and this row position is in the
            // list.
            if (error && errorList.contains(position)) {
                holder.valueView.setTextColor(IFUIConstants.TEXT_COLOR_RED);
            } else {
                holder.valueView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
            }

        }
    }

    /**
     * Resolves the visible parameter, lets it handle the click with the stored JavaScript context,
     * scope, session id and parameter list UI, and redraws all rows so that changed values show.
     */
    protected void didItemClick(int position) {
        IFParameter parameter = getVisibleParameter(position);
        if (parameter != null) {
            parameter.fireEvent("click");
            parameter.didClickItem(this.context, this.jsCx, this.parentScope, position, sessionID, paraListUI);
            // 无编辑器的控件直接在此处理联动和值依赖
            if (IFParaWidgetEditorFactory.hasNoEditor(parameter.getType())) {
                // The current value is passed to doValueDep as both the second and the third
                // argument.
                String value = parameter.getValue();
                paraListUI.doLinkage(parameter, value);
                paraListUI.doValueDep(parameter.getWidgetName(), value, value);
            }
            this.notifyDataSetChanged();
        }
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * 设置报错的参数位置列表
     */
    public void setErrorList(ArrayList<Integer> errorList) {
        // Setting any list, even an empty one, turns error colouring on; nothing shown here turns
        // it back off.
        error = true;
        this.errorList = errorList;
    }

    /**
     * 把指定位置从报错列表中移除
     */
    public void removeFromErrorList(int index) {
        // Each stored Integer is compared with the index through IFComparatorUtils.equals, and
        // matching entries are removed.
        if (!errorList.isEmpty()) {
            for (int i = 0; i < errorList.size(); i++) {
                if (IFComparatorUtils.equals(errorList.get(i), index)) {
                    errorList.remove(i);
                }
            }
        }
    }

    /**
     * 设置当前表单的参数UI
     */
    public void setParaListUI(IFParameterList paraListUI) {
        this.paraListUI = paraListUI;
    }

}
