/*
 * Shows the static information screen that MainActivity opens from its settings menu item.
 */
package com.tech.mvrog.buscarcanaisiptv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class T2_Informacoes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t2__informacoes);
    }
}
