package com.sollavel.labotella;

import android.app.Activity;
import android.os.Bundle;

/**
 * The start: the whole screen is the GameView.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no layout, so the tests find the view as the content's first child.
        setContentView(new GameView(this));
    }
}
