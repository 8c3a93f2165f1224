/*
 * Holds one user returned by a search: a nullable id, a display name, flags for friendship,
 * pending approval in each direction and location notification; only toString has logic.
 */
package es.syterel.model;

/**
 * User objects.
 * 
 */
public final class SearchUser {

	/**
	 * Boxed, so an unset id reads as null rather than 0.
	 */
	private Long userId;
	private String displayName;
	private boolean friend;
	private boolean waitingForHisApproval;
	private boolean waitingForMyApproval;
	private boolean notifyLocation;

	public SearchUser() {
	}

	public final Long getUserId() {
		return userId;
	}

	public final void setUserId(Long userId) {
		this.userId = userId;
	}

	public final boolean isFriend() {
		return friend;
	}

	public final void setFriend(boolean friend) {
		this.friend = friend;
	}

	public final boolean isWaitingForHisApproval() {
		return waitingForHisApproval;
	}

	public final void setWaitingForHisApproval(boolean waitingForHisApproval) {
		this.waitingForHisApproval = waitingForHisApproval;
	}

	public final boolean isWaitingForMyApproval() {
		return waitingForMyApproval;
	}

	public final void setWaitingForMyApproval(boolean waitingForMyApproval) {
		this.waitingForMyApproval = waitingForMyApproval;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public final boolean isNotifyLocation() {
		return notifyLocation;
	}

	public final void setNotifyLocation(boolean notifyLocation) {
		this.notifyLocation = notifyLocation;
	}

	@Override
	public final String toString() {
		// A null id gives the fixed prompt text; otherwise name and id, e.g. "Guest / 42", or
		// "null / 42" if no name was set.
		return userId == null ? "Select an user" : displayName + " / " + userId;
	}
}
