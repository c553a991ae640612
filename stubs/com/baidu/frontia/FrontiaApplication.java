package com.baidu.frontia;

import android.app.Application;

/** Stand-in for the push SDK's application class: a plain Application. */
public class FrontiaApplication extends Application {
}
