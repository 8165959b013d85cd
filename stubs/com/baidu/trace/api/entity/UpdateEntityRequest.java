// Stand-in for the Baidu trace SDK's UpdateEntityRequest (com.baidu.trace.api.entity). No real library code.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

import java.util.Map;

public class UpdateEntityRequest extends BaseRequest {

    private String entityName;
    private Map<String, String> columns;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Map<String, String> getColumns() {
        return columns;
    }

    public void setColumns(Map<String, String> columns) {
        this.columns = columns;
    }
}
