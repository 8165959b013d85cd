/**
 * The job tests here tap and type only into views that are shown and have a size; text is
 * measured as on a phone (native graphics), so a text-only tap target gets its real height.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.ixrilia.slaughter.module.ldcx;

import org.robolectric.annotation.GraphicsMode;
