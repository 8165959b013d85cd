/*
 * Callback interface that hands over one BaseEntity with its int position.
 */
package com.ixrilia.slaughter.callback;

import com.ixrilia.slaughter.bean.BaseEntity;

public interface EntityIndexCallback {
	public void onEntity(BaseEntity e, int position);
}
