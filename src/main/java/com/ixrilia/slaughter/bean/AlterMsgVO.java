/*
 * Wraps a list of altermsg_t entries, each a date string and content text, with two getters that
 * cut the date into a day part and an hour part.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class AlterMsgVO extends BaseEntity {

    public List<altermsg_t>info;
    public class altermsg_t
    {
        public String z_date;
        public String z_content;

        public String getZ_dayDate()
        {
            return z_date==null?"":z_date.length()>10?z_date.substring(0, 10):z_date;
        }

        public String getZ_hourDate()
        {
            // Lengths up to 12 return the whole value; a 19-character value returns characters 10
            // to 16.
            return z_date==null?"":z_date.length()>12?z_date.substring(10,z_date.length()-2):z_date;
        }

        public String getZ_content() {
            return z_content;
        }

        public void setZ_content(String z_content) {
            this.z_content = z_content;
        }

        public String getZ_date() {
            return z_date;
        }

        public void setZ_date(String z_date) {
            this.z_date = z_date;
        }
    }

}
