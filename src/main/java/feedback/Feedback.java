/*
 * Immutable value type holding three int fields, with equality, hashing and the string form each
 * built from all three, so instances with equal values compare equal and hash alike.
 */
package feedback;

public final class Feedback
{
	private final int comment;
	private final int user;
	private final int photoId;

	public Feedback(int comment, int user, int photoId)
	{
		this.comment = comment;
		this.user = user;
		this.photoId = photoId;
	}

	public final int getComment()
	{
		return this.comment;
	}

	public final int getPhotoId()
	{
		return this.photoId;
	}

	public final int getUser()
	{
		return this.user;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		// The instanceof test is also false for null, so no separate null check is needed.
		if ( ! (obj instanceof Feedback))
			return false;

		final Feedback other = (Feedback)obj;

		if (this.comment != other.comment)
			return false;

		if (this.user != other.user)
			return false;

		if (this.photoId != other.photoId)
			return false;

		return true;
	}

	public int hashCode()
	{
		// Fields are folded in order with multiplier 31, e.g. comment 1, user 2, photoId 3 gives
		// (1*31+2)*31+3 = 1026.
		int result = Integer.hashCode(this.comment);
		result = result * 31 + Integer.hashCode(this.user);
		result = result * 31 + Integer.hashCode(this.photoId);

		return result;
	}

	public String toString()
	{
		return "Feedback(" +
			"comment=" + this.comment + ", " +
			"user=" + this.user + ", " +
			"photoId=" + this.photoId + ')';
	}
}
