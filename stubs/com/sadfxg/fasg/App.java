// Stand-in for the unknown SDK base Application com.sadfxg.fasg.App (not served): a plain Application.
package com.sadfxg.fasg;

import android.app.Application;

public class App extends Application {

    public App(int flag) {
    }
}
