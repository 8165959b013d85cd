/*
 * Holds the paging state for an expandable-list fragment: page 1 to start, a page size of 30, and
 * empty groups and children lists.
 */
package com.ixrilia.slaughter.module.common.fragment;

import com.ixrilia.slaughter.base.BaseFragment;
import com.ixrilia.slaughter.module.common.CallbackContracts;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandListVIewFragment<G, C> extends BaseFragment implements CallbackContracts.TwoArgCallback {

    protected int pageIndex = 1;

    protected int pageSize = 30;

    protected ArrayList<G> groups = new ArrayList<>();

    protected ArrayList<List<C>> children = new ArrayList<>();
}
