// Stand-in for Crashlytics, the crash-reporting kit handed to Fabric: a plain class.
package com.crashlytics.android;

public class Crashlytics {
}
