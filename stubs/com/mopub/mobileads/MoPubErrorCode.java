// Stand-in for the MoPub ad error codes: the one reason the stand-in gives.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
