/*
 * Read-only holder for a list of items, each a count with a label; no code here assigns the
 * fields, so unset ones stay null or 0.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.bean;

import java.util.List;

public class ItemListBean {

    private List<Item> items;

    public List<Item> getItems()
    {
        return items;
    }

    public static class Item
    {
        private int count;
        private String label;

        public int getCount()
        {
            return count;
        }

        public String getLabel()
        {
            return label;
        }
    }
}
