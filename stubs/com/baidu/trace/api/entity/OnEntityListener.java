// Stand-in for the Baidu trace SDK's OnEntityListener (com.baidu.trace.api.entity). No real library code: callbacks that do nothing unless overridden.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public abstract class OnEntityListener {

    public void onAddEntityCallback(AddEntityResponse response) {
    }

    public void onUpdateEntityCallback(UpdateEntityResponse response) {
    }

    public void onReceiveLocation(TraceLocation location) {
    }
}
