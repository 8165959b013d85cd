/*
 * One callback for all responses. AuditTJDialog picks a branch by id and uses position as the
 * request's index.
 */
package com.ixrilia.slaughter.widget.shz;

public interface InterfaceGetElement {
    public void getDataFromServer(Object entity, int id, int position);


}
