/*
 * Wraps a listener or a callback in a TextWatcher. beforeTextChanged is ignored, onTextChanged
 * turns the CharSequence into a String and passes it on, and afterTextChanged forwards a call with
 * no arguments. The abstract class has empty defaults, so a subclass overrides only the forms it
 * needs. The interface makes the implementer write both methods.
 */
package com.ixrilia.slaughter.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Builds a TextWatcher that hands each change of the text on as a String.
 */
public class TextWatcherBuilder {

    /**
     * Override the form that is needed: the text alone, or whether it is empty and the text.
     */
    public static abstract class TextChangeListener {
        public void onTextChanged(String text) {
        }

        public void onTextChanged(boolean isEmpty, String text) {
        }

        public void afterTextChanged() {
        }
    }

    public interface TextChangeCallback {
        void onTextChanged(boolean isEmpty, String text);

        void afterChanged();
    }

    public TextWatcher build(final TextChangeListener listener) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Both overloads are called on every change, so a subclass that overrides both
                // gets two calls per edit.
                listener.onTextChanged(text);
                // Emptiness is judged by length alone: "" gives true, while a single space gives
                // false.
                listener.onTextChanged(text.length() == 0, text);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged();
            }
        };
    }

    public TextWatcher build(final TextChangeCallback callback) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callback.onTextChanged(s.length() == 0, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                callback.afterChanged();
            }
        };
    }

    /**
     * Another name for build(callback): it returns a new watcher, which the caller must still add
     * to an EditText.
     */
    public TextWatcher setCallback(TextChangeCallback callback) {
        return build(callback);
    }
}
