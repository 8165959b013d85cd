/*
 * Empty serializable base that bounds the item type of the response wrappers.
 */
package com.ixrilia.slaughter.widget.shz;

import java.io.Serializable;

public class BaseItemEntity implements Serializable {

}
