/*
 * Bare activity that only inflates the breed_activity_test layout and has no logic of its own.
 */
package com.ixrilia.slaughter;

import android.os.Bundle;

public class TestActivity extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breed_activity_test);

    }
}
