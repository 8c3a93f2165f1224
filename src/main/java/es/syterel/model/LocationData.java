package es.syterel.model;

/**
 * Plain mutable holder with no checks; until set, numbers read as 0 and the provider as null, so a
 * zero position cannot be told from an unset one.
 */
public final class LocationData {

	private long timestamp;
	private double latitude;
	private double longitude;
	private float accuracy;
	private String provider;

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final float getAccuracy() {
		return accuracy;
	}

	public final void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public final String getProvider() {
		return provider;
	}

	public final void setProvider(String provider) {
		this.provider = provider;
	}
}
