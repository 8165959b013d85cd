/*
 * Feed kind reply: info lists FeedItem entries, each an id_key and a goods name. toString returns
 * the name, so widgets that show items by toString display it.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Feed kinds (饲料品种).
 */
public class FeedEntity extends BaseEntity {
    public List<FeedItem> info;

    public List<FeedItem> getInfo() {
        return info;
    }

    /**
     * A non-static inner class, so building one in code needs an outer FeedEntity, as in
     * entity.new FeedItem(id, name).
     */
    public class FeedItem {
        private String id_key;
        private String z_goods_nm;

        public FeedItem(String id_key, String z_goods_nm) {
            this.id_key = id_key;
            this.z_goods_nm = z_goods_nm;
        }

        public String getId_key() {
            return id_key;
        }

        public String getZ_goods_nm() {
            return z_goods_nm;
        }

        @Override
        public String toString() {
            return z_goods_nm;
        }
    }
}
