// Stand-in for the crash-reporting kit handed to the start-up hook: a plain class.
package com.a.a;

public class a_2 {
}
