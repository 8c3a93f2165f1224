package es.syterel.model;

/**
 * User objects.
 * 
 */
public final class SearchUser {

	/**
	 * The id is a boxed Long so it can be null, unlike the four flags, which start false.
	 */
	private Long userId;
	private String displayName;
	private boolean selected;
	private boolean accepted;
	private boolean invited;
	private boolean hidden;

	public SearchUser() {
	}

	public final Long getUserId() {
		return userId;
	}

	public final void setUserId(Long userId) {
		this.userId = userId;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isAccepted() {
		return accepted;
	}

	public final void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public final boolean isInvited() {
		return invited;
	}

	public final void setInvited(boolean invited) {
		this.invited = invited;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public final String toString() {
		// A null id prints the prompt text; otherwise name and id are joined, e.g. "name / 42",
		// and a null name prints as "null".
		return userId == null ? "Select an user" : displayName + " / " + userId;
	}
}
