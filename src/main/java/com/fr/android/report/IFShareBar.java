package com.fr.android.report;

/**
 * The bar of a report's share screen (draw, undo, redo).
 */
public class IFShareBar {

    /**
     * Told by the drawing layer when undo and redo become possible or impossible.
     */
    public interface ButtonStatusListener {
        void onEnableUndo();

        void onDisableUndo();

        void onEnableRedo();

        void onDisableRedo();
    }
}
