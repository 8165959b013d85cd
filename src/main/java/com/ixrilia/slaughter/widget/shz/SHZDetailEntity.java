/*
 * Holds one detail row in which the staff name and staff id may each arrive joined to other text
 * by an "@". Their accessors pass values through getName and getId both when storing and when
 * reading, so the field is reduced whether the setter filled it or not. The remaining fields are
 * plain data, and check defaults to true.
 */
package com.ixrilia.slaughter.widget.shz;

public class SHZDetailEntity extends BaseItemEntity {

    private String aud_prior ;
    private String aud_staff_id;
    private String post_alias;
    private String post_id;
    private int node_sel;
    private String id_key;
    private int node_select;
    private int is_clear;
    private String master_id;
    private int kx_count;

    public String getAud_prior() {
        return aud_prior;
    }

    public void setAud_prior(String prior) {
        this.aud_prior = prior;

    }

    public String getAud_staff_name() {
        return getName(aud_staff_name);
    }

    /**
     * Stores the reduced name; the getter applies getName again, which changes nothing once the
     * stored text has no "@".
     */
    public void setAud_staff_name(String name) {
        this.aud_staff_name = getName(name) ;
    }

    private String aud_staff_name ;

    public String getPost_alias() {
        return post_alias;
    }

    public void setPost_alias(String post_alias) {
        this.post_alias = post_alias;
    }

    public int getNode_sel() {
        return node_sel;
    }

    public void setNode_sel(int node_sel) {
        this.node_sel = node_sel;
    }

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public String getAud_staff_id() {
        return getId(aud_staff_id);
    }

    public void setAud_staff_id(String aud_staff_id) {
        this.aud_staff_id = getId(aud_staff_id);
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

    public int getNode_select() {
        return node_select;
    }

    public void setNode_select(int node_select) {
        this.node_select = node_select;
    }

    public int getIs_clear() {
        return is_clear;
    }

    public void setIs_clear(int is_clear) {
        this.is_clear = is_clear;
    }

    public int getKx_count() {
        return kx_count;
    }

    public void setKx_count(int kx_count) {
        this.kx_count = kx_count;
    }

    /**
     * Boxed Boolean defaulting to true, so setCheck(null) is accepted and getCheck then returns
     * null.
     */
    private Boolean check = true ;

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    /**
     * Returns null for null. With an "@" it returns the text from three characters past the first
     * "@", e.g. "12@abLi" gives "Li", and fewer than two characters after the "@" make substring
     * throw StringIndexOutOfBoundsException. Without an "@" the whole text comes back.
     */
    public String getName(String name){

        if (name == null){
            return null ;
        }


        // the name starts three characters after the "@"
        if (name.contains("@")) {
            return name.substring(name.indexOf("@") + 3, name.length()) ;
        }

        return name.substring(0, name.length()) ;


    }
    /**
     * Returns null for null, otherwise everything before the first "@", e.g. "12@abLi" gives "12";
     * text without an "@" comes back whole.
     */
    public String getId(String id){
        if (id == null){
            return null ;
        }

        // the id is the part before the "@"
        if (id.contains("@")) {
            return id.substring(0, id.indexOf("@")) ;
        }

        return id.substring(0, id.length()) ;


    }

}
