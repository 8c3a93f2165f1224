// Stand-in for the MoPub kit handed to the start-up hook: a plain class.
package com.mopub.common;

public class MoPub {
}
